/*
 * Shows a scrolling list of posts, optionally topped by one profile header row at adapter position
 * 0. Posts live in an AsyncListDiffer: submitList hands it a new list, it computes the diff off
 * the main thread with DynamicDiffCallback, then reports changes through a callback that shifts
 * each index past the header. Header data arrives separately through setOtherUser, which rebinds
 * row 0. getItemViewType, getItemCount and onBindViewHolder all read showHeader the same way, so
 * adapter positions and list indexes stay aligned only while they agree.
 */
package com.torteren.secondmoveliveproject.adapter.home

import android.content.ClipboardManager
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ObjectUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.boy.RandomProfileStore
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivityCSSJ
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 首页页面适配器
 * 使用 AsyncListDiffer 实现 Diff 更新，支持 Header 与动态列表混合
 */
class HomePageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Profile shown in the header; while it is null, bindHeader returns without touching the
     * header views.
     */
    private var otherUser: GetOtherUserDataBean.DataBean? = null
    /**
     * Decides whether adapter position 0 is the header; the item count, the view type and both
     * index translations read this flag.
     */
    private var showHeader = true

    // The diff reports list indexes; each is moved past the header before it reaches the list.
    private val differ = AsyncListDiffer(object : ListUpdateCallback {
        // A getter, so the shift is read at each dispatch; with the header shown, a diff insert at
        // list index 0 becomes adapter position 1.
        private val offset get() = if (showHeader) 1 else 0
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
    }, AsyncDifferConfig.Builder(DynamicDiffCallback()).build())

    /**
     * Holds the last list the differ has applied, so it always matches the changes already
     * announced to the RecyclerView.
     */
    val currentList: List<DyNamicListDataBean.DataBean> get() = differ.currentList

    /**
     * A null list clears all posts; submitting the same list instance again is ignored by
     * AsyncListDiffer.
     */
    fun submitList(list: List<DyNamicListDataBean.DataBean>?) = differ.submitList(list)

    /**
     * 设置 Header 用户数据
     */
    fun setOtherUser(user: GetOtherUserDataBean.DataBean?) {
        // Compares with equals, so an equal user does not trigger a needless rebind of the header
        // row.
        if (otherUser != user) {
            otherUser = user
            // Position 0 is the header slot whenever the header is shown.
            notifyItemChanged(0)
        }
    }

    /**
     * The viewType comes from getItemViewType; any value other than the two constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.header_other_home_page, parent, false)
                HeaderViewHolder(view)
            }
            TYPE_DYNAMIC -> {
                val view = inflater.inflate(R.layout.item_home_dynamic_cssj, parent, false)
                DynamicViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    /**
     * With the header shown, position 0 is the header and position 3 is a post; with it hidden,
     * every position is a post.
     */
    override fun getItemViewType(position: Int): Int {
        return if (showHeader && position == 0) {
            TYPE_HEADER
        } else {
            TYPE_DYNAMIC
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_HEADER -> bindHeader(holder as HeaderViewHolder)
            TYPE_DYNAMIC -> {
                // Undoes the header offset: adapter position 3 becomes list index 2 when the
                // header is shown.
                val dynamicPosition = if (showHeader) position - 1 else position
                bindDynamic(holder as DynamicViewHolder, dynamicPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        // showHeader 为 true 时总数 = 动态数 + 1 (Header)
        return currentList.size + if (showHeader) 1 else 0
    }

    // ==================== 绑定逻辑 ====================

    private fun bindHeader(holder: HeaderViewHolder) {
        // With no user set, the header keeps whatever the inflated layout or a previous bind left
        // in it.
        val user = otherUser ?: return

        // 头像
        ImageLoader.loadImage(user.pic, holder.ivHead)
        // 昵称
        holder.headingText.text = if (ObjectUtils.isEmpty(user.bgbeizhu)) user.nick else user.bgbeizhu

        // 性别标签
        val isMale = user.sex == 1
        // Only sex 1 counts as male; any other value, unset included, shows the female label and
        // icon.
        holder.sexText.text = if (isMale) "男" else "女"
        holder.sexIcon.setImageResource(if (isMale) R.drawable.icon_sex_man else R.drawable.icon_sex_woman)

        // 身高体重
        holder.tvShenggao.text = "${RandomProfileStore.pickHeight(user.usercode.toString())}cm"
        // Weight, like the height above, comes from RandomProfileStore keyed by the usercode text,
        // not from a field of the user bean.
        holder.tvTizhong.text = "${RandomProfileStore.pickWeight(user.usercode.toString())}kg"

        // 生日
        holder.birthdayText.text = user.birthday?.take(10)

        // 地址
        holder.addressText.text = RandomProfileStore.pickCity(user.usercode.toString())

        // 标签
        holder.tagText.text = user.definition

        // 用户ID
        holder.userIdText.text = user.usercode.toString()
        // Rebinding sets a new listener, which copies the usercode of the user bound at that time.
        holder.copyIdText.setOnClickListener {
            // "clipboard" is the system name for the clipboard service.
            val mClipboard = holder.itemView.context.getSystemService("clipboard") as ClipboardManager
            mClipboard.text = user.usercode.toString()
            ToastUtils.showToast("复制成功")
        }

        // 隐藏认证栏
        holder.certLayout.visibility = View.GONE
    }

    /**
     * Takes a list index rather than an adapter position; an index outside currentList leaves the
     * holder unchanged.
     */
    private fun bindDynamic(holder: DynamicViewHolder, position: Int) {
        if (position < 0 || position >= currentList.size) return
        val bean = currentList[position]

        // 昵称
        holder.nameText.text = bean.nick
        // 性别
        holder.sexText.text = if (bean.sex == 1) "男" else "女"
        // 头像
        ImageLoader.loadImage(bean.pic, holder.avatarImage)
        // 发布时间
        holder.pubTimeText.text = if (ObjectUtils.isNotEmpty(bean.fabuTime)) bean.fabuTime else ""

        // 封面图
        if (ObjectUtils.isNotEmpty(bean.image)) {
            // Visibility is set in both branches because recycled holders keep the state of the
            // row they showed before.
            holder.ivCover.visibility = View.VISIBLE
            ImageLoader.loadImage(bean.image, holder.ivCover)
        } else {
            holder.ivCover.visibility = View.GONE
        }

        // 文字内容（签名）
        if (ObjectUtils.isNotEmpty(bean.message)) {
            // Same reset rule as the cover image: a post without text must hide a view that an
            // earlier row showed.
            holder.signText.visibility = View.VISIBLE
            holder.signText.text = bean.message
        } else {
            holder.signText.visibility = View.GONE
        }

        // 举报图标
        holder.reportIcon.setOnClickListener {
            // The report screen gets the author's userid with type "user", so it targets the
            // poster rather than the post.
            val intent = Intent(holder.itemView.context, ReportActivityCSSJ::class.java)
                .putExtra("leixing", "user")
                .putExtra("JubaoID", bean.userid.toString())
            ActivityUtils.startActivity(intent)
        }
    }

    // ==================== Diff 回调 ====================

    private class DynamicDiffCallback : DiffUtil.ItemCallback<DyNamicListDataBean.DataBean>() {

        /**
         * Same id means the same post, so DiffUtil reports a move or change instead of a remove
         * plus an insert.
         */
        override fun areItemsTheSame(
            oldItem: DyNamicListDataBean.DataBean,
            newItem: DyNamicListDataBean.DataBean
        ): Boolean = oldItem.id == newItem.id

        /**
         * Compares what a row shows, so a bean whose shown fields change under the same id is
         * rebound.
         */
        override fun areContentsTheSame(
            oldItem: DyNamicListDataBean.DataBean,
            newItem: DyNamicListDataBean.DataBean
        ): Boolean = oldItem.nick == newItem.nick && oldItem.sex == newItem.sex && oldItem.pic == newItem.pic &&
            oldItem.fabuTime == newItem.fabuTime && oldItem.image == newItem.image &&
            oldItem.message == newItem.message && oldItem.userid == newItem.userid
    }

    // ==================== ViewHolder 定义 ====================

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        val headingText: TextView = itemView.findViewById(R.id.heard_text)
        private val ivVip: ImageView = itemView.findViewById(R.id.iv_vip)
        private val authIcon: ImageView = itemView.findViewById(R.id.iv_shiming)
        private val realIcon: ImageView = itemView.findViewById(R.id.iv_zhenren)
        val tvShenggao: TextView = itemView.findViewById(R.id.tv_shenggao)
        val tvTizhong: TextView = itemView.findViewById(R.id.tv_tizhong)
        private val tvOnline: TextView = itemView.findViewById(R.id.tv_online)
        val userIdText: TextView = itemView.findViewById(R.id.tv_user_id)
        val copyIdText: TextView = itemView.findViewById(R.id.tv_user_id_copy)
        val sexText: TextView = itemView.findViewById(R.id.tv_user_sex)
        val sexIcon: ImageView = itemView.findViewById(R.id.iv_user_sex)
        val birthdayText: TextView = itemView.findViewById(R.id.tv_user_brithday)
        val addressText: TextView = itemView.findViewById(R.id.tv_user_address)
        val tagText: TextView = itemView.findViewById(R.id.tv_user_tag)
        val certLayout: View = itemView.findViewById(R.id.ll_rz)
    }

    /**
     * Holds the post-row views looked up once, so binding does not search the layout again.
     */
    inner class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarImage: ImageFilterView = itemView.findViewById(R.id.head_image_fujin)
        val ivCover: ImageFilterView = itemView.findViewById(R.id.iv_cover)
        val signText: TextView = itemView.findViewById(R.id.tv_qianming)
        val reportIcon: ImageView = itemView.findViewById(R.id.iv_report)
        val nameText: TextView = itemView.findViewById(R.id.tv_name_fj)
        val sexText: TextView = itemView.findViewById(R.id.tv_sex)
        val pubTimeText: TextView = itemView.findViewById(R.id.tv_pub_time)
    }

    /**
     * View type ids returned by getItemViewType and handled by onCreateViewHolder.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_DYNAMIC = 1
    }
}
