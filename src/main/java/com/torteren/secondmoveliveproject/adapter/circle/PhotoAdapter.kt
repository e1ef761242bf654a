/*
 * Pages a post's images one per parent width. The first imageMode images show normally, and the
 * rest are blurred under a lock icon whose taps go to the registered listener. Mode, list and
 * listener are set by their setters, and none of these setters redraws the view.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.ItemImageBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 帖子的图片, 一屏一张. imageMode 为 -1 时都可看; 否则只有前 imageMode 张可看, 其余模糊加锁, 点击交给监听者 (去付费).
 */
class PhotoAdapter(private var imageMode: Int) : RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {

    private var list = ArrayList<String>()
    private var listener: OnPhotoClickListener? = null

    interface OnPhotoClickListener {
        fun onPhotoClick(position: Int)
    }

    class ViewHolder(val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnPhotoClickListener(listener: OnPhotoClickListener) {
        this.listener = listener
    }

    fun setImageMode(imageMode: Int) {
        this.imageMode = imageMode
    }

    fun setList(list: ArrayList<String>) {
        this.list = list
    }

    fun getList(): ArrayList<String> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each item takes the parent's measured width, so one image fills the page. Before layout
        // the parent width is 0, so MATCH_PARENT is used instead.
        binding.root.layoutParams.width = parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT
        binding.ivImage.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.ivImage.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With imageMode 2, positions 0 and 1 load normally and position 2 onward is locked.
        // imageMode 0 locks every image, and -1 locks none.
        val locked = imageMode != -1 && position >= imageMode
        holder.binding.ivLock.visibility = if (locked) View.VISIBLE else View.GONE
        if (locked) {
            ImageLoader.loadBlurImage(list[position], holder.binding.ivImage, 0, 25)
            // The tap reports the position captured at bind time.
            holder.binding.ivImage.setOnClickListener { listener?.onPhotoClick(position) }
        } else {
            ImageLoader.loadImage(list[position], holder.binding.ivImage)
            // Holders are reused, so a view bound earlier as locked would otherwise still send
            // taps; clearing the listener stops that.
            holder.binding.ivImage.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int = list.size
}
