package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 开通圈子守护: 额外参数 "data" 为圈子 (CircleBean), 价格按月, 年, 永久.
 */
class CircleGuardVipBuyActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "开通守护"
        val circle = intent.getSerializableExtra("data") as CircleBean?
        binding.tvContent.text = circle?.let { "${it.minGroupName}\n每月${it.vipMonth}元  每年${it.vipYear}元  永久${it.vipEternity}元" }
        binding.ivBack.setOnClickListener { finish() }
    }
}
