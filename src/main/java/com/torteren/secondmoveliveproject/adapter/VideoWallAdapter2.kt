/*
 * Renders a video wall of VideoWallBean users. Each row shows an avatar, name, online dot and
 * follow button, plus a signature and a line with age or address, height and weight. Binding a row
 * that has a video URL asks AppSession to preload that video with the row's position. Rows without
 * a signature get one from RandomProfileStore keyed by usercode, and height and weight always come
 * from RandomProfileStore by usercode. Taps on the row, the video area, the follow icon and the
 * avatar are passed to an optional OnVideoClickListener.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.torteren.secondmoveliveproject.activity.boy.RandomProfileStore
import com.torteren.secondmoveliveproject.bean.VideoWallBean
import com.torteren.secondmoveliveproject.databinding.VideoWallItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.preload.AppSession

open class VideoWallAdapter2(private val context: Context, private var list: ArrayList<VideoWallBean> = ArrayList()) :
    RecyclerView.Adapter<VideoWallAdapter2.VideoHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        return VideoHolder(VideoWallItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        // Only non-empty video URLs are preloaded, and this happens on bind, so preloading follows
        // the rows as they are bound while scrolling.
        if(!TextUtils.isEmpty(list[position].video)){
            AppSession.getInstance(context).preload(list[position].video, position)
        }
        holder.getBinding().ivOnline.visibility = if (list[position].onlinestatus == 1) View.VISIBLE else View.GONE
        // The tag holds the Int position from the latest bind and is overwritten each time the
        // holder is rebound.
        holder.getBinding().root.tag = position
        ImageLoader.loadImage(list[position].pic, holder.getBinding().ivHeader)
        holder.getBinding().tvName.text = list[position].nick
        // The follow icon shows while isguanzhu is not 1, and is hidden for a user already
        // followed, since holders are recycled across rows.
        holder.getBinding().ivFollow.visibility = if (list[position].isguanzhu != 1) View.VISIBLE else View.GONE

        // usercode + "" passes the code to pickSignature as a String, while pickHeight and pickWeight
        // take it unchanged.
        holder.getBinding().tvSign.text =
            if (ObjectUtils.isEmpty(list[position].mysign)) RandomProfileStore.pickSignature(list[position].usercode + "") else list[position].mysign
        // An age of 0 swaps in the address; for example, age 25 with height 170 and weight 55
        // gives "25岁 170cm 55kg".
        holder.getBinding().tvInfo.text = StringBuilder()
            .append(if (list[position].age == 0) list[position].address else "${list[position].age}岁")
            .append(" ")
            .append(RandomProfileStore.pickHeight(list[position].usercode))
            .append("cm")
            .append(" ")
            .append(RandomProfileStore.pickWeight(list[position].usercode))
            .append("kg")
            .toString()

        holder.getBinding().llItem.setOnClickListener { listener?.onItemClick(list[position]) }

        holder.getBinding().llVideo.setOnClickListener { listener?.onChatClick(list[position]) }

        // The icon is hidden at once on tap, before the listener runs, and shows again only if a
        // later bind sees isguanzhu not equal to 1.
        holder.getBinding().ivFollow.setOnClickListener {
            holder.getBinding().ivFollow.visibility = View.GONE
            listener?.onFollowClick(list[position])
        }
        holder.getBinding().ivHeader.setOnClickListener { listener?.onAvatarClick(list[position]) }
    }
    override fun getItemCount(): Int {
        return list.size
    }

    inner class VideoHolder(private val binding: VideoWallItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): VideoWallItemBinding {
            return binding
        }
    }

    /**
     * Takes the caller's list object as the new backing list instead of copying it, so later
     * appendList calls add to that same object.
     */
    fun setList(list: ArrayList<VideoWallBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Adds to the current backing list and then redraws every row.
     */
    fun appendList(list: ArrayList<VideoWallBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getList(): ArrayList<VideoWallBean> {
        return list
    }

    /**
     * Stays null until setListener is called; until then taps do nothing, though a follow tap
     * still hides the icon.
     */
    private var listener: OnVideoClickListener? = null

    fun setListener(listener: OnVideoClickListener) {
        this.listener = listener
    }

    interface OnVideoClickListener {
        fun onItemClick(bean: VideoWallBean)

        fun onChatClick(bean: VideoWallBean)

        fun onFollowClick(bean: VideoWallBean)

        fun onAvatarClick(bean: VideoWallBean)
    }
}
