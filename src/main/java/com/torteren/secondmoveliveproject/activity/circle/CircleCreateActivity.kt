package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 创建圈子.
 */
class CircleCreateActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "创建圈子"
        binding.ivBack.setOnClickListener { finish() }
    }
}
