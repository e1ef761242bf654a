package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.json.JSONObject

/**
 * 发布动态前的检查.
 */
class DynamicViewModel : ViewModel() {

    /* true: 先给出发布小技巧再发布; false: 直接发布 */
    val permissionResult = MutableLiveData<Boolean>()

    fun submit() {
        EasyHttp.post(BaseNetWorkAllApi.APP_DYNAMIC_PERMISSION)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    ToastUtils.showToast(e.message)
                }

                override fun onSuccess(t: String) {
                    val json = JSONObject(t)
                    if (json.getInt("code") == 0) {
                        permissionResult.value = json.getJSONObject("data").getBoolean("showTips")
                    } else {
                        ToastUtils.showToast(json.optString("msg"))
                    }
                }
            })
    }
}
