/*
 * Lists saved greeting sets as one-line summaries. Outside edit mode a tap reports the set through
 * onItemSelected. In edit mode a tap marks that row with a check, redraws all rows and calls
 * onRefresh. Edit mode and the selected position can also be set from outside, and those setters
 * do not redraw.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyHiGroupBean
import com.torteren.secondmoveliveproject.databinding.ItemOneKeyHiBinding

/**
 * 搭讪组合列表: 平时点一项即选用它; 编辑模式下点一项选中 (用于删除).
 */
class OneKeyHiGroupAdapter : RecyclerView.Adapter<OneKeyHiGroupAdapter.Holder>() {

    interface OnItemClickListener {
        fun onRefresh()
        fun onItemSelected(bean: OneKeyHiGroupBean)
    }

    class Holder(val binding: ItemOneKeyHiBinding) : RecyclerView.ViewHolder(binding.root)

    private val dataList = ArrayList<OneKeyHiGroupBean>()
    /**
     * -1 means no row is marked. The check shows only while edit mode is on.
     */
    private var selectedPosition = -1
    private var editMode = false
    private var listener: OnItemClickListener? = null

    fun getDataList(): MutableList<OneKeyHiGroupBean> = dataList

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun isEditMode() = editMode

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemOneKeyHiBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        val parts = ArrayList<String>()
        if (!bean.txt.isNullOrEmpty()) parts.add(bean.txt)
        if (!bean.image.isNullOrEmpty()) parts.add("[图片]")
        if (!bean.voice.isNullOrEmpty()) parts.add("[语音]")
        // For example, text "hi" with an image and no voice gives "hi [图片]". A set with no parts
        // gives an empty line.
        holder.binding.tvContent.text = parts.joinToString(" ")
        holder.binding.ivImage.visibility = View.GONE
        holder.binding.tvDelete.visibility = View.GONE
        holder.binding.ivCheck.visibility = if (editMode && position == selectedPosition) View.VISIBLE else View.GONE
        holder.binding.root.setOnClickListener {
            if (editMode) {
                // Unlike the material lists, tapping the marked row again keeps it marked. The
                // position is read at tap time.
                selectedPosition = holder.bindingAdapterPosition
                notifyDataSetChanged()
                listener?.onRefresh()
            } else {
                // Reports the bean captured when the row was bound.
                listener?.onItemSelected(bean)
            }
        }
    }

    override fun getItemCount() = dataList.size
}
