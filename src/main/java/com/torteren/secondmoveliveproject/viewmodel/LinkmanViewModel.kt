package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import org.json.JSONObject

/**
 * 附近的人: 按页加载, data 为 ArrayList<NearbyPeopleBean.DataBean>.
 */
class LinkmanViewModel : ViewModel() {

    val nearbyPeopleData = MutableLiveData<WrapperBean>()

    /* 心动的结果, desc 为所在的行号 */
    val beckonData = MutableLiveData<WrapperBean>()

    fun loadNearbyPeople(page: Int, type: String) {
        EasyHttp.post(BaseNetWorkAllApi.APP_NEARBY_LIST)
            .params("page", page.toString())
            .params("type", type)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    nearbyPeopleData.value = WrapperBean(e.code, e.message, null)
                }

                override fun onSuccess(t: String) {
                    val json = JSONObject(t)
                    val rows = Gson().fromJson(t, NearbyPeopleBean::class.java).data
                    nearbyPeopleData.value = WrapperBean(json.getInt("code"), json.optString("msg"), ArrayList(rows ?: emptyList()))
                }
            })
    }
}
