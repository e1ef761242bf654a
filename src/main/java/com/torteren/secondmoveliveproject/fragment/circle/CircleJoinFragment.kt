/*
 * Shows the circles the user has joined in a three-column grid, filled from the joinResult
 * LiveData of a CircleViewModel created in onCreateView. A pull-to-refresh or an initData call
 * sets or keeps page at 1 and asks loadJoined for up to pageSize items, and onJoinLoaded puts the
 * result into the adapter. EventBus events for quitting or refreshing circles trigger the same
 * refresh path. The fragment stays subscribed from onCreateView until onDestroy. viewModel must be
 * set before requestData runs, and joinAdapter must be set by initView before the first result
 * arrives.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.activity.circle.CircleSearchActivity
import com.torteren.secondmoveliveproject.adapter.circle.CircleManageAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.databinding.FragmentCircleJoinBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleJoinFragment : BaseFragment2() {

    private lateinit var binding: FragmentCircleJoinBinding
    private lateinit var viewModel: CircleViewModel
    private lateinit var joinAdapter: CircleManageAdapter
    /**
     * Page 1 means onJoinLoaded replaces the list; any other page makes it append.
     */
    private var page = 1
    /**
     * A full page of this size is what keeps load-more switched on.
     */
    private var pageSize = 200

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCircleJoinBinding.inflate(inflater, container, false)
        // EventBus throws if the same subscriber registers twice, so the check stops a crash when
        // the view is recreated while the fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        observeViewModel()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun observeViewModel() {
        viewModel = CircleViewModel()

        // The observer is bound to the host activity's lifecycle, not to the fragment's view.
        viewModel.joinResult.observe(requireActivity()) { bean ->
            onJoinLoaded(bean)
        }
    }

    private fun onJoinLoaded(bean: WrapperBean) {
        // Both indicators are stopped on every result, success or failure, so neither spinner is
        // left running.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        if (bean.code == 0) {
            if (page == 1) {
                // 刷新
                joinAdapter.list = bean.data as ArrayList<CircleBean>
            } else {
                joinAdapter.list.addAll((bean.data as ArrayList<CircleBean>))
            }
            joinAdapter.notifyDataSetChanged()
            // A returned count equal to pageSize means more may exist: 200 items enable load-more,
            // while 37 disable it.
            if ((bean.data as ArrayList<CircleBean>).size == pageSize) {
                // 列表返回条数是否与请求数一致
                // 一致则说明可能有更多
                // 否则，则说明没有更多了，取消加载更多
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // A failed request also turns off load-more, and the current list is kept.
            binding.refreshLayout.setEnableLoadMore(false)
            ToastUtils.showToast(bean.msg)
        }
        // This check runs after both success and failure, so a failed first load with no earlier
        // data still shows the empty view.
        if (joinAdapter.list.isEmpty()) {
            // 如果没有加入的圈子则显示空视图
            // 否则，隐藏空视图
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
        // The empty view doubles as the way into circle search.
        binding.emptyView.setOnClickListener { view ->
            onSearchClicked(view)
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        requestData()
    }

    private fun onSearchClicked(v: View) {
        startActivity(Intent(requireActivity(), CircleSearchActivity::class.java))
    }

    override fun initData() {
        requestData()
    }

    override fun initView() {
        joinAdapter = CircleManageAdapter(requireActivity())
        joinAdapter.isUpdate = true
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.recyclerView.adapter = joinAdapter
    }

    private fun requestData() {
        viewModel.loadJoined(page, pageSize)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // Only a quit event whose owner flag is false reloads the list; true or null is ignored.
        if (event.owner == false) {
            binding.refreshLayout.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleRefreshListEvent) {
        binding.refreshLayout.autoRefresh()
    }

}
