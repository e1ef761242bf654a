/*
 * Shows the orders of one circle in a scrolling list. onCreate inflates the layout, subscribes to
 * the view model's order stream, wires the back button, attaches the adapter and then requests the
 * first page for the current user and the circle passed in the "data" extra. Replies reach
 * onCircleListLoaded, which fills the adapter. The call order matters: the view model must exist
 * before initData requests data, and the adapter must exist before any reply arrives.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleOrderAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ActivityCircleOrderBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

class CircleOrderActivity : BaseActivityNew() {

    /**
     * Created directly in observeViewModel rather than through a provider, so it is rebuilt each
     * time onCreate runs.
     */
    private lateinit var viewModel: CircleViewModel

    private lateinit var adapter: CircleOrderAdapter
    /**
     * Read from the "data" extra in initData and dereferenced there with !!, so starting this
     * screen without that extra throws.
     */
    private var circle: CircleBean? = null

    private lateinit var binding: ActivityCircleOrderBinding

    /**
     * Sent with every load request, and also checked in onCircleListLoaded to decide whether a
     * reply replaces the list or extends it.
     */
    private var page: Int = 1
    private var pageSize: Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        observeViewModel()
        initListener()
        initView()
        initData()
    }

    private fun observeViewModel() {
        viewModel = CircleViewModel()
        viewModel.circleOrderLiveData().observe(this) { onCircleListLoaded(it) }
    }

    /**
     * Code 0 means success. Any other code only shows the server message and leaves the list as it
     * was.
     */
    private fun onCircleListLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            // The first page replaces the list, later pages are appended
            if (page == 1)
                // The reply's own list becomes the adapter's list. For example, page 1 with 20
                // orders gives 20 rows, and a later page with 5 more gives 25.
                adapter.list = bean.data as ArrayList<CircleBean?>
            else
                adapter.list.addAll(bean.data as Collection<CircleBean?>)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { onBackClicked(it) }
    }

    private fun initView() {
        adapter = CircleOrderAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun initData() {
        intent.getSerializableExtra("data")?.let {
            circle = it as CircleBean
        }
        // Both ids are sent as strings, together with the page and page size.
        viewModel.loadOrders(page, pageSize, personalData.id.toString(), circle!!.id.toString())
    }
}
