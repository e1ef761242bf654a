/*
 * Adapter for the circle post feed: author, text, a three-column image grid, circle tag, and like
 * and comment counts. Each row gets a new ImageGridAdapter, with -1 as its second argument, over a
 * copy of the post's image list. Clicks find the row through the holder's current position and
 * read the item from list again, so listeners get the item now at that row. setList replaces the
 * contents in place and does not notify.
 */
package com.torteren.secondmoveliveproject.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.ImageGridAdapter
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.databinding.ItemFindDynamicBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 圈子动态流: 作者, 内容, 图片, 所在圈子, 点赞和评论数. 点赞交给监听者 (第二个参数为当前是否已赞).
 */
class DynamicAdapter2(private val activity: Activity) : RecyclerView.Adapter<DynamicAdapter2.ViewHolder>() {

    /**
     * Owned by the adapter. setList clears and refills this list instead of swapping the
     * reference, so anyone reading this property keeps the same object.
     */
    val list = ArrayList<FindDynamicBean>()
    private var listener: DynamicItemListener? = null

    interface DynamicItemListener {
        fun onLikeClick(position: Int, liked: Boolean)
        fun onItemClick(position: Int, bean: FindDynamicBean)
        fun onCircleClick(bean: FindDynamicBean)
    }

    class ViewHolder(val binding: ItemFindDynamicBinding) : RecyclerView.ViewHolder(binding.root)

    fun setList(data: ArrayList<FindDynamicBean>) {
        list.clear()
        list.addAll(data)
    }

    fun setOnItemListener(listener: DynamicItemListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemFindDynamicBinding.inflate(LayoutInflater.from(activity), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        with(holder.binding) {
            ImageLoader.loadImage(bean.pic, ivAvatar)
            tvNick.text = bean.nick
            tvTime.text = bean.createtime
            tvContent.text = bean.message
            // Copies the images into a new list, treating a null imageList as empty, so the grid
            // does not hold the bean's own list.
            val images = ArrayList(bean.imageList ?: emptyList())
            rvImages.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
            rvImages.layoutManager = GridLayoutManager(activity, 3)
            // The cast throws unless the activity passed to the constructor is a FragmentActivity.
            rvImages.adapter = ImageGridAdapter(activity as FragmentActivity, -1, images)
            tvCircle.text = "#${bean.circleName}"
            // A dzstate of 1 shows the liked icon. The same test produces the liked flag that is
            // passed to onLikeClick.
            ivLike.setImageResource(if (bean.dzstate == 1) R.drawable.ic_circle_like else R.drawable.ic_circle_no_like)
            tvLikeCount.text = bean.givenum.toString()
            tvCommentCount.text = bean.commentnum.toString()
            // The second argument tells whether the row is liked at click time; for example,
            // dzstate 1 gives true. The listener chooses between liking and unliking from it.
            llLike.setOnClickListener { listener?.onLikeClick(holder.adapterPosition, list[holder.adapterPosition].dzstate == 1) }
            tvCircle.setOnClickListener { listener?.onCircleClick(list[holder.adapterPosition]) }
            root.setOnClickListener { listener?.onItemClick(holder.adapterPosition, list[holder.adapterPosition]) }
        }
    }

    override fun getItemCount(): Int = list.size
}
