/*
 * Runs a ten-question quiz: it reads the quiz type from the launching intent, picks one of three
 * question sets from BoyProfileDefaults, shuffles it and keeps the first ten. The title text and
 * the adapter's options always show the question at questionIndex. Each pick reported by the
 * adapter's callback is scored against that question's answer, and then the index advances and
 * both views are refilled. After the tenth pick, the type and the correct count go to
 * AnswerResultSJActivity and this screen finishes itself.
 */
package com.torteren.secondmoveliveproject.activity.boy

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivity

class AnswerQuestionSJActivity : BaseActivity() {

    /**
     * Read once in initData and passed on unchanged to the result screen, so the result text pool
     * matches the question set shown here.
     */
    var questionType: Int = 0
        private set
    /**
     * Zero-based position in the shuffled list. The callback both reads and increments it, so
     * changing it from outside shifts which question is shown and scored.
     */
    var questionIndex: Int = 0

    private lateinit var questionsListAdapter: QuestionAdapter


    @SuppressLint("SetTextI18n")
    override fun initView() {
        columnTitle()
        //设置竖向布局管理器
        findViewById<RecyclerView>(R.id.rv_question_list).layoutManager = LinearLayoutManager(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClicked(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sj_answer_question
    }

    private fun onBackClicked(view: View) {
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

        // A missing extra reads as 0, and any unknown type also falls back to set one, so both
        // behave exactly like type 0.
        val questionList = when(questionType) {
            0 -> BoyProfileDefaults.instance.questionSetOne
            1 -> BoyProfileDefaults.instance.questionSetTwo
            2 -> BoyProfileDefaults.instance.questionSetThree
            else -> BoyProfileDefaults.instance.questionSetOne
        }


        // The order is new on each launch, and take(10) keeps at most ten questions.
        var questions = questionList.shuffled().take(10)
        // Captured by the callback below, so the count survives across clicks for the life of this
        // screen.
        var correctCount = 0
        findViewById<TextView>(R.id.tv_answer_question_title).text = questions[questionIndex].content
        // The adapter starts from a copy of the first question's options. Its callback receives
        // the picked value, which is compared with the answer by equality.
        questionsListAdapter = QuestionAdapter(this, ArrayList(questions[questionIndex].options)) { isSelected ->
            if (isSelected == questions[questionIndex].answer) {
                correctCount += 1
            }
            // Index 9 is the tenth question, and its pick is already counted, so ten right answers
            // send answerNum 10. The return keeps the index from moving past the last question.
            if (questionIndex == 9) {
                val intent = Intent(this, AnswerResultSJActivity::class.java)
                intent.putExtra("questionType", questionType)
                intent.putExtra("answerNum", correctCount)
                startActivity(intent)
                finish()
                return@QuestionAdapter
            }
            // The index must advance before the title and options are refilled, or the same
            // question would be shown again.
            questionIndex+=1
            findViewById<TextView>(R.id.tv_answer_question_title).text = questions[questionIndex].content
            questionsListAdapter.setData(questions[questionIndex].options)
        }
        findViewById<RecyclerView>(R.id.rv_question_list).adapter = questionsListAdapter
    }
}
