package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 编辑资料.
 */
class EditDataActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "编辑资料"
        binding.ivBack.setOnClickListener { finish() }
    }
}
