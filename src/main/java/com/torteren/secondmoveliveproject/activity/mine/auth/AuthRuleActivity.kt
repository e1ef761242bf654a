/*
 * Shows a fixed explanation page for verification. It reuses the generic simple-page layout, sets
 * the title, pads the root below the status bar, and closes when the back icon is tapped.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 认证说明.
 */
class AuthRuleActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "认证说明"
        binding.ivBack.setOnClickListener { finish() }
    }
}
