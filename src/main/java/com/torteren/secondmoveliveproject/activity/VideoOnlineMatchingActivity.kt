/*
 * Starts a match request of the kind named by the "type" extra and reacts to each matchResult. An
 * error code shows msg, true calls startMatch, false reports that nobody is available, and any
 * other data is shown as a match in a new AutoMatchDialog. finish is overridden so every way out
 * cancels the match first.
 */
package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import com.by.im.message.ImAutoMatchMessage
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding
import com.torteren.secondmoveliveproject.dialog.AutoMatchDialog
import com.torteren.secondmoveliveproject.viewmodel.VideoOrAudioViewModel

/**
 * 视频速配: "type" 为 "22" 时从召唤入口进入, 其他为首页的视频速配. 向服务器发出这一类的速配,
 * 有可匹配的用户时在 AutoMatchDialog 里显示匹配到的用户 (可通话, 私聊, 下一个); 返回时取消速配.
 */
class VideoOnlineMatchingActivity : BaseActivityNew() {

    /**
     * Created directly rather than through a provider, so it lives only as long as this activity
     * instance.
     */
    private val viewModel = VideoOrAudioViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "视频速配"
        binding.tvContent.text = if (intent.getStringExtra("type") == "22") "正在召唤在线的人…" else "正在匹配在线的人…"
        binding.ivBack.setOnClickListener { finish() }
        viewModel.matchResult.observe(this) { bean ->
            when {
                bean.code != 0 -> binding.tvContent.text = bean.msg
                // startMatch's next result arrives through this same observer and is handled by
                // the same branches.
                bean.data == true -> viewModel.startMatch()
                bean.data == false -> binding.tvContent.text = "暂时没有可以匹配的人"
                else -> AutoMatchDialog(this).apply {
                    alertDialog.show()
                    // Any data that is not a Boolean is cast to ImAutoMatchMessage, and each such
                    // result opens a new dialog.
                    showMatch(bean.data as ImAutoMatchMessage)
                }
            }
        }
        // The same "type" extra, possibly null, is passed to the request.
        viewModel.requestMatch(intent.getStringExtra("type"))
    }

    override fun finish() {
        // The match is cancelled before super.finish, for the back button and for any other call
        // to finish.
        viewModel.cancelMatch()
        super.finish()
    }
}
