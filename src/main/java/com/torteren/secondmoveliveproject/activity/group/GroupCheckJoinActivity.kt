/*
 * Lists pending join requests for the group passed as a GroupInfoBean in the "data" extra, with
 * accept and reject on each row. The page field drives paging: pull-to-refresh sets it to 1 and
 * load-more increments it. The list observer replaces the adapter data on page 1 and appends
 * otherwise. Accept and reject send the request's id through GroupNoticeViewModel, and a
 * successful result of either resets page to 1 and reloads. Setup runs in order: observers first,
 * then the adapter and gesture listeners, then the first fetch.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.group.GroupCheckJoinAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean
import com.torteren.secondmoveliveproject.databinding.GroupCheckJoinBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.GroupNoticeViewModel
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 审核入群列表
 * 功能：展示待审核入群列表，支持通过/拒绝
 */
class GroupCheckJoinActivity : BaseActivityNew() {

    private lateinit var binding: GroupCheckJoinBinding

    private lateinit var viewModel: GroupNoticeViewModel
    private lateinit var adapter: GroupCheckJoinAdapter
    /**
     * Shared by refresh, load-more and the accept/reject reloads; the list observer reads it to
     * choose between replacing and appending.
     */
    private var page = 1
    private var groupInfo: GroupInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupCheckJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)

        initViewModel()
        initView()
        initData()
    }

    private fun initViewModel() {
        viewModel = GroupNoticeViewModel()
        viewModel.joinCheckListResult().observe(this) { bean ->
            binding.srView.finishLoadMore()
            binding.srView.finishRefresh()
            if (bean.code == 0) {
                if (page == 1) {
                    adapter.setNewData(bean.data as ArrayList<Any>?)
                } else {
                    // For example, if page 1 showed 10 rows, a page 2 result is appended after
                    // them rather than replacing them.
                    adapter.getDataList().addAll(bean.data as Collection<Any>)
                }
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.rejectJoinResult().observe(this) { bean ->
            if (bean.code == 0) {
                // After a reject succeeds, the list is requested again from page 1 so the
                // handled entry leaves the list.
                page = 1
                viewModel.getJoinCheckList(groupInfo!!.id, page)
            } else {
                ToastUtils.showToast(bean.msg)
            }
        }
        // Handled the same way as reject: reload from page 1 on success, show the server message
        // otherwise.
        viewModel.acceptJoinResult().observe(this) { bean ->
            if (bean.code == 0) {
                page = 1
                viewModel.getJoinCheckList(groupInfo!!.id, page)
            } else {
                ToastUtils.showToast(bean.msg)
            }
        }
    }

    private fun initView() {
        adapter = GroupCheckJoinAdapter(this)
        adapter.setOnActionListener(object : GroupCheckJoinAdapter.OnItemActionListener {
            override fun onAccept(bean: JoinGroupCheckBean, position: Int) {
                // Only the request id is sent; the row changes only after the reload that follows
                // a successful result.
                viewModel.acceptJoin(bean.id)
            }

            override fun onReject(bean: JoinGroupCheckBean, position: Int) {
                viewModel.rejectJoin(bean.id)
            }

            override fun onItemClick(bean: JoinGroupCheckBean, position: Int) {}
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.srView.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            page++
            groupInfo?.id?.let { viewModel.getJoinCheckList(it, page) }
        })
        binding.srView.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            page = 1
            groupInfo?.id?.let { viewModel.getJoinCheckList(it, page) }
        })
    }

    private fun initData() {
        val serializable = intent.getSerializableExtra("data")
        if (serializable != null) {
            groupInfo = serializable as GroupInfoBean
            // First fetch, of page 1; without the extra nothing is requested and the list stays
            // empty.
            viewModel.getJoinCheckList(groupInfo!!.id, page)
        }
    }

}
