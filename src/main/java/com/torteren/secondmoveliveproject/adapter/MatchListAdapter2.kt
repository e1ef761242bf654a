/*
 * Shows a ranked list of video-match entries, each with an avatar, a fixed highlighted title, a
 * per-minute diamond income and a join button. The rank badge comes only from adapter position, so
 * the order of list is the ranking. Pressing join first stores the entry's room id in the
 * ChatManager singleton and then hands the entry to joinListener, which the host assigns after
 * construction.
 */
package com.torteren.secondmoveliveproject.adapter

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.by.im.manager.ChatManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.MatchListBean
import com.torteren.secondmoveliveproject.databinding.MatchItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class MatchListAdapter2(
    private val act: Activity,
    val list: ArrayList<MatchListBean>,
) :
    RecyclerView.Adapter<MatchListAdapter2.MatchViewHolder>() {


    inner class MatchViewHolder(val binding: MatchItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Optional; when null, a join tap still sets ChatManager's roomId but nothing else happens.
     */
    var joinListener: JoinListener? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MatchViewHolder {
        val binding: MatchItemBinding =
            MatchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MatchViewHolder(binding)
    }

    override fun getItemCount(): Int {

        return list.size

    }

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        holder.binding.apply {

            ImageLoader.loadImage(list[position].pic, ivAvatar)
            tvTitle.text =
                Html.fromHtml("<html>用户发起<font color='#FFE311'>视频</font>匹配</html>")
            // Only diamond varies in this text; it is placed inside the highlighted span, followed
            // by a fixed per-minute unit.
            tvIncome.text =
                Html.fromHtml("<html>收入 <font color='#FFE311'>${list[position].diamond}钻石/分钟</font></html>")


            // the first three positions show a rank badge
            ivRank.visibility = View.VISIBLE

            // ivRank is reset to visible just above because holders are recycled. A holder last
            // bound at position 5 leaves ivRank GONE, and without the reset a later position 0
            // bound to that holder would lose its badge.
            when (position) {
                0 -> {
                    ivRank.setImageResource(R.drawable.ic_qd_first)

                }
                1 -> {
                    ivRank.setImageResource(R.drawable.ic_qd_second)

                }

                2 -> {
                    ivRank.setImageResource(R.drawable.ic_qd_third)
                }

                else -> {

                    ivRank.visibility = View.GONE

                }

            }




            btnJoin.setOnClickListener {
                // This is set before the callback, so the listener can rely on the singleton
                // already holding this entry's room, converted with toInt().
                ChatManager.getInstance().roomId = list[position].roomId.toInt()

                joinListener?.let {
                    it.joinRoom(position, list[position])

                }
            }

        }
    }

    /**
     * Implemented by the host. It receives the bound position and the entry whose room id has just
     * been stored.
     */
    interface JoinListener {

        fun joinRoom(position: Int, bean: MatchListBean)
    }

}
