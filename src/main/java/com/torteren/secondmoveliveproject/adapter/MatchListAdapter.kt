/*
 * Adapter for video match rooms. Each row shows the inviter's avatar, a fixed highlighted title
 * and the per-minute diamond income. Joining stores the room id on the ChatManager singleton
 * before calling the listener, so the room id is already set when joinRoom runs. Callers fill the
 * list through getList and notify the adapter themselves.
 */
package com.torteren.secondmoveliveproject.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.by.im.manager.ChatManager
import com.torteren.secondmoveliveproject.bean.MatchListBean
import com.torteren.secondmoveliveproject.databinding.MatchItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * 视频匹配房间列表: 点加入时记下房间号, 再交给 MatchListListener.
 */
class MatchListAdapter : RecyclerView.Adapter<MatchListAdapter.MatchViewHolder>() {
    private val list = ArrayList<MatchListBean>()
    private var listener: MatchListListener? = null

    interface MatchListListener {
        fun joinRoom(position: Int, bean: MatchListBean)
    }

    inner class MatchViewHolder(val binding: MatchItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun getList(): ArrayList<MatchListBean> = list

    fun setListener(listener: MatchListListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MatchViewHolder(MatchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        val bean = list[position]
        holder.binding.apply {
            ImageLoader.loadImage(bean.pic, ivAvatar)
            // The font tag colours only the highlighted word; the rest of the title keeps the
            // view's text colour.
            tvTitle.text = Html.fromHtml("<html>用户发起<font color='#FFE311'>视频</font>匹配</html>")
            // For example, a diamond value of 30 renders as "收入 30钻石/分钟", with only the amount in
            // the tag's colour.
            tvIncome.text = Html.fromHtml("<html>收入 <font color='#FFE311'>${bean.diamond}钻石/分钟</font></html>")
            ivRank.visibility = View.GONE
            btnJoin.setOnClickListener {
                // Stored before the listener runs, so the join flow that follows can read this
                // room from ChatManager.
                ChatManager.getInstance().roomId = bean.roomId.toInt()
                listener?.joinRoom(position, bean)
            }
        }
    }
}
