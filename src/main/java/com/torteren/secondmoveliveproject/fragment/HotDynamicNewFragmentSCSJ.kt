/*
 * Shows a paged feed from APP_DYNAMIC_FEED in a RecyclerView. The page field drives paging:
 * refresh and onResume reset it to 1, and load-more increments it. A successful response for page
 * 1 replaces the list, and later pages append to it; the adapter is then notified. Share and like
 * clicks come back from the adapter as positions into list. A like sends the toggle to the server
 * and, only on code 0, flips the item's local state and count.
 */
package com.torteren.secondmoveliveproject.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.adapter.DynamicListAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean
import com.torteren.secondmoveliveproject.databinding.FragmentHotDynamicBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.json.JSONObject

/**
 * 动态广场: 所有人的动态, 分页; 点赞, 分享.
 */
class HotDynamicNewFragmentSCSJ : BaseFragment2() {

    /* 轮播图的一项: 图片为 drawable 资源 id */
    class BannerItem(private val imageRes: Int) : SimpleBannerInfo() {
        /**
         * Returns the drawable resource id as the banner image source in place of a URL string.
         */
        override fun getXBannerUrl(): Any = imageRes
    }

    private lateinit var binding: FragmentHotDynamicBinding
    private lateinit var adapter: DynamicListAdapter
    /**
     * Passed to the adapter once in initView and then changed in place by load, followed by a
     * notify.
     */
    private val list = ArrayList<DyNamicListDataBean.DataBean>()
    /**
     * 1-based page sent as pageno. Its value when a response arrives decides whether the list is
     * cleared or appended to.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHotDynamicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        adapter = DynamicListAdapter(requireContext())
        adapter.setData(list)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the next successful response clear the list before adding.
                page = 1
                load()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                load()
            }
        })
        adapter.setListener(object : DynamicListAdapter.DynamicActionListener {
            override fun onShareClick(position: Int) {
                // Shares the item's message text through a system chooser. The position indexes
                // list directly.
                val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, list[position].message)
                startActivity(Intent.createChooser(share, "分享"))
            }

            override fun onLikeClick(position: Int) {
                like(position)
            }
        })
    }

    override fun initData() {
        load()
    }

    override fun onResume() {
        super.onResume()
        // Skipped while the list is empty, so until something has loaded, only initData's request
        // fills it.
        if (list.isNotEmpty()) {
            page = 1
            load()
        }
    }

    private fun load() {
        EasyHttp.post(BaseNetWorkAllApi.APP_DYNAMIC_FEED)
            .params("pageno", page.toString())
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    // Both indicators are finished, whichever one started the request.
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                }

                override fun onSuccess(t: String) {
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                    val bean = Gson().fromJson(t, DyNamicListDataBean::class.java)
                    // A non-zero code shows the server message and leaves the list unchanged.
                    if (bean.code != 0) {
                        ToastUtils.showToast(bean.msg)
                        return
                    }
                    // Example: pull-to-refresh sets page 1, so the old rows are dropped; load-more
                    // at page 3 appends.
                    if (page == 1) {
                        list.clear()
                    }
                    list.addAll(bean.data)
                    // A page with fewer than 10 items is taken as the last one and disables
                    // load-more. Exactly 10 keeps it on, and a later full first page turns it back
                    // on.
                    binding.refreshLayout.setEnableLoadMore(bean.data.size >= 10)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /* 点赞或取消, 成功后改本地的状态和数量 */
    private fun like(position: Int) {
        // The item is captured before the request, so the success handler updates that object. The
        // position is used only for the notify.
        val item = list[position]
        // Only dzstate 1 counts as liked. Type 2 is sent to undo a like, and type 1 to add one.
        val liked = item.dzstate == 1
        EasyHttp.post(BaseNetWorkAllApi.APP_updateDongtaiLike)
            .params("dongtaiId", item.id.toString())
            .params("type", if (liked) "2" else "1")
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {}

                override fun onSuccess(t: String) {
                    val json = JSONObject(t)
                    if (json.getInt("code") == 0) {
                        // Example: a liked item with givenum 5 becomes dzstate 2 and givenum 4; an
                        // unliked one with 5 becomes dzstate 1 and givenum 6.
                        item.dzstate = if (liked) 2 else 1
                        item.givenum = item.givenum + if (liked) -1 else 1
                        adapter.notifyItemChanged(position)
                    } else {
                        ToastUtils.showToast(json.getString("msg"))
                    }
                }
            })
    }
}
