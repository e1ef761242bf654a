/*
 * Lists string tags in a RecyclerView and lets the user highlight one and confirm it. The dialog
 * and its inner TagAdapter share list and selectIndex. A row click stores its position in
 * selectIndex and redraws all rows; bindItem styles the row whose position matches, and confirm
 * passes list[selectIndex] to the listener. setData replaces the list and refreshes the adapter
 * but leaves selectIndex as it was.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.TagItemBinding
import com.torteren.secondmoveliveproject.databinding.TagPickerDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils

class TagPickerDialog(val activity: Activity) {
    private val binding: TagPickerDialogBinding
    val dialog: Dialog
    var list = ArrayList<String>()
        private set
    /**
     * -1 means nothing is selected; confirm shows a prompt and stops while it holds that value.
     */
    private var selectIndex = -1
    private var listener: TagSelectListener? = null
    val adapter: TagAdapter
    init {
        binding = TagPickerDialogBinding.inflate(activity.layoutInflater)
        dialog = DialogHelper.createDialog(binding.root)
        binding.tvCancel.setOnClickListener(this::onCloseClick)
        adapter = TagAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
        binding.tvConfirm.setOnClickListener(this::onConfirmClick)
    }

    fun setListener(listener: TagSelectListener?) {
        this.listener = listener
    }

    fun setData(list: ArrayList<String>) {
        // The caller's list is kept by reference, so later changes the caller makes to it are
        // drawn only after another notify.
        this.list = list
        adapter.notifyDataSetChanged()
    }

    private fun onCloseClick(v: View) {
        dialog.dismiss()
    }

    private fun onConfirmClick(v: View) {
        if (selectIndex == -1) {
            ToastUtils.showToast("请选择标签")
            return
        }
        listener?.onTagChosen(list[selectIndex])
        dialog.dismiss()
    }

    /**
     * Inner so the adapter can read and write the dialog's list, selectIndex and activity.
     */
    inner class TagAdapter: RecyclerView.Adapter<TagViewHolder>() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {

            bindItem(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            return newViewHolder(parent, viewType)
        }

        fun newViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            val binding = TagItemBinding.inflate(LayoutInflater.from(activity), parent, false)
            return TagViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        @SuppressLint("NotifyDataSetChanged")
        fun bindItem(holder: TagViewHolder, position: Int) {
            // The click listener captures the position at bind time; every click triggers
            // notifyDataSetChanged, so rows are rebound and the captured positions are refreshed.
            holder.binding.root.setOnClickListener { onItemClick(position, it) }
            holder.binding.tvTitle.text = list[position]
            // Both branches set colour and background, so a recycled view that was highlighted is
            // cleared when it is reused for another row.
            if (selectIndex == position) {
                holder.binding.tvTitle.setTextColor(activity.resources.getColor(R.color.white))
                holder.binding.tvTitle.setBackgroundResource(R.drawable.circle_shape_btn_323754)
            } else {
                holder.binding.tvTitle.setTextColor(activity.resources.getColor(R.color.circle_text4))
                holder.binding.tvTitle.background = null
            }
        }

        private fun onItemClick(position: Int, v: View) {
            // Redraws every row so the old highlight is removed and the new one applied; e.g.
            // moving the selection from 0 to 2 restyles both rows.
            selectIndex = position
            adapter.notifyDataSetChanged()
        }
    }


    inner class TagViewHolder(val binding: TagItemBinding): RecyclerView.ViewHolder(binding.root)

    interface TagSelectListener {
        fun onTagChosen(tag: String)
    }
}
