/*
 * Shows the quiz outcome from the type and correct count passed in the intent. A loading message
 * appears first, and three seconds later it is hidden and the result images, score and feedback
 * text are filled in. The count falls into three bands: below 5, 5 to 7, and 8 or more. The same
 * bands choose both the image set and the feedback pool. The score and the text are drawn at
 * random, so opening the screen again with the same count can give different results.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivity

class AnswerResultSJActivity : BaseActivity() {

    /**
     * Both values default to 0 when the extras are missing, which puts the screen in the low band
     * of type 0.
     */
    private var questionType: Int = 0
    private var answerNum: Int = 0

    override fun initView() {
        columnTitle()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClicked(it) }
        findViewById<ImageView>(R.id.iv_dt_go_home).setOnClickListener { onGoHomeClicked(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sj_answer_result
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Going home just finishes this screen. The quiz screen finished itself before opening this
     * one, so the user returns to whatever screen lies below it.
     */
    private fun onGoHomeClicked(view: View) {
        finish()
    }

    private var mediaPlayer: MediaPlayer? = null

    override fun onDestroy() {
        super.onDestroy()
        val mp = mediaPlayer ?: return
        mp.stop()
        mp.release()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        questionType = intent.getIntExtra("questionType", 0)
        answerNum = intent.getIntExtra("answerNum", 0)

        showLoading("正在综合评估，请稍等...")
        // The handler is created on the thread running initData, so showResult runs on that same
        // thread after a fixed 3000 ms wait.
        Handler().postDelayed({
            showResult()
        }, 3000L)
    }

    @SuppressLint("SetTextI18n")
    private fun showResult() {
        hideLoading()
        updateResultViews()
    }

    @SuppressLint("SetTextI18n")
    private fun updateResultViews() {
        // 1.更新结果背景及按钮
        if (answerNum < 5) {
            // Band examples: 4 correct gives image set 3, 5 or 7 correct give set 2, and 8 correct
            // gives set 1.
            findViewById<ImageView>(R.id.iv_dt_jb_1).setImageResource(R.drawable.icon_dt_jg3)
            findViewById<ImageView>(R.id.iv_dt_page_bg).setImageResource(R.drawable.icon_dt_jg_bg3)
            findViewById<ImageView>(R.id.iv_dt_fen1_bg).setImageResource(R.drawable.icon_dt_jg_fen3_bg)
        } else if (5 <= answerNum && answerNum < 8){
            findViewById<ImageView>(R.id.iv_dt_jb_1).setImageResource(R.drawable.icon_dt_jg2)
            findViewById<ImageView>(R.id.iv_dt_page_bg).setImageResource(R.drawable.icon_dt_jg_bg2)
            findViewById<ImageView>(R.id.iv_dt_fen1_bg).setImageResource(R.drawable.icon_dt_jg_fen2_bg)
        } else {
            findViewById<ImageView>(R.id.iv_dt_jb_1).setImageResource(R.drawable.icon_dt_jg1)
            findViewById<ImageView>(R.id.iv_dt_page_bg).setImageResource(R.drawable.icon_dt_jg_bg1)
            findViewById<ImageView>(R.id.iv_dt_fen1_bg).setImageResource(R.drawable.icon_dt_jg_fen1_bg)
        }

        // 2.更新最终得分
        var score = (1..10).random()
        // A random 1 to 10 is added to ten points per correct answer. For example, 7 correct gives
        // a score from 71 to 80, and 10 correct gives 101 to 110.
        score += answerNum * 10
        findViewById<TextView>(R.id.tv_dt_jg_fenshu).text = score.toString()

        // 3.更新最终评价
        var finalText = ""
        // The type picks the text pools. Type 0 uses the love*, type 1 the personality* and type 2
        // the rapport* feedback. Each pool yields one random entry.
        when(questionType) {
            // The when has no else branch, so a type other than 0, 1 or 2 picks no pool and
            // finalText keeps its initial value.
            0 -> {
                finalText = if (answerNum < 5) {
                    // Kotlin's random() throws on an empty list, so every feedback pool must hold
                    // at least one entry.
                    BoyProfileDefaults.instance.loveLowFeedback.random()
                } else if (5 <= answerNum && answerNum < 8){
                    BoyProfileDefaults.instance.loveMidFeedback.random()
                } else {
                    BoyProfileDefaults.instance.loveHighFeedback.random()
                }
            }
            1 -> {
                finalText = if (answerNum < 5) {
                    BoyProfileDefaults.instance.personalityLowFeedback.random()
                } else if (5 <= answerNum && answerNum < 8){
                    BoyProfileDefaults.instance.personalityMidFeedback.random()
                } else {
                    BoyProfileDefaults.instance.personalityHighFeedback.random()
                }
            }
            2 -> {
                finalText = if (answerNum < 5) {
                    BoyProfileDefaults.instance.rapportLowFeedback.random()
                } else if (5 <= answerNum && answerNum < 8){
                    BoyProfileDefaults.instance.rapportMidFeedback.random()
                } else {
                    BoyProfileDefaults.instance.rapportHighFeedback.random()
                }
            }
        }
        // Set last, after the images and the score, all in the same pass.
        findViewById<TextView>(R.id.tv_dt_jg_content).text = finalText
    }
}
