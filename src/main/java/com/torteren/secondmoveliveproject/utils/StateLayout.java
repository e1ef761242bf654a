/*
 * A FrameLayout overlay with a centred progress bar and a centred message. Showing loading, empty
 * or error makes the overlay visible with one of the two. showContent hides the whole overlay so
 * the content under it shows, and the overlay starts hidden. Tapping the message calls
 * refreshClick on the listener. The message is visible only in the empty and error states, so taps
 * come only from those states.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/**
 * 列表的状态页: 加载中, 空, 出错 (点击重试), 或隐藏自己显示内容.
 */
public class StateLayout extends FrameLayout {

    public interface StateLayoutListener {
        void refreshClick();

        void loginClick();
    }

    /**
     * Both child views are built in code, so this layout needs no XML of its own.
     */
    private final ProgressBar loadingView;
    private final TextView messageView;
    private StateLayoutListener listener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(getResources().getColor(R.color.text_hint));
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.refreshClick();
            }
        });
        showContent();
    }

    public void setRefreshListener(StateLayoutListener listener) {
        this.listener = listener;
    }

    public void showLoadingView() {
        show(true, null);
    }

    public void showEmptyView() {
        show(false, "暂无数据");
    }

    public void showErrorView() {
        show(false, "加载失败，点击重试");
    }

    public void showContent() {
        setVisibility(GONE);
    }

    /**
     * Loading shows only the spinner and clears the text with null. The other states hide the
     * spinner and show the message.
     */
    private void show(boolean loading, String message) {
        setVisibility(VISIBLE);
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        messageView.setVisibility(loading ? GONE : VISIBLE);
        messageView.setText(message);
    }
}
