/*
 * Shows the users from BoyProfileDefaults in a two-column grid after a 600 ms loading pause, and
 * opens ConnectSucceeSJActivity with the tapped item. Pull-to-refresh and load-more fetch nothing;
 * after one second they only close their indicators.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.os.Handler
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class UserList2SJActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_sj_user_list2

    override fun initView() {
        columnTitle()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_user_list)
        // Only the layout is set here; the adapter is attached in initData, so the grid stays
        // empty until the delay ends.
        val layoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = layoutManager


        findViewById<SmartRefreshLayout>(R.id.srl_user_list).setOnRefreshLoadMoreListener(RefreshListener())
    }

    override fun initData() {

        showLoading()
        Handler().postDelayed({
            hideLoading()
            val adapter = UserListAdapter(this, BoyProfileDefaults.instance.users, 1) { ConnectSucceeSJActivity.start(this, it) }
            val recyclerView = findViewById<RecyclerView>(R.id.rv_user_list)
            recyclerView.adapter = adapter
        }, 600)
    }

    /**
     * Has no reference to the activity; each callback waits one second and closes its indicator,
     * so the list content never changes.
     */
    private class RefreshListener : OnRefreshLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            Handler().postDelayed({ refreshLayout.finishLoadMore() }, 1000)
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            Handler().postDelayed({ refreshLayout.finishRefresh() }, 1000)
        }

    }
}
