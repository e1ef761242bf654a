/*
 * Shows a circle's sign-in posts as a paged, refreshable list, with a pager of sign-in summary
 * pages above it. onCreate registers view-model observers first, then the listeners that create
 * the list adapter, then the initial requests, so every response reaches an adapter that already
 * exists. The page counter and the clicked row position are shared between the listeners that send
 * requests and the observers that apply the responses. Any successful delete, feature or pin
 * operation resets to page 1 and reloads the list. A separate sign-in info response builds or
 * refreshes the pager.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.CircleSignInListBinding
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog
import com.torteren.secondmoveliveproject.fragment.circle.CircleSignInDetailFragment
import com.torteren.secondmoveliveproject.fragment.circle.CircleSignInStatsFragment
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.Circle2ViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

class CircleSignInListActivity : BaseActivityNew() {

    private lateinit var binding: CircleSignInListBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleSignInListBinding.inflate(layoutInflater);
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar);
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var circle2ViewModel: Circle2ViewModel

    private fun initViewModel() {
        circleViewModel = CircleViewModel()
        circle2ViewModel = Circle2ViewModel()
        // A code of 0 means success. Page 1 replaces the adapter's list, and later pages are
        // appended in place. On either path the refresh and load-more spinners are stopped first.
        circleViewModel.getDynamicListResult().observe(this) {
            hideLoading()
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (it.code == 0) {
                if (page == 1) {
                    adapter!!.setList(it.data as ArrayList<CircleDynamicBean>)
                } else {
                    adapter!!.getList()!!.addAll(it.data as Collection<CircleDynamicBean>)
                }
                adapter!!.notifyDataSetChanged()
                // Load-more stays on only while the server returns a full page. For example, 10
                // items with pageSize 10 keeps it on, and 7 items turns it off.
                binding.refreshLayout.setEnableLoadMore((it.data as ArrayList<*>).size == pageSize)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
                ToastUtils.showToast(it.msg)
            }
        }
        // Both like observers update the row at clickedPosition, which the like listener stored
        // when the request was sent. The row therefore always matches the most recent click.
        circleViewModel.getLikeDynamicResult().observe(this) {
            if (it.code == 0) {
                //点赞成功
                val bean: CircleDynamicBean =
                    adapter!!.getList()
                        ?.get(clickedPosition) as CircleDynamicBean
                // The new action value is parsed from the response data as an int, and the like
                // count is raised locally rather than reloaded.
                bean.action = (it.data.toString().toInt())
                bean.laudCount++
                adapter!!.notifyItemChanged(clickedPosition)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        circleViewModel.getUnlikeDynamicResult().observe(this) {
            if (it.code == 0) {
                //取消成功
                val bean: CircleDynamicBean = adapter!!.getList()
                    ?.get(clickedPosition) as CircleDynamicBean
                // Unliking clears action to 0 and lowers the local count by one, mirroring the
                // like branch.
                bean.action = (0)
                bean.laudCount--
                adapter!!.notifyItemChanged(clickedPosition)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // A successful delete, feature or pin operation drops local paging and reloads from page
        // 1, so the removed or changed post is shown as the server now has it.
        circleViewModel.getOperateResult().observe(this) {
            if (it.code == 0) {
                //操作成功刷新列表
                page = 1
                requestList()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }

        // Failed sign-in info responses are ignored without a toast, so the pager simply stays
        // empty.
        circle2ViewModel.getSignInInfoResult().observe(this) {
            if (it.code == 0) {
                showSignInInfo(it.data as CircleSignInInfoBean)
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }

        // Pull-to-refresh resets to page 1. Load-more increments the page before requesting, and
        // the list observer uses that page value to choose between replacing and appending.
        binding.refreshLayout.setOnRefreshListener { view -> //下拉刷新,从第一页开始装载数据
            page = 1
            requestList()
        }
        binding.refreshLayout.setOnLoadMoreListener { view -> //上拉加载,页数加1
            page++
            requestList()
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                p0: Int,
                p1: Float,
                p2: Int
            ) {

            }

            // There are two indicator dots. Page 0 highlights the left dot, and any other page
            // highlights the right one.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    binding.ivIndicatorLeft.setImageResource(R.drawable.circle_shape_indicator_select)
                    binding.ivIndicatorRight.setImageResource(R.drawable.circle_shape_indicator)
                } else {
                    binding.ivIndicatorLeft.setImageResource(R.drawable.circle_shape_indicator)
                    binding.ivIndicatorRight.setImageResource(R.drawable.circle_shape_indicator_select)
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

        })

        //动态列表的点赞和更多操作
        adapter = CircleDynamicAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is created here rather than in initView because the observers dereference it
        // with !!.
        adapter?.setOnItemActionListener(object : CircleDynamicAdapter.OnItemActionListener {
            override fun onLikeClick(
                position: Int,
                isLaud: Boolean
            ) {
                clickedPosition = position
                // isLaud selects the like or the unlike call. Both send the post id, the current
                // user id and the constant 1.
                if (isLaud) {
                    circleViewModel.likeDynamic(
                        ((adapter!!.getList()
                            ?.get(position)) as CircleDynamicBean).id.toString(),
                        UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString(),
                        1
                    )
                } else {
                    circleViewModel.unlikeDynamic(
                        ((adapter!!.getList()
                            ?.get(position)) as CircleDynamicBean).id.toString(),
                        UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString(),
                        1
                    )
                }
            }

            override fun onMoreClick(position: Int, bean: CircleDynamicBean) {
                val dialog = ListPickerDialog(this@CircleSignInListActivity)
                dialog.binding.tvTitle.setText("更多")
                // The picker list holds only the entry "删除", which maps to deleteDynamic. The
                // result comes back through getOperateResult.
                val list = ArrayList<String>()
                list.add("删除")
                dialog.setData(list)
                dialog.setListener(object : ListPickerDialog.OnItemSelectListener{
                    override fun onItemSelected(item: String) {
                        when(item){
                            "删除"->{
                                circleViewModel.deleteDynamic(bean.id.toString(),UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString())
                            }
                            "精华","取消精华"->{
                                // The flag is toggled: any isEssence value other than 2 sends 2,
                                // and 2 sends 1. The same rule applies to isTop below.
                                circleViewModel.setEssence(bean.id.toString(),
                                    UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString(),if(bean.isEssence!=2) 2 else 1)
                            }
                            "置顶","取消置顶"->{
                                circleViewModel.setTop(bean.id.toString(),
                                    UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id.toString(),if(bean.isTop!=2)2 else 1)
                            }
                        }
                    }
                })
            }

            override fun onItemClick(position: Int, bean: CircleDynamicBean) {

            }
        })
    }

    private fun initView() {

    }

    private var adapter: CircleDynamicAdapter? = null
    private var page = 1
    private val pageSize = 10
    private fun initData() {
        // Sign-in info is requested only when a CircleBean arrives under "data". requestList runs
        // regardless, and it requires circleBean to have been set here.
        val extra = intent.getSerializableExtra("data")
        if (extra != null) {
            circleBean = extra as CircleBean
            val map = HashMap<String, Any?>()
            map["userId"] = personalData.id
            map["groupId"] = circleBean!!.id
            circle2ViewModel.requestSignInInfo(map)
        }
        requestList()
    }

    private var circleBean: CircleBean? = null
    private var clickedPosition = -1
    /**
     * Each request asks for one page of the circle's posts, filtered by the trendsLabel value
     * "签到". It uses the current page and pageSize.
     */
    private fun requestList() {
        val map = HashMap<String, Any?>()
        map["userId"] = UserInfoHelper.getUserInfo(this).data.id
        map["groupId"] = circleBean!!.id
        map["trendsLabel"] = "签到"
        map["page"] = page
        map["pageSize"] = pageSize
        circleViewModel.requestDynamics(map)
    }

    private var signInFragment: CircleSignInDetailFragment? = null
    private var signInInfoFragment: CircleSignInStatsFragment? = null
    /**
     * If both fragments already exist, they are rebound with the new info. Otherwise one fragment
     * is created from the circle's role: role 2 gets the stats fragment, and any other role gets
     * the detail fragment. The info goes in as its "data" argument, the fragment is appended to
     * fragments, and a new pager adapter is installed.
     */
    private fun showSignInInfo(sign: CircleSignInInfoBean) {
        if (signInFragment != null && signInInfoFragment != null) {
            signInFragment!!.bindSignInInfo(sign)
            signInInfoFragment!!.bindSignInInfo(sign)
        } else {
            val bundle = Bundle()
            bundle.putSerializable("data", sign)
            if (circleBean?.role==2){
                signInInfoFragment=CircleSignInStatsFragment()
                signInInfoFragment!!.arguments=bundle
                fragments.add(signInInfoFragment!!)
            }else{
                signInFragment = CircleSignInDetailFragment()
                signInFragment!!.arguments=bundle
                fragments.add(signInFragment!!)
            }
            binding.viewPager.adapter = SignInPagerAdapter(supportFragmentManager)
            // Setting the limit to the fragment count keeps every page in memory while the user
            // swipes.
            binding.viewPager.offscreenPageLimit = fragments.size
        }
    }

    private var fragments = ArrayList<Fragment>();

    /**
     * This inner class reads the activity's fragments list on each call, so its count and items
     * follow whatever showSignInInfo has added.
     */
    inner class SignInPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
