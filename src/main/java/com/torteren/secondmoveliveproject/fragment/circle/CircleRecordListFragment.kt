/*
 * Shows the user's circle records in a vertical list, a page of 20 at a time, through
 * CircleViewModel. initListener sets up pull-to-refresh and also creates the view model and its
 * observer. initData reads that view model, so initListener has to run before initData. The
 * observer replaces the list on page 1 and appends to it on later pages.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleRecordAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.circle.CircleRecordBean
import com.torteren.secondmoveliveproject.databinding.RecordListBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

class CircleRecordListFragment: BaseFragment2() {
    private var page = 1
    private var pageSize = 20
    private lateinit var binding: RecordListBinding
    private lateinit var adapter: CircleRecordAdapter
    private lateinit var viewModel: CircleViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecordListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshListener {
            // Refresh goes back to page 1 and calls initData again, so the observer replaces the
            // list.
            page = 1
            initData()
        }

        viewModel = CircleViewModel()
        // The observer is tied to the fragment's lifecycle and stops receiving results once the
        // fragment is destroyed.
        viewModel.listLiveData.observe(this) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (it.code == 0) {
                if (page == 1) {
                    // setList swaps in the whole first page, while later pages are added to
                    // adapter.list.
                    adapter.setList(it.data as ArrayList<CircleRecordBean>)
                } else {
                    adapter.list.addAll(it.data as ArrayList<CircleRecordBean>)
                }
                adapter.notifyDataSetChanged()
            } else {
                // A nonzero code leaves the list as it is and only shows the message.
                ToastUtils.show(it.msg)
            }
        }
    }

    override fun initData() {
        // The user id is sent as a string, together with the current page and page size.
        viewModel.requestRecords(page, pageSize, getUserInfo().id.toString())
    }

    override fun initView() {
        adapter = CircleRecordAdapter(requireActivity())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
