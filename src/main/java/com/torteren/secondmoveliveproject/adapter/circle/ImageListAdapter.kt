/*
 * Shows a list of image sources for editing, where a blank entry stands for an add tile. Clicks
 * are forwarded to a listener of ImageEditAdapter's EditListener type: the remove button passes
 * the row position, and a tap on the blank tile asks for an image to be added. The adapter never
 * changes list itself, so any addition or removal has to be made to list by the listener's owner,
 * followed by a notify call, before the rows change.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.adapter.circle.ImageEditAdapter.EditListener as ImageActionListener
import com.torteren.secondmoveliveproject.databinding.ImageItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class ImageListAdapter(
    private val act: Activity,
    val list: ArrayList<String>,
) : RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {


    inner class ImageViewHolder(val binding: ImageItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * When null, remove and add taps are ignored.
     */
    var listener: ImageActionListener? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImageViewHolder {
        val binding: ImageItemBinding =
            ImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun getItemCount(): Int {

        return list.size

    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.binding.apply {

            // a blank entry is the "add image" placeholder
            if (list[position].isNullOrBlank()) {
                ivCover.visibility = View.GONE
                ivAdd.visibility = View.VISIBLE
                btnRemove.visibility = View.GONE
            } else {
                // All three views are set in both branches because recycled holders keep the
                // previous row's state.
                btnRemove.visibility = View.VISIBLE

                ivCover.visibility = View.VISIBLE
                ivAdd.visibility = View.GONE

                ImageLoader.loadImage(list[position], ivCover)
            }



            // The button is hidden on the blank tile, so onRemoveClick only fires for a real
            // image. The position passed is the one captured at bind time.
            btnRemove.setOnClickListener {
                onRemoveClick(position, it)
            }


            root.setOnClickListener {
                onItemClick(position, it)
            }
        }


    }


    private fun onRemoveClick(position: Int, it: View?) {
        listener?.onRemoveClick(position)
    }

    /**
     * Only the blank tile reacts; tapping a real image does nothing.
     */
    private fun onItemClick(position: Int, it: View?) {

        if (list[position].isNullOrBlank()) {
            listener?.onAddClick()


        }

    }
}
