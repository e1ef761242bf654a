/*
 * Shows the group's online members as nickname and avatar rows taken from dataList by position.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.databinding.ItemGroupUserBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 群里在线的成员: 头像和昵称.
 */
class UserAdapter : RecyclerView.Adapter<UserAdapter.ViewHolder>() {

    /**
     * Filled from outside and only read here, so rows change only after the adapter is notified of
     * edits to it.
     */
    val dataList = ArrayList<GroupPreviewBean.AllGroupUserDTO>()

    class ViewHolder(val binding: ItemGroupUserBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemGroupUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvNick.text = dataList[position].nick
        ImageLoader.loadImage(dataList[position].pic, holder.binding.ivAvatar)
    }

    override fun getItemCount(): Int = dataList.size
}
