/*
 * Shows a number that counts up from 1, wrapping from 99 back to 0, for about two seconds, then
 * steps to a target number in ten short frames. startRolling cancels any running job and launches
 * a coroutine on the main dispatcher. The counting loop and animateSteps share currentNumber, so
 * the final frames start from wherever the counting stopped. cancelRolling ends the job at its
 * next suspension point.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NumberRollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var targetNumber: Int = 0
    private var currentNumber: Int = 0
    private var rollingJob: Job? = null
    private var delayMillis: Long = 50 // 滚动延迟时间
    /**
     * Length of the counting phase, fixed for every call; only delayMillis changes per call, so a
     * 50 ms delay gives about 40 ticks.
     */
    private val durationMillis: Long = 2000 // 总滚动时间
    private val interpolator = LinearInterpolator()

    init {
        // 初始化显示
        text = "0" 
    }

    fun startRolling(targetNumber: Int, delayMillis: Long) {
        cancelRolling()
        this.targetNumber = targetNumber
        this.currentNumber = 0
        this.delayMillis = delayMillis

        rollingJob = CoroutineScope(Dispatchers.Main).launch {
            val startTime = System.currentTimeMillis()
            var isStopped = false

            while (!isStopped) {
                // Elapsed time is checked once per tick, so counting can run past durationMillis
                // by up to one delay.
                if (System.currentTimeMillis() - startTime >= durationMillis) {
                    // 过渡到目标数字
                    animateSteps()
                    isStopped = true
                } else {
                    // 在0-99之间依次递增
                    currentNumber = (currentNumber + 1) % 100
                    setText(currentNumber.toString())
                }
                // This also runs once after animateSteps, so the coroutine ends one delay after
                // the target is shown.
                delay(this@NumberRollingTextView.delayMillis)
            }
        }
    }

    private suspend fun animateSteps() {
        val frames = 10
        val frameDuration = 100L / frames
        val startNumber = currentNumber
        val endNumber = targetNumber
        // With the linear interpolator, frame i shows start + step·i·(i/10). For example, 37 to 80
        // gives a step of 4.3: frame 1 shows 37, frame 5 shows 47 and frame 10 shows 80.
        val step = (endNumber - startNumber) / frames.toFloat()

        for (i in 1..frames) {
            val progress = i.toFloat() / frames
            val value = startNumber + step * i * interpolator.getInterpolation(progress)
            currentNumber = value.toInt()
            // A value within 1 of the target is snapped to it, so a fraction truncated by toInt
            // cannot leave the display one short.
            if (Math.abs(currentNumber - endNumber) <= 1) {
                currentNumber = endNumber
            }
            setText(currentNumber.toString())
            delay(frameDuration)
        }

        currentNumber = endNumber
        setText(currentNumber.toString())
    }

    fun cancelRolling() {
        rollingJob?.cancel()
        rollingJob = null
    }
}
