/*
 * Shows the wealth-level badge only when level is above 0. Every positive level gets the same
 * drawable, so the number itself is not drawn.
 */
package com.torteren.secondmoveliveproject.utils

import android.view.View
import android.widget.ImageView
import com.torteren.secondmoveliveproject.R

/**
 * 财富等级标签: 有等级 (大于 0) 时显示.
 */
object WealthLevelHelper {

    fun bind(imageView: ImageView, level: Int) {
        imageView.visibility = if (level > 0) View.VISIBLE else View.GONE
        imageView.setImageResource(R.drawable.ic_wealth_level)
    }
}
