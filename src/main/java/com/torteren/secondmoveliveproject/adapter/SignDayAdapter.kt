/*
 * Adapter that shows one cell per reward entry. Each cell is labelled with its 1-based day number
 * and its diamond reward, and the first signedDays cells are highlighted. setSignedDays stores the
 * count and refreshes every cell.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.SignBean
import com.torteren.secondmoveliveproject.databinding.ItemSignDayBinding

/**
 * 七天签到奖励: 第几天和奖励的钻石, 已签到的天数高亮.
 */
class SignDayAdapter(private val list: ArrayList<SignBean.DataBean.ListBean>) : RecyclerView.Adapter<SignDayAdapter.Holder>() {

    class Holder(val binding: ItemSignDayBinding) : RecyclerView.ViewHolder(binding.root)

    private var signedDays = 0

    fun setSignedDays(days: Int) {
        signedDays = days
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemSignDayBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.tvDay.text = "第${position + 1}天"
        holder.binding.tvDiamond.text = "+${list[position].diamond}钻石"
        // Positions below signedDays get the highlighted background; for example, 3 signed days
        // highlights positions 0 to 2, which are days 1 to 3. The background is set on every bind,
        // so recycled cells are reset.
        holder.binding.root.setBackgroundResource(if (position < signedDays) R.drawable.bg_button else R.drawable.bg_input)
    }

    override fun getItemCount() = list.size
}
