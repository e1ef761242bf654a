/*
 * Shows the users to be greeted as avatar and nickname rows read from items by position. items is
 * filled from outside.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.onekeyHi.OneKeyUserList
import com.torteren.secondmoveliveproject.databinding.ItemOneKeyUserBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 将要打招呼的用户: 头像和昵称.
 */
class OneKeyUserAdapter : RecyclerView.Adapter<OneKeyUserAdapter.Holder>() {

    class Holder(val binding: ItemOneKeyUserBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Only read here, so the view changes only after the adapter is notified of changes to this
     * list.
     */
    val items = ArrayList<OneKeyUserList>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemOneKeyUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageLoader.loadImage(items[position].pic, holder.binding.ivAvatar)
        holder.binding.tvNick.text = items[position].nick
    }

    override fun getItemCount() = items.size
}
