/*
 * Runs the second quiz end to end. The test taps the second quiz on the chooser, answers all ten
 * questions in the question activity, opens the result activity from the captured intent, and
 * checks the score, the feedback text and the result image for seven right answers. Each question
 * is identified by matching its title against question set two in BoyProfileDefaults to find its
 * correct answer.
 */
package com.torteren.secondmoveliveproject.activity.boy;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnswerSJActivityTest {

    @Test
    public void tenAnswersOfTheChosenQuizGiveTheirScore() throws Exception {
        AppTest.server();
        AppTest.loginAs(AppTest.account("13800000977", 1, "阿杰"));
        AnswerSJActivity choose = Robolectric.buildActivity(AnswerSJActivity.class).setup().get();
        // The second quiz button starts AnswerQuestionSJActivity, whose intent is captured and
        // used to build it.
        tap(choose, R.id.iv_question_2);
        Intent quizIntent = nextStarted(choose);
        AnswerQuestionSJActivity quiz = Robolectric.buildActivity(AnswerQuestionSJActivity.class, quizIntent).setup().get();

        RecyclerView options = quiz.findViewById(R.id.rv_question_list);
        for (int i = 0; i < 10; i++) {
            String title = ((TextView) quiz.findViewById(R.id.tv_answer_question_title)).getText().toString();
            BoyProfileDefaults.Question question = null;
            // The shown title is looked up in question set two to get the correct option index.
            for (BoyProfileDefaults.Question q : BoyProfileDefaults.instance.getQuestionSetTwo()) {
                if (q.getContent().equals(title)) {
                    question = q;
                }
            }
            // seven right answers, then three wrong ones
            int pick = i < 7 ? question.getAnswer() : (question.getAnswer() + 1) % 3;
            options.measure(0, 0);
            options.layout(0, 0, 1080, 1920);
            options.getChildAt(pick).performClick();
            // Idling lets the activity move to the next question before its title is read again.
            shadowOf(Looper.getMainLooper()).idle();
        }

        Intent resultIntent = nextStarted(quiz);
        // The result intent carries the count of right answers, 7.
        assertEquals(7, resultIntent.getIntExtra("answerNum", -1));
        AnswerResultSJActivity result = Robolectric.buildActivity(AnswerResultSJActivity.class, resultIntent).setup().get();
        // Three seconds of idling lets the result screen finish its delayed display before the
        // score is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int score = Integer.parseInt(((TextView) result.findViewById(R.id.tv_dt_jg_fenshu)).getText().toString());
        // Seven right answers give a score above 70 and at most 80, paired with the mid-range
        // feedback text and the icon_dt_jg2 image.
        assertTrue(score > 70 && score <= 80);
        assertTrue(BoyProfileDefaults.instance.getPersonalityMidFeedback().contains(((TextView) result.findViewById(R.id.tv_dt_jg_content)).getText().toString()));
        assertEquals(R.drawable.icon_dt_jg2, shadowOf(((ImageView) result.findViewById(R.id.iv_dt_jb_1)).getDrawable()).getCreatedFromResId());
    }
}
