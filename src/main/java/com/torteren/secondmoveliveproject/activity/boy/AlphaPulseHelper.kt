package com.torteren.secondmoveliveproject.activity.boy

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object AlphaPulseHelper {

    /* Java 调用方以 instance 取得 */
    @JvmField
    val instance = this

    /**
     * 启动 A→B→A 渐变闪烁动画
     * @param view 目标控件
     * @param durationPerPulse 单次闪烁时长（毫秒）
     * @param pauseDuration 动画开始前的延迟时长（毫秒）
     */
    fun startAlphaPulse(view: View, durationPerPulse: Long?, pauseDuration: Long?) {
        // 1. 创建 alpha 渐变动画（A→B 反向即为 B→A）
        val alphaAnimator = ObjectAnimator.ofFloat(
            view,
            "alpha",
            0.8f,  // 起始透明度（A）
            1f,  // 目标透明度（B）
        ).apply {
            // Both durations must be non-null, or !! throws NullPointerException.
            duration = durationPerPulse!!  // 单次渐变时长
            // Each half (0.8→1, then 1→0.8) takes durationPerPulse, so a full cycle is twice that:
            // 600 ms for 300.
            repeatMode = ObjectAnimator.REVERSE  // 自动反向播放（B→A）
            repeatCount = ObjectAnimator.INFINITE  // 无限循环
            // This is applied once before the first pulse, not between repeats.
            startDelay = pauseDuration!!  // 启动前的延迟时长
            interpolator = AccelerateDecelerateInterpolator()  // 加减速插值
        }

        // 2. 使用 AnimatorSet 组合动画
        val animatorSet = AnimatorSet().apply {
            playTogether(alphaAnimator)  // 播放渐变动画
            start()  // 启动动画
        }

    }
}
