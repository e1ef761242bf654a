/*
 * Runs a drift-bottle screen: a main-thread Handler loop adds a small bottle to cl_bottle_content
 * every repeatIntervalMs, sends it across while it swings, and removes it when its animation set
 * ends. The four buttons switch between a throw mode, where the input area is shown at once, and a
 * pick mode, which fills in a random message and avatar from BoyProfileDefaults. The yes and no
 * buttons both hide the input, clear it, hide the keyboard and fly a large bottle off to the upper
 * right. Picking zooms a bottle toward the top of cl_bottle_content2 and reveals the content area
 * only when that animation ends. bottleImageView holds the one centre bottle at a time, and
 * onDestroyView stops the spawn loop.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseFragment
import com.torteren.secondmoveliveproject.utils.ImageLoader2

class ThrowBottleFragment : BaseFragment() {

    companion object {}

    override fun getLayoutId() = R.layout.fragment_dynamic_bottle_container

    private var displayWidth = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * With these values a new bottle starts every 1.4 s while each lives about 5.5 s, so roughly
     * four drift at once.
     */
    private val repeatIntervalMs = 1400L
    private val floatDurationMs = 5500L          // 漂流时长（可调大/调小）
    /**
     * The slide lasts 5500 - 500 = 5000 ms and the swing 5500 ms, so each bottle has already
     * reached the right edge for its last half second of swinging.
     */
    private val floatDurationTrimMs = 500L       // 平移动画比摆动动画提前结束的时长
    private val swingAngle = 15f                 // 摆动幅度（度）
    private val zoomInDurationMs = 800L
    private val zoomOutDurationMs = 700L
    private var bottleImageView: ImageView? = null
    /**
     * Both screen sizes are read once, when the fragment instance is created, and feed only the
     * centre-bottle animations.
     */
    private val screenWidthPx = ScreenUtils.getScreenWidth()
    private val quarterScreenHeightPx = ScreenUtils.getScreenHeight() / 4

    override fun initView() {
        bindClickListeners()

        // displayWidth comes from the fragment's resources and sets the end point of the floating
        // bottles, while screenWidthPx positions the centre bottle.
        displayWidth = resources.displayMetrics.widthPixels
        // Click listeners are bound first, then the spawn loop starts; both run after the view
        // exists because they use requireView().
        scheduleBottleSpawn()
    }

    fun hideKeyboard(context: Context, view: View) {
        // Flag 0 asks for no special hide behaviour; the window token ties the request to the
        // window that holds the given view.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun bindClickListeners() {
        // 绑定点击事件
        requireView().findViewById<TextView>(R.id.tv_throw_bottle_no).setOnClickListener { onThrowNoClick(it) }
        requireView().findViewById<TextView>(R.id.tv_throw_bottle_yes).setOnClickListener { onThrowYesClick(it) }
        requireView().findViewById<TextView>(R.id.tv_pick_bottle).setOnClickListener { onPickBottleClick(it) }
        requireView().findViewById<TextView>(R.id.tv_throw_bottle).setOnClickListener { onThrowBottleClick(it) }
    }

    // "否"：隐藏内容区，清空输入并扔走瓶子
    private fun onThrowNoClick(view: View) {
        // The no and yes handlers do the same steps, so a change to one usually belongs in both.
        requireView().findViewById<ConstraintLayout>(R.id.ll_bottle_content_layout).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.et_bottle_content_re).text.clear()
        hideKeyboard(requireContext(), requireView().findViewById<EditText>(R.id.et_bottle_content_re))
        animateBottleAway()
    }

    // "是"：隐藏内容区，清空输入并扔出瓶子
    private fun onThrowYesClick(view: View) {
        requireView().findViewById<ConstraintLayout>(R.id.ll_bottle_content_layout).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.et_bottle_content_re).text.clear()
        hideKeyboard(requireContext(), requireView().findViewById<EditText>(R.id.et_bottle_content_re))
        animateBottleAway()
    }

    // "捞瓶子"：切换内容为“瓶子内容”
    private fun onPickBottleClick(view: View) {
        // The content area is hidden here and shown again by showContentLayoutVisible only after
        // the zoom-in animation ends.
        requireView().findViewById<ConstraintLayout>(R.id.ll_bottle_content_layout).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cv_user_header_layout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_throw_bottle_no).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_throw_bottle_yes).text = "回复"
        // random() throws NoSuchElementException if bottleMessages or bottleAvatars is empty.
        requireView().findViewById<TextView>(R.id.tv_bottle_content).text =
            BoyProfileDefaults.instance.bottleMessages.random()
        // The message and the avatar are picked independently, so any message can pair with any
        // avatar.
        val avatar = BoyProfileDefaults.instance.bottleAvatars.random()
        ImageLoader2.loadImage(activity, avatar, requireView().findViewById<ImageView>(R.id.iv_user_header))
        animateBottleToCenter()
    }

    // "扔瓶子"：切换内容为"输入漂流瓶内容"
    private fun onThrowBottleClick(view: View) {
        // Throw mode shows the input area at once, with no bottle animation, and hides the sender
        // card and the no button that pick mode shows.
        requireView().findViewById<CardView>(R.id.cv_user_header_layout).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_bottle_content).text = "请输入漂流瓶内容"
        requireView().findViewById<TextView>(R.id.tv_throw_bottle_no).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_throw_bottle_yes).text = "扔出去"
        requireView().findViewById<ConstraintLayout>(R.id.ll_bottle_content_layout).visibility = View.VISIBLE
    }

    // ================= 漂流瓶动画 =================

    private fun scheduleBottleSpawn() {
        // This runnable reschedules itself: the first bottle spawns right away, then one spawns
        // every repeatIntervalMs until onDestroyView clears the handler.
        mainHandler.post(object : Runnable {
            override fun run() {
                spawnFloatingBottle()
                // Rescheduling after the spawn keeps the interval measured from the end of each
                // spawn rather than from a fixed clock.
                mainHandler.postDelayed(this, repeatIntervalMs)
            }
        })
    }

    private fun spawnFloatingBottle() {
        val bottle = ImageView(context).apply {
            setImageResource(R.mipmap.icon_bottle)
            // dpToPx turns the 61x50 dp box into pixels; at density 3.0 that is 183x150 px.
            layoutParams = ViewGroup.LayoutParams(dpToPx(61), dpToPx(50))
            x = -this.width.toFloat()
            // The top is random in [0, ScreenUtils.getScreenHeight() / 2 - 100). If that bound is 0 or less,
            // the range is empty and random() throws.
            y = (0 until (ScreenUtils.getScreenHeight() / 2 - 100)).random().toFloat()
        }
        // Each floating bottle is added to cl_bottle_content, which onDestroyView clears of all
        // its children.
        requireView().findViewById<ConstraintLayout>(R.id.cl_bottle_content).addView(bottle)

        // The slide runs from x = -160 to displayWidth plus the bottle's current width.
        val translateAnim = ObjectAnimator.ofFloat(bottle, View.X, -160f, (displayWidth + bottle.width).toFloat()).apply {
            duration = floatDurationMs - floatDurationTrimMs
        }
        // Going -15 to 15 to -15 degrees over the 5500 ms makes one full swing per bottle.
        val rotateAnim = ValueAnimator.ofFloat(-swingAngle, swingAngle, -swingAngle).apply {
            duration = floatDurationMs
            addUpdateListener { anim -> updateBottleRotation(bottle, anim) }
        }

        // The set ends when its longest child, the 5500 ms swing, ends; start() returns before
        // that, so the listener added right after still receives onAnimationEnd.
        AnimatorSet().apply {
            play(translateAnim).with(rotateAnim)
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // 清理资源
                    try {
                        // view may already be null after the fragment's view is destroyed, so the
                        // lookup is null-safe and simply skips the removal.
                        view?.findViewById<ConstraintLayout>(R.id.cl_bottle_content)?.removeView(bottle)
                        bottle.setImageDrawable(null)
                        // Here removeAllListeners resolves to the enclosing AnimatorSet, which
                        // drops this very listener, and the next line drops the rotation callback
                        // that keeps a reference to the bottle.
                        removeAllListeners()
                        rotateAnim.removeAllUpdateListeners()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    private fun updateBottleRotation(bottle: ImageView, anim: ValueAnimator) {
        bottle.rotation = anim.animatedValue as Float
    }

    /**
     * The pixel value is truncated toward zero: 61 dp at density 2.75 is 167.75 and becomes 167.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    private fun createCenterBottle() {
        // Only one centre bottle exists at a time; one still attached from an earlier click is
        // taken off cl_bottle_content2 before the new one is made.
        bottleImageView?.let {
            requireView().findViewById<ConstraintLayout>(R.id.cl_bottle_content2).removeView(it)
        }
        bottleImageView = ImageView(context).apply {
            setImageResource(R.mipmap.icon_bottle_image)
            layoutParams = ViewGroup.LayoutParams(dpToPx(100), dpToPx(100))
            // The bottle starts at 30% size and half transparent, which are the starting values
            // both centre animations are built around.
            scaleX = 0.3f
            scaleY = 0.3f
            alpha = 0.5f
        }
        // 动态计算 Y 轴位置
        val cy = quarterScreenHeightPx - bottleImageView!!.height * 0.3f- dpToPx(20) // 减去缩放后的瓶子高度和 20dp
        bottleImageView!!.x = (screenWidthPx - bottleImageView!!.width * 0.3f) /2
        bottleImageView!!.y = cy

        requireView().findViewById<ConstraintLayout>(R.id.cl_bottle_content2).addView(bottleImageView)
    }

    private fun animateBottleToCenter() {
        createCenterBottle()
        val bottle = bottleImageView ?: return

        // 计算最终的居中位置
        // 屏幕中心 X - 瓶子宽度的一半 = 瓶子左侧X坐标
        val cx = (screenWidthPx - bottle.width) / 2f
        // (屏幕1/4高度 - 瓶子高度) / 2 = 瓶子顶部Y坐标
        val cy = (quarterScreenHeightPx - bottle.height) / 2f


        // 1. 缩放动画 (从 0.3f 缩放到 1.0f)
        val scaleX = ObjectAnimator.ofFloat(bottle, View.SCALE_X, 0.3f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(bottle, View.SCALE_Y, 0.3f, 1.0f)

        // 2. 平移动画 (从当前位置移动到计算好的居中位置)
        val translateX = ObjectAnimator.ofFloat(bottle, View.X, bottle.x, cx)
        val translateY = ObjectAnimator.ofFloat(bottle, View.Y, bottle.y, cy)

        // 3. 透明度动画 (从 0.5f 到 1.0f，可以实现从半透明到完全不透明的过渡)
        val alpha = ObjectAnimator.ofFloat(bottle, View.ALPHA, 0.5f, 1.0f)

        // 4. 组合所有动画
        AnimatorSet().apply {
            // A duration set on the AnimatorSet overrides each child's, so all five animations
            // take 800 ms together.
            duration = zoomInDurationMs
            playTogether(scaleX, scaleY, translateX, translateY, alpha)

            start()

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                // If the fragment's view is gone by now, requireView in showContentLayoutVisible
                // throws IllegalStateException, which the catch below prints.
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        view?.findViewById<ConstraintLayout>(R.id.cl_bottle_content2)?.removeView(bottle)
                        bottleImageView = null
                        bottle.setImageDrawable(null)

                        // 动画结束后显示内容区域
                        showContentLayoutVisible()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    private fun animateBottleAway()
    {
        createCenterBottle()
        val bottle = bottleImageView ?: return
        // The target is just past the right edge (screen width plus 10% of the bottle's width) and
        // just above the top (minus 10% of its height), so the bottle leaves toward the upper
        // right.
        val cx = screenWidthPx+bottle.width*0.1f
        // 移向屏幕右上方之外
        val cy = -(bottle.height*0.1f)


        // 1. 缩放动画 (从 1.0f 缩小到 0.1f)
        val scaleX = ObjectAnimator.ofFloat(bottle, View.SCALE_X, 1.0f,  0.1f)
        val scaleY = ObjectAnimator.ofFloat(bottle, View.SCALE_Y, 1.0f,  0.1f)

        // 2. 平移动画 (从当前位置移动到屏幕右上方)
        val translateX = ObjectAnimator.ofFloat(bottle, View.X, bottle.x, cx)
        val translateY = ObjectAnimator.ofFloat(bottle, View.Y, bottle.y, cy)

        // 3. 透明度动画 (从 1.0f 到 0f，逐渐消失)
        val alpha = ObjectAnimator.ofFloat(bottle, View.ALPHA, 1f, 0f)

        // 4. 组合所有动画
        AnimatorSet().apply {
            // All five animations share 700 ms; this path ends without revealing any layout.
            duration = zoomOutDurationMs
            playTogether(scaleX, scaleY, translateX, translateY, alpha)

            start()

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    try {

                        view?.findViewById<ConstraintLayout>(R.id.cl_bottle_content2)?.removeView(bottle)
                        bottleImageView = null
                        bottle.setImageDrawable(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    private fun showContentLayoutVisible()
    {
        requireView().findViewById<ConstraintLayout>(R.id.ll_bottle_content_layout).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // The handler is cleared after super.onDestroyView(), and cl_bottle_content is then
        // emptied of any floating bottles still in it.
        super.onDestroyView()
        // Stops the spawn loop (a pager drops the views of pages it keeps). Animations already
        // running still end and remove their bottles through the view?. guards.
        mainHandler.removeCallbacksAndMessages(null)

        // 清理所有子View
        if (view?.findViewById<ConstraintLayout>(R.id.cl_bottle_content) != null) {
            view?.findViewById<ConstraintLayout>(R.id.cl_bottle_content)?.removeAllViews()
        }

    }

}
