package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 圈子签到: 额外参数 "signInData" 为签到任务 (CircleSignInInfoBean).
 */
class CircleSignInActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "圈子签到"
        val info = intent.getSerializableExtra("signInData") as CircleSignInInfoBean?
        binding.tvContent.text = info?.let {
            "${if (it.taskType == 1) "发布图文帖子" else if (it.taskType == 3) "发布语音帖子" else "发布视频帖子"}\n男生奖励${it.manDia}钻石，女生奖励${it.woManDia}钻石"
        }
        binding.ivBack.setOnClickListener { finish() }
    }
}
