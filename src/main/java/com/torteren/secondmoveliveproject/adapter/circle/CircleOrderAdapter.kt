/*
 * Binds circle order entries into the shared record row layout, one entry per row, with payer
 * nickname, bought content, amount and time.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleRecordBinding

/**
 * 圈子的订单: 付款人, 所买内容, 金额, 时间.
 */
class CircleOrderAdapter : RecyclerView.Adapter<CircleOrderAdapter.ViewHolder>() {

    var list = ArrayList<CircleBean?>()

    class ViewHolder(val binding: ItemCircleRecordBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemCircleRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Entries may be null. A null entry returns early without setting any view.
        val order = list[position] ?: return
        holder.binding.tvTitle.text = order.userNick
        holder.binding.tvContent.text = order.content
        // The amount gets a plus sign and a yuan suffix, so a moneyNum of 30 reads "+30元".
        holder.binding.tvMoney.text = "+${order.moneyNum}元"
        holder.binding.tvTime.text = order.createTime
    }

    override fun getItemCount(): Int = list.size
}
