/*
 * Shows editable image slots from a list of strings: a null or blank entry is an empty slot, and
 * any other entry is an image source with a delete button. Taps go to an optional EditListener.
 * Any image tap calls onAddClick, and a delete tap calls onRemoveClick with the bound position.
 * The adapter never changes the list itself. After onRemoveClick returns, it redraws every row
 * with notifyDataSetChanged, so any list change the listener made is shown.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.ItemEditImageBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class ImageEditAdapter(private val list: ArrayList<String> = ArrayList()) :
    RecyclerView.Adapter<ImageEditAdapter.EditViewHolder>() {
    /**
     * While this is null, image taps do nothing, and delete taps skip both the callback and the
     * refresh.
     */
    private var listener: EditListener? = null

    interface EditListener {
        fun onAddClick()
        fun onRemoveClick(position: Int)
    }

    inner class EditViewHolder(val binding: ItemEditImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: EditViewHolder, position: Int) {
        bindEdit(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditViewHolder {
        return createEditViewHolder(parent, viewType)
    }

    fun setListener(listener: EditListener) {
        this.listener = listener
    }

    fun createEditViewHolder(parent: ViewGroup, viewType: Int): EditViewHolder {
        val binding =
            ItemEditImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EditViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun bindEdit(holder: EditViewHolder, position: Int) {
        // isNullOrBlank also matches whitespace-only strings, so both "" and " " show as an empty
        // slot with the delete icon hidden.
        if (list[position].isNullOrBlank()) {
            //清除图片
            holder.binding.ivImage.setImageDrawable(null)
            holder.binding.ivDelete.visibility = View.GONE
        } else {
            ImageLoader.loadImage(list[position],holder.binding.ivImage)
            holder.binding.ivDelete.visibility = View.VISIBLE
        }
        // The delete icon is GONE on empty slots, so only filled slots can receive this tap.
        holder.binding.ivDelete.setOnClickListener {
            listener?.let {
                it.onRemoveClick(position)
                notifyDataSetChanged()
            }
        }
        holder.binding.ivImage.setOnClickListener {
            // Fires for filled and empty slots alike, so telling them apart is left to the
            // listener.
            listener?.onAddClick()
        }
    }
}
