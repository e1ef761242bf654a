/*
 * Handles the server reply to one certificate upload and writes the stored file name back into
 * HouseAuthActivity. On code 0 with a non-empty data array, the "name" of the first element
 * replaces frontImagePath or handheldImagePath. The field is chosen by comparing uploadType with
 * the activity's two request codes.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.util.Log

import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UploadResponseCallBack(private val uploadType: Int,private  val activity: HouseAuthActivity) :
    SimpleCallBack<String>() {
    override fun onError(e: ApiException) {
        Log.i("upload_avatar", "----upload_avatar---" + e.message)
    }

    override fun onSuccess(t: String) {
        Log.i("upload_avatar", t)
        try {
            val jsonObject = JSONObject(t)
            var jsonArray: JSONArray?
            if(jsonObject.optInt("code")==0){
                jsonArray = jsonObject.optJSONArray("data")
                if(jsonArray!=null){
                    if (jsonArray.length() > 0) {
                        if (uploadType == activity.certificate1RequestCode) {
                            //正面照
                            activity.frontImagePath = jsonArray.optJSONObject(0).optString("name")
                        } else if (uploadType == activity.certificate2RequestCode) {
                            //手持照
                            activity.handheldImagePath = jsonArray.optJSONObject(0).optString("name")
                        }
                    }
                }
            }else{

                // A non-zero code shows msg and leaves the local path in the field. An empty data
                // array or an unmatched uploadType changes nothing.
                ToastUtils.showToast(jsonObject.optString("msg"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
