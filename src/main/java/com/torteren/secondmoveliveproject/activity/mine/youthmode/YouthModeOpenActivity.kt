package com.torteren.secondmoveliveproject.activity.mine.youthmode

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 开启青少年模式: 未开启时打开.
 */
class YouthModeOpenActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "开启青少年模式"
        binding.tvContent.text = "青少年模式未开启"
        binding.ivBack.setOnClickListener { finish() }
    }
}
