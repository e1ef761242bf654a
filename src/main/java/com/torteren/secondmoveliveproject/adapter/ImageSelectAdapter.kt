/*
 * Adapter for a horizontal list of picked local images plus an add entry. A blank path marks the
 * add entry, which shows only the add icon. A real path shows the image and a remove button. The
 * caller edits the list from getList, placing a blank string where the add entry should appear,
 * and notifies the adapter itself.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.ItemImageSelectBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 已选图片 (本地路径) 横向列表; 空白的一项是添加按钮.
 */
class ImageSelectAdapter : RecyclerView.Adapter<ImageSelectAdapter.Holder>() {

    interface ImageSelectListener {
        fun onRemove(position: Int)
        fun onAddClick()
    }

    class Holder(val binding: ItemImageSelectBinding) : RecyclerView.ViewHolder(binding.root)

    private val list: MutableList<String> = ArrayList()
    private var listener: ImageSelectListener? = null

    fun getList(): MutableList<String> = list

    fun setOnItemListener(listener: ImageSelectListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemImageSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = list[position]
        // isBlank also counts whitespace-only strings, so " " shows the add icon as well.
        val add = path.isBlank()
        holder.binding.ivAdd.visibility = if (add) View.VISIBLE else View.GONE
        holder.binding.ivImage.visibility = if (add) View.GONE else View.VISIBLE
        holder.binding.ivRemove.visibility = if (add) View.GONE else View.VISIBLE
        if (!add) {
            ImageLoader.loadImage(path, holder.binding.ivImage)
        }
        holder.binding.ivAdd.setOnClickListener { listener?.onAddClick() }
        // Reports the current position, so the remove still hits the right entry after earlier
        // removals shifted the rows.
        holder.binding.ivRemove.setOnClickListener { listener?.onRemove(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = list.size
}
