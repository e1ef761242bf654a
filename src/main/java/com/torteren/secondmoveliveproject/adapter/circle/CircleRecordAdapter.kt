/*
 * Fills the shared record row layout with circle income entries. They are held in one fixed list
 * that setList refills.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.circle.CircleRecordBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleRecordBinding

/**
 * 圈子收入记录: 圈子, 付款人和所买内容, 金额, 时间.
 */
class CircleRecordAdapter(private val activity: Activity) : RecyclerView.Adapter<CircleRecordAdapter.ViewHolder>() {

    /**
     * The list object never changes; only its contents are replaced, so anyone holding this
     * reference sees each refill.
     */
    val list = ArrayList<CircleRecordBean>()

    class ViewHolder(val binding: ItemCircleRecordBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Copies the entries in after clearing, so the caller's list is not shared. The adapter is not
     * notified here.
     */
    fun setList(data: ArrayList<CircleRecordBean>) {
        list.clear()
        list.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemCircleRecordBinding.inflate(LayoutInflater.from(activity), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = list[position]
        holder.binding.tvTitle.text = record.minGroupName
        // Nickname and content are joined by one space, so nick "x" and content "bought y" give "x
        // bought y".
        holder.binding.tvContent.text = "${record.nick} ${record.content}"
        holder.binding.tvMoney.text = "+${record.money}元"
        holder.binding.tvTime.text = record.createTime
    }

    override fun getItemCount(): Int = list.size
}
