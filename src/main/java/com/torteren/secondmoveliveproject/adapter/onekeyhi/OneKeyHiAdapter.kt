/*
 * Shows each part of the chosen greeting set as a row. One extra row after them calls the add
 * listener when tapped.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.databinding.ItemOneKeyHiBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 选用的搭讪组合的各项 (文字, 图片, 语音), 最后一项是添加素材的入口.
 */
class OneKeyHiAdapter : RecyclerView.Adapter<OneKeyHiAdapter.Holder>() {

    interface OnAddClickListener {
        fun onAddClick()
    }

    class Holder(val binding: ItemOneKeyHiBinding) : RecyclerView.ViewHolder(binding.root)

    val items = ArrayList<OneKeyHiGroupBean>()
    private var addListener: OnAddClickListener? = null

    fun setOnAddClickListener(listener: OnAddClickListener) {
        addListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemOneKeyHiBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val binding = holder.binding
        // Resets every view and the row listener first, because one holder may serve the add row
        // and later a content row.
        binding.ivCheck.visibility = View.GONE
        binding.tvDelete.visibility = View.GONE
        binding.ivImage.visibility = View.GONE
        binding.root.setOnClickListener(null)
        // The add row sits at index items.size. With three items there are four rows and position
        // 3 is the add entry; with no items it is the only row.
        if (position == items.size) {
            binding.tvContent.text = "+ 添加"
            binding.root.setOnClickListener { addListener?.onAddClick() }
            return
        }
        val bean = items[position]
        // Checks run in order: non-empty text wins, then an image, and anything else is labelled
        // as voice. A part with both text and image shows only the text.
        when {
            !bean.txt.isNullOrEmpty() -> binding.tvContent.text = bean.txt
            !bean.image.isNullOrEmpty() -> {
                binding.tvContent.text = ""
                binding.ivImage.visibility = View.VISIBLE
                // imageShoot is loaded when it is not null, otherwise the image itself.
                ImageLoader.loadImage(bean.imageShoot ?: bean.image, binding.ivImage)
            }
            else -> binding.tvContent.text = "[语音]"
        }
    }

    /**
     * One more than the number of items, for the trailing add row.
     */
    override fun getItemCount() = items.size + 1
}
