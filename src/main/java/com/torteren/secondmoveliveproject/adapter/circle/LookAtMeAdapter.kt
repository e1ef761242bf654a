/*
 * Lists visitors with nickname, visit time and avatar. Rows are stored as untyped objects and cast
 * back to visitor beans while binding.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean
import com.torteren.secondmoveliveproject.databinding.ItemGroupSignBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 看过我的: 来访的人和来访时间 (CircleOnlineUserBean).
 */
class LookAtMeAdapter(private val activity: Activity) : RecyclerView.Adapter<LookAtMeAdapter.ViewHolder>() {

    private var dataList = ArrayList<Any>()

    class ViewHolder(val binding: ItemGroupSignBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null argument leaves an empty list. Otherwise the caller's list object becomes the backing
     * list, and no notification is sent.
     */
    fun setNewData(data: ArrayList<Any>?) {
        dataList = data ?: ArrayList()
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it alter what the adapter
     * shows once it is notified.
     */
    fun getDataList(): ArrayList<Any> = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemGroupSignBinding.inflate(LayoutInflater.from(activity), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every element must be a CircleOnlineUserBean; any other type fails this cast with a
        // ClassCastException.
        val visitor = dataList[position] as CircleOnlineUserBean
        holder.binding.tvNick.text = visitor.nick
        holder.binding.tvTime.text = visitor.createTime
        ImageLoader.loadImage(visitor.pic, holder.binding.ivAvatar)
    }

    override fun getItemCount(): Int = dataList.size
}
