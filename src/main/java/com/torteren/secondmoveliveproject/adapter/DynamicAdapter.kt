/*
 * Adapter for an article list showing content, time, an optional image and a like count. Only the
 * like area is clickable. It passes the holder's current position and the bound item to the
 * listener, which decides what the like tap does. setData swaps the backing list by reference
 * without notifying, so a notify call must follow it.
 */
package com.torteren.secondmoveliveproject.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.DynamicBean
import com.torteren.secondmoveliveproject.databinding.ItemArticleBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 文章列表: 内容, 配图, 点赞数; 点赞区域交给监听者.
 */
class DynamicAdapter(private val activity: Activity, list: ArrayList<DynamicBean>) :
    RecyclerView.Adapter<DynamicAdapter.Holder>() {

    interface OnDynamicItemClickListener {
        fun onItemClick(position: Int, bean: DynamicBean)
    }

    class Holder(val binding: ItemArticleBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Backing list, held by reference. The constructor's list is used until setData replaces it.
     */
    var items: MutableList<DynamicBean> = list
    private var listener: OnDynamicItemClickListener? = null

    fun setData(list: MutableList<DynamicBean>) {
        items = list
    }

    fun setOnDynamicItemClickListener(listener: OnDynamicItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemArticleBinding.inflate(LayoutInflater.from(activity), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = items[position]
        holder.binding.tvContent.text = bean.content
        holder.binding.tvTime.text = bean.createTime
        // The image is hidden when the field is null or empty. Visibility is set on every bind, so
        // a recycled row does not keep showing the picture area of an earlier article.
        holder.binding.ivImage.visibility = if (bean.image.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!bean.image.isNullOrEmpty()) {
            ImageLoader.loadImage(bean.image, holder.binding.ivImage)
        }
        // An action of 1 picks the liked icon; any other value picks the unliked one.
        holder.binding.ivLike.setImageResource(if (bean.action == 1) R.drawable.icon_like_yes else R.drawable.icon_like_no)
        holder.binding.tvLike.text = bean.laudCount.toString()
        holder.binding.llLike.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition, bean) }
    }

    override fun getItemCount() = items.size
}
