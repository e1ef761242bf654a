/*
 * Sends invite, export and binding requests through one private post helper, each writing to its
 * own LiveData as a WrapperBean. The helper adds the given key/value pairs as form params and
 * reports a failure with the exception's code and message. On success, it copies code and msg from
 * the body. Only getInviteList passes a target class, so only its result can carry parsed data;
 * the other three always get null data.
 */
package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.bean.WrapperBean

/**
 * 邀请: 邀请的用户和收益, 绑定邮箱, 以邮箱和手机号后4位绑定用户, 按时间段导出记录.
 * 每个结果为 WrapperBean (code 0 成功); 邀请信息的 data 为 InviteBean.
 */
class BindViewModel : ViewModel() {

    private val inviteData = MutableLiveData<WrapperBean>()
    private val dateRangeResult = MutableLiveData<WrapperBean>()
    private val emailBindResult = MutableLiveData<WrapperBean>()
    private val phoneBindResult = MutableLiveData<WrapperBean>()

    fun getInviteData(): LiveData<WrapperBean> = inviteData

    fun dateRangeResult(): LiveData<WrapperBean> = dateRangeResult

    fun emailBindResult(): LiveData<WrapperBean> = emailBindResult

    fun phoneBindResult(): LiveData<WrapperBean> = phoneBindResult

    /* gender 1 男 2 女, keyword 为昵称或用户ID, page 从 1 开始 */
    fun getInviteList(gender: Int, keyword: String, page: Int) {
        post(BaseNetWorkAllApi.APP_INVITE_LIST, inviteData, InviteBean::class.java,
            "gender" to gender.toString(), "keyword" to keyword, "page" to page.toString())
    }

    /* 日期格式 yyyy-MM-dd */
    fun submitDateRange(start: String, end: String) {
        post(BaseNetWorkAllApi.APP_INVITE_EXPORT, dateRangeResult, null, "startTime" to start, "endTime" to end)
    }

    fun submitEmail(email: String) {
        post(BaseNetWorkAllApi.APP_BIND_EMAIL, emailBindResult, null, "email" to email)
    }

    fun bindPhone(email: String, last4: String) {
        // The last four digits are sent under the key phone, together with the email.
        post(BaseNetWorkAllApi.APP_BIND_PHONE, phoneBindResult, null, "email" to email, "phone" to last4)
    }

    private fun post(url: String, result: MutableLiveData<WrapperBean>, type: Class<*>?, vararg params: Pair<String, String>) {
        val request = EasyHttp.post(url).accessToken(true)
        // Params are added in argument order; callers turn numbers into strings first, so page 1
        // is sent as "1".
        params.forEach { request.params(it.first, it.second) }
        request.execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                result.value = WrapperBean(e.code, e.message, null)
            }

            override fun onSuccess(t: String) {
                val json = Gson().fromJson(t, JsonObject::class.java)
                // Unlike ArticleVM, data is parsed whatever the code is, as long as a type was
                // given and the body has a data key; a JSON null data yields null.
                val data = if (type != null && json.has("data")) Gson().fromJson(json.get("data"), type) else null
                result.value = WrapperBean(json.get("code").asInt, json.get("msg").asString, data)
            }
        })
    }
}
