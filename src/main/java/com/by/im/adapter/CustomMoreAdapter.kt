/*
 * Shows the chat panel's extra actions. The caller fills items and sets listener, each row draws
 * its icon and title, and a tap passes that row's type code to the listener, if one is set.
 */
package com.by.im.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.CustomMoreBean
import com.torteren.secondmoveliveproject.databinding.ItemCustomMoreBinding

/**
 * 聊天 "更多" 面板: 图标和名称, 点按报告该项的代码.
 */
class CustomMoreAdapter(private val activity: Activity) : RecyclerView.Adapter<CustomMoreAdapter.ViewHolder>() {

    interface OnMoreItemClickListener {
        fun onItemClick(type: Int)
    }

    val items = ArrayList<CustomMoreBean>()
    var listener: OnMoreItemClickListener? = null

    class ViewHolder(val binding: ItemCustomMoreBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemCustomMoreBinding.inflate(activity.layoutInflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = items[position]
        holder.binding.ivIcon.setImageResource(bean.iconRes)
        holder.binding.tvTitle.text = bean.title
        // The lambda captures bean, so a tap reports the item last bound to this holder. With no
        // listener the tap does nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(bean.type) }
    }

    override fun getItemCount(): Int = items.size
}
