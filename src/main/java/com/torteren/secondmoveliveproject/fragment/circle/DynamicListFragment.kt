/*
 * Shows a feed of posts with pull to refresh and load more, plus a horizontal row of recommended
 * users above it, inside a nested scroll view that has a back-to-top button. onCreateView
 * registers for EventBus and creates both view models with their LiveData observers. initView
 * creates the adapters that initListener and the response handlers then use. Refresh and load-more
 * requests go through CircleViewModel and come back in onUserListChanged and onDynamicListChanged,
 * and like taps go through DynamicViewModel to onLikeChanged. The shared page counter tells a
 * response whether to replace the feed or append to it. Edits made to a post elsewhere arrive as
 * DynamicEvent posts.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter2
import com.torteren.secondmoveliveproject.adapter.circle.RecommendUserAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleRecommendUserBean
import com.torteren.secondmoveliveproject.databinding.FragmentDynamicBinding2
import com.torteren.secondmoveliveproject.event.DynamicEvent
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.DynamicViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicListFragment : BaseFragment2() {

    private lateinit var binding: FragmentDynamicBinding2

    private lateinit var userAdapter: RecommendUserAdapter
    private lateinit var circleVm: CircleViewModel
    private lateinit var dynamicVm: DynamicViewModel
    private lateinit var dynamicAdapter: DynamicAdapter2

    /**
     * Page sent with the recommended-user request. Each refresh adds one and an empty result sets
     * it back to 1, so after pages 1, 2 and an empty 3, the next refresh asks for 2.
     */
    private var userPage = 1
    /**
     * Feed page last requested. loadData sets it to 1 and load more raises it before asking, so a
     * response handler can tell which page it holds.
     */
    private var page = 1
    /**
     * Also the test for more data: a response with exactly this many items turns load more on.
     */
    private var pageSize = 10

    private fun getUserAdapter() = userAdapter

    private fun getDynamicVm() = dynamicVm

    private fun getDynamicAdapter() = dynamicAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDynamicBinding2.inflate(inflater, container, false)
        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // on this instance when its view is rebuilt.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this)

        // circleVm and dynamicVm are lateinit and set only inside observeViewModels, so nothing
        // may load or handle clicks before this call.
        observeViewModels()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销EventBus订阅
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    fun observeViewModels() {
        // 初始化所有ViewModel
        dynamicVm = DynamicViewModel()
        circleVm = CircleViewModel()

        // 观察用户列表数据
        circleVm.getUserListData().observe(requireActivity()) { bean: WrapperBean -> this.onUserListChanged(bean) }

        // 观察动态列表数据
        circleVm.getDynamicListData().observe(requireActivity()) { bean: WrapperBean -> this.onDynamicListChanged(bean) }

        // 观察点赞结果
        dynamicVm.getLikeData().observe(requireActivity()) { bean: WrapperBean -> this.onLikeChanged(bean) }
    }

    private fun onUserListChanged(bean: WrapperBean) {
        if (bean.code == 0) {
            // A non-empty list replaces the row wholesale. An empty one keeps the current users on
            // screen and only rewinds the page.
            if ((bean.data as Collection<*>).isNotEmpty()) {
                getUserAdapter().list = bean.data as ArrayList<CircleRecommendUserBean>
            } else {
                this.userPage = 1
            }
        } else {
            ToastUtils.show(bean.msg)
        }
        getUserAdapter().notifyDataSetChanged()
    }

    /**
     * Example: if page is 3, the list has 20 items and 10 arrive, notifyItemRangeInserted(20, 10)
     * runs and load more stays on. If only 7 arrive, load more is switched off.
     */
    private fun onDynamicListChanged(bean: WrapperBean) {
        if (bean.code == 0) {
            if (page == 1) {
                binding.refreshLayout.finishRefresh()
                // Page 1 comes from a refresh or the first load, so the old feed is dropped rather
                // than extended.
                getDynamicAdapter().setList(bean.data as ArrayList<FindDynamicBean>)
                getDynamicAdapter().notifyDataSetChanged()
            } else {
                val oldSize: Int = getDynamicAdapter().list.size
                getDynamicAdapter().list.addAll(bean.data as ArrayList<FindDynamicBean>)
                getDynamicAdapter().notifyItemRangeInserted(
                    oldSize,
                    (bean.data as ArrayList<*>).size
                )
                binding.refreshLayout.finishLoadMore()
            }
            if ((bean.data as ArrayList<*>).size == pageSize) {
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // A failed page is asked for again by the next load more.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            // Page 1 is never lowered, so a failed refresh leaves the next request at 1.
            if (page > 1) page--
            ToastUtils.show(bean.msg)
        }
    }

    private fun onLikeChanged(bean: WrapperBean) {
        if (bean.code == 0) {
            // The position is the one recorded when the like was tapped. State 1 counts as liked
            // and adds one to givenum, and any other state takes one away.
            val likeResult: DynamicViewModel.LikeResult = bean.data as DynamicViewModel.LikeResult
            getDynamicAdapter().list[likeResult.getPosition()].dzstate =
                likeResult.getState()
            if (likeResult.getState() == 1) {
                getDynamicAdapter().list[likeResult.getPosition()].givenum++
            } else {
                getDynamicAdapter().list[likeResult.getPosition()].givenum--
            }
            getDynamicAdapter().notifyItemChanged(likeResult.getPosition())
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    override fun initData() {
        loadData()
    }

    override fun initListener() {
        // 刷新数据
        binding.refreshLayout.setOnRefreshListener(com.scwang.smart.refresh.layout.listener.OnRefreshListener { refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout ->
            userPage++
            loadData()
        })
        // 加载更多
        binding.refreshLayout.setOnLoadMoreListener(com.scwang.smart.refresh.layout.listener.OnLoadMoreListener { refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout ->
            this.page++
            circleVm.getDynamicList(page, pageSize)
        })
        // 动态列表点击事件
        getDynamicAdapter().setOnItemListener(object : DynamicAdapter2.DynamicItemListener {
            override fun onLikeClick(position: Int, type: Boolean) {
                // type true is sent as "2" and false as "1". The position goes with the request so
                // the result can update that row.
                getDynamicVm().like(
                    getDynamicAdapter().list[position].id.toString(),
                    if (type) "2" else "1",
                    position
                )
            }

            override fun onItemClick(position: Int, bean: FindDynamicBean) {
                val intent = Intent(requireActivity(), DynamicDetailsActivity::class.java)
                intent.putExtra("dongtaiId", bean.id.toString())
                intent.putExtra("guizu", bean.medal)
                intent.putExtra("toushi", bean.toushi)
                intent.putExtra("isBreaking", bean.isBeckoning)
                startActivity(intent)
            }

            override fun onCircleClick(bean: FindDynamicBean) {
                // Only isJoin equal to 2 opens the circle detail. Any other value opens the join
                // screen, and both pass lon as the circle id.
                if (bean.isJoin == 2) {
                    //已加入
                    val intent = Intent(requireActivity(), CircleDetailActivity::class.java)
                    intent.putExtra("circle_id", bean.lon.toString())
                    startActivity(intent)
                } else {
                    val intent = Intent(requireActivity(), CircleJoinActivity::class.java)
                    intent.putExtra("circle_id", bean.lon.toString())
                    startActivity(intent)
                }
            }
        })
        // 监听滚动位置,控制点击位置切换组件显示
        binding.nsView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY > 500) {
                if (!binding.tvBackToTop.isShown()) {
                    binding.tvBackToTop.setVisibility(View.VISIBLE)
                }
            }
            if (scrollY < 500) {
                if (binding.tvBackToTop.isShown()) {
                    binding.tvBackToTop.setVisibility(View.GONE)
                }
            }
        }
        // 点击滚动到顶部
        binding.tvBackToTop.setOnClickListener { view: View ->
            binding.nsView.scrollTo(0, 0)
            (requireParentFragment() as CircleFragment).scrollToTop()
        }
    }

    override fun initView() {
        userAdapter = RecommendUserAdapter(requireActivity())
        binding.rvUser.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvUser.adapter = getUserAdapter()
        // initListener attaches the item listener to this adapter, so it needs initView to have
        // run first.
        dynamicAdapter = DynamicAdapter2(requireActivity())
        binding.rvDynamic.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvDynamic.adapter = getDynamicAdapter()
    }

    private fun loadData() {
        // Resetting page here is what makes onDynamicListChanged replace the feed instead of
        // appending to it.
        page = 1
        circleVm.getUserList(userPage)
        circleVm.getDynamicList(page, pageSize)
    }

    /**
     * Runs on the main thread because it changes the adapter. Only the first post with a matching
     * id is changed, and nothing happens if no post matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: DynamicEvent) {
        if (message.isDel) {
            for (i in getDynamicAdapter().list.indices) {
                if (getDynamicAdapter().list[i].id == message.bean.id) {
                    getDynamicAdapter().list.removeAt(i)
                    getDynamicAdapter().notifyItemRemoved(i)
                    // Returning straight after removeAt stops the loop from running on with
                    // indices that no longer match the list.
                    return
                }
            }
        } else {
            for (i in getDynamicAdapter().list.indices) {
                if (getDynamicAdapter().list[i].id == message.bean.id) {
                    getDynamicAdapter().list[i].commentnum =
                        message.bean.commentnum
                    getDynamicAdapter().list[i].dzstate =
                        message.bean.dzstate
                    getDynamicAdapter().list[i].givenum =
                        message.bean.givenum
                    // The "refresh" payload lets the adapter rebind this row partly instead of
                    // redrawing all of it.
                    getDynamicAdapter().notifyItemChanged(i, "refresh")
                    return
                }
            }
        }
    }
}
