/*
 * Adapter for the custom sticker grid in chat. Position 0 is always the add tile: whatever item
 * sits there, it shows the add icon and calls onAddClick. Every other position loads its image
 * URL, sends the sticker on tap and reports a delete on long press. The caller fills items, so its
 * first entry stands in the add tile's place, and that entry's url is never shown.
 */
package com.torteren.secondmoveliveproject.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.CustomImageBean
import com.torteren.secondmoveliveproject.databinding.ItemCustomImageBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 聊天里的自定义表情面板: 第一格打开管理页, 其余点按发送, 长按删除.
 */
class CustomImageAdapter(private val activity: Activity) : RecyclerView.Adapter<CustomImageAdapter.ViewHolder>() {

    interface OnImageActionListener {
        fun onAddClick()
        fun onSendClick(bean: CustomImageBean)
        fun onDeleteClick(bean: CustomImageBean, position: Int)
    }

    val items = ArrayList<CustomImageBean>()
    var listener: OnImageActionListener? = null

    class ViewHolder(val binding: ItemCustomImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemCustomImageBinding.inflate(activity.layoutInflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = items[position]
        if (position == 0) {
            holder.binding.ivImage.setImageResource(R.drawable.ic_release_dynamic_add_img)
            holder.itemView.setOnClickListener { listener?.onAddClick() }
            // Clears any long-press listener left from a sticker that this recycled view showed
            // before, so the add tile cannot report a delete.
            holder.itemView.setOnLongClickListener(null)
        } else {
            ImageLoader.loadImage(bean.url, holder.binding.ivImage)
            holder.itemView.setOnClickListener { listener?.onSendClick(bean) }
            holder.itemView.setOnLongClickListener {
                // Passes the holder's current position rather than the bound one, so the index is
                // still right after earlier removals shifted the rows.
                listener?.onDeleteClick(bean, holder.bindingAdapterPosition)
                true
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
