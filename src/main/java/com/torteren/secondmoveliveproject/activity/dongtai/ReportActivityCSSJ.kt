package com.torteren.secondmoveliveproject.activity.dongtai

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 举报: 举报类型 "leixing" (user 为用户) 和被举报的 "JubaoID".
 */
class ReportActivityCSSJ : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "举报"
        val id = intent.getStringExtra("JubaoID")
        binding.tvContent.text = if (intent.getStringExtra("leixing") == "user") "举报用户 ID：$id" else "举报内容"
        binding.ivBack.setOnClickListener { finish() }
    }
}
