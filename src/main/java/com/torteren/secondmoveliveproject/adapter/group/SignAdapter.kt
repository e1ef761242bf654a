/*
 * Shows sign-in entries from the group preview data, one row each with nickname, sign-in time and
 * avatar, read from dataList by position.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.databinding.ItemGroupSignBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 群里的签到记录: 头像, 昵称, 签到时间.
 */
class SignAdapter(private val context: Context) : RecyclerView.Adapter<SignAdapter.ViewHolder>() {

    /**
     * A fixed list filled from outside and only read here, so whoever changes it must notify the
     * adapter.
     */
    val dataList = ArrayList<GroupPreviewBean.SignInListDTO>()

    class ViewHolder(val binding: ItemGroupSignBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflation uses the context given at construction, not the parent's.
        return ViewHolder(ItemGroupSignBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvNick.text = dataList[position].nick
        holder.binding.tvTime.text = dataList[position].createTime
        ImageLoader.loadImage(dataList[position].pic, holder.binding.ivAvatar)
    }

    override fun getItemCount(): Int = dataList.size
}
