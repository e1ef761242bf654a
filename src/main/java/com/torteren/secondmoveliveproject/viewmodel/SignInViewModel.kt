/*
 * Runs the daily check-in with the access token and posts one WrapperBean per attempt to
 * signInResult. A failed request posts the exception's code and message with null data.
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
import com.torteren.secondmoveliveproject.bean.SignInResultBean
import com.torteren.secondmoveliveproject.bean.WrapperBean

/**
 * 每日签到: 结果为 WrapperBean, 成功时 data 为当天的奖励 SignInResultBean.
 */
class SignInViewModel : ViewModel() {

    private val signInResult = MutableLiveData<WrapperBean>()

    fun getSignInResult(): LiveData<WrapperBean> = signInResult

    fun signIn() {
        EasyHttp.post(BaseNetWorkAllApi.APP_SIGN_IN)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    signInResult.value = WrapperBean(e.code, e.message, null)
                }

                override fun onSuccess(t: String) {
                    // Code and msg must be present. Data is parsed into SignInResultBean only when
                    // code is 0; any other code posts null data with the server's msg.
                    val json = Gson().fromJson(t, JsonObject::class.java)
                    val code = json.get("code").asInt
                    val data = if (code == 0) Gson().fromJson(json.get("data"), SignInResultBean::class.java) else null
                    signInResult.value = WrapperBean(code, json.get("msg").asString, data)
                }
            })
    }
}
