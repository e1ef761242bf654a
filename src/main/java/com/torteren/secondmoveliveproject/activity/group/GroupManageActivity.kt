package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 店铺管理: 额外参数 "data" 为店铺资料 (GroupInfoBean).
 */
class GroupManageActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "店铺管理"
        val group = intent.getSerializableExtra("data") as GroupInfoBean?
        binding.tvContent.text = group?.let { "${it.minGroupName}（店铺ID：${it.shortId}）" }
        binding.ivBack.setOnClickListener { finish() }
    }
}
