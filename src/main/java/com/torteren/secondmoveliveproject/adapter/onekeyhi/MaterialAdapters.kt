/*
 * A shared base adapter draws one row per material and leaves each row's content to its text,
 * voice or image subclass. In selectable mode a tap sets or clears a single selected position and
 * redraws every row to move the check mark. Otherwise each row shows a delete action that reports
 * its material to onDeleteListener.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiBean
import com.torteren.secondmoveliveproject.databinding.ItemOneKeyHiBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 一类搭讪素材的列表. selectable 为 true 时点一项选中 (再点取消); 为 false 时每项可删除.
 */
abstract class MaterialAdapter(private val selectable: Boolean) : RecyclerView.Adapter<MaterialAdapter.Holder>() {

    class Holder(val binding: ItemOneKeyHiBinding) : RecyclerView.ViewHolder(binding.root)

    private val dataList = ArrayList<OneKeyHiBean>()
    private var selectedPosition = -1
    /**
     * Called with the material of the row whose delete action was tapped. With no listener the tap
     * does nothing.
     */
    var onDeleteListener: ((OneKeyHiBean) -> Unit)? = null

    fun getDataList(): MutableList<OneKeyHiBean> = dataList

    /* -1 表示未选中 */
    fun getSelectedPosition() = selectedPosition

    abstract fun bind(binding: ItemOneKeyHiBinding, bean: OneKeyHiBean)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemOneKeyHiBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        // The subclass fills the content first. The check and delete views are set after it on
        // every bind, because holders are reused.
        bind(holder.binding, bean)
        holder.binding.ivCheck.visibility = if (selectable && position == selectedPosition) View.VISIBLE else View.GONE
        holder.binding.tvDelete.visibility = if (selectable) View.GONE else View.VISIBLE
        holder.binding.tvDelete.setOnClickListener { onDeleteListener?.invoke(bean) }
        if (selectable) {
            holder.binding.root.setOnClickListener {
                val clicked = holder.bindingAdapterPosition
                // Tapping the selected row clears the choice. For example, with row 2 selected,
                // tapping row 2 gives -1 and tapping row 4 gives 4. The position is read at tap
                // time, not bind time.
                selectedPosition = if (clicked == selectedPosition) -1 else clicked
                // Redraws all rows, so the old check mark is hidden as the new one appears.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount() = dataList.size
}

/* 文字素材 */
class TextAdapter(selectable: Boolean) : MaterialAdapter(selectable) {
    override fun bind(binding: ItemOneKeyHiBinding, bean: OneKeyHiBean) {
        binding.ivImage.visibility = View.GONE
        binding.tvContent.text = bean.content
    }
}

/* 语音素材 */
class VoiceAdapter(selectable: Boolean) : MaterialAdapter(selectable) {
    override fun bind(binding: ItemOneKeyHiBinding, bean: OneKeyHiBean) {
        binding.ivImage.visibility = View.GONE
        // A seconds value of 8 shows as "语音 8s".
        binding.tvContent.text = "语音 ${bean.seconds}s"
    }
}

/* 图片素材 */
class ImageAdapter(selectable: Boolean) : MaterialAdapter(selectable) {
    override fun bind(binding: ItemOneKeyHiBinding, bean: OneKeyHiBean) {
        binding.ivImage.visibility = View.VISIBLE
        // The text is cleared, and the content string is used as the image address.
        binding.tvContent.text = ""
        ImageLoader.loadImage(bean.content, binding.ivImage)
    }
}
