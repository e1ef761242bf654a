/*
 * Shows one type of contact in a refreshable, pageable list and opens a chat when a row is tapped.
 * The "type" argument picks the list, and each request sends the current page and that type to the
 * view model. Its LiveData result reaches onDataLoaded, which replaces the list on page 1 and
 * appends on later pages. Pull-to-refresh resets the page to 1 and load-more moves to the next
 * page. The view model is created in onCreateView and the adapter in initView, so both must exist
 * before a request is made or a result arrives.
 */
package com.torteren.secondmoveliveproject.fragment.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.adapter.LinkmanAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.LinkmanBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.LinkmanListBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.LinkmanViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class LinkmanListFragment : BaseFragment2() {
    private lateinit var binding: LinkmanListBinding
    private lateinit var adapter: LinkmanAdapter
    private lateinit var viewModel: LinkmanViewModel

    /**
     * This is the 1-based page of the latest request. While it is 1, the next result replaces the
     * list instead of extending it.
     */
    private var page = 1
    /**
     * This stays 1 when there are no arguments. It is sent as a string with every request.
     */
    private var type = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LinkmanListBinding.inflate(inflater, container, false)
        observeData()
        return binding.root
    }

    private fun observeData() {
        viewModel = LinkmanViewModel()
        viewModel.linkmanLiveData.observe(requireActivity()) { bean ->
            onDataLoaded(bean)
        }
    }

    /**
     * 处理数据加载
     */
    private fun onDataLoaded(bean: WrapperBean) {
        // Only code 0 changes the list. Any other code just shows bean.msg and leaves the items
        // and load-more state as they were.
        if (bean.code == 0) {
            if (page == 1) {
                adapter.dataList.clear()
            }

            // An empty page turns load-more off. For example, if page 3 comes back empty, page 4
            // cannot be asked for until a refresh returns items again.
            if ((bean.data as ArrayList<*>).isEmpty()) {
                binding.refreshLayout.setEnableLoadMore(false)
            } else {
                binding.refreshLayout.setEnableLoadMore(true)
            }
            adapter.dataList.addAll(bean.data as Collection<LinkmanBean>)
            adapter.notifyDataSetChanged()
            // This checks the whole list built up so far, not just the latest page. So an empty
            // page 2 after a full page 1 keeps the list visible.
            if (adapter.dataList.isEmpty()) {
                binding.emptyState.stateLayout.setVisibility(View.VISIBLE)
                binding.emptyState.stateLayout.showEmptyView()
            } else {
                binding.emptyState.stateLayout.setVisibility(View.GONE)
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    override fun initListener() {
        binding.refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout: RefreshLayout -> this.onLoadMore(refreshLayout) })
        binding.refreshLayout.setOnRefreshListener(OnRefreshListener { refreshLayout: RefreshLayout -> this.onRefresh(refreshLayout) })
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page goes up before the request. Starting from 1, this asks for page 2, and that
        // result is appended because page is no longer 1.
        page++
        viewModel.requestLinkmanList(page, type.toString())
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to 1 makes onDataLoaded clear the adapter before it adds the new first page.
        page = 1
        viewModel.requestLinkmanList(page, type.toString())
    }

    override fun initData() {
        viewModel.requestLinkmanList(page, type.toString())
    }

    override fun initView() {
        // If arguments exist but have no "type" key, Bundle.getInt returns 0, so type becomes 0,
        // not 1.
        arguments?. let {
            type = it.getInt("type")
        }
        adapter = LinkmanAdapter()
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))
        adapter.setOnItemClickListener(object : LinkmanAdapter.OnItemClickListener {
            override fun onItemClick(bean: LinkmanBean) {
                // The row's tengxuncode, turned into a string, and its nick are passed on to start
                // the chat.
                ChatActivity.startChat(
                    requireActivity(),
                    bean.tengxuncode.toString(), bean.nick
                )
            }
        })
    }
}
