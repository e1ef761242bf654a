/*
 * Shows one user's posts page by page from the server, lets the viewer like them or change their
 * pinned state, and decides whether a chat entry and a gift flow are offered. initView reads the
 * "userId" and "data" arguments, marks the page as the user's own when the id matches the
 * logged-in user, and sets the chat views through an IM friend check. initData builds the adapter
 * and requests page 1. loadDynamics merges each page into dynamicList, the one list the adapter
 * shows, and sendLike and setTopStatus index into it by adapter position. The host supplies the
 * refresh layout through setRefreshLayout, and every use of it is null-safe.
 */
package com.torteren.secondmoveliveproject.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.adapter.MyDynamicAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.databinding.FragmentDynamicBinding3
import com.torteren.secondmoveliveproject.dialog.GiftDialog
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog
import com.torteren.secondmoveliveproject.viewmodel.CustomImageViewModel
import com.torteren.secondmoveliveproject.viewmodel.OtherUserViewModel
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.utils.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.StateLayout
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.spg.common.CommonConfig
import com.by.im.helper.ImHelper
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import org.json.JSONException
import org.json.JSONObject

class UserDynamicFragment2 : BaseFragment2() {

    /**
     * Set in onCreateView; every other method dereferences it, so none of them may run before the
     * view is created.
     */
    private lateinit var binding: FragmentDynamicBinding3
    /**
     * Stays null until the host calls setRefreshLayout; while null, the finish and
     * enable-load-more calls are skipped.
     */
    private var srView: SmartRefreshLayout? = null
    private lateinit var dynamicAdapter: MyDynamicAdapter
    private var userId: String? = null
    /**
     * Set only through setSelf, from initView when the "userId" argument equals the logged-in
     * user's id; read by initData and updateVisibility.
     */
    private var isSelf = false

    /**
     * One-based page number sent as "pageno": refreshData resets it to 1, loadMore adds one, and a
     * failed later page steps it back.
     */
    private var pageNo = 1
    /**
     * Adapter positions index straight into this list, so it must keep the order the adapter
     * shows; the adapter receives it through setData.
     */
    private val dynamicList = ArrayList<DyNamicListDataBean.DataBean>()

    /**
     * Profile of the viewed user from the "data" argument; onChatClick and onSendGiftClick
     * dereference it with !!.
     */
    private var data: GetOtherUserDataBean.DataBean? = null
    lateinit var chatViewModel: CustomImageViewModel
    private lateinit var otherViewModel: OtherUserViewModel
    /**
     * Written by onGiftLoaded just before showGiftDialog runs; both that method and
     * onSendGiftClick read it with !!.
     */
    private var selectedGift: IMGifsListDataBean.DataBean.GiftListBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentDynamicBinding3.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun initListener() {

        binding.layoutState.stateLayout.setRefreshListener(object : StateLayout.StateLayoutListener {
            override fun refreshClick() {
                binding.layoutState.stateLayout.showLoadingView()
            }

            override fun loginClick() {

            }

        })
    }

    override fun initData() {
        dynamicAdapter = MyDynamicAdapter(requireContext())
        // The flag is copied when the adapter is built, so a later setSelf call does not reach the
        // adapter.
        dynamicAdapter.isSelf = isSelf
        binding.recyclerView.setAdapter(dynamicAdapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false))


        dynamicAdapter.setOnItemListener(object : MyDynamicAdapter.DynamicItemListener {
            // A dzstate of 1 sends type "2" and any other value sends "1"; sendLike changes the
            // item locally only after the server answers with code 0.
            override fun onLikeClick(position: Int) {
                //点赞
                if (dynamicList.get(position).getDzstate() == 1) {
                    sendLike(position, "2")
                }else{
                    sendLike(position, "1")
                }
            }

            override fun onItemClick(position: Int) {

            }

            override fun onMoreClick(position: Int) {
                val dialog = ListPickerDialog(requireActivity())
                val list: ArrayList<String> = ArrayList()
                // isTop 1 offers "置顶", which DynamicOptionCallback turns into type 2; any other
                // value offers "取消置顶", which it turns into type 1.
                if (dynamicList.get(position).isTop == 1) {
                    list.add("置顶")
                } else {
                    list.add("取消置顶")
                }
                dialog.setData(list)
                dialog.binding.tvTitle.setText("更多设置")
                dialog.setListener(DynamicOptionCallback(this@UserDynamicFragment2, position, dialog))
            }

        })

        // pageNo is still 1 here, so this first request replaces the list rather than appending to
        // it.
        loadDynamics()
    }

    override fun initView() {

        chatViewModel = CustomImageViewModel()
        otherViewModel = OtherUserViewModel()

        // The ids are compared as strings; a match marks the page as the user's own and hides both
        // chat views.
        arguments?.getString("userId")?.let {
            userId = it
            val selfId = AppUserHolder.UserInfoHelper.getUserInfo(requireActivity()).getData().getId().toString()
            if (TextUtils.equals(selfId, it)) {
                setSelf(true)
                binding.btnChat.visibility = View.GONE
                binding.chatBar.visibility = View.GONE
            }


        }

        // The value is cast to GetOtherUserDataBean.DataBean, so a Serializable of any other type
        // throws ClassCastException here.
        arguments?.getSerializable("data")?.let {
            data = it as GetOtherUserDataBean.DataBean
            bindUserData()
        }

        binding.btnChat.setOnClickListener { onChatClick(it) }
        // Both observers use this fragment as the lifecycle owner, so results arrive only while
        // the fragment is active.
        chatViewModel.getGiftLiveData()
            .observe(this) { bean -> onGiftLoaded(bean) }
        chatViewModel.getChatStatusLiveData().observe(this) { bean -> onChatStatus(bean) }
    }

    private fun onChatClick(v: View) {
        val selfSex = AppUserHolder.UserInfoHelper.getUserInfo(requireActivity()).getData().getSex()

        // When the logged-in user and the viewed user have the same sex, a toast is shown and no
        // chat opens.
        if (selfSex == data!!.getSex()) {
            ToastUtils.showToast("同性之间,禁止交流")
            return
        }

        // The chat target is the viewed user's tengxuncode; the title is bgbeizhu when it is
        // non-empty, otherwise the nick.
        ChatActivity.startChat(
            requireActivity(),
            data!!.getTengxuncode().toString() + "",
            if (!TextUtils.isEmpty(data!!.bgbeizhu)) data!!.bgbeizhu else data!!.getNick().toString() + ""
        )
    }

    private fun onGiftLoaded(bean: BaseObjectBean) {
        // Only status 0 with non-null data opens the gift dialog; any other response is ignored.
        if (bean.getStatus() == 0 && bean.getData() != null) {
            selectedGift = bean.getData() as IMGifsListDataBean.DataBean.GiftListBean
            showGiftDialog()
        }
    }

    /**
     * Status 0 reloads the viewed user's info, 1002 shows a confirm dialog whose confirm does
     * nothing, and any other status only toasts a non-empty msg.
     */
    private fun onChatStatus(bean: BaseObjectBean) {
        if (bean.getStatus() == 0) {

            otherViewModel.loadUserInfo(userId!!)
        } else if (bean.getStatus() == 1002) {
            val confirmDialog = ConfirmDialog(activity!!)
            confirmDialog.setConfirmListener(object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {}
            })
            confirmDialog.getDialog().show()
        } else if (!TextUtils.isEmpty(bean.getMsg())) {
            ToastUtils.showToast(bean.getMsg())
        }
    }

    fun refreshData() {
        // The list itself is not cleared here; loadDynamics clears it when page 1 comes back with
        // code 0.
        this.pageNo = 1
        loadDynamics()
    }

    fun loadMore() {
        // The counter goes up before the request so that loadDynamics sends the next page;
        // checkEmptyState then reads the adapter before that response arrives.
        pageNo++
        loadDynamics()
        checkEmptyState()

    }

    private fun bindUserData() {
        val user = data ?: return
        // On the user's own profile the chat views are hidden and the IM friend check is skipped.
        if(user.getId() == AppUserHolder.UserInfoHelper.getUserInfo(requireActivity()).getData().getId()){
            binding.btnChat.visibility = View.GONE
            binding.chatBar.visibility = View.GONE
            return
        }

        // ImHelper reports whether the viewed user's tengxuncode is a friend, and updateVisibility
        // applies the result.
        ImHelper.checkUser({ isFriend ->
            updateVisibility(isFriend)
        }, user.getTengxuncode().toString())

    }

    /**
     * A true isFriend always hides the chat entry. With false, it is shown only when this is not the
     * user's own page and hideChatEntry is off; otherwise the visibility is left as it was.
     */
    private fun updateVisibility(isFriend: Boolean) {

        if (isFriend) {
            binding.btnChat.visibility = View.GONE
            binding.chatBar.visibility = View.GONE
        } else {

            if (isSelf) {
                binding.btnChat.visibility = View.GONE
                binding.chatBar.visibility = View.GONE
            } else {
                if(!CommonConfig.hideChatEntry){
                    binding.btnChat.visibility = View.VISIBLE
                    binding.chatBar.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Turns the option picked in ListPickerDialog into a pin request for the post at the captured
     * position, then dismisses the dialog without waiting for the reply; it can call the private
     * setTopStatus because it is nested in the fragment.
     */
    class DynamicOptionCallback(private val fragment: UserDynamicFragment2, private val position: Int, private val dialog: ListPickerDialog) : ListPickerDialog.OnItemSelectListener {
        override fun onItemSelected(item: String) {
            if (item == "置顶") {
                fragment.setTopStatus(position, 2)
            } else {
                fragment.setTopStatus(position, 1)
            }
            dialog.dialog.dismiss()
        }

    }


    /**
     * Posts "userid" and "pageno" with an access token and a timestamp; both callbacks first hide
     * the loading indicator and stop the refresh and load-more animations.
     */
    private fun loadDynamics() {
        val params = HttpParams()
        params.put("userid", userId + "")
        params.put("pageno", "" + pageNo)
        EasyHttp.post(BaseNetWorkAllApi.APP_getTdongtai).params(params).accessToken(true).timeStamp(true).execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                hideLoading()
                getRefreshLayout()?.finishLoadMore()
                getRefreshLayout()?.finishRefresh()
                // A failed page is asked for again by the next load more.
                if (pageNo > 1) pageNo--
                if (binding.layoutState.stateLayout != null) {
                    binding.layoutState.stateLayout.showErrorView()
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: String) {
                hideLoading()
                getRefreshLayout()?.finishLoadMore()
                getRefreshLayout()?.finishRefresh()
                Log.i("=====我的动态列表=onSuccess==", "===$result")
                try {
                    val jsonObject = JSONObject(result)
                    // Code 0 is the only success path. Other codes pass false to setEnableLoadMore and show msg,
                    // and a JSONException is only printed, leaving the list unchanged.
                    if (jsonObject.getInt("code") == 0) {
                        val gson = Gson()
                        val mBean = gson.fromJson(result, DyNamicListDataBean::class.java)
                        val list = mBean.data

                        // A page-1 response replaces the list, and any later page is appended to
                        // it.
                        if (pageNo == 1) {
                            dynamicList.clear()

                            // While the chat button is shown only the first three items are listed
                            if (binding.btnChat.isShown() && list.isNotEmpty() && list.size > 3) {
                                // This keeps items 0 to 2 of the response; with 7 items only 3 are
                                // listed and setEnableLoadMore gets false whatever the size.
                                dynamicList.addAll(list.subList(0,3))
                                getRefreshLayout()?.setEnableLoadMore(false)
                            } else {
                                dynamicList.addAll(list)
                                // Fewer than 5 items passes false to setEnableLoadMore and 5 or more passes true.
                                // For example, 4 items on page 1 gives false and 5 gives true.
                                if (list.size < 5) {
                                    getRefreshLayout()?.setEnableLoadMore(false)
                                } else {
                                    getRefreshLayout()?.setEnableLoadMore(true)
                                }
                            }

                        }else{
                            // Later pages use the same five-item rule: for example, page 3
                            // returning 2 items appends them and turns load more off.
                            if (list.size < 5) {
                                getRefreshLayout()?.setEnableLoadMore(false)
                            } else {
                                getRefreshLayout()?.setEnableLoadMore(true)
                            }

                            dynamicList.addAll(list)
                        }



                        // The adapter gets the whole list again and redraws every row, after which
                        // the empty state is checked against the new count.
                        dynamicAdapter.setData(dynamicList)
                        dynamicAdapter.notifyDataSetChanged()
                        checkEmptyState()
                    } else {
                        getRefreshLayout()?.setEnableLoadMore(false)
                        ToastUtils.showToast(jsonObject.getString("msg"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Uses the adapter's count, not dynamicList: zero shows the state layout's empty view, and any
     * other count hides the whole state layout.
     */
    private fun checkEmptyState() {
        if (dynamicAdapter.getItemCount() == 0) {
            if (binding.layoutState.stateLayout != null) {
                binding.layoutState.stateLayout.visibility = View.VISIBLE
                binding.layoutState.stateLayout.showEmptyView()
            }
        } else {
            if (binding.layoutState.stateLayout != null) {
                binding.layoutState.stateLayout.visibility = View.GONE
            }
        }
    }


    /**
     * Sends the post id and the type (2 or 1) as "isTop"; a failed request only hides the loading
     * indicator.
     */
    private fun setTopStatus(position: Int, type: Int) {
        val params = HttpParams()
        params.put("id", dynamicList.get(position).getId().toString() + "")
        params.put("isTop", type.toString())
        showLoading()
        EasyHttp.post(BaseNetWorkAllApi.APP_DYNAMIC_TOP).params(params).accessToken(true).timeStamp(true).execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                hideLoading()

            }

            override fun onSuccess(result: String) {
                hideLoading()

                try {
                    val jsonObject = JSONObject(result)
                    // On code 0 the list is reloaded from page 1, so the new pinned order comes
                    // from the server; msg is toasted whatever the code.
                    if (jsonObject.getInt("code") == 0) {
                        refreshData()
                    }
                    ToastUtils.showToast(jsonObject.getString("msg"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }


    /**
     * type is "1" or "2", as chosen by onLikeClick; position is the adapter index captured at the
     * time of the click.
     */
    private fun sendLike(position: Int, type: String?) {
        val params = HttpParams()
        params.put("dongtaiId", dynamicList.get(position).getId().toString() + "")
        params.put("type", type + "")
        showLoading()
        EasyHttp.post(BaseNetWorkAllApi.APP_updateDongtaiLike).params(params).accessToken(true).timeStamp(true).execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                hideLoading()
                Log.i("====动态点赞onError==", "==" + e.message)

            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: String) {
                hideLoading()
                Log.i("====动态点赞onSuccess==", "==" + result)
                try {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.getInt("code") == 0) {
                        // The flip mirrors onLikeClick: an item with dzstate 1 and givenum 10
                        // becomes dzstate 2 with givenum 9, and the reverse adds one.
                        if (dynamicList.get(position).getDzstate() == 1) {
                            dynamicList.get(position).setDzstate(2)
                            dynamicList.get(position).setGivenum(dynamicList.get(position).getGivenum() - 1)
                        } else {
                            dynamicList.get(position).setDzstate(1)
                            dynamicList.get(position).setGivenum(dynamicList.get(position).getGivenum() + 1)
                        }
                        dynamicAdapter.notifyDataSetChanged()
                    }
                    ToastUtils.showToast(jsonObject.getString("msg"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun showGiftDialog() {
        // The dialog is built from selectedGift, and its send button hands the same dialog
        // instance to onSendGiftClick.
        val dialog = GiftDialog(requireActivity(), selectedGift!!)
        dialog.alertDialog.show()
        dialog.binding.btnSend.setOnClickListener { v ->
            onSendGiftClick(dialog, v)
        }
    }

    private fun onSendGiftClick(dialog: GiftDialog, v: View) {
        // The viewed user is the receiver and the logged-in user the sender; the dialog closes at
        // once and does not wait for the view model's result.
        val userId = data!!.getId().toString()
        val myId = AppUserHolder.UserInfoHelper.getUserInfo(requireActivity()).getData().getId()
        val giftId = selectedGift!!.getId()
        chatViewModel.sendGift(userId, myId, giftId)
        dialog.alertDialog.dismiss()
    }

    fun getRefreshLayout(): SmartRefreshLayout? {
        return srView
    }

    fun setRefreshLayout(srView: SmartRefreshLayout?) {
        this.srView = srView
    }

    /**
     * Only the field changes; neither the adapter nor the chat views are updated here.
     */
    fun setSelf(self: Boolean) {
        isSelf = self
    }

}
