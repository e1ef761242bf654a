package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 视频速配: "type" 为 "22" 时从召唤入口进入, 其他为首页的视频速配.
 */
class VideoOnlineMatchingActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "视频速配"
        binding.tvContent.text = if (intent.getStringExtra("type") == "22") "正在召唤在线的人…" else "正在匹配在线的人…"
        binding.ivBack.setOnClickListener { finish() }
    }
}
