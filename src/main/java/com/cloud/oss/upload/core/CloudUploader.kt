/*
 * Uploads a local file to the app server as a multipart POST and reports progress and the
 * resulting address through OssUploadCallback. init only checks that the upload path resolves
 * against the configured base url. upload checks the file, builds the form and maps the JSON reply
 * to success or failure.
 */
package com.cloud.oss.upload.core

import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.body.UIProgressResponseCallBack
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import com.torteren.secondmoveliveproject.utils.callback.SdkInitCallback
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * 云存储上传: 文件以 multipart 传到应用服务器 (APP_OSS_UPLOAD), 服务器保存后返回文件地址.
 * 回调都在主线程.
 */
object CloudUploader {

    fun getUploader(): CloudUploader {
        return this
    }

    /**
     * 上传前检查服务器地址可用.
     */
    fun init(callback: SdkInitCallback) {
        // Runs synchronously on the caller's thread. Null means no base url is set or the path
        // does not resolve.
        if (EasyHttp.getInstance().resolveUrl(BaseNetWorkAllApi.APP_OSS_UPLOAD) != null) {
            callback.initSucess()
        } else {
            callback.initFail()
        }
    }

    /**
     * 上传本地文件 path 到目录 dir (如 "image/"), 成功时回调文件地址.
     */
    fun upload(dir: String, path: String, callback: OssUploadCallback) {
        val file = File(path)
        // A missing path or a directory fails at once, before any request is made.
        if (!file.isFile) {
            callback.failure()
            return
        }
        val params = HttpParams()
        params.put("dir", dir)
        params.put("file", file, file.name, object : UIProgressResponseCallBack() {
            override fun onUIResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                if (contentLength > 0) {
                    // Long arithmetic avoids overflow; 512 of 2048 bytes gives 25. An unknown
                    // length (0 or less) reports nothing.
                    callback.progress((bytesRead * 100 / contentLength).toInt())
                }
            }
        })
        EasyHttp.post(BaseNetWorkAllApi.APP_OSS_UPLOAD)
            .params(params)
            .accessToken(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    callback.failure()
                }

                override fun onSuccess(t: String) {
                    try {
                        val jsonObject = JSONObject(t)
                        val url = jsonObject.optJSONObject("data")?.optString("url")
                        // Success needs code 0 and a non-empty data.url. A missing data object
                        // makes url null and so fails, as does a body that isn't JSON.
                        if (jsonObject.optInt("code", -1) == 0 && !url.isNullOrEmpty()) {
                            callback.success(url)
                        } else {
                            callback.failure()
                        }
                    } catch (e: JSONException) {
                        callback.failure()
                    }
                }
            })
    }

    /**
     * 上传进度 (0-100) 与结果.
     */
    interface OssUploadCallback {
        fun progress(progress: Int)
        fun success(url: String)
        fun failure()
    }
}
