/*
 * Drives the verification-code button from the countdown. Each tick disables the view and shows
 * the remaining whole seconds. The finish callback re-enables the view with the retry text.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时: 计时中不可点击, 结束后可重新获取.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private final Activity activity;
    private final TextView textView;

    public CodeCountDownTimer(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // If the page is closing, the timer cancels itself instead of writing to its views. A
        // cancelled CountDownTimer gets no onFinish, so the text is left as it was.
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        textView.setClickable(false);
        // Integer division rounds down: 59999 ms shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setText("重新获取");
    }
}
