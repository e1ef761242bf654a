/*
 * Lists circles for a management screen with two modes, switched by the public isUpdate flag. In
 * update mode every row shows its select icon, and any tap opens the circle's detail page.
 * Otherwise a tap goes to the join page when isJoin is 1 and to the detail page for any other
 * value. After opening a page, the adapter tells listener which kind it opened: true for detail,
 * false for join. Rows flagged isCreate swap the status text for an action button that routes by
 * the stored user's isSettled.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleMasterAuthenticationActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleManageItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper

class CircleManageAdapter(
    private val act: Activity,
    var list: ArrayList<CircleBean> = ArrayList(),

    ) :
    RecyclerView.Adapter<CircleManageAdapter.CircleManageViewHolder>() {


    inner class CircleManageViewHolder(val binding: CircleManageItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Read only during binding and clicks. After changing it, the host must rebind the visible
     * rows (for example with notifyDataSetChanged) before ivSelect visibility follows; clicks use
     * the new value at once.
     */
    var isUpdate = false;

    /**
     * Optional; when null, the notification after navigation is simply skipped.
     */
    var listener: CircleSelectListener? = null;

    interface CircleSelectListener {
        fun onSelectionChanged(isIntroPage: Boolean)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CircleManageViewHolder {
        val binding: CircleManageItemBinding =
            CircleManageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CircleManageViewHolder(binding)
    }

    override fun getItemCount(): Int {

        return list.size

    }

    override fun onBindViewHolder(holder: CircleManageViewHolder, position: Int) {
        holder.binding.apply {


            // Both views are set in each branch because recycled holders keep the previous item's
            // visibility.
            if (list[position].isCreate) {

                tvStatus.visibility = View.GONE
                btnAction.visibility = View.VISIBLE
            } else {
                tvStatus.visibility = View.VISIBLE
                btnAction.visibility = View.GONE
            }

            if (isUpdate)
                ivSelect.visibility = View.VISIBLE
            else
                ivSelect.visibility = View.GONE

            tvTitle.text = list[position].minGroupName
            ImageLoader.loadImage(list[position].groupHeads, ivCover)

            root.setOnClickListener {
                onItemClick(position, it)
            }

            btnAction.setOnClickListener {
                onActionClick(it)
            }

        }


    }

    private fun onActionClick(it: View?) {
        // Fetched fresh on each tap, so a change to the stored isSettled takes effect without
        // rebinding.
        val user = UserInfoHelper.getUserInfo(act)

        // A value outside 0–3 matches no branch, so the tap is silently ignored.
        when (user.data.isSettled) {
            1 -> {
                val intent = Intent(act, CircleCreateActivity::class.java)
                act.startActivity(intent)
            }
            2, 3 -> {
                act.startActivity(
                    Intent(
                        act,
                        CircleMasterAuthenticationActivity::class.java
                    )
                )

            }
            0 -> {
                ToastUtils.showToast("审核中")
            }
        }
    }

    private fun onItemClick(position: Int, it: View?) {

        // Update mode skips the isJoin check entirely, so even a circle the user has not joined
        // opens the detail page here.
        if (isUpdate) {
            val intent = Intent(act, CircleDetailActivity::class.java)
                .putExtra("data", list[position])
                .putExtra("circle_id", list[position].id.toString())
            act.startActivity(intent)
            listener?.onSelectionChanged(true)
        } else {
            // Same routing as the circle branch of CircleListAdapter: only isJoin 1 leads to the
            // join page, and both pages receive the whole bean as "data" and its id as
            // "circle_id".
            if (list[position].isJoin == 1) {
                val intent = Intent(act, CircleJoinActivity::class.java)
                    .putExtra("data", list[position])
                    .putExtra("circle_id", list[position].id.toString())
                act.startActivity(intent)
                listener?.onSelectionChanged(false)
            } else {
                val intent = Intent(act, CircleDetailActivity::class.java)
                    .putExtra("data", list[position])
                    .putExtra("circle_id", list[position].id.toString())
                act.startActivity(intent)
                listener?.onSelectionChanged(true)
            }
        }


    }
}
