/*
 * Shows a list of CircleBean entries as rows with a name, a post count and a cover image, and
 * reports row taps to one optional listener. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which pass the work to createCircleViewHolder and bindCircle. Taps are only
 * reported after setListener has been called.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ItemCircleBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class CircleAdapter(private val context: Context, val list: ArrayList<CircleBean>) :
    RecyclerView.Adapter<CircleAdapter.CircleViewHolder>() {
    /**
     * Stays null until setListener is called, and the safe call in bindCircle ignores taps until
     * then.
     */
    private var listener: CircleListener? = null

    inner class CircleViewHolder(val binding: ItemCircleBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface CircleListener {
        fun onCircleClick(circle: CircleBean)
    }

    override fun onBindViewHolder(holder: CircleViewHolder, position: Int) {
        bindCircle(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleViewHolder {
        return createCircleViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun createCircleViewHolder(parent: ViewGroup, viewType: Int): CircleViewHolder {
        val binding = ItemCircleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CircleViewHolder(binding)
    }

    fun bindCircle(holder: CircleViewHolder, position: Int) {
        val binding = holder.binding
        binding.tvCircleNick.text = list[position].minGroupName.toString()
        // Shows the count followed by a fixed suffix, so a trendsNum of 12 gives "12条帖子".
        binding.tvCircleDynamic.text = "${list[position].trendsNum}条帖子"
        ImageLoader.loadImage(list[position].groupHeads, binding.ivCircleCover)
        binding.root.setOnClickListener {
            // Reads list[position] when the tap happens, using the position captured when the row
            // was bound.
            listener?.onCircleClick(list[position])
        }
    }

    fun setListener(listener: CircleListener) {
        this.listener = listener
    }
}
