/*
 * Binds article comments to RecyclerView rows. A top-level comment shows as plain text, and a
 * reply shows as an HTML-styled line with a coloured prefix and the replied-to nickname. Each row
 * also shows the avatar, nickname, like icon, sex icon and attribute icon. The adapter keeps one
 * mutable list: replaceData refills it in place, appendData extends it, and each then redraws
 * every row. Like taps and row taps go to an optional OnCommentClickListener, while avatar taps
 * open PersonalDetailsActivity straight from the held Activity.
 */
package com.torteren.secondmoveliveproject.adapter

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.bean.ArticleCommentBean
import com.torteren.secondmoveliveproject.databinding.CommentItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import java.util.Locale

class CommentAdapter(private val activity: Activity, private var list: ArrayList<ArticleCommentBean>) :
    RecyclerView.Adapter<CommentAdapter.CommentHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        return CommentHolder(CommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        val bean = list[position]
        // A parentId of "0" marks a top-level comment; any other value, null included, takes the
        // reply branch, because TextUtils.equals returns false for null against "0".
        if (TextUtils.equals(bean.parentId, "0")) {
            holder.getBinding().tvContent.text = bean.content
        } else {
            // For example, replyNick "x" and content "hi" give the coloured prefix followed by
            // "x：hi", using the fullwidth colon in the format string; Html.fromHtml then turns
            // this into a styled Spanned.
            val html = "<html><font color='#B952B1'>回复 </font>" + String.format("%s：%s", bean.replyNick, bean.content) + "</html>"
            holder.getBinding().tvContent.text = Html.fromHtml(html)
        }
        ImageLoader.loadImage(bean.userheads, holder.getBinding().civDyHeader)
        holder.getBinding().tvName.text = bean.nick
        val ivAttr = holder.getBinding().ivAttr
        val ivSex = holder.getBinding().ivSex
        val ivArticleLike = holder.getBinding().ivArticleLike
        // Both branches set an image, so a recycled holder never keeps the previous row's like
        // icon; only action 1 selects icon_article_like_new.
        if (bean.action == 1) {
            ivArticleLike.setImageResource(R.mipmap.icon_article_like_new)
        } else {
            ivArticleLike.setImageResource(R.mipmap.icon_article_like_normal_new)
        }
        // Only sex 2 selects the woman icon; every other value falls through to the man icon.
        when (bean.sex) {
            2 -> {
                ivSex.setImageResource(R.drawable.ic_article_woman)
            }
            else -> {
                ivSex.setImageResource(R.drawable.ic_article_man)
            }
        }
        // A null or empty definition hides the icon with GONE, so the layout closes the gap
        // instead of keeping blank space.
        if (TextUtils.isEmpty(bean.definition)) {
            ivAttr.visibility = View.GONE
        } else {
            ivAttr.visibility = View.VISIBLE
            // Both sides are uppercased with the default locale, so "sado", "SADO" and "Sado" all
            // match; "Sado" and "Dom" both give ic_type_dom, and any other non-empty value gives
            // ic_type_sub.
            when {
                TextUtils.equals("Sado".uppercase(Locale.getDefault()), bean.definition.uppercase(Locale.getDefault())) -> {
                    ivAttr.setImageResource(R.drawable.ic_type_dom)
                }
                TextUtils.equals("Dom".uppercase(Locale.getDefault()), bean.definition.uppercase(Locale.getDefault())) -> {
                    ivAttr.setImageResource(R.drawable.ic_type_dom)
                }
                else -> {
                    ivAttr.setImageResource(R.drawable.ic_type_sub)
                }
            }
        }
        // Listeners are set again on every bind, so each one captures the position and bean of the
        // row just bound.
        holder.getBinding().ivArticleLike.setOnClickListener {
            listener?.onLikeClick(position, bean)
        }
        holder.getBinding().root.setOnClickListener {
            listener?.onItemClick(position)
        }
        // isSelfOrOther is "self" only when bean.userId equals the stored user's id turned into a
        // string, and "other" otherwise.
        holder.getBinding().civDyHeader.setOnClickListener {
            activity.startActivity(
                Intent(
                    activity, PersonalDetailsActivity::class.java
                ).putExtra("userid", bean.userId).putExtra(
                    "isSelfOrOther",
                    if (bean.userId != UserInfoHelper.getUserInfo(activity).data.id.toString())
                        "other"
                    else
                        "self"
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Clears and refills the same list object rather than swapping references, so a list taken
     * earlier from getList sees the new contents.
     */
    fun replaceData(data: ArrayList<ArticleCommentBean>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * New items go after the existing ones, but the whole list is redrawn rather than just the
     * added range.
     */
    fun appendData(data: ArrayList<ArticleCommentBean>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy; changes made through it appear only after a
     * notify call.
     */
    fun getList(): ArrayList<ArticleCommentBean> {
        return list
    }

    /**
     * Stays null until setListener is called; until then, like taps and row taps do nothing.
     */
    private var listener: OnCommentClickListener? = null

    fun setListener(listener: OnCommentClickListener) {
        this.listener = listener
    }

    interface OnCommentClickListener {
        fun onLikeClick(position: Int, bean: ArticleCommentBean)
        fun onItemClick(position: Int)
    }

    /**
     * Holds the inflated binding so onBindViewHolder can reach the item views directly.
     */
    inner class CommentHolder(private val binding: CommentItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): CommentItemBinding {
            return binding
        }
    }
}
