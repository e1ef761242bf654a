/*
 * Shows one post and its comment list for the id in the "dongtaiId" extra, all through
 * DynamicViewModel. Every fetch goes through load(), which asks for the detail and the comments
 * together. onResume calls it, and so does each successful comment post and each successful like
 * result, so counts and like icons are redrawn from the server and never changed locally. show()
 * rebinds the post's text fields on every detail result, but it sets up the image grid, voice row
 * and video player only the first time, using a null post as the flag.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.dongtai.CommentReplyActivity
import com.torteren.secondmoveliveproject.adapter.CommentAdapter
import com.torteren.secondmoveliveproject.adapter.circle.ImageGridAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.ArticleCommentBean
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean
import com.torteren.secondmoveliveproject.databinding.ActivityDynamicDetailsBinding
import com.torteren.secondmoveliveproject.utils.AudioPlayer
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.DynamicViewModel
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory

/**
 * 动态详情: 额外参数 "dongtaiId" 为动态 id (圈子动态流里的帖子也是动态). 动态本身和它的评论; 发评论, 赞动态和评论,
 * 点评论看它的回复.
 */
class DynamicDetailsActivity : BaseActivityNew() {

    private lateinit var binding: ActivityDynamicDetailsBinding
    /**
     * A plain instance owned by this activity object, so a recreated activity starts with a fresh
     * one and reloads through onResume.
     */
    private val viewModel = DynamicViewModel()
    /**
     * Handed to CommentAdapter; the item-click handler reads the tapped comment from this list by
     * position.
     */
    private val comments = ArrayList<ArticleCommentBean>()
    /**
     * Null until the first detail arrives; show() relies on that to run its one-time setup, and
     * the like and voice handlers read it.
     */
    private var post: DyNamicListDataBean.DataBean? = null
    private var audioPlayer: AudioPlayer? = null
    /**
     * A missing extra becomes an empty id, which is still sent to both loads.
     */
    private val dongtaiId by lazy { intent.getStringExtra("dongtaiId") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleLayout)
        binding.ivBack.setOnClickListener { finish() }
        val commentAdapter = CommentAdapter(this, comments)
        commentAdapter.setListener(object : CommentAdapter.OnCommentClickListener {
            // Toggle: a comment with action 1 sends "2", and any other value sends "1".
            override fun onLikeClick(position: Int, bean: ArticleCommentBean) =
                viewModel.likeComment(bean.id, if (bean.action == 1) "2" else "1")

            override fun onItemClick(position: Int) {
                val bean = comments[position]
                // The reply page gets the like state as text mapped from action (1 gives "1",
                // anything else "2"), plus the like count and the time.
                startActivity(Intent(this@DynamicDetailsActivity, CommentReplyActivity::class.java)
                    .putExtra("commentid", bean.id.toString()).putExtra("dzstate", if (bean.action == 1) "1" else "2")
                    .putExtra("pinglunDZNum", bean.likeNum.toString()).putExtra("time", bean.createtime))
            }
        })
        binding.rvComment.layoutManager = LinearLayoutManager(this)
        binding.rvComment.adapter = commentAdapter
        // Taps before the first detail arrives do nothing because post is still null; dzstate 1
        // sends "2", otherwise "1".
        binding.post.llDianZan.setOnClickListener { post?.let { viewModel.like(it.id.toString(), if (it.dzstate == 1) "2" else "1", 0) } }
        binding.llVoice.setOnClickListener {
            // Stopping the previous player first keeps repeated taps from leaving several players
            // running.
            audioPlayer?.stop()
            audioPlayer = AudioPlayer().apply { setSource(post!!.image) }
        }
        binding.ivVideoPlay.setOnClickListener {
            // The video URL is set only by show(), and only for posts of imageType 2.
            it.visibility = View.GONE
            binding.videoView.start()
        }
        binding.tvSendCommit.setOnClickListener {
            // isBlank rejects whitespace-only input, but non-blank text is sent untrimmed.
            if (binding.editCommit.text.isBlank()) {
                ToastUtils.showToast("请输入评论内容")
            } else {
                viewModel.addComment(dongtaiId, binding.editCommit.text.toString())
            }
        }
        viewModel.detailData.observe(this) { if (it.code == 0) show(it.data as DyNamicListDataBean.DataBean) else ToastUtils.showToast(it.msg) }
        // A non-zero code leaves the current list as it is and shows no toast.
        viewModel.commentListData.observe(this) { if (it.code == 0) commentAdapter.replaceData(it.data as ArrayList<ArticleCommentBean>) }
        viewModel.commentResult.observe(this) {
            if (it.code == 0) {
                // The box is cleared before reloading, and the new comment and count then appear
                // from the server.
                binding.editCommit.setText("")
                load()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        viewModel.getLikeData().observe(this) { if (it.code == 0) load() else ToastUtils.showToast(it.msg) }
    }

    /* 从评论的回复页回来时, 点赞可能变了 */
    override fun onResume() {
        super.onResume()
        // onCreate fetches nothing, so this is also the first load.
        load()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayer?.stop()
        binding.videoView.release()
    }

    /**
     * The two requests are independent and each observer redraws only its own part, so they may
     * complete in either order.
     */
    private fun load() {
        viewModel.loadDetail(dongtaiId)
        viewModel.loadComments(dongtaiId)
    }

    private fun show(bean: DyNamicListDataBean.DataBean) {
        // Read before post is overwritten; otherwise every call would look like a reload.
        val first = post == null
        post = bean
        ImageLoader.loadImage(bean.pic, binding.post.imageHeard)
        binding.post.nickname.text = bean.nick
        binding.post.sexImage.setImageResource(if (bean.sex == 1) R.drawable.man_icon else R.drawable.girl_icon)
        binding.post.creationtime.text = bean.fabuTime
        binding.post.messageItem.text = bean.message
        binding.post.tvDianZan.text = "${bean.givenum}"
        binding.post.tvPinglunNum.text = "${bean.commentnum}"
        binding.post.ivIsDianZan.setImageResource(if (bean.dzstate == 1) R.drawable.guanzhu_icon_red else R.drawable.guanzhu_icon_huise)
        // Later detail results stop here, so a reload after a like does not rebuild the grid or
        // reset a playing video.
        if (!first) return
        binding.post.recycImageView.layoutManager = GridLayoutManager(this, 3)
        // Three columns; the adapter receives a copy of imageList.
        binding.post.recycImageView.adapter = ImageGridAdapter(this, -1, ArrayList(bean.imageList))
        // imageType picks the media: 3 shows the voice row, and 2 makes the video area visible and
        // loads its URL.
        binding.llVoice.visibility = if (bean.imageType == 3) View.VISIBLE else View.GONE
        // Set even when the voice row is hidden; for example, seconds 12 gives "12s".
        binding.tvVoiceTime.text = "${bean.seconds}s"
        if (bean.imageType == 2) {
            binding.rlVideo.visibility = View.VISIBLE
            binding.videoView.setPlayerFactory(IjkPlayerFactory.create())
            binding.videoView.setUrl(bean.image)
        }
    }
}
