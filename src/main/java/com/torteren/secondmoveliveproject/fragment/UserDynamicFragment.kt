/*
 * Shows one user's posts as a paged list with pull-to-refresh and load-more, and lets the viewer
 * toggle a like on each post. Each request goes through ArticleVM with the viewer's id, otherId
 * and page. The observed list result replaces the list on page 1 and appends on later pages. A
 * like click records its position and calls the view model, and the like result handler then
 * updates that item's action and laudCount. requestPage needs articleVM, which initView sets up,
 * so initView has to run before any request is made.
 */
package com.torteren.secondmoveliveproject.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.DynamicBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.FragmentDynamicBinding
import com.torteren.secondmoveliveproject.event.ArticleRefreshEvent
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.ArticleVM
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class UserDynamicFragment : BaseFragment2() {

    /**
     * One-based page number sent with each request; handleListResult reads it to choose between
     * replacing the list (page 1) and appending to it.
     */
    private var page: Int = 1
    /**
     * Adapter position of the last clicked item, read by updateLaudState when the like result
     * arrives; it is -1 until the first click.
     */
    private var selectedIndex: Int = -1
    /**
     * Id of the user whose posts are listed, taken from the "userId" argument; it stays empty if
     * that argument is absent.
     */
    private var otherId: String = ""
    private lateinit var mlist: ArrayList<DynamicBean>
    private lateinit var adapter: DynamicAdapter
    private lateinit var binding: FragmentDynamicBinding
    private var selectedBean: DynamicBean? = null
    private lateinit var articleVM: ArticleVM

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDynamicBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs when pager visibility changes, which can happen before the view exists;
     * refreshIfVisible ignores that case.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        refreshIfVisible()
    }

    /**
     * Reloads from the first page, but only while the fragment is visible to the user and its
     * view (with the binding and view model that initView sets up) exists.
     */
    fun refreshIfVisible() {
        if (userVisibleHint && view != null) {
            page = 1
            requestPage()
        }
    }

    override fun initListener() {
        binding.ivRefresh.setOnClickListener { this@UserDynamicFragment.onRefreshClick(it) }
    }

    /**
     * Swaps the empty/error state back for the list and starts a refresh, whose onRefresh callback
     * resets to page 1 and requests it.
     */
    private fun onRefreshClick(view: View) {
        binding.refreshLayout.visibility = View.VISIBLE
        binding.layoutState.stateLayout.visibility = View.GONE
        binding.refreshLayout.autoRefresh()
    }

    override fun initData() {
        // The check avoids registering twice when initData runs again, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        arguments?.getString("userId")?.let { otherId = it }
        requestPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in initData.
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        observeViewModel()
        setupList()
        // Action 0 sends a like and any other value sends an unlike; the stored position tells the
        // result handler which item to update.
        adapter.setOnDynamicItemClickListener(object : DynamicAdapter.OnDynamicItemClickListener {
            override fun onItemClick(position: Int, bean: DynamicBean) {
                showLoading()
                selectedBean = bean
                selectedIndex = position
                if (bean.action == 0) {
                    articleVM.laud(bean.id, 1)
                } else {
                    articleVM.cancelLaud(bean.id, 1)
                }
            }
        })
    }

    private fun setupList() {
        // The adapter gets mlist itself, and handleListResult edits mlist and then notifies the
        // adapter.
        mlist = arrayListOf()
        adapter = DynamicAdapter(requireActivity(), mlist)
        adapter.setData(mlist)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, so the result is handled as a later
                // page and appended.
                page++
                requestPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestPage()
            }
        })
    }

    private fun observeViewModel() {
        // The view model lives as long as this fragment, so it is observed once, not again each
        // time the view is made; the handlers reach the current view through the fields.
        if (::articleVM.isInitialized) return
        articleVM = ViewModelProvider(this).get(ArticleVM::class.java)
        // The list result is observed without a lifecycle owner, while the like results follow the
        // host activity's lifecycle.
        articleVM.articleListResult().observeForever { bean: WrapperBean -> handleListResult(bean) }
        articleVM.laudResult().observe(requireActivity()) { bean: WrapperBean -> onLaudResult(bean) }
        articleVM.cancelLaudResult().observe(requireActivity()) { bean: WrapperBean -> onUnLaudResult(bean) }
    }

    private fun handleListResult(bean: WrapperBean) {
        if (binding.refreshLayout == null) return

        // Every result, success or failure, stops both the refresh and the load-more animations.
        binding.layoutState.stateLayout.showContent()
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()

        // Code 0 with items shows them. Code 0 with no items shows the empty state only on page 1;
        // on a later page the loaded list stays as it is. Any other code shows the state layout.
        if (bean.code == 0) {
            if (bean.data != null && (bean.data as ArrayList<*>).size > 0) {
                binding.refreshLayout?.setVisibility(View.VISIBLE)
                binding.layoutState?.stateLayout?.setVisibility(View.GONE)

                // For example, a refresh after 45 items were loaded leaves just the 20 items of
                // the new first page.
                if (page == 1) {
                    mlist.clear()
                    mlist.addAll(bean.data as List<DynamicBean>)
                } else {
                    mlist.addAll(bean.data as List<DynamicBean>)
                }
                adapter.notifyDataSetChanged()
            } else {
                if (page == 1) {
                    binding.refreshLayout.visibility = View.GONE
                    binding.layoutState.stateLayout.visibility = View.VISIBLE
                }
            }
        } else {
            binding.refreshLayout.visibility = View.GONE
            binding.layoutState.stateLayout.visibility = View.VISIBLE
        }
    }

    private fun onLaudResult(bean: WrapperBean) {
        // Closes the loading indicator that the click handler opened.
        hideLoading()
        if (bean.code == 0) {
            updateLaudState(true)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onUnLaudResult(bean: WrapperBean) {
        hideLoading()
        if (bean.code == 0) {
            updateLaudState(false)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun requestPage() {
        val params = HashMap<String, Any>()
        // The page size is fixed at 20, and the page number comes from the page field.
        params["userId"] = AppUserHolder.UserInfoHelper.getUserInfo(requireActivity()).data.id
        params["otherId"] = otherId
        params["page"] = page
        params["pageSize"] = 20
        articleVM.requestArticleList(params)
    }

    private fun updateLaudState(isLaud: Boolean) {
        // For example, liking an item with laudCount 5 gives action 1 and a count of 6. Unliking
        // an item with a count of 0 would give -1, which is clamped to 0.
        val bean = adapter.items.get(selectedIndex)
        bean.action = if (isLaud) 1 else 0
        bean.laudCount = if (isLaud) bean.laudCount + 1 else bean.laudCount - 1
        if (bean.laudCount < 0) bean.laudCount = 0
        adapter.notifyDataSetChanged()
    }

    private fun replaceItem(index: Int, bean: DynamicBean) {
        // This writes into the adapter's list directly, replacing the whole item object, and then
        // redraws every row.
        adapter.items[index] = bean
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs on the main thread because it touches the adapter and the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ArticleRefreshEvent) {
        // An index of -1 (or one outside the list as it is now) means the position is unknown.
        // Otherwise that position is checked first, and on an id match only it is replaced.
        if (event.index in adapter.items.indices) {
            if (adapter.items[event.index].id == event.bean.id) {
                replaceItem(event.index, event.bean)
                return
            }
        }
        // The fallback scan replaces every item whose id matches, not just the first one.
        for (i in adapter.items.indices) {
            if (adapter.items[i].id == event.bean.id) {
                replaceItem(i, event.bean)
            }
        }
    }
}
