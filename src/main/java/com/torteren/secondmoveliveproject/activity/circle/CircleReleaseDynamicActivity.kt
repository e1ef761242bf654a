package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 在圈子里发帖: 额外参数 "data" 为圈子 (CircleBean).
 */
class CircleReleaseDynamicActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "发布帖子"
        val circle = intent.getSerializableExtra("data") as CircleBean?
        binding.tvContent.text = circle?.let { "${it.minGroupName}（圈子ID：${it.shortId}）" }
        binding.ivBack.setOnClickListener { finish() }
    }
}
