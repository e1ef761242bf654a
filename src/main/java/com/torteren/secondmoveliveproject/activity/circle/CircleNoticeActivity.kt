/*
 * Shows a circle's notice. The optional "data" extra supplies the title and the content, placed on
 * two lines of one text view.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 圈子公告: 额外参数 "data" 为圈子 (CircleBean).
 */
class CircleNoticeActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "圈子公告"
        val circle = intent.getSerializableExtra("data") as CircleBean?
        binding.tvContent.text = circle?.let { "${it.noticeTitle}\n${it.noticeContent}" }
        binding.ivBack.setOnClickListener { finish() }
    }
}
