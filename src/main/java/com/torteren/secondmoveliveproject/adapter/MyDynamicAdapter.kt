/*
 * Adapter for the posts on a user's profile page. Each row shows author, time, text, a pinned tag,
 * at most one image and the like state. The more button appears only when isSelf is true. Clicks
 * pass only the holder's current position, so the listener looks the post up in its own list.
 * setData swaps the list by reference and does not notify.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean
import com.torteren.secondmoveliveproject.databinding.ItemMyDynamicBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 用户主页的动态列表: 点赞, 更多 (自己的动态才有), 点击.
 */
class MyDynamicAdapter(private val context: Context) : RecyclerView.Adapter<MyDynamicAdapter.Holder>() {

    interface DynamicItemListener {
        fun onLikeClick(position: Int)
        fun onItemClick(position: Int)
        fun onMoreClick(position: Int)
    }

    class Holder(val binding: ItemMyDynamicBinding) : RecyclerView.ViewHolder(binding.root)

    /* 自己的主页: 显示更多 (置顶) 入口 */
    var isSelf = false
    /**
     * Read-only view of the caller's list; this adapter only reads from it.
     */
    private var list: List<DyNamicListDataBean.DataBean> = ArrayList()
    private var listener: DynamicItemListener? = null

    fun setData(list: List<DyNamicListDataBean.DataBean>) {
        this.list = list
    }

    fun setOnItemListener(listener: DynamicItemListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemMyDynamicBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        val binding = holder.binding
        ImageLoader.loadImage(bean.pic, binding.ivAvatar)
        binding.tvNick.text = bean.nick
        // Uses fabuTime when it is set and falls back to createtime when it is null.
        binding.tvTime.text = bean.fabuTime ?: bean.createtime
        binding.tvContent.text = bean.message
        // An isTop value of 2 shows the pinned tag; any other value hides it.
        binding.tvTop.visibility = if (bean.isTop == 2) View.VISIBLE else View.GONE
        // Takes the first non-blank entry of the comma-separated image field. For example,
        // ",a.jpg,b.jpg" gives "a.jpg". A null field, or one holding only blanks, gives null.
        val image = bean.image?.split(",")?.firstOrNull { it.isNotBlank() }
        // The image shows only when imageType is 1 and a usable entry was found. Any other type
        // leaves it hidden.
        binding.ivImage.visibility = if (bean.imageType == 1 && image != null) View.VISIBLE else View.GONE
        // Loading depends on the visibility just set, so image is non-null whenever this branch
        // runs.
        if (binding.ivImage.visibility == View.VISIBLE) {
            ImageLoader.loadImage(image, binding.ivImage)
        }
        binding.ivLike.setImageResource(if (bean.dzstate == 1) R.drawable.icon_like_yes else R.drawable.icon_like_no)
        binding.tvLike.text = bean.givenum.toString()
        binding.ivMore.visibility = if (isSelf) View.VISIBLE else View.GONE
        binding.llLike.setOnClickListener { listener?.onLikeClick(holder.bindingAdapterPosition) }
        binding.ivMore.setOnClickListener { listener?.onMoreClick(holder.bindingAdapterPosition) }
        binding.root.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = list.size
}
