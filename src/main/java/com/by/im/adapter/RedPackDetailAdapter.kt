/*
 * Lists who claimed a red packet. The caller fills items, and each row loads the claimer's avatar
 * from userheads and shows the nickname and the amount claimed. Rows take no taps.
 */
package com.by.im.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
import com.torteren.secondmoveliveproject.databinding.ItemUserRowBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 红包的领取记录: 头像, 昵称, 领到的钻石.
 */
class RedPackDetailAdapter : RecyclerView.Adapter<RedPackDetailAdapter.ViewHolder>() {

    val items = ArrayList<RedPackInfoBean.RedPacketsDetail>()

    class ViewHolder(val binding: ItemUserRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemUserRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        ImageLoader.loadImage(item.userheads, holder.binding.ivAvatar)
        holder.binding.tvNick.text = item.nick
        // The amount is printed as is with the diamond suffix, so a price of 5 shows as "5钻".
        holder.binding.tvInfo.text = "${item.price}钻"
    }

    override fun getItemCount(): Int = items.size
}
