/*
 * Shows recommended users as avatar and nickname rows drawn from the list given at construction.
 * The adapter keeps that list reference and has no way to replace it.
 */
package com.torteren.secondmoveliveproject.adapter.onekeyhi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.onekeyHi.RecommendHiUserBean
import com.torteren.secondmoveliveproject.databinding.ItemOneKeyUserBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 推荐搭讪的用户: 头像和昵称.
 */
class RecommendUserAdapter(private val list: List<RecommendHiUserBean>) : RecyclerView.Adapter<RecommendUserAdapter.Holder>() {

    class Holder(val binding: ItemOneKeyUserBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemOneKeyUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageLoader.loadImage(list[position].pic, holder.binding.ivAvatar)
        holder.binding.tvNick.text = list[position].nick
    }

    /**
     * The count follows the constructor's list, so if the caller changes that list, the adapter
     * must be notified.
     */
    override fun getItemCount() = list.size
}
