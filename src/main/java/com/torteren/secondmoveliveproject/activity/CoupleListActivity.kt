/*
 * Shows a paged list of CoupleBean items loaded through CoupleListViewModel. Pull-to-refresh
 * resets the page to 1, and load-more advances it; both then call loadList. One observer handles
 * every result: it stops both indicators, then replaces or appends items depending on page.
 * initListener must run before initViewModel, because the observer and the first load both write
 * into the adapter.
 */
package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.CoupleAdapter
import com.torteren.secondmoveliveproject.bean.CoupleBean
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityCoupleListBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CoupleListViewModel

class CoupleListActivity : BaseActivityNew() {
    private lateinit var binding: ActivityCoupleListBinding
    /**
     * One-based page number. The observer reads it to decide between replacing and appending, so
     * it must name the page whose result is arriving.
     */
    private var page = 1
    private lateinit var adapter: com.torteren.secondmoveliveproject.adapter.CoupleAdapter
    private lateinit var viewModel: CoupleListViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoupleListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListener()
        initViewModel()
    }

    private fun initListener() {
        adapter = CoupleAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the observer clear the list before adding the fresh results.
            page=1
            viewModel.loadList(page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            page++
            viewModel.loadList(page)
        }

    }
    fun initViewModel() {
        viewModel=CoupleListViewModel()
        viewModel.dataLiveData.observe(this){
            // Both indicators are stopped on every result, because the observer cannot tell which
            // gesture started the load.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if(it.code==0){
                // For example, a refresh gives page 1, so the list is cleared first. A load-more
                // that moved from 2 to 3 keeps the old items and appends the new ones.
                if(page==1){
                    adapter.getList().clear()
                }
                adapter.getList().addAll(it.data as ArrayList<CoupleBean>);adapter.notifyDataSetChanged()
            }else{
                // A failed later page is given back, so the next load-more asks for it again.
                if(page>1) page--
                ToastUtils.showToast(it.msg)
            }
        }
        // First load of page 1. It runs only after the observer is registered and the adapter
        // exists.
        viewModel.loadList(page)
    }
}
