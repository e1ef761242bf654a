/*
 * Loads the tag list into the app-wide BaseAppLication.definitions and fetches the user's profile.
 * loadCertification reports its outcome on resultLiveData even when the body cannot be parsed.
 * getUserInfo reports failures only as toasts and updates userInfoResult only with a parsed
 * profile.
 */
package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 认证相关请求: 类型标签列表, 用户资料.
 */
class CertificationViewModel : ViewModel() {

    /**
     * One Gson instance is reused by both success callbacks.
     */
    private val gson = Gson()
    private val resultLiveData = MutableLiveData<WrapperBean>()
    private val userInfoResult = MutableLiveData<MinePersonalBean>()
    private val disturbLiveData = MutableLiveData<BaseObjectBean>()

    fun getResultLiveData(): LiveData<WrapperBean> {
        return resultLiveData
    }

    fun getUserInfoResult(): LiveData<MinePersonalBean> {
        return userInfoResult
    }

    /* 免打扰状态: data 为 Boolean, true 表示开启 */
    fun getDisturbLiveData(): LiveData<BaseObjectBean> {
        return disturbLiveData
    }

    /**
     * 加载类型标签, 成功时存入 BaseAppLication.definitions.
     */
    fun loadCertification() {
        EasyHttp.post(BaseNetWorkAllApi.APP_DEFINITION_LIST)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    resultLiveData.value = WrapperBean(e.code, e.message, null)
                }

                override fun onSuccess(t: String) {
                    val bean = try {
                        // If Gson returns null, a bean with code -1 stands in, so the rest of
                        // onSuccess still has a bean to check and post.
                        gson.fromJson(t, WrapperBean::class.java) ?: WrapperBean(-1, "", null)
                    } catch (e: JsonParseException) {
                        // Malformed JSON is turned into code -1 with the parser's message instead
                        // of leaving the callback with an exception.
                        WrapperBean(-1, e.message, null)
                    }
                    // data is used only if it is a List; with any other shape, or a non-zero code,
                    // the stored definitions stay as they were.
                    val list = bean.data as? List<*>
                    if (bean.code == 0 && list != null) {
                        // The stored set is replaced, not merged: it is cleared, then refilled
                        // with only the String elements of the list, so non-string entries are
                        // dropped.
                        BaseAppLication.definitions.clear()
                        BaseAppLication.definitions.addAll(list.filterIsInstance<String>())
                    }
                    resultLiveData.value = bean
                }
            })
    }

    /**
     * 获取用户资料.
     */
    fun getUserInfo(token: String?) {
        EasyHttp.post(BaseNetWorkAllApi.APP_getMessage)
            .params("token", token)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    ToastUtils.showToast(e.message)
                }

                override fun onSuccess(t: String) {
                    try {
                        // Only a non-null parsed profile is published; a failure never clears or
                        // changes an earlier value.
                        gson.fromJson(t, MinePersonalBean::class.java)?.let { userInfoResult.value = it }
                    } catch (e: JsonParseException) {
                        ToastUtils.showToast(e.message)
                    }
                }
            })
    }
}
