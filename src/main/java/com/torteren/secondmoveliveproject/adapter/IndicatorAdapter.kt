/*
 * Draws one dot for each entry in list and highlights the dot at selectedPosition. Callers fill
 * the list through getList and move the highlight with setSelectedPosition. Neither call notifies,
 * so a redraw needs a notify call.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R

/**
 * 图片翻页的指示点: 一张图一个点, 当前这张亮起.
 */
class IndicatorAdapter : RecyclerView.Adapter<IndicatorAdapter.ViewHolder>() {

    private val list = ArrayList<String>()
    private var selectedPosition = 0

    class ViewHolder(val dot: ImageView) : RecyclerView.ViewHolder(dot)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getList(): ArrayList<String> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Converts 8dp to pixels; for example, a density of 3 gives 24px, with half that (12px) as
        // the gap after each dot.
        val size = (8 * parent.resources.displayMetrics.density).toInt()
        val dot = ImageView(parent.context)
        dot.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size / 2 }
        return ViewHolder(dot)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.dot.setImageResource(
            if (position == selectedPosition) R.drawable.circle_shape_indicator_select else R.drawable.circle_shape_indicator
        )
    }

    override fun getItemCount(): Int = list.size
}
