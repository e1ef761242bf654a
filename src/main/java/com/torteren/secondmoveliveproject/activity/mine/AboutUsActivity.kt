/*
 * Shows a fixed "关于我们" title and, as body text, the app's label on one line and its versionName
 * from the package manager on the next.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 关于我们: 应用的名称与版本.
 */
class AboutUsActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "关于我们"
        binding.ivBack.setOnClickListener { finish() }
        // Reads this app's own package info with flags 0, which is enough for versionName.
        binding.tvContent.text = "${applicationInfo.loadLabel(packageManager)}\n版本 ${packageManager.getPackageInfo(packageName, 0).versionName}"
    }
}
