package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import org.json.JSONObject

/**
 * 圈子相关请求.
 */
class CircleViewModel : ViewModel() {

    /* 我加入的圈子: data 为 List<CircleBean> */
    val circleResult = MutableLiveData<WrapperBean>()

    fun loadCircles() {
        EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_MINE)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    circleResult.value = WrapperBean(e.code, e.message, null)
                }

                override fun onSuccess(t: String) {
                    val json = JSONObject(t)
                    val circles = Gson().fromJson<List<CircleBean>>(json.optString("data"), object : TypeToken<List<CircleBean>>() {}.type)
                    circleResult.value = WrapperBean(json.getInt("code"), json.optString("msg"), circles)
                }
            })
    }
}
