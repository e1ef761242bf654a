/*
 * Two paged user lists are fetched with the access token, and each reply is posted into its own
 * MutableLiveData as a WrapperBean of code, msg and data. A failed request posts the exception's
 * code and message with null data. The two success paths differ: the contact list parses data only
 * when code is 0, while the nearby list always parses the whole body.
 */
package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.LinkmanBean
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import org.json.JSONObject

/**
 * 附近的人: 按页加载, data 为 ArrayList<NearbyPeopleBean.DataBean>.
 * 联系人: 按页取 type 1 (我关注的) 或 2 (关注我的) 的用户, data 为 ArrayList<LinkmanBean>.
 */
class LinkmanViewModel : ViewModel() {

    val nearbyPeopleData = MutableLiveData<WrapperBean>()

    /* 心动的结果, desc 为所在的行号 */
    val beckonData = MutableLiveData<WrapperBean>()

    val linkmanLiveData = MutableLiveData<WrapperBean>()

    fun requestLinkmanList(page: Int, type: String) {
        EasyHttp.post(BaseNetWorkAllApi.APP_LINKMAN_LIST)
            .params("page", page.toString())
            .params("type", type)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    linkmanLiveData.value = WrapperBean(e.code, e.message, null)
                }

                override fun onSuccess(t: String) {
                    // org.json is used only for code and msg here. json.get throws JSONException
                    // when the data key is absent. With code 0, data is written back to text and
                    // parsed by Gson into ArrayList<LinkmanBean>; any other code leaves data null.
                    val json = JSONObject(t)
                    val code = json.getInt("code")
                    linkmanLiveData.value = WrapperBean(code, json.optString("msg"), if (code != 0) null
                        else Gson().fromJson<ArrayList<LinkmanBean>>(json.get("data").toString(), object : TypeToken<ArrayList<LinkmanBean>>() {}.type))
                }
            })
    }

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
                    // The body is read twice: org.json gives code and msg, and Gson maps the whole
                    // body to NearbyPeopleBean. Data is never null here, because a missing row
                    // list becomes an empty ArrayList. That happens for any code, so observers
                    // must test code before trusting an empty list.
                    val rows = Gson().fromJson(t, NearbyPeopleBean::class.java).data
                    nearbyPeopleData.value = WrapperBean(json.getInt("code"), json.optString("msg"), ArrayList(rows ?: emptyList()))
                }
            })
    }
}
