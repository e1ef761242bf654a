/*
 * Shows the goddess icon for any level above 0 and hides the view otherwise. The level never
 * changes which image is set.
 */
package com.spg.common.utils

import android.view.View
import android.widget.ImageView
import com.spg.common.R

/**
 * 女神等级图标: 有等级 (大于 0) 时显示.
 */
object LevelImageLoader {

    fun show(imageView: ImageView, level: Int) {
        imageView.visibility = if (level > 0) View.VISIBLE else View.GONE
        imageView.setImageResource(R.drawable.icon_goddess)
    }
}
