/*
 * Shows recommended circles in a two-column grid where the user picks one and opens it to join. A
 * CircleViewModel created in onCreateView supplies recommendResult, and loadRecommend is called by
 * initData, pull-to-refresh and the reload button. Each result replaces the adapter list whole,
 * because load-more is switched off. The fragment is subscribed to EventBus from onCreateView
 * until onDestroy.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter2
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.databinding.CircleRecommendBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleRecommendFragment : BaseFragment2() {

    private lateinit var binding: CircleRecommendBinding
    private lateinit var viewModel: CircleViewModel
    private lateinit var recommendAdapter: CircleListAdapter2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CircleRecommendBinding.inflate(inflater, container, false)
        // The isRegistered check avoids the exception EventBus throws on a second registration
        // when the view is rebuilt.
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

        viewModel.recommendResult.observe(requireActivity()) { bean ->
            onRecommendLoaded(bean)
        }
    }

    private fun onRecommendLoaded(bean: WrapperBean) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        // The selection is cleared before the list changes, so an old index can't point into new
        // data. For example, index 5 against a new three-item list would throw in onCircleClicked.
        recommendAdapter.selectedPosition = -1
        if (bean.code == 0) {
            recommendAdapter.list = bean.data as ArrayList<CircleBean>
        } else {
            ToastUtils.showToast(bean.msg)
        }
        // The adapter is notified even on failure, so the cleared selection is redrawn.
        recommendAdapter.notifyDataSetChanged()
    }

    override fun initListener() {
        // The recommend request takes no page, so only refresh is offered.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
        binding.reloadButton.setOnClickListener { view ->
            onReloadClicked(view)
        }
        binding.circleButton.setOnClickListener { view ->
            onCircleClicked(view)
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        requestData()
    }

    private fun onReloadClicked(v: View) {
        viewModel.loadRecommend()
    }

    private fun onCircleClicked(view: View) {
        // -1 means nothing is picked, and the button then does nothing.
        if (recommendAdapter.selectedPosition != -1) {
            val intent: Intent =
                Intent(requireActivity(), CircleJoinActivity::class.java)
            // The CircleJoinActivity gets the selected CircleBean under "data" and its id as a
            // string under "circle_id".
            startActivity(
                intent.putExtra(
                    "data",
                    recommendAdapter.list[recommendAdapter.selectedPosition]
                )
                    .putExtra(
                        "circle_id",
                        recommendAdapter.list[recommendAdapter.selectedPosition].id.toString()
                    )
            )
        }
    }

    override fun initData() {
        requestData()
    }

    override fun initView() {
        recommendAdapter = CircleListAdapter2(requireActivity())
        binding.recyclerView.layoutManager = GridLayoutManager(requireActivity(), 2)
        binding.recyclerView.adapter = recommendAdapter
    }

    private fun requestData() {
        viewModel.loadRecommend()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // The list reloads only when the quit event's owner flag is false; true or null leaves it
        // as is.
        if (event.owner == false) {
            binding.refreshLayout.autoRefresh()
        }
    }

}
