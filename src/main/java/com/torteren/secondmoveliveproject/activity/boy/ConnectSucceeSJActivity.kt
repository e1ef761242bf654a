/*
 * Shows a connected-call screen for the User handed over by start(). A loading indicator and a
 * looping ring sound begin together in initData. After 200 ms the loading indicator is hidden, the
 * user's name, description and avatar are bound, and the spreading circle view is configured. The
 * ring keeps playing until onDestroy stops and releases the player. Hanging up only finishes the
 * screen, which in turn triggers that cleanup.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.boy.BoyProfileDefaults.User
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.utils.ImageLoader2

class ConnectSucceeSJActivity : BaseActivity() {


    private var userInfo: User? = null

    override fun initView() {
        columnTitle()
        // The value is null when the screen was opened without a user; bindUserInfo then skips the
        // profile fields.
        userInfo = intent.getSerializableExtra("userInfo") as User?
        findViewById<ImageView>(R.id.iv_hangup).setOnClickListener { onHangupClicked(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sj_connect_succee
    }

    private fun onHangupClicked(view: View) {
        finish()
    }

    private var mediaPlayer: MediaPlayer? = null

    override fun onDestroy() {
        super.onDestroy()
        val mp = mediaPlayer ?: return
        mp.stop()
        mp.release()
    }

    override fun initData() {
        showLoading()
        // A fixed 200 ms delay separates the loading state from the bound profile.
        Handler().postDelayed({
            onConnectDelayDone()
        }, 200L)

        // MediaPlayer.create returns null if creation fails, and the safe calls below then skip
        // looping and playback.
        mediaPlayer = MediaPlayer.create(this, R.raw.ring)
        mediaPlayer?.isLooping = true
        mediaPlayer?.start()
    }

    //连接回调
    private fun onConnectDelayDone() {
        hideLoading()
        bindUserInfo()
    }

    private fun bindUserInfo() {
        // Runs only when a user is present, while the circle settings below are applied either
        // way.
        userInfo?.let { info ->
            findViewById<TextView>(R.id.tv_user_name).text = info.name
            findViewById<TextView>(R.id.tv_user_desc).text = info.description
            ImageLoader2.loadImage(this, info.avatarResId, findViewById<ImageView>(R.id.iv_user_header))
        }
        findViewById<CircleSpreadView>(R.id.circle_spread_view).setCircleColor(0x60999999)
        findViewById<CircleSpreadView>(R.id.circle_spread_view).setDuration(4000L)
        findViewById<CircleSpreadView>(R.id.circle_spread_view).setInterval(2500L)
        findViewById<CircleSpreadView>(R.id.circle_spread_view).setMaxRadius(320f)
        findViewById<CircleSpreadView>(R.id.circle_spread_view).setStrokeWidth(4f)
    }

    companion object {
        /**
         * 启动页面，传入客户信息
         */
        fun start(context: Context, user: User?) {
            val intent = Intent(context, ConnectSucceeSJActivity::class.java)
            // This key must match the one initView reads with getSerializableExtra.
            intent.putExtra("userInfo", user)
            context.startActivity(intent)
        }
    }
}
