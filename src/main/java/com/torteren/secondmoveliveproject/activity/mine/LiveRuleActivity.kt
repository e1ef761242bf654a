/*
 * Shows a rules page whose heading depends on the "tag" extra.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 规则说明: "tag" 为 "1" 时是直播规则.
 */
class LiveRuleActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        // Only the exact string "1" gives "直播规则"; a missing extra or any other value gives "规则说明".
        binding.tvTitle.text = if (intent.getStringExtra("tag") == "1") "直播规则" else "规则说明"
        binding.ivBack.setOnClickListener { finish() }
    }
}
