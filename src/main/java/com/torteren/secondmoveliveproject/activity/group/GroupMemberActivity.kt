/*
 * Shows a group's members. onCreate reads the required "data" extra into group and builds
 * MemberAdapter with the role labels and the optional onRemove action. loadMembers then posts the
 * group id and gives the result to the adapter. A subclass changes the page through pageTitle and
 * onRemove and can call loadMembers again to refresh.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.adapter.circle.MemberAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivityMemberListBinding
import com.torteren.secondmoveliveproject.utils.ApiCall

/**
 * 店铺成员: 额外参数 "data" 为店铺资料 (GroupInfoBean); 成员的头像, 昵称, 角色, 点一行看资料.
 */
open class GroupMemberActivity : BaseActivityNew() {

    protected lateinit var group: GroupInfoBean
    private lateinit var adapter: MemberAdapter
    /**
     * Read in onCreate, which runs after construction, so a subclass override is already set when
     * the title is applied.
     */
    protected open val pageTitle = "店铺成员"
    /**
     * Null in this class, and passed to MemberAdapter unchanged.
     */
    protected open val onRemove: ((CircleOnlineUserBean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMemberListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = pageTitle
        binding.ivBack.setOnClickListener { finish() }
        group = intent.getSerializableExtra("data") as GroupInfoBean
        // Three role labels: an empty one first, then 成员 and 店主.
        adapter = MemberAdapter(arrayOf("", "成员", "店主"), onRemove)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        loadMembers()
    }

    protected fun loadMembers() {
        // Posts the group id again on each call, and the adapter gets whatever ApiCall.post hands
        // to the block.
        ApiCall.post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_MEMBERS).params("groupId", group.id.toString())) { adapter.setData(it) }
    }
}
