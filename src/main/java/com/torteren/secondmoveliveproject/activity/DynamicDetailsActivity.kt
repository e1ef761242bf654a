package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 动态详情: 额外参数 "dongtaiId" 为动态 id.
 */
class DynamicDetailsActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "动态详情"
        binding.tvContent.text = "动态 ID：" + intent.getStringExtra("dongtaiId")
        binding.ivBack.setOnClickListener { finish() }
    }
}
