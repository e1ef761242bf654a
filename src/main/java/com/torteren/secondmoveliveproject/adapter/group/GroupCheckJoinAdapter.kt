/*
 * Lists join requests with avatar, nickname and request time. Taps on accept, reject or the row
 * itself go to one registered listener, together with the request and its position. Rows are
 * stored as untyped objects and cast back to JoinGroupCheckBean when bound.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean
import com.torteren.secondmoveliveproject.databinding.ItemGroupCheckJoinBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 入群申请: 头像, 昵称, 申请时间, 通过与拒绝.
 */
class GroupCheckJoinAdapter(private val activity: Activity) : RecyclerView.Adapter<GroupCheckJoinAdapter.ViewHolder>() {

    private var list = ArrayList<Any>()
    private var listener: OnItemActionListener? = null

    class ViewHolder(val binding: ItemGroupCheckJoinBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemActionListener {
        fun onAccept(bean: JoinGroupCheckBean, position: Int)
        fun onReject(bean: JoinGroupCheckBean, position: Int)
        fun onItemClick(bean: JoinGroupCheckBean, position: Int)
    }

    fun setOnActionListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    /**
     * A null argument leaves an empty list. Otherwise the caller's list becomes the backing list
     * itself, with no notification.
     */
    fun setNewData(data: ArrayList<Any>?) {
        list = data ?: ArrayList()
    }

    fun getDataList(): ArrayList<Any> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemGroupCheckJoinBinding.inflate(activity.layoutInflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every element must be a JoinGroupCheckBean; any other type throws ClassCastException
        // here.
        val bean = list[position] as JoinGroupCheckBean
        holder.binding.tvNick.text = bean.nick
        holder.binding.tvTime.text = bean.createTime
        ImageLoader.loadImage(bean.pic, holder.binding.ivAvatar)
        // The position passed on is the one captured at bind time. If no listener is set, taps do
        // nothing.
        holder.binding.tvAccept.setOnClickListener { listener?.onAccept(bean, position) }
        holder.binding.tvReject.setOnClickListener { listener?.onReject(bean, position) }
        holder.binding.root.setOnClickListener { listener?.onItemClick(bean, position) }
    }

    override fun getItemCount(): Int = list.size
}
