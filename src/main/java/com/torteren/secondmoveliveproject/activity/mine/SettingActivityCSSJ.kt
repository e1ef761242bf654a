/*
 * Settings page whose only handled actions are back and the logout row.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.ActivityCollector
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySettingBinding
import com.torteren.secondmoveliveproject.fragment.MineFourFragmentCSSJ1

/**
 * 设置: 退出登录, 关闭打开着的界面, 回到登录页.
 */
class SettingActivityCSSJ : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        binding.ivBack.setOnClickListener { finish() }
        binding.llLogout.setOnClickListener {
            // Collected activities are asked to finish first; MineFourFragmentCSSJ1.logout then
            // receives this page as its context.
            ActivityCollector.finishAll()
            MineFourFragmentCSSJ1.logout(this)
        }
    }
}
