/*
 * Adapter for user rows showing avatar, nickname and an intimacy line. The caller fills dataList
 * directly and notifies the adapter. A tap hands the row's bound bean to the listener.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.LinkmanBean
import com.torteren.secondmoveliveproject.databinding.ItemUserRowBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 用户列表 (联系人, 亲密度, 粉丝 / 点赞 / 访客): 头像, 昵称, 有亲密度时显示亲密度; 点按交给 OnItemClickListener.
 */
class LinkmanAdapter : RecyclerView.Adapter<LinkmanAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(bean: LinkmanBean)
    }

    val dataList = ArrayList<LinkmanBean>()
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class ViewHolder(val binding: ItemUserRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemUserRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        ImageLoader.loadImage(bean.pic, holder.binding.ivAvatar)
        holder.binding.tvNick.text = bean.nick
        // Intimacy text appears only for positive values; for example, 5 shows "亲密度 5", while 0
        // leaves the line empty. Setting it on every bind also clears text left behind by a
        // recycled row.
        holder.binding.tvInfo.text = if (bean.intimacy > 0) "亲密度 ${bean.intimacy}" else ""
        // The listener gets the bean captured at bind time, not one looked up by the current
        // position.
        holder.itemView.setOnClickListener { listener?.onItemClick(bean) }
    }

    override fun getItemCount(): Int = dataList.size
}
