/*
 * Lays out image sources as square tiles and can lock every tile from a given index onward. With
 * an unlockCount of -1, every image loads normally and a tap opens a single-image preview.
 * Otherwise, only tiles below unlockCount behave that way. Later tiles load blurred, show a lock
 * icon and pass the tap to LockClickListener, together with the value last given to
 * setSelectedPosition. Tile size is computed once for each view holder from the screen width.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.databinding.ItemImageBinding
import com.torteren.secondmoveliveproject.lookimage.ImagePreviewer
import com.torteren.secondmoveliveproject.lookimage.bean.ImageViewInfo
import com.torteren.secondmoveliveproject.utils.ImageLoader

class ImageGridAdapter(
    private val activity: FragmentActivity,
    private var unlockCount: Int = -1,
    var list: ArrayList<String> = ArrayList()
) : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {
    /**
     * Stays -1 until setSelectedPosition is called. bindImage uses it only to pass it through
     * onLockClick.
     */
    private var selectedPosition = -1
    private var listener: LockClickListener? = null
    inner class ImageViewHolder(val binding: ItemImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The size is set once here, when the holder is created, so rebinding a recycled holder in
         * bindImage does not compute it again.
         */
        init {
            val dp160 = com.blankj.utilcode.util.SizeUtils.dp2px(160f)
            //宽度铺满
            val screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()
            // Three square tiles share the width left after taking 160dp off screenWidth. For
            // example, screenWidth 1080 and dp160 480 give 200 per tile.
            val width = (screenWidth - dp160) / 3
            println("------> width ${width}")
            val layoutParams = binding.ivImage.layoutParams
            layoutParams.width = width
            layoutParams.height = width
        }

    }

    interface LockClickListener {
        fun onLockClick(position: Int, selectedPosition: Int)
    }

    fun setListener(listener: LockClickListener) {
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        bindImage(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return createImageViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun bindImage(holder: ImageViewHolder, position: Int) {
        // Cleared first because holders are recycled; otherwise a holder last bound to a locked
        // tile would keep its lock icon on an unlocked one.
        holder.binding.ivLock.visibility = View.GONE
        // A value of -1 means no limit. For example, an unlockCount of 2 with five images shows
        // positions 0 and 1 clearly and blurs positions 2, 3 and 4. An unlockCount of 0 locks
        // every tile.
        if (unlockCount == -1) {
            ImageLoader.loadImage(list[position], holder.binding.ivImage)
        } else {
            // Images beyond the unlocked count are shown blurred with a lock
            if (position < unlockCount) {
                ImageLoader.loadImage(list[position], holder.binding.ivImage)
            } else {
                holder.binding.ivLock.visibility = View.VISIBLE
                ImageLoader.loadBlurImage(list[position], holder.binding.ivImage, 0, 25)
            }
        }
        holder.binding.ivImage.setOnClickListener {
            // Repeats the test used for drawing, so a tap always matches what the tile shows.
            if (unlockCount == -1 || position < unlockCount) {
                // Previews only the tapped image as a one-item set, so the current index is 0
                // rather than position.
                ImagePreviewer.from(activity)
                        .setSingleData(ImageViewInfo(list[position]))
                        .setSingleFling(true)
                        .setDrag(false)
                        .setCurrentIndex(0)
                        .start()
            } else {
                listener?.onLockClick(position, selectedPosition)
            }
        }
    }

    fun createImageViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }
}
