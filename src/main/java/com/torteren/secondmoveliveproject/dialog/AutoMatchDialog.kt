/*
 * Presents one auto-match result in an alert dialog and lets the user start a video or voice call,
 * open a chat, or ask for another match. Results arrive through a LiveData from
 * VideoOrAudioViewModel. A successful result goes to showMatch, which either plays the match's
 * looping video with AliPlayer or rings the ringtone and shows an avatar, then fills the profile
 * fields and schedules a delayed dismissal through mHandler. The call buttons set CallConfig state
 * and post a server check whose reply MatchStatusCallback handles. Every dismissal releases both
 * media players.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.SurfaceHolder
import android.view.View
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.source.UrlSource
import com.by.im.message.ImAutoMatchMessage
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.config.CallConfig
import com.torteren.secondmoveliveproject.databinding.AutoMatchDialogBinding
import com.torteren.secondmoveliveproject.utils.ActivityUtils
import com.torteren.secondmoveliveproject.utils.CallPermissionUtil
import com.torteren.secondmoveliveproject.utils.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.VideoOrAudioViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils

class AutoMatchDialog(val activity: Activity) {

    private val binding = AutoMatchDialogBinding.inflate(activity.layoutInflater)
    val alertDialog: AlertDialog = DialogHelper.createAlertDialog(activity, binding.root, false)
    /**
     * Null before any match and after a match without video, because showMatch releases the old
     * player before deciding whether to create a new one.
     */
    var player: AliPlayer? = null
        private set
    private val matchService = VideoOrAudioViewModel()
    /**
     * The match currently shown; calls and chat do nothing until it is set.
     */
    private var matchMessage: ImAutoMatchMessage? = null
    /**
     * Created once per dialog and released in onDismiss.
     */
    private var ringtonePlayer = android.media.MediaPlayer.create(activity, R.raw.phone_ringing)
    // Closes the dialog once the delayed auto-dismiss message arrives
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            alertDialog.dismiss()
        }
    }

    init {

        // observeForever is not tied to a lifecycle, so results arrive even while the dialog is
        // hidden.
        matchService.getMatchResult().observeForever(::onMatchResponse)

        binding.btnClose.setOnClickListener(::onCancelClick)
        binding.btnVideoCall.setOnClickListener(::onVideoCallClick)
        binding.btnVoiceCall.setOnClickListener(::onAudioCallClick)
        binding.btnChat.setOnClickListener(::onChatClick)
        binding.btnNextMatch.setOnClickListener(::onRetryClick)
        alertDialog.setOnDismissListener(::onDismiss)

    }

    /**
     * Re-enables the next-match button that onRetryClick disabled, whether the request succeeded
     * or not. Code 0 means data holds an ImAutoMatchMessage; any other code shows msg as a toast.
     */
    private fun onMatchResponse(bean: WrapperBean) {
        binding.btnNextMatch.isEnabled = true
        if (bean.code == 0) {
            showMatch(bean.data as ImAutoMatchMessage)
        }
        else {
            ToastUtils.showToast(bean.msg)
        }
    }

    fun showMatch(bean: ImAutoMatchMessage) {
        // Stops and releases the previous match's player first, so only one AliPlayer plays at a
        // time.
        player?.let {
            it.stop()
            it.setSurface(null);
            it.release();
            player = null
        }
        matchMessage = bean

        // The "msg_notify" preference defaults to true. Together with
        // CallPermissionUtil.isSoundEnabled, it decides whether the ringtone rings or the video
        // plays with sound.
        val msgNotify = SharedPreferencesUtils.getBoolean(activity, "msg_notify", true)
        if (bean.video.isNullOrEmpty()) {
            binding.mTextureIew.visibility = View.GONE
            if (msgNotify && CallPermissionUtil.isSoundEnabled()) {
                ringtonePlayer.start()
            }
            ImageLoader.loadImage(bean.icon, binding.ivAvatar)
        } else {
            // A failing stop is only logged, so the video still starts. The ringtone is prepared
            // again after the stop, so a later match without video can start it.
            try {
                ringtonePlayer.stop()
                ringtonePlayer.prepare()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            binding.mTextureIew.visibility = View.VISIBLE
            playVideo(bean.video, msgNotify && CallPermissionUtil.isSoundEnabled())
        }
        binding.tvName.text = "${bean.name}"
        binding.tvAge.text = "${bean.age}"
        // Shows the video price followed by a per-minute unit.
        binding.tvPrice.text = "${bean.videoPrice}/分钟"
        // Online status 0 or 1 shows the online marker; any other value hides it.
        if (bean.onlinestatus == 0 || bean.onlinestatus == 1) {
            binding.viewOnline.visibility = View.VISIBLE
        } else {
            binding.viewOnline.visibility = View.GONE
        }

        // Auto-dismiss after 20 seconds
        if (!activity.isFinishing) {
            // Not posted while the activity is finishing, so no dismissal is queued against a
            // closing window.
            mHandler.sendEmptyMessageDelayed(0, 1000 * 20)
        }
    }

    private fun onCancelClick(view: View) {
        alertDialog.dismiss()
    }

    private fun onVideoCallClick(view: View) {
        // Returns early when ActivityUtils.isRestricted reports the activity as restricted.
        if (ActivityUtils.isRestricted(activity)) { return }
        // Sets the global call-kind flag before startCall sends the server check.
        CallConfig.isAudioCall = false
        startCall()
    }

    private fun onAudioCallClick(view: View) {
        if (ActivityUtils.isRestricted(activity)) { return }
        CallConfig.isAudioCall = true
        startCall()
    }

    private fun onChatClick(view: View) {
        if (ActivityUtils.isRestricted(activity)) { return }

        // Without a shown match, the tap is ignored and the dialog stays open.
        val match = matchMessage ?: return
        ChatActivity.startChat(activity, match.chatID, match.name)
        alertDialog.dismiss()
    }

    private fun onRetryClick(view: View) {
        // Stays disabled until onMatchResponse re-enables it, so repeated taps do not send
        // overlapping match requests.
        binding.btnNextMatch.isEnabled = false

        // Drops the pending auto-dismiss and posts a fresh 20-second one, so the new search gets
        // the full window.
        mHandler.removeMessages(0)
        if (!activity.isFinishing) {
            mHandler.sendEmptyMessageDelayed(0, 1000 * 20)
        }
        matchService.startMatch()
    }

    /**
     * Stores the match's chatID in CallConfig.txCode, then posts it as "tengxuncode" to
     * APP_ISBLACK. MatchStatusCallback reads the reply, starts a call or shows a recharge prompt,
     * and dismisses this dialog.
     */
    private fun startCall() {
        val match = matchMessage ?: return
        CallConfig.txCode = match.chatID
        EasyHttp.post(BaseNetWorkAllApi.APP_ISBLACK)
            .params("tengxuncode", match.chatID)
            .execute(MatchStatusCallback(match, this))
    }

    /**
     * Runs on every close, whether from the close button, the timer, a started chat or the call
     * callback.
     */
    private fun onDismiss(di: DialogInterface) {
        ringtonePlayer.apply {
            stop()
            release()
        }

        player?.apply {
            stop()
            setSurface(null)
            release()
        }
    }

    /**
     * Shown on the top activity that BaseAppLication reports, not necessarily this dialog's
     * activity. Its confirm action does nothing beyond the dialog's own handling.
     */
    internal fun showRechargePrompt() {
        ConfirmDialog(BaseAppLication.getTopActivity()).apply {
            setConfirmListener(EmptyDismissListener())
            dialog.show()
        }
    }

    /**
     * When volume is false, playback is muted.
     */
    private fun playVideo(url: String?, volume: Boolean) {
        player = AliPlayerFactory.createAliPlayer(activity)?.apply {
            setOnErrorListener(::onPlayerError)
        }

        // Reattaches the player's display when the surface is recreated and detaches it when the
        // surface is destroyed.
        binding.mTextureIew.holder!!.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                player?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                player?.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                player?.setDisplay(null)
            }
        })
        // Display and source are set before prepare. isAutoPlay and start begin playback, isLoop
        // repeats the clip, and mClearFrameWhenStop blanks the last frame on stop.
        player?.apply {
            setDisplay(binding.mTextureIew.holder)
            setDataSource(UrlSource().apply { setUri(url) })
            enableHardwareDecoder(true)
            config = config.apply { mClearFrameWhenStop = true }
            isLoop = true
            isAutoPlay = true
            setMute(!volume)
            reload()
            prepare()
            start()

            setOnPreparedListener(::onPlayerPrepared)
            setOnCompletionListener(::onPlayerCompleted)
        }
    }

    private fun onPlayerError(info: ErrorInfo) {

    }

    private fun onPlayerPrepared() {

    }

    private fun onPlayerCompleted() {

    }
}
