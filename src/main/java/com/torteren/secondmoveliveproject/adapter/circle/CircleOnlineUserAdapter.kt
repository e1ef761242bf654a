/*
 * Shows circle members as rows of nickname and avatar, reading each row straight from the list
 * field by position.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean
import com.torteren.secondmoveliveproject.databinding.ItemGroupUserBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 圈子里在线的成员: 头像和昵称.
 */
class CircleOnlineUserAdapter(private val context: Context) : RecyclerView.Adapter<CircleOnlineUserAdapter.ViewHolder>() {

    var list = ArrayList<CircleOnlineUserBean>()

    class ViewHolder(val binding: ItemGroupUserBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Swaps in the caller's list object itself rather than copying it, so later edits to that list
     * show through. Rows redraw only after the adapter is notified.
     */
    fun setData(data: ArrayList<CircleOnlineUserBean>) {
        list = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemGroupUserBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvNick.text = list[position].nick
        // The avatar is fetched through ImageLoader from the bean's pic value.
        ImageLoader.loadImage(list[position].pic, holder.binding.ivAvatar)
    }

    override fun getItemCount(): Int = list.size
}
