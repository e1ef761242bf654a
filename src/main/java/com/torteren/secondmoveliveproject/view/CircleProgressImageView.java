/*
 * An AppCompatImageView with no behaviour of its own. Its only constructor takes (Context,
 * AttributeSet), the one used when inflating from XML.
 */
package com.torteren.secondmoveliveproject.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 语音播放按钮的图片.
 */
public class CircleProgressImageView extends AppCompatImageView {

    public CircleProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
