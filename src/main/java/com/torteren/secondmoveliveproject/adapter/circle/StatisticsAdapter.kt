/*
 * Shows one cell per entry of items, each with a value and its title. items is a public list
 * filled from outside, and the adapter itself only reads it.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.ItemStatisticsBinding

/**
 * 统计格子: 每格一个数值和它的名称.
 */
class StatisticsAdapter : RecyclerView.Adapter<StatisticsAdapter.ViewHolder>() {

    val items = ArrayList<StatisticsItem>()

    /**
     * Both fields are ready-made strings, so any number formatting happens before an item is
     * added.
     */
    class StatisticsItem(val title: String, val value: String)

    class ViewHolder(val binding: ItemStatisticsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemStatisticsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvValue.text = items[position].value
        holder.binding.tvTitle.text = items[position].title
    }

    override fun getItemCount(): Int = items.size
}
