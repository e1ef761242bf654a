/*
 * Lists a circle's members. The circle comes from the "data" extra, and its id is posted to the
 * circle-members endpoint. Whatever ApiCall.post hands to the block is given to MemberAdapter for
 * display.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.adapter.circle.MemberAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ActivityMemberListBinding
import com.torteren.secondmoveliveproject.utils.ApiCall

/**
 * 圈子成员: 额外参数 "data" 为圈子 (CircleBean); 成员的头像, 昵称, 角色, 点一行看资料.
 */
class CircleMemberActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMemberListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "圈子成员"
        binding.ivBack.setOnClickListener { finish() }
        // The extra is required: the non-null cast throws if it is missing or of another type.
        val circle = intent.getSerializableExtra("data") as CircleBean
        // The adapter gets five role labels: an empty one first, then 成员, 圈主, 合伙人 and 管理.
        val adapter = MemberAdapter(arrayOf("", "成员", "圈主", "合伙人", "管理"))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        ApiCall.post(EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_MEMBERS).params("circleId", circle.id.toString())) { adapter.setData(it) }
    }
}
