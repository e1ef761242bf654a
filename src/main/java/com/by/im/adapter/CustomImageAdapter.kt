/*
 * Backs the custom-sticker grid. The caller fills images and sets the mode and listener. Each bind
 * draws either the add cell or a sticker. In edit mode, a tap toggles that sticker in
 * selectedItems, redraws its row and tells the listener.
 */
package com.by.im.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.CustomImageBean
import com.torteren.secondmoveliveproject.databinding.ItemCustomImageBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 自定义表情管理页的表格: 第一格添加; 整理时点按选中或取消, 选中的按 id 记在 selectedItems.
 */
class CustomImageAdapter(private val activity: Activity) : RecyclerView.Adapter<CustomImageAdapter.ViewHolder>() {

    interface CustomImageAdapterListener {
        fun onAddClicked()
        fun onSelectionChanged()
    }

    val images = ArrayList<CustomImageBean>()
    /**
     * Insertion-ordered, so iteration follows the order stickers were picked. Keying by id makes
     * two entries with the same id count as one.
     */
    val selectedItems = LinkedHashMap<Int, CustomImageBean>()
    private var editable = false
    private var listener: CustomImageAdapterListener? = null

    /**
     * Only stores the flag. Rows already on screen keep their check marks until they are rebound.
     */
    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun setListener(listener: CustomImageAdapterListener) {
        this.listener = listener
    }

    class ViewHolder(val binding: ItemCustomImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemCustomImageBinding.inflate(activity.layoutInflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = images[position]
        // Row 0 is always the add cell, so images needs an entry at index 0 even though its data
        // is never drawn. The listener set here replaces any left on a recycled holder.
        if (position == 0) {
            holder.binding.ivImage.setImageResource(R.drawable.ic_release_dynamic_add_img)
            holder.binding.ivCheck.visibility = View.GONE
            holder.itemView.setOnClickListener { listener?.onAddClicked() }
            return
        }
        ImageLoader.loadImage(bean.url, holder.binding.ivImage)
        holder.binding.ivCheck.visibility = if (editable && selectedItems.containsKey(bean.id)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            if (editable) {
                if (selectedItems.remove(bean.id) == null) selectedItems[bean.id] = bean
                notifyItemChanged(holder.bindingAdapterPosition)
                listener?.onSelectionChanged()
            }
        }
    }

    override fun getItemCount(): Int = images.size
}
