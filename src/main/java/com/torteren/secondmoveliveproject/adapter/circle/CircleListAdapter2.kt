/*
 * Lists circles with their cover, title and free tag, and lets the user mark one joined circle.
 * ivSelect appears only on joined circles. selectedPosition holds the single marked row, and the
 * highlight is redrawn by rebinding the whole list. Tapping a row opens CircleJoinActivity for
 * joined circles or CircleDetailActivity otherwise, passing the bean as "data" and its id as a
 * string under "circle_id".
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleItemBinding2
import com.torteren.secondmoveliveproject.utils.ImageLoader

class CircleListAdapter2(
    private val activity: Activity,
    var list: ArrayList<CircleBean> = arrayListOf()
) : RecyclerView.Adapter<CircleListAdapter2.CircleViewHolder>() {
    /**
     * -1 means no row is marked; only one row can be marked at a time.
     */
    var selectedPosition = -1

    inner class CircleViewHolder(val binding: CircleItemBinding2) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: CircleViewHolder, @SuppressLint("RecyclerView") position: Int) {
        with(holder.binding) {
            val item = list[position]
            tvTitle.text = item.minGroupName
            ImageLoader.loadImage(item.groupHeads, ivCover)
            // The free tag shows for free circles (isMoney == 1) that are not the create entry.
            freeTag.visibility = if (item.isMoney != 1 || item.isCreate) View.GONE else View.VISIBLE


            // The mark icon can only be seen and tapped on joined circles (isJoin == 1).
            if (item.isJoin == 1) {
                ivSelect.visibility = View.VISIBLE
            } else
                ivSelect.visibility = View.GONE

            // Every row is rebound after a change, so the previously marked row falls back to the
            // normal icon while the new one shows the selected icon.
            if (selectedPosition == position) {
                ivSelect.setImageResource(R.drawable.circle_tab_select)
            } else
                ivSelect.setImageResource(R.drawable.circle_tab_normal)

            ivSelect.setOnClickListener {
                selectedPosition = position
                notifyDataSetChanged()
            }

            root.setOnClickListener {
                // Opening an unjoined circle first clears the mark: with selectedPosition 3,
                // tapping unjoined row 5 sets it to -1 and every row shows the normal icon.
                if (list[position].isJoin == 1) {
                    activity.startActivity(
                        Intent(activity, CircleJoinActivity::class.java).putExtra(
                            "data",
                            list[position]
                        ).putExtra("circle_id", list[position].id.toString())
                    )
                } else {
                    selectedPosition = -1
                    notifyDataSetChanged()
                    activity.startActivity(
                        Intent(activity, CircleDetailActivity::class.java).putExtra(
                            "data",
                            list[position]
                        ).putExtra("circle_id", list[position].id.toString())
                    )
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleViewHolder {
        val binding =
            CircleItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return CircleViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size
}
