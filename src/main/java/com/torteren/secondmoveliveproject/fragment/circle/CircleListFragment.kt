/*
 * Shows the user's circles in a three-column grid, loaded through CircleViewModel and reloaded by
 * pull-to-refresh or by two EventBus events. initView creates the adapter with one placeholder
 * item flagged isCreate. initData and the refresh listener both call loadCircles to request a
 * page. The observer set up in initViewModel either replaces the adapter list or appends to it,
 * and decides whether load-more stays on. The EventBus registration made in onCreateView is
 * removed in onDestroy.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleManageAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.databinding.CircleListBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleListFragment : BaseFragment2() {
    private var page = 1
    private var pageSize = 200
    private lateinit var binding: CircleListBinding
    private lateinit var adapter: CircleManageAdapter
    private lateinit var viewModel: CircleViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CircleListBinding.inflate(inflater, container, false)
        // EventBus throws if the same subscriber registers twice, so the isRegistered check keeps
        // a rebuilt view from registering this fragment again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initViewModel()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun initViewModel() {
        viewModel = CircleViewModel()
        viewModel.circleListResult.observe(requireActivity()) {
            // Both spinners are stopped first, whether the request succeeded or failed.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (it.code == 0) {
                if (page == 1) {
                    // On page 1 the returned list becomes the adapter list itself. The isCreate
                    // placeholder is then added to that same list, so it sits after the fetched
                    // circles.
                    adapter.list = it.data as ArrayList<CircleBean>
                    adapter.list.add(CircleBean().apply { isCreate = true })
                } else {
                    // On later pages the new items are added to the end of the list already shown.
                    adapter.list.addAll(it.data as ArrayList<CircleBean>)
                }
                adapter.notifyDataSetChanged()
                // setEnableLoadMore gets true only when the page holds exactly pageSize items (200). A shorter
                // page or an error code passes false.
                if ((it.data as ArrayList<CircleBean>).size == pageSize) {
                    binding.refreshLayout.setEnableLoadMore(true)
                } else {
                    binding.refreshLayout.setEnableLoadMore(false)
                }
            } else {
                // On a nonzero code, load-more is turned off and the server message is shown as a
                // toast.
                binding.refreshLayout.setEnableLoadMore(false)
                ToastUtils.show(it.msg)
            }
        }
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes the observer replace the list rather than append to it.
            page = 1
            loadCircles()
        }
    }

    override fun initData() {
        loadCircles()
    }

    override fun initView() {
        adapter = CircleManageAdapter(requireActivity())
        adapter.list.add(CircleBean().apply { isCreate = true })
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.recyclerView.adapter = adapter
    }

    private fun loadCircles() {
        val map = HashMap<String, Any>()
        // The user id is read from the stored user info, and type is always sent as 2.
        map["userId"] = UserInfoHelper.getUserInfo(requireActivity()).data.id
        map["page"] = page
        map["pageSize"] = pageSize
        map["type"] = 2
        viewModel.requestCircleList(map)
    }

    /**
     * MAIN delivery means the refresh layout is touched on the UI thread, even when the event is
     * posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(messageEvent: CircleQuitEvent) {
        // Events with owner true are ignored; only owner false reaches autoRefresh.
        if (!messageEvent.owner) {
            binding.refreshLayout.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(messageEvent: CircleRefreshListEvent) {
        // autoRefresh runs the refresh listener, which resets page to 1 and calls loadCircles
        // again.
        binding.refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
