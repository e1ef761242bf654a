/*
 * Shows the look-at-me list for the circle passed as a CircleBean in the "data" extra. initData
 * asks CircleViewModel for page 1 with 20 rows, sending the base class's personalData id and the
 * circle id. The observer from initViewModel fills the adapter, replacing its data when page is 1
 * and appending otherwise. Nothing here changes page, so only the first page is requested.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.LookAtMeAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.LookAtMeBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

/**
 * 动态圈 - 看过我的页面
 */
class LookAtMeActivity : BaseActivityNew() {

    private lateinit var binding: LookAtMeBinding

    private lateinit var viewModel: CircleViewModel
    private lateinit var adapter: LookAtMeAdapter
    private var circleBean: CircleBean? = null
    /**
     * Sent with each request, and read by the observer to choose between replacing and appending
     * rows.
     */
    private var page = 1
    private var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LookAtMeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)

        initViewModel()
        initListener()
        // initView creates the adapter before initData fires the request, so the observer never
        // reaches an uninitialized adapter.
        initView()
        initData()
    }

    private fun initViewModel() {
        viewModel = CircleViewModel()
        viewModel.lookAtMeListResult().observe(this) { bean ->
            if (bean.code == 0) {
                if (page == 1) {
                    // Page 1 replaces the adapter's data; any later page would be added after the
                    // existing rows.
                    adapter.setNewData(bean.data as ArrayList<Any>?)
                } else {
                    adapter.getDataList().addAll(bean.data as Collection<Any>)
                }
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showToast(bean.msg)
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
    }

    private fun initView() {
        adapter = LookAtMeAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun initData() {
        val serializable = intent.getSerializableExtra("data")
        if (serializable != null) {
            circleBean = serializable as CircleBean
        }
        // Depends on the extra; when it is absent circleBean stays null and the !! throws.
        circleBean!!.let { bean ->
            viewModel.getLookAtMeList(page, pageSize, personalData.id.toString(), bean.id.toString())
        }
    }

}
