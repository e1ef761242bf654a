/*
 * Renders a circle's comment rows and hides other users' details unless mode is 2. Every visible
 * field in onBindViewHolder goes through isOwnComment, which checks against the userId passed in.
 * Matching rows show the avatar, nick, text and attached image. Other rows get a color
 * placeholder, the anonymous nick, the private-comment text and no image. Like taps and taps on
 * top-level comments go to the listener the host sets, along with the row position and bean, and
 * the adapter itself changes no data. Rows whose replyNick is set are replies, so they lose the
 * like button and cannot be replied to.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean
import com.torteren.secondmoveliveproject.databinding.CircleCommentItemBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.utils.ImageLoader

class CircleCommentAdapter(
    private val activity: AppCompatActivity,
    private val userId: String,
    var list: ArrayList<CircleCommentBean> = ArrayList()
) : RecyclerView.Adapter<CircleCommentAdapter.CommentViewHolder>() {
    /**
     * Only the value 2 matters, because it makes isOwnComment true for every row; rows already on
     * screen keep their masked content until they are bound again.
     */
    var mode=-1;
    /**
     * Callbacks only report the tap and the adapter changes neither action nor the list, so the
     * host must update the bean and notify the adapter to show the new state.
     */
    interface CommentActionListener {
        fun onLike(position: Int, comment: CircleCommentBean)
        fun onReply(position: Int, comment: CircleCommentBean)
    }

    inner class CommentViewHolder(val binding: CircleCommentItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    var listener: CommentActionListener? = null


    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        with(holder.binding) {
            val item = list[position]

            // Other users' avatars are not loaded at all; a plain color resource stands in their
            // place.
            if (isOwnComment(item.userId.toString())) {
                ImageLoader.loadImage(item.pic, ivAvatar)
            } else {
                ivAvatar.setImageResource(R.color.circle_color)
            }
            if (isOwnComment(item.userId.toString())) {
                tvNick.text = item.nick.toString()
            } else {
                tvNick.text = "匿名用户"
            }

            tvTime.text = item.createTime.toString()

            // 处理点赞状态
            when (item.action) {
                // Values of action other than 1 and 0 leave ivLike's image unchanged.
                1 -> ivLike.setImageResource(R.drawable.ic_circle_like)
                0 -> ivLike.setImageResource(R.drawable.ic_circle_no_like)
            }
            ivLike.setOnClickListener {
                listener?.onLike(position, item)
            }

            // 处理回复显示
            if (!item.replyNick.isNullOrBlank()) {
                if (isOwnComment(item.userId.toString())) {
                    tvContent.text = buildString {
                        append("回复")
                        append(item.replyNick)
                        append("：")
                        append(item.content)
                    }
                } else {
                    tvContent.text = "[私密评论]"
                }

                ivLike.visibility = View.GONE
            } else {

                if (isOwnComment(item.userId.toString())) {
                    tvContent.text = item.content.toString()
                } else {
                    tvContent.text = "[私密评论]"
                }

                ivLike.visibility = View.VISIBLE
            }

            if (isOwnComment(item.userId.toString())) {
                ImageLoader.loadImage(item.image, ivImage)
                ivImage.visibility = View.VISIBLE
            } else {
                ivImage.visibility = View.GONE
            }

            ivAvatar.setOnClickListener {
                // Only rows whose author is shown open the profile; isSelfOrOther is "self" when
                // the comment's numeric userId equals the logged-in user's id from AppUserHolder,
                // so in mode 2 other people's comments open as "other".
                if (isOwnComment(item.userId.toString())) {
                    activity.startActivity(
                        Intent(activity, PersonalDetailsActivity::class.java).putExtra(
                            "userid", list[position].userId.toString()
                        ).putExtra(
                            "isSelfOrOther",
                            if (list[position].userId.toInt() == AppUserHolder.UserInfoHelper.getUserInfo(
                                    activity
                                ).data.id
                            ) {
                                "self"
                            } else {
                                "other"
                            }
                        )
                    )
                }
            }

            // 添加回复点击事件
            root.setOnClickListener {
                // Only top-level comments start a reply; tapping a reply row does nothing.
                if (list[position].replyNick.isNullOrBlank()) {
                    listener?.onReply(position, list[position])
                }

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = CircleCommentItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CommentViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    /**
     * True when commentUserId matches userId, or for any commentUserId when mode is 2.
     */
    private fun isOwnComment(commentUserId: String): Boolean {
        return commentUserId == userId||mode==2
    }
}
