package com.torteren.secondmoveliveproject.activity.mine.youthmode

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 青少年模式: 已开启时打开, 此时不能充值.
 */
class YouthModeActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "青少年模式"
        binding.tvContent.text = "青少年模式已开启, 无法充值"
        binding.ivBack.setOnClickListener { finish() }
    }
}
