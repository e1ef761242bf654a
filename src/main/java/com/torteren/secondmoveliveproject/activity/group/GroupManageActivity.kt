/*
 * Adds member removal to the group member list: it only renames the page and supplies onRemove,
 * which the base hands to MemberAdapter. A removal posts the group and user ids, then reloads the
 * list through loadMembers.
 */
package com.torteren.secondmoveliveproject.activity.group

import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean
import com.torteren.secondmoveliveproject.utils.ApiCall
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 店铺管理 (店主): 额外参数 "data" 为店铺资料 (GroupInfoBean); 店铺成员, 店主可移除普通成员.
 */
class GroupManageActivity : GroupMemberActivity() {

    override val pageTitle = "店铺管理"

    /**
     * The lambda reads group when a row triggers it, which is after onCreate has set that lateinit
     * field.
     */
    override val onRemove: ((CircleOnlineUserBean) -> Unit) = { user ->
        ApiCall.post(EasyHttp.post(BaseNetWorkAllApi.APP_GROUP_MEMBER_REMOVE).params("groupId", group.id.toString())
            .params("userId", user.id.toString())) {
            ToastUtils.show("已移除")
            loadMembers()
        }
    }
}
