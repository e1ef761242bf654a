/*
 * Fluent builder for text with parts in different sizes. create holds the initial text, and each
 * append records where its new part starts. setProportion scales from that point to the current
 * end, and into puts the result in a TextView.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * 分段设置样式的文字: append 一段后, setProportion 把这一段的字号按比例缩放.
 */
public class SpanTextBuilder {
    private final SpannableStringBuilder text;
    /**
     * Start of the most recent append. It is 0 before any append, so setProportion then scales the
     * whole initial text.
     */
    private int start;

    private SpanTextBuilder(String text) {
        this.text = new SpannableStringBuilder(text);
    }

    public static SpanTextBuilder create(String text, Context context) {
        return new SpanTextBuilder(text);
    }

    public SpanTextBuilder append(String part) {
        start = text.length();
        text.append(part);
        return this;
    }

    public SpanTextBuilder setProportion(float proportion) {
        // Example: create("¥").append("99").setProportion(1.5f) scales only "99", from index 1 to
        // 3. The exclusive flags keep later appends out of the span. Calling this twice without an
        // append stacks two spans on the same range.
        text.setSpan(new RelativeSizeSpan(proportion), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void into(TextView view) {
        view.setText(text);
    }
}
