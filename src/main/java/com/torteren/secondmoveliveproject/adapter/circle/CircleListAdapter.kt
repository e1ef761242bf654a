/*
 * Lists circles and group chats, and sends a tap to a chat, join page or detail page depending on
 * each entry's type and isJoin values. An entry flagged isCreate acts as a create tile: its status
 * and price are hidden and a create button is shown, whose tap checks the stored user's isSettled
 * before opening the create or certification screen. Circle taps, but not group taps, also report
 * through listener whether the page opened was the detail page (true) or the join page (false).
 * list is public and mutable, so a caller that replaces or edits it has to notify the adapter
 * itself.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.circle.CircleCreateActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleMasterAuthenticationActivity
import com.torteren.secondmoveliveproject.activity.group.GroupJoinActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.tencent.qcloud.tuicore.TUICore

class CircleListAdapter(
    private val act: Activity,
    var list: ArrayList<CircleBean> = ArrayList(),
) :
    RecyclerView.Adapter<CircleListAdapter.CircleViewHolder>() {


    inner class CircleViewHolder(val binding: CircleItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Optional, and only called on the circle (non-group) branch of onItemClick.
     */
    var listener: CircleActionListener? = null

    interface CircleActionListener {
        fun onSelected(isIntroPage: Boolean)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CircleViewHolder {
        val binding: CircleItemBinding =
            CircleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CircleViewHolder(binding)
    }

    override fun getItemCount(): Int {

        return list.size

    }

    override fun onBindViewHolder(holder: CircleViewHolder, position: Int) {
        holder.binding.apply {
            // Each branch sets every toggled view because recycled holders keep whatever
            // visibility the previous item left.
            if (list[position].isCreate) {
                tvStatus.visibility = View.GONE
                tvPrice.visibility = View.GONE
                btnCreate.visibility = View.VISIBLE
            } else {
                tvStatus.visibility = View.VISIBLE
                tvPrice.visibility = View.VISIBLE
                btnCreate.visibility = View.GONE
            }

            tvTitle.text = list[position].minGroupName
            // Only isJoin 2 counts as joined for this label; 0, 1 or any other value shows the
            // not-joined text.
            tvStatus.text = if (list[position].isJoin == 2) "已加入" else "未加入"
            ImageLoader.loadImage(list[position].groupHeads, ivCover)

            // This overrides the tvPrice visibility set above, so the price shows only when the
            // entry is not a create tile and isMoney isn't 1. For example, isCreate false with
            // isMoney 0 makes it visible, while isMoney 1 hides it.
            tvPrice.visibility =
                if (list[position].isMoney != 1 && !list[position].isCreate) View.VISIBLE else View.GONE


            root.setOnClickListener {

                onItemClick(position, it)
            }


            btnCreate.setOnClickListener {

                onCreateClick(it)
            }

        }


    }


    private fun onItemClick(position: Int, it: View?) {
        // 群聊
        if (list[position].type == 2) {
            // A joined group (isJoin 2) opens the chat screen through TUICore's named-activity
            // route, with chatType 2 and the group id as chatId. Any other isJoin value opens
            // GroupJoinActivity, keyed by shortId rather than id.
            if (list[position].isJoin == 2) {
                val param = Bundle()
                param.putInt("chatType", 2)
                param.putString(
                    "chatId",
                    "${list[position].id}"
                )
                param.putString("chatName", list[position].minGroupName)
                param.putString("faceUrl", list[position].groupHeads)
                TUICore.startActivity("GroupChatActivity", param)

            } else {
                var intent = Intent(act, GroupJoinActivity::class.java)
                intent.putExtra("circle_id", "${list[position].shortId}")
                act.startActivity(intent)

            }

        } else {
            // For circles the test is reversed: only isJoin 1 goes to the join page, and every
            // other value, 2 included, goes to the detail page. Both pages get the whole
            // CircleBean as "data" plus its id as a string.
            if (list[position].isJoin == 1) {
                val intent = Intent(act, CircleJoinActivity::class.java)
                    .putExtra("data", list[position])
                    .putExtra("circle_id", list[position].id.toString())
                act.startActivity(intent)
                // Reported after startActivity; false means the join page was opened.
                listener?.onSelected(false)
            } else {
                val intent = Intent(act, CircleDetailActivity::class.java)
                    .putExtra("data", list[position])
                    .putExtra("circle_id", list[position].id.toString())
                act.startActivity(intent)
                listener?.onSelected(true)
            }
        }


    }

    /** Routes by the user's isSettled as CircleManageAdapter does: 1 creates, 0 is under review, 2 or 3 certify first. */
    private fun onCreateClick(it: View?) {

        // User info is read from UserInfoHelper on each tap. An isSettled value outside 0–3
        // matches no branch, and the tap does nothing.
        when (UserInfoHelper.getUserInfo(act).data.isSettled) {
            1 -> act.startActivity(Intent(act, CircleCreateActivity::class.java))
            2, 3 -> act.startActivity(Intent(act, CircleMasterAuthenticationActivity::class.java))
            0 -> ToastUtils.showToast("审核中")
        }

    }
}
