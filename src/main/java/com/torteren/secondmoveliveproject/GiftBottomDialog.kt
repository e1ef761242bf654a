/*
 * Bottom dialog that shows one gift for a user and sends it on a tap. setUserid must be called
 * before the dialog is shown, or the empty default userId is sent. onCreateView wires two LiveData
 * observers to a view model, then calls checkChatStatus, and fills the gift line when gift data
 * arrives. A single status observer handles both the status check and the result of a send.
 */
package com.torteren.secondmoveliveproject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.databinding.GiftBottomDialogBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CustomImageViewModel

/**
 * 给用户送礼物: 列出可送的礼物 (陪伴礼物, 已是陪伴时没有), 点送出扣钻石; from 为打开它的地方.
 */
class GiftBottomDialog : DialogFragment() {

    private var userId = ""
    private var tengxuncode: String? = null
    private var from = ""
    private var gift: IMGifsListDataBean.DataBean.GiftListBean? = null

    fun setUserid(userId: String, tengxuncode: String?, from: String): GiftBottomDialog {
        this.userId = userId
        this.tengxuncode = tengxuncode
        this.from = from
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GiftBottomDialogBinding.inflate(inflater, container, false)
        // The logged-in user's id, passed as the second id both to the status check and to
        // sendGift.
        val myId = UserInfoHelper.getUserInfo(requireContext()).data.id
        val vm = CustomImageViewModel()
        vm.giftLiveData.observe(viewLifecycleOwner) {
            // The gift is kept in the field so that the send button and later status updates can
            // see it.
            gift = it.data as IMGifsListDataBean.DataBean.GiftListBean
            binding.tvGift.text = "${gift!!.giftname}  ${gift!!.goldmoney}钻石"
            ImageLoader.loadImage(gift!!.picture, binding.ivGift)
        }
        vm.chatStatusLiveData.observe(viewLifecycleOwner) {
            // Status 0 before any gift has loaded is read as already being this user's companion,
            // so only the label changes. Status 0 once a gift is known means the send succeeded
            // and closes the dialog. Any other status shows the server's message.
            if (gift == null && it.status == 0) {
                binding.tvGift.text = "你已是TA的陪伴对象"
            } else if (it.status == 0) {
                ToastUtils.showToast("赠送成功")
                dismiss()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // Taps before a gift has arrived do nothing.
        binding.tvSend.setOnClickListener { gift?.let { vm.sendGift(userId, myId, it.id) } }
        vm.checkChatStatus(userId, myId)
        return binding.root
    }
}
