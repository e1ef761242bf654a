/*
 * A heart-beat screen that shows a user passed in the intent, runs a spreading-circle effect and a
 * pulsing scale animation, and loops a sound until the screen closes. initData starts the sound,
 * then fills the views after 200 ms behind a loading indicator. onDestroy releases the player and
 * stops the pulse. Views are looked up once through getCachedView, and the running pulse animator
 * is kept in the image's tag so later calls can cancel it.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.boy.BoyProfileDefaults.User
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.utils.ImageLoader2

class XinTiaoSJActivity : BaseActivity() {

    companion object

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * This is null when the intent carries no userInfo extra, and setupViews then leaves the user
     * fields unset.
     */
    private var userInfo: User? = null
    private var mediaPlayer: MediaPlayer? = null

    override fun initView() {
        columnTitle()

        // 从Intent获取用户数据
        userInfo = intent.getSerializableExtra("userInfo") as User?
        (getCachedView(R.id.tv_hangup) as TextView).setOnClickListener {
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // mediaPlayer is null until initData has run, so the safe calls skip both steps in that
        // case.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        // The heartbeat animator repeats forever, so it is stopped with the screen.
        getCachedView(R.id.iv_xintiao_new)?.let { stopBreathAnimation(it) }
    }

    override fun initData() {
        // 显示加载动画（可选）
        showLoading()
        // The no-argument Handler is bound to the calling thread's looper, so setupViews runs on
        // that thread 200 ms later, after the loading indicator has been shown.
        Handler().postDelayed({
            hideLoading()
            setupViews()
        },200)

        // MediaPlayer.create prepares the player synchronously and returns null on failure, which
        // the safe calls below tolerate.
        mediaPlayer = MediaPlayer.create(this, R.raw.xintiao)
        mediaPlayer?.isLooping = true // 设置循环播放
        mediaPlayer?.start()

    }

    private fun setupViews() {
        // 设置用户数据
        userInfo?.let { user ->
            (getCachedView(R.id.tv_user_name) as TextView).text = user.name
            (getCachedView(R.id.tv_user_desc) as TextView).text = user.description
            ImageLoader2.loadImage(this,user.avatarResId,getCachedView(R.id.iv_user_header) as ImageView)
        }

        // 2. 配置CircleSpreadView
        (getCachedView(R.id.circle_spread_view) as CircleSpreadView).apply {
            // 设置半透明白色圆形
            setCircleColor(0x60FFFFFF)
            setDuration(4000)  // 每个扩散效果的动画时长
            setInterval(2500)  // 多个扩散效果之间的发射间隔
            setMaxRadius(320f) // 扩散圆形大小
            setStrokeWidth(4f) // 边框宽度

        }

        // 3. 为IV_xintiao添加缩放动画
        val ivXintiao = getCachedView(R.id.iv_xintiao_new) as ImageView
        startBreathAnimation(ivXintiao)
    }

    /**
     * 开始呼吸动画
     * @param targetView 目标View
     * @param scale 最大缩放倍数
     * @param period 整个动画周期（包括暂停时间）
     * @param duration 动画持续时间
     */
    private fun startBreathAnimation(
        targetView: View,
        scale: Float = 1.1f,
        period: Long = 2500L,
        duration: Long = 800L
    ) {
        // 清除之前的动画
        targetView.clearAnimation()

        // 取消之前的ValueAnimator（如果有）
        val existingAnimator = targetView.getTag() as? ValueAnimator
        // Cancelling the animator saved in the tag keeps repeated calls from leaving two infinite
        // animators driving the same scale.
        existingAnimator?.cancel()

        // 创建缩放动画
        val scaleAnimation = ValueAnimator.ofFloat(1f, scale, 1f).apply {
            this.duration = duration // 动画持续时间
            interpolator = LinearInterpolator() // 线性插值，保证平滑
            repeatCount = ValueAnimator.INFINITE // 无限循环
            repeatMode = ValueAnimator.RESTART // 每次重新开始
            // With the defaults, the first pulse waits 2500 - 800 = 1700 ms. ValueAnimator applies
            // startDelay once, before the first run, and each run goes 1 to 1.1 to 1 over 800 ms.
            startDelay = period - duration // 设置开始延迟：周期减去动画时长

            addUpdateListener { animator ->
                val scaleValue = animator.animatedValue as Float
                targetView.scaleX = scaleValue
                targetView.scaleY = scaleValue
            }
        }

        // 保存引用到View的tag中
        targetView.setTag(scaleAnimation)

        // 如果View已经附加到窗口，直接启动
        if (targetView.isAttachedToWindow()) {
            scaleAnimation.start()
        } else {
            // 否则等待附加
            targetView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // Whichever event comes first, the listener removes itself, so it fires only once.
                override fun onViewAttachedToWindow(v: View) {
                    scaleAnimation.start()
                    v.removeOnAttachStateChangeListener(this)
                }
                override fun onViewDetachedFromWindow(v: View) {
                    scaleAnimation.cancel()
                    v.removeOnAttachStateChangeListener(this)
                }
            })
        }
    }

    /**
     * 停止呼吸动画
     */
    fun stopBreathAnimation(targetView: View) {
        val animator = targetView.getTag() as? ValueAnimator
        animator?.let {
            it.cancel()
            // Removing the update listener drops the lambda that holds targetView.
            it.removeAllUpdateListeners()
        }
        // 重置缩放
        targetView.scaleX = 1f
        targetView.scaleY = 1f
        targetView.setTag(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sj_heart_page
    }

    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        // Only views that are found get cached, so a missing id is searched again on every call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
