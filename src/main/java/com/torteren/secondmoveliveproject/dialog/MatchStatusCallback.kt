/*
 * Handles the server reply to the call check that AutoMatchDialog.startCall posts. A code-0 reply
 * carries the user's diamonds, the per-minute prices, free time and the other user's id, which is
 * stored in CallConfig.sendUserId. The callback then either asks the dialog for a recharge prompt
 * or starts a video or audio call through TUICallKit, sending the user's own video URL as user
 * data. Any other code shows msg as a toast. The dialog is dismissed in both cases unless a
 * JSONException is thrown first.
 */
package com.torteren.secondmoveliveproject.dialog

import com.by.im.message.ImAutoMatchMessage
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.config.CallConfig
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class MatchStatusCallback(
    private val message: ImAutoMatchMessage,
    private val matchDialog: AutoMatchDialog
) : SimpleCallBack<String>() {

    override fun onSuccess(s: String) {
        try {
            val json = JSONObject(s)
            if (json.optInt("code") == 0) {
                val data = json.optJSONObject("data")
                val jewel = data.optInt("diamonds")
                val videoPrice = data.optString("videoPrice")
                val voicePrice = data.optString("voicePrice")
                val freetime = data.optInt("freetime")
                CallConfig.sendUserId = data.optString("otherId")

                // Type 1 is a video match. The prompt appears only when the video price exceeds
                // the diamonds and no free time remains: price 60, diamonds 40 and freetime 0
                // gives the prompt, but freetime 5 lets the call go ahead.
                if (message.type == 1) {
                    if (videoPrice.toInt() > jewel && freetime <= 0) {
                        matchDialog.showRechargePrompt()
                    }
                    else {
                        val params = TUICallDefine.CallParams()
                        val userData = HashMap<String, String>()
                        // The caller's own profile video URL is sent as a one-key JSON object in
                        // the call's userData.
                        userData["videoUrl"] =
                            UserInfoHelper.getUserInfo(matchDialog.activity).data.video
                        params.userData = Gson().toJson(userData)
                        TUICallKit.createInstance(matchDialog.activity)
                            .call(message.chatID, TUICallDefine.MediaType.Video, params, null)
                    }
                } else {
                    // Every other type becomes an audio call. Only type 2 compares voicePrice with
                    // the diamonds, and free time is not considered here.
                    if (message.type == 2 && voicePrice.toInt() > jewel) {
                        matchDialog.showRechargePrompt()
                    }
                    else {
                        val params = TUICallDefine.CallParams()
                        val userData = HashMap<String, String>()
                        userData["videoUrl"] = UserInfoHelper.getUserInfo(matchDialog.activity).data.video
                        params.userData = Gson().toJson(userData)
                        TUICallKit.createInstance(matchDialog.activity)
                            .call(message.chatID, TUICallDefine.MediaType.Audio, params, null)
                    }
                }
            } else {
                ToastUtil.toastShortMessage(json.optString("msg"))
            }
            // Dismissing also runs AutoMatchDialog.onDismiss, which releases its ringtone and
            // video players.
            matchDialog.alertDialog.dismiss()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(e: ApiException) {

    }
}
