/*
 * Acts as the entry screen for the quiz. Three question buttons open AnswerQuestionSJActivity with
 * questionType 0, 1 or 2, and those values match the branches that choose the question set there.
 * The start button opens the quiz with no type, so the quiz uses its default of 0. The back button
 * finishes this screen.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.boy.BoyProfileDefaults.User
import com.torteren.secondmoveliveproject.base.BaseActivity

class AnswerSJActivity : BaseActivity() {
    private var userInfo: User? = null

    override fun initView() {
        columnTitle()
        // A missing extra gives null. An extra of any other type would throw ClassCastException at
        // this cast.
        userInfo = intent.getSerializableExtra("userInfo") as User?
        findViewById<ImageView>(R.id.iv_answer_btn).setOnClickListener { onStartClicked(it) }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClicked(it) }
        findViewById<ImageView>(R.id.iv_question_1).setOnClickListener { onQuestion1Clicked(it) }
        findViewById<ImageView>(R.id.iv_question_2).setOnClickListener { onQuestion2Clicked(it) }
        findViewById<ImageView>(R.id.iv_question_3).setOnClickListener { onQuestion3Clicked(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sj_answer
    }

    override fun initData() {}

    private fun onStartClicked(view: View) {
        // No questionType is sent here, so the quiz reads its default of 0 and uses the same set
        // as the first question button.
        startActivity(AnswerQuestionSJActivity::class.java)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onQuestion1Clicked(view: View) {
        val intent = Intent(this, AnswerQuestionSJActivity::class.java)
        // This value must stay in step with the when in AnswerQuestionSJActivity.initData, where 0
        // selects questionSetOne.
        intent.putExtra("questionType", 0)
        startActivity(intent)
    }

    private fun onQuestion2Clicked(view: View) {
        val intent = Intent(this, AnswerQuestionSJActivity::class.java)
        intent.putExtra("questionType", 1)
        startActivity(intent)
    }

    private fun onQuestion3Clicked(view: View) {
        val intent = Intent(this, AnswerQuestionSJActivity::class.java)
        intent.putExtra("questionType", 2)
        startActivity(intent)
    }

    private var mediaPlayer: MediaPlayer? = null

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and released only if one was created; while it is null there is
        // nothing to free.
        val mp = mediaPlayer ?: return
        mp.stop()
        mp.release()
    }

    companion object {

    }

}
