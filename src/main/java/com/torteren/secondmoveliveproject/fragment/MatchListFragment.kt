/*
 * Shows a paged list of matches and lets the user join one of the listed rooms. Page requests go
 * out through ImViewModel.loadMatchList from onResume, pull to refresh and load more. Their
 * replies come back through matchListData into handleMatchList, which uses the shared page counter
 * to decide whether to replace or append rows. A row's join tap calls joinRoom, and the reply
 * arrives through joinRoomData. On success the room info is stored on ChatManager and
 * SingleRoomActivity is started.
 */
package com.torteren.secondmoveliveproject.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.by.im.manager.ChatManager
import com.by.im.ui.SingleRoomActivity
import com.torteren.secondmoveliveproject.adapter.MatchListAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.MatchListBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.MatchListFragmentBinding
import com.torteren.secondmoveliveproject.dialog.RoomCallDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.ImViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Match list fetched 10 rows per page. It reloads from page 1 on every onResume. The button above
 * it opens RoomCallDialog, which creates a room of one's own.
 */
class MatchListFragment : BaseFragment2() {
    /**
     * Set only in initListener, yet onResume, the refresh callbacks and the row join listener all
     * use it, so initListener must have run before any of them.
     */
    lateinit var viewModel: ImViewModel
    lateinit var binding: MatchListFragmentBinding
    lateinit var adapter: MatchListAdapter
    private var page: Int = 1
    private var pageSize: Int = 10

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MatchListFragmentBinding.inflate(inflater, container, false)


        return binding.root
    }

    override fun initListener() {
        viewModel = ImViewModel()
        // Both observers are bound to the fragment's lifecycle, so LiveData delivers results only
        // while the fragment is at least started.
        viewModel.joinRoomData.observe(this){
            handleRoomJoined(it)
        }
        viewModel.matchListData.observe(this){
            handleMatchList(it)
        }

        binding.btnStartMatch.setOnClickListener { RoomCallDialog(requireActivity()).getDialog().show() }
        binding.srView.setOnLoadMoreListener(OnLoadMoreListener {
            loadMore(it)
        })
        binding.srView.setOnRefreshListener(OnRefreshListener {
            refresh(it)
        })
    }

    private fun handleRoomJoined(bean: WrapperBean) {
        // The room id is reported before the result code is checked, so it is sent whether or not
        // the join succeeded.
        viewModel.reportRoomId("${ChatManager.getInstance().roomId}")
        if (bean.code == 0) {
            // The room info is stored on the shared ChatManager before the activity starts, and a
            // null data stays null through the nullable cast.
            ChatManager.getInstance().roomInfo = bean.data as String?
            val intent = Intent(requireActivity(), SingleRoomActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun handleMatchList(bean: WrapperBean) {
        // Both finish calls come before the code check, so the load-more and refresh indicators
        // stop on failure as well as on success.
        binding.srView.finishLoadMore()
        binding.srView.finishRefresh()
        if (bean.code == 0) {
            // Page 1 comes from onResume or a pull to refresh, so the old rows are dropped and the
            // reply replaces them, while any later page is appended.
            if (page == 1) {
                adapter.getList().clear()
            }
            // A data value that is null or not an ArrayList makes this cast throw.
            adapter.getList().addAll(bean.data as ArrayList<MatchListBean>)
            adapter.notifyDataSetChanged()
        } else {
            // A failed page is asked for again by the next load more.
            if (page > 1) page -= 1
            ToastUtils.show(bean.msg)
        }
    }

    /**
     * page advances before the request; handleMatchList steps it back if the request fails.
     */
    private fun loadMore(it: RefreshLayout) {
        // For example, after page 2 has loaded this asks for page 3; if that fails,
        // handleMatchList sets page back to 2, so the next load more asks for 3 again.
        page += 1
        viewModel.loadMatchList(page, pageSize)
    }

    private fun refresh(it: RefreshLayout) {
        page = 1
        viewModel.loadMatchList(page, pageSize)
    }

    override fun initView() {
        adapter = MatchListAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Each row's join tap sends that row's roomId with the current user's tengxuncode, and the
        // reply reaches handleRoomJoined through joinRoomData.
        adapter.setListener(object : MatchListAdapter.MatchListListener{
            override fun joinRoom(position: Int, bean: MatchListBean) {
                viewModel.joinRoom(
                    bean.roomId,
                    UserInfoHelper.getUserInfo(requireActivity()).data.tengxuncode
                )
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Resetting page before the request makes handleMatchList clear the list instead of
        // appending, so returning from SingleRoomActivity shows a fresh first page.
        page  = 1
        viewModel.loadMatchList(page, pageSize)
    }

    override fun initData() {

    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Emptied both by clearViewCache and on every onDestroyView.
     */
    @JvmField
    val viewCache = mutableMapOf<Int, View>()
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
