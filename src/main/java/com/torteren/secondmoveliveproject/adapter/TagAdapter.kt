/*
 * Shows tag strings in a RecyclerView with one highlighted tag, or with every tag highlighted when
 * vip is true. Tapping a tag moves selectedPosition to it, redraws all rows and then reports the
 * tag and its index to an optional OnTagSelectedListener. When no list is passed, the shared
 * BaseAppLication.tagList is used, so the adapter shows that shared list object itself.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.databinding.TagItemBinding2

class TagAdapter(private val mContext: Context, val items: MutableList<String> = BaseAppLication.tagList) : RecyclerView.Adapter<TagAdapter.TagHolder>() {
    inner class TagHolder(val binding: TagItemBinding2) : RecyclerView.ViewHolder(binding.root)

    /**
     * The list is the one handed in, or BaseAppLication.tagList when none is.
     */
    private var list = items

    /* 会员的标签都显示底色 */
    var vip = false

    /**
     * Starts at 0, so the first tag is highlighted until another one is chosen.
     */
    private var selectedPosition = 0

    /**
     * Only stores the value; the highlight moves when rows are next bound.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    private var listener: OnTagSelectedListener? = null

    fun setListener(listener: OnTagSelectedListener) {
        this.listener = listener
    }

    interface OnTagSelectedListener {
        fun onTagSelected(tag: String, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        return TagHolder(TagItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        // A row is drawn plain only when it is unselected and vip is false; with vip true, every
        // row gets the background and the select colour.
        if (selectedPosition != position && !vip) {
            holder.binding.ivBg.visibility = View.INVISIBLE
            holder.binding.tvTitle.setTextColor(mContext.resources.getColor(R.color.world_class_normal))
        } else {
            holder.binding.ivBg.visibility = View.VISIBLE
            holder.binding.tvTitle.setTextColor(mContext.resources.getColor(R.color.world_class_select))
        }
        holder.binding.tvTitle.text = list[position]
        holder.binding.tvTitle.setOnClickListener {
            selectedPosition = position
            // Redraws every row so that the previously selected row also loses its background, and
            // the listener runs only after this.
            notifyDataSetChanged()
            listener?.onTagSelected(list[position], position)
        }
    }

    override fun getItemCount() = list.size
}
