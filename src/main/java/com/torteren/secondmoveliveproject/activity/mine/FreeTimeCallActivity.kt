package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 免费通话: 用卡包里的免费时长通话.
 */
class FreeTimeCallActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "免费通话"
        binding.ivBack.setOnClickListener { finish() }
    }
}
