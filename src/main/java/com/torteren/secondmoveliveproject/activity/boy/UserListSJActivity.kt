/*
 * Shows nearby people in three lists backed by CoupleListViewModel. One top-users response fills a
 * two-column grid and a horizontal strip, and a paged response fills a growing grid under a
 * pull-to-refresh layout. Observers are registered in initView, but the adapters they use are
 * created and both requests are sent only in initData after 600 ms. The page field is shared by
 * the refresh listeners and the paged observer: it decides whether a response replaces the list or
 * appends to it, and when loading ends.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.content.Intent
import android.os.Handler
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.viewmodel.CoupleListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class UserListSJActivity : BaseActivity() {
    private val viewModel by lazy { CoupleListViewModel() }
    /**
     * One-based: refresh resets it to 1 and load-more increments it before the request is sent.
     */
    private var page = 1
    lateinit var userAdapter1: NearbyPeopleAdapter
    lateinit var userAdapter2: NearbyPeopleAdapter
    lateinit var userAdapter3: NearbyPeopleAdapter
    override fun getLayoutId() = R.layout.activity_sj_user_list

    override fun initView() {
        columnTitle()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_user_list1).layoutManager = NonScrollableGridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_user_list2).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The third list does not scroll by itself, so the refresh layout handles the scrolling
        // and the grid grows with its content.
        findViewById<RecyclerView>(R.id.rv_user_list3).layoutManager = WrapContentGridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_user_list3).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_user_list3).setScrollContainer(false)

        findViewById<SmartRefreshLayout>(R.id.srl_user_list).setOnRefreshListener {
            page = 1
            viewModel.loadUserPage(page, "1")
        }
        findViewById<SmartRefreshLayout>(R.id.srl_user_list).setOnLoadMoreListener {
            page++
            viewModel.loadUserPage(page, "1")
        }

        // userAdapter1 and userAdapter2 are lateinit and assigned in initData after 600 ms, before
        // the lists are requested.
        viewModel.topUsersLiveData().observe(this, Observer {
            if (it.code == 0) {
                val userList = it.data as ArrayList<NearbyPeopleBean.DataBean>
                // The grid shows at most the first four users; a list of three shows all three.
                userAdapter1.userList.clear()
                userAdapter1.userList.addAll(
                    if (userList.size > 4) userList.subList(0, 4) else userList
                )
                userAdapter1.notifyDataSetChanged()

                // With more than six users the strip shows positions 4 and 5; otherwise it gets
                // the whole list. For example, 10 users give two items and 5 users give all five.
                userAdapter2.userList.clear()
                userAdapter2.userList.addAll(
                    if (userList.size > 6) userList.subList(4, 6) else userList
                )
                userAdapter2.notifyDataSetChanged()
            }
        })

        viewModel.pagedUsersLiveData().observe(this, Observer {
            // Both indicators are closed before the code check, so they stop spinning even when
            // the request fails.
            findViewById<SmartRefreshLayout>(R.id.srl_user_list).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl_user_list).finishLoadMore()
            if (it.code == 0) {
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    userAdapter3.userList.clear()
                }
                userAdapter3.userList.addAll(it.data as ArrayList<NearbyPeopleBean.DataBean>)
                userAdapter3.notifyDataSetChanged()

                // Further loading is turned off once page 6 or later arrives, or once any page
                // comes back empty.
                if (page > 5 || (it.data as ArrayList<NearbyPeopleBean.DataBean>).isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.srl_user_list).setNoMoreData(true)
                }
            }
        })
    }

    override fun initData() {
        showLoading()
        Handler().postDelayed({
            hideLoading()
            // All three adapters open the same profile screen, passing the user id as a string and
            // marking the profile as another user's.
            userAdapter1 = NearbyPeopleAdapter(this, ArrayList(), 1) {
                ActivityUtils.startActivity(Intent(this, PersonalDetailsActivityCSSJ::class.java).putExtra("userid", it.userid.toString()).putExtra("isSelfOrOther", "other"))
            }
            findViewById<RecyclerView>(R.id.rv_user_list1).adapter = userAdapter1

            userAdapter2 = NearbyPeopleAdapter(this, ArrayList(), 2) {
                ActivityUtils.startActivity(Intent(this, PersonalDetailsActivityCSSJ::class.java).putExtra("userid", it.userid.toString()).putExtra("isSelfOrOther", "other"))
            }
            findViewById<RecyclerView>(R.id.rv_user_list2).adapter = userAdapter2

            userAdapter3 = NearbyPeopleAdapter(this, ArrayList(), 3) {
                ActivityUtils.startActivity(Intent(this, PersonalDetailsActivityCSSJ::class.java).putExtra("userid", it.userid.toString()).putExtra("isSelfOrOther", "other"))

            }
            findViewById<RecyclerView>(R.id.rv_user_list3).adapter = userAdapter3

            // The page-1 request uses the current page value, which is still 1 unless a listener
            // changed it during the delay.
            viewModel.loadUsers(1)
            viewModel.loadUserPage(page, "1")
        }, 600)
    }

}
