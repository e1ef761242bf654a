/*
 * Lists invited users with avatar, nickname, registration time and an income line. The label on
 * that line depends on a tab flag, which setFirstTab sets and every bind reads.
 */
package com.torteren.secondmoveliveproject.adapter.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.databinding.ItemInviteBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 邀请的用户: 头像, 昵称, 注册时间和带来的收益. 第一个标签 (男) 的收益为消费分成, 第二个 (女) 为收入分成.
 */
class InviteAdapter : RecyclerView.Adapter<InviteAdapter.Holder>() {

    class Holder(val binding: ItemInviteBinding) : RecyclerView.ViewHolder(binding.root)

    private val dataList: MutableList<InviteBean.ListBean> = ArrayList()
    /**
     * Starts true, so rows use the first label until setFirstTab(false) is called. Changing the
     * flag redraws nothing by itself.
     */
    private var firstTab = true

    fun getDataList(): MutableList<InviteBean.ListBean> = dataList

    fun setFirstTab(firstTab: Boolean) {
        this.firstTab = firstTab
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemInviteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList[position]
        ImageLoader.loadImage(item.pic, holder.binding.ivHead)
        holder.binding.tvNick.text = item.nick
        holder.binding.tvTime.text = item.createtime
        // With firstTab true and income 12.5 the row reads "消费分成 12.5"; with it false, it reads
        // "收入分成 12.5".
        holder.binding.tvIncome.text = (if (firstTab) "消费分成 " else "收入分成 ") + item.income
    }

    override fun getItemCount() = dataList.size
}
