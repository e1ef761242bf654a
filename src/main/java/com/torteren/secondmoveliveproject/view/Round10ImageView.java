/*
 * Clips an image view to a rounded rectangle through the view outline.
 */
package com.torteren.secondmoveliveproject.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角 (10dp) 图片.
 */
public class Round10ImageView extends AppCompatImageView {

    public Round10ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 10dp to pixels: a density of 3.0 gives a 30-pixel radius.
        float radius = 10 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read each time the outline is built, so the rounding
                // follows size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, the outline would only shape the shadow, and the image would not be
        // clipped.
        setClipToOutline(true);
    }
}
