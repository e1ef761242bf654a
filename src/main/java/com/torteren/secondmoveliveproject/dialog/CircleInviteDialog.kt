/*
 * Shows a sheet for inviting people to a circle. It shares a link that carries the circle id and
 * the current user's invite code to a WeChat chat or to Moments, copies the same link to the
 * clipboard, or opens an image-creation screen. The constructor wraps the layout in a dialog,
 * reads the invite code once, registers the WeChat API and wires all four buttons, and each button
 * dismisses the dialog after it acts. Callers must pass a non-null circle to setCircleBean before
 * the share or copy buttons are tapped, because those paths use !! on it. Title and content are
 * read when a share is tapped, so set them before that.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateImageActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.DialogCircleInviteBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class CircleInviteDialog(act: AppCompatActivity) {

    private val activity = act

    private val binding = DialogCircleInviteBinding.inflate(activity.layoutInflater)

    val dialog:Dialog

    private val api: IWXAPI

    private var circleBean: CircleBean? = null

    private var inviteCode = ""

    private var title:String = ""

    private var content:String = ""

    init {
        dialog = DialogHelper.createDialog(binding.root)

        // The code is read once here, so every link this dialog builds uses the user info that was
        // current at construction.
        inviteCode = AppUserHolder.getUserInfo(activity).data.code

        // The API must be created and the app registered before shareInvite calls sendReq on it.
        api = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER")
        api.registerApp("WX_APP_ID_PLACEHOLDER")

        binding.shareWechat.setOnClickListener {
            // Both share buttons go through shareInvite and differ only in scene: WXSceneSession
            // sends to one chat and WXSceneTimeline posts to Moments.
            shareInvite(SendMessageToWX.Req.WXSceneSession)
        }

        binding.shareMoments.setOnClickListener {
            shareInvite(SendMessageToWX.Req.WXSceneTimeline)
        }

        binding.copyLink.setOnClickListener {
            val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // For circle id 12 and invite code AB this gives the share base URL followed by
            // ?groupId=12&inviteCode=AB, the same string shareInvite sends.
            clipboardManager.setText(AppUserHolder.getShareBaseUrl().toString()+"?groupId="+circleBean!!.id+"&inviteCode="+inviteCode)
            ToastUtils.showToast("邀请码已复制")
            dialog.dismiss()
        }

        binding.createImage.setOnClickListener {
            // No !! is used here, so the circle is passed as the "data" extra even when it is
            // null.
            activity.startActivity(Intent(activity, CircleCreateImageActivity::class.java).putExtra("data", circleBean))
            dialog.dismiss()
        }
    }

    fun setCircleBean(circleBean: CircleBean?){
        this.circleBean = circleBean
    }

    fun setTitle(title:String){
        this.title = title
    }

    fun setContent(content:String){
        this.content = content
    }

    fun showCreateImageButton(){
        binding.createImage.visibility = View.VISIBLE
    }

    private fun shareInvite(scene:Int){
        val webpage = WXWebpageObject()
        webpage.webpageUrl=AppUserHolder.getShareBaseUrl().toString()+"?groupId="+circleBean!!.id+"&inviteCode="+inviteCode
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = content
        // The launcher icon is decoded again on every share to serve as the link thumbnail.
        val thumb = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
        msg.setThumbImage(thumb)

        val req = SendMessageToWX.Req()
        // The current time in milliseconds is used as the transaction id, which the WeChat
        // response echoes back.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = scene
        api.sendReq(req)
        // The dialog closes right after the request is handed to WeChat, whatever the outcome.
        dialog.dismiss()
    }
}
