/*
 * Shows a paged list of circles requested with type 1, always followed by a "create circle" entry.
 * When the view is created, the fragment inflates its binding, registers with EventBus and creates
 * a CircleViewModel whose list result is passed to handleResult. Pull-to-refresh and load-more
 * both go through loadCircles with the shared page counter, and handleResult either replaces or
 * extends the adapter list depending on that counter. A CircleQuitEvent whose owner is false
 * reloads the list.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.databinding.FragmentOwnedCircleBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class OwnedCircleFragment : BaseFragment2() {

    private lateinit var binding: FragmentOwnedCircleBinding
    var viewCache: MutableMap<Int, View> = mutableMapOf<Int, View>()
    private var page = 1
    private val pageSize = 20

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOwnedCircleBinding.inflate(inflater, container, false)
        // Guarded so that a recreated view on the same instance does not register twice;
        // unregistering waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        observeViewModel()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private lateinit var viewModel: CircleViewModel

    @SuppressLint("FragmentLiveDataObserve")
    fun observeViewModel() {
        viewModel = CircleViewModel()
        // Observed with the activity as lifecycle owner, so delivery is tied to the activity
        // rather than this fragment's view; loadCircles relies on viewModel being assigned here.
        viewModel.getCircleListResult().observe(requireActivity(), Observer {
            handleResult(it)
        })
    }

    private fun handleResult(bean: WrapperBean) {
        // One callback serves both refresh and load-more, so both indicators are stopped.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        if (bean.code == 0) {
            if (page == 1) {
                adapter.list = bean.data as ArrayList<CircleBean>
                // The "create circle" entry always stays last in the list
                val circleBean = CircleBean()
                circleBean.isCreate = true
                adapter.list.add(circleBean)
            } else {
                // New items go in front of the last element, the create entry; e.g. 21 items (20
                // circles plus the entry) puts page 2 at index 20, leaving the entry at index 40.
                adapter.list.addAll(adapter.list.size - 1, bean.data as ArrayList<CircleBean>)
            }
            adapter.notifyDataSetChanged()
            // A page of exactly 20 leaves load-more on; a page of, say, 7 is treated as the last
            // and turns it off.
            if ((bean.data as ArrayList<CircleBean>).size == pageSize) {
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        } else {
            binding.refreshLayout.setEnableLoadMore(false)
            ToastUtils.show(bean.msg)
        }
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshListener(OnRefreshListener {
            onRefresh(it)
        })
        binding.refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            onLoadMore(it)
        })
    }

    private fun onRefresh(it: RefreshLayout) {
        // Back to page 1, so handleResult replaces the list rather than inserting into it.
        page = 1
        loadCircles()
    }

    private fun onLoadMore(it: RefreshLayout) {
        page++
        loadCircles()
    }

    override fun initData() {
        loadCircles()
    }

    private lateinit var adapter: CircleListAdapter
    override fun initView() {
        adapter = CircleListAdapter(requireActivity())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        val circleBean = CircleBean()
        circleBean.isCreate = true
        // Adds the entry up front so it is visible before the first response; the first page then
        // replaces this list.
        adapter.list.add(circleBean)
        adapter.notifyDataSetChanged()
    }

    private fun loadCircles() {
        val map = HashMap<String, Any>()
        map["userId"] = UserInfoHelper.getUserInfo(requireActivity()).data.id
        map["page"] = page
        map["pageSize"] = pageSize
        // Type 1 selects this list; the joined-circle fragment sends 2.
        map["type"] = 1
        viewModel.requestCircleList(map)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // autoRefresh triggers the refresh listener, which resets the page to 1 and reloads.
        if (event.owner == false) {
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun clearViewCache(){
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views tied to the view hierarchy that was just destroyed.
        clearViewCache()
    }


}
