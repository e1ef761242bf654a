/*
 * Shows a row of text tabs with one highlighted and reports each tap to the listener.
 * selectedPosition starts at 0, so the first tab is highlighted before any tap. Tapping the 签到 tab
 * reports it without moving the highlight.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.CircleTabItemBinding

class CircleTabAdapter(
    var list: ArrayList<String> = ArrayList()
) : RecyclerView.Adapter<CircleTabAdapter.TabViewHolder>() {
    var selectedPosition = 0
    var listener: TabSelectListener? = null

    interface TabSelectListener {
        fun onTabSelected(position: Int, tabName: String)
    }

    inner class TabViewHolder(val binding: CircleTabItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        with(holder.binding) {
            // 设置选中状态背景
            if (position == selectedPosition) {
                tvTab.setBackgroundResource(R.drawable.circle_shape_tab_select_bg)
            } else {
                // The background is cleared explicitly because a recycled view may still carry the
                // selected shape.
                tvTab.background = null
            }

            // 设置文本
            tvTab.text = list[position]
            root.setOnClickListener {

                if (list[position] != "签到") {
                    selectedPosition = position
                    notifyDataSetChanged()
                }
                // The listener is told of every tap, including taps on 签到 and on the already
                // selected tab.
                listener?.onTabSelected(position, list[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val binding =
            CircleTabItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TabViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size
}
