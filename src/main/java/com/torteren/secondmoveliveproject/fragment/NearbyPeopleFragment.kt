/*
 * Lists nearby people page by page for a list type read from the fragment arguments, and lets the
 * user open a profile, start a chat or send a greeting. Requests go out through
 * LinkmanViewModel.loadNearbyPeople from initData, pull to refresh and load more. Replies come
 * back through nearbyPeopleData into handleNearbyList, which relies on the shared page counter to
 * replace or append rows. Greeting replies arrive through beckonData and mark a single row by its
 * index. For type 4 the RecyclerView holds a second adapter handed adapter.list, so list changes
 * are announced through whichever adapter the RecyclerView holds.
 */
package com.torteren.secondmoveliveproject.fragment

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.activity.onekeyHi.OneKeyHiEditActivity
import com.torteren.secondmoveliveproject.adapter.home.NearbyPeopleAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.NearbyFragmentBinding
import com.torteren.secondmoveliveproject.dialog.onekeyhi.OneKeyHiGroupDialog
import com.torteren.secondmoveliveproject.utils.ActivityUtils
import com.torteren.secondmoveliveproject.utils.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.LinkmanViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class NearbyPeopleFragment : BaseFragment2() {

    lateinit var binding: NearbyFragmentBinding
    lateinit var adapter: com.torteren.secondmoveliveproject.adapter.home.NearbyPeopleAdapter
    lateinit var viewModel: LinkmanViewModel
    /**
     * Page counter shared by refresh, load more and handleNearbyList.
     */
    private var page: Int = 1
    /**
     * List type sent with every request; it stays 1 until initView reads list_type from the
     * arguments.
     */
    private var type: Int = 1

    companion object {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NearbyFragmentBinding.inflate(inflater, container, false)
        // The view model is created together with the binding, so both exist once onCreateView
        // returns.
        initViewModel()
        return binding.root
    }

    private fun initViewModel() {
        viewModel = LinkmanViewModel()
        // With the activity as lifecycle owner, these observers stay active as long as the host
        // activity is started, independent of this fragment's view.
        viewModel.nearbyPeopleData.observe(requireActivity()){ it ->
            handleNearbyList(it)
        }
        viewModel.beckonData.observe(requireActivity()) { it ->
            handleBeckonResult(it)
        }
    }

    private fun handleNearbyList(bean:WrapperBean) {
        binding.refreshLayout.finishLoadMore()
        binding.refreshLayout.finishRefresh()
        if (bean.code == 0) {
            // Page 1 means a refresh or the first load, so the old rows are dropped. A refresh
            // that returns no rows clears the list, turns load more off and shows the empty view.
            // An empty page 3 keeps the earlier rows, turns load more off and hides the state
            // layout.
            if (page == 1) {
                adapter.list.clear()
            }
            // setEnableLoadMore gets false exactly when the returned page has no rows, and true otherwise.
            val rows = bean.data as ArrayList<NearbyPeopleBean.DataBean>
            if(rows.isEmpty()){
                binding.refreshLayout.setEnableLoadMore(false)
            } else {
                binding.refreshLayout.setEnableLoadMore(true)
            }
            adapter.list.addAll(rows)
            // The notification goes through the RecyclerView's own adapter because for type 4 that
            // is the second adapter rather than adapter.
            binding.recyclerView.adapter?.notifyDataSetChanged()
            // The empty state follows the whole list after appending, not this page alone.
            if (adapter.list.isEmpty()) {
                binding.layoutState.stateLayout.visibility = View.VISIBLE
                binding.layoutState.stateLayout.showEmptyView()
            } else {
                binding.layoutState.stateLayout.visibility = View.GONE
            }
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    private fun handleBeckonResult(bean: WrapperBean) {
        if (bean.code == 0) {
            // desc carries the row index as text; a non-numeric desc or an index outside the list
            // is caught and only printed, and the rows stay unchanged.
            try {
                adapter.list[bean.desc.toInt()].isBeckoning = 1
                binding.recyclerView.adapter?.notifyItemChanged(bean.desc.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else  if (bean.code == 1002) {
            val dialog = ConfirmDialog(requireActivity())
            dialog.setConfirmListener(object:ConfirmDialog.ConfirmListener{
                override fun onConfirm() {
                }
            })
            dialog.dialog.show()
        } else {
            ToastUtils.show(bean.msg)
        }
    }

    override fun initListener() {
        binding.refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            loadMore(it)
        })
        binding.refreshLayout.setOnRefreshListener(OnRefreshListener {
            refresh(it)
        })
        binding.oneKeyHiEdit.setOnClickListener {
            openOneKeyHiEdit(it)
        }
        binding.oneKeyHiButton.setOnClickListener {
            showOneKeyHiDialog(it)
        }
    }

    private fun loadMore(it: RefreshLayout) {
        // page advances before the request, so it already names the page being fetched when
        // handleNearbyList gets the reply.
        page++
        viewModel.loadNearbyPeople(page, type.toString())
    }

    private fun refresh(it: RefreshLayout) {
        page = 1
        viewModel.loadNearbyPeople(page, type.toString())
    }

    private fun openOneKeyHiEdit(view: View) {
        startActivity(
            Intent(requireActivity(), OneKeyHiEditActivity::class.java)
        )
    }

    private fun showOneKeyHiDialog(view: View) {
        // Restricted users get no dialog, because the check runs before the dialog is built.
        if (ActivityUtils.isRestricted(requireActivity())) return
        val oneKeyHiGroupDialog = OneKeyHiGroupDialog(requireActivity())
        oneKeyHiGroupDialog.dialog.show()
    }

    override fun initData() {
        // Uses page and type as they stand when called, so type reflects list_type only once
        // initView has read it.
        viewModel.loadNearbyPeople(page, type.toString())
    }

    override fun initView() {
        // Without arguments type keeps 1; with arguments that lack list_type, Bundle.getInt yields
        // 0.
        arguments?.let {
            type = it.getInt("list_type")
        }
        // Type 4 is the only type that shows the one-key greeting bar.
        if (type == 4) {
            binding.oneKeyHiLayout.visibility = View.VISIBLE
        } else {
            binding.oneKeyHiLayout.visibility = View.GONE
        }
        // adapter is built for every type and owns the list, but for type 4 it is not the adapter
        // attached to the RecyclerView.
        adapter =
            com.torteren.secondmoveliveproject.adapter.home.NearbyPeopleAdapter(type)
        // 附近 (4): 同一份列表由 adapter/NearbyPeopleAdapter 绑定, 行里送心动礼物或打招呼, 成功后重新加载
        binding.recyclerView.adapter = if (type != 4) adapter else com.torteren.secondmoveliveproject.adapter.NearbyPeopleAdapter(
            adapter.list, requireActivity(), UserInfoHelper.getUserInfo(requireActivity()).data.id).apply {
            setListener(object : com.torteren.secondmoveliveproject.adapter.NearbyPeopleAdapter.NearbyPeopleListener {
                override fun playVoice(position: Int, icon: ImageView, url: String) {
                    // Each call creates a new MediaPlayer that starts once asynchronous
                    // preparation finishes and releases itself on completion.
                    MediaPlayer().apply { setDataSource(url); setOnPreparedListener { it.start() }; setOnCompletionListener { it.release() }; prepareAsync() }
                }

                override fun playSvga(url: String) {}

                // A row asking for fresh data resets page to 1 and reloads.
                override fun refreshData() = refresh(binding.refreshLayout)
            })
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Tapping the current user's own row opens the self page without a userid, while any other
        // row passes its userid as text along with other.
        adapter.setListener(object : com.torteren.secondmoveliveproject.adapter.home.NearbyPeopleAdapter.OnItemClickListener {
            override fun onItemClick(item: NearbyPeopleBean.DataBean) {
                //启动个人主页
                if (item.userid == UserInfoHelper.getUserInfo(requireActivity()).data.id) {
                    startActivity(
                        Intent(
                            requireActivity(),
                            PersonalDetailsActivity::class.java
                        )
                            .putExtra("isSelfOrOther", "self")
                    )
                } else {
                    startActivity(
                        Intent(
                            requireActivity(),
                            PersonalDetailsActivity::class.java
                        )
                            .putExtra("userid", item.userid.toString())
                            .putExtra("isSelfOrOther", "other")
                    )
                }
            }

            override fun onButtonClick(item: NearbyPeopleBean.DataBean) {
                // Restricted users are stopped here before a chat opens; otherwise the chat uses
                // the row's texcode and usernick.
                if (ActivityUtils.isRestricted(requireActivity())) return
                ChatActivity.startChat(requireActivity(), item.texcode.toString(), item.usernick)
            }
        })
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
