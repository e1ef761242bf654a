/*
 * Collects two photos for a property certificate, the front page and one of the user holding it,
 * and submits them as one verification request. Each image view opens a Matisse picker with its
 * own request code. onActivityResult takes the picked path, previews it and uploads the file at
 * once through uploadImage. UploadResponseCallBack then overwrites frontImagePath or
 * handheldImagePath with the name the server returns, so these fields first hold a local path and
 * later the uploaded name. The submit button needs both fields non-empty, posts them to
 * APP_houseAuth, and on code 0 finishes with RESULT_OK so the list screen reloads.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.utils.ImageLoader2
import com.torteren.secondmoveliveproject.utils.MatisseImageEngine
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseConstants
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.body.UIProgressResponseCallBack
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File

import kotlinx.android.synthetic.main.activity_house_auth.*

import org.json.JSONException
import org.json.JSONObject

class HouseAuthActivity : BaseActivity() {
    /**
     * The two codes double as upload types. uploadImage passes the same value to
     * UploadResponseCallBack, which compares it with these fields to decide which path to replace,
     * so the two values must stay distinct.
     */
    val certificate1RequestCode = 0           //房产证正面照片请求码
    val certificate2RequestCode = 1           //手持房产证照片请求码
    var handheldImagePath: String? = null      //手持房产证照片
    var frontImagePath: String? = null      //房产证正面照片
    /**
     * Holds the latest Matisse result and is only read inside onActivityResult.
     */
    private var selectedPaths: MutableList<String>? = ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.activity_house_auth
    }

    override fun initView() {
        rl_back.setOnClickListener {
            finish()
        }
        tv_title.text= "房产认证"


        ll_sqjr.setOnClickListener {
            // Only emptiness is checked. Whatever a field holds at tap time, a local path or the
            // server name, is what gets posted.
            if(TextUtils.isEmpty(frontImagePath)){
                ToastUtils.showToast("请上传房产证正面照片")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(handheldImagePath)){
                ToastUtils.showToast("请上传手持房产证照片")
                return@setOnClickListener
            }
            uploadHouseAuth()
        }

        // Both pickers allow one image, including a camera shot saved through the app's
        // FileProvider. The only difference between them is the request code passed to forResult.
        ivCertificate1.setOnClickListener {
            Matisse.from(this) // 选择 from()是Activity.this
                .choose(MimeType.ofImage(), false) // 选择mime的类型
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula) // 选择主题
                .captureStrategy(
                    CaptureStrategy(true, BaseConstants.APP_FileProvider, "test")
                )
                .maxSelectable(1)
                .spanCount(1)
                .thumbnailScale(0.85f) // 缩略图的比例
                .imageEngine(MatisseImageEngine()) // 外部使用的图片加载引擎 MatisseImageEngine
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(certificate1RequestCode) // 结果回调的请求码
        }

        ivCertificate2.setOnClickListener {
            Matisse.from(this) // 选择 from()是Activity.this
                .choose(MimeType.ofImage(), false) // 选择mime的类型
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula) // 选择主题
                .captureStrategy(
                    CaptureStrategy(true, BaseConstants.APP_FileProvider, "test")
                )
                .maxSelectable(1)
                .spanCount(1)
                .thumbnailScale(0.85f) // 缩略图的比例
                .imageEngine(MatisseImageEngine()) // 外部使用的图片加载引擎 MatisseImageEngine
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(certificate2RequestCode) // 结果回调的请求码
        }
    }

    override fun initData() {

    }

    /**
     * A network error is only logged. A non-zero code shows the server's msg and keeps the screen
     * open for another try. A reply that is not JSON is dropped after its stack trace is printed.
     */
    private fun uploadHouseAuth() {
        val params = HttpParams()
        params.put("image", frontImagePath)
        params.put("image2", handheldImagePath)
        EasyHttp.post(BaseNetWorkAllApi.APP_houseAuth)
            .params(params).execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                Log.i("upload_avatar", "----upload_avatar---" + e.message)
            }

            override fun onSuccess(t: String) {
                Log.i("upload_avatar", t)
                try {
                    val jsonObject = JSONObject(t)
                    if (jsonObject.optInt("code") == 0) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        ToastUtils.showToast(jsonObject.optString("msg"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }


    /**
     * Uploads one file under the key "files", and UploadResponseCallBack handles the reply.
     * uploadType has to be one of the two request codes, or the reply updates neither field.
     */
    private fun uploadImage(filePath: String, uploadType: Int) {

        val back: UIProgressResponseCallBack = object : UIProgressResponseCallBack (){

            override fun onUIResponseProgress(
                bytesRead: Long,
                contentLength: Long,
                done: Boolean
            ) {
                // The check guards against an unknown or zero length. Example: 512 of 2048 bytes
                // gives 100*512/2048 = 25. The multiplication happens in Long before the Int
                // conversion.
                val progress = if (contentLength > 0) (100 * bytesRead / contentLength).toInt() else 0
                val progressStr = "【当前进度】:$progress% 【完成状态】:$done"
                Log.i("upload_avatar", progressStr)
            }
        }

        val file = File(filePath)
        val params = HttpParams()
        params.put("files"   //文件key
            , file  //文件
            , file.name  // 文件名字
            , back)  // 监听，上传数据回调进度
        EasyHttp.post(BaseNetWorkAllApi.APP_UPLOAD).params(params).execute(
            UploadResponseCallBack(uploadType, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent means the picker returned nothing, for example when it was cancelled, so
        // neither path changes.
        if (data == null) return

        if (requestCode == certificate1RequestCode) {
            selectedPaths = Matisse.obtainPathResult(data)
            // maxSelectable(1) limits the loop to one path; if there were several, the last one
            // would win.
            for (mSelectPath in selectedPaths!!) {
                frontImagePath = mSelectPath
            }
            ImageLoader2.loadImage(this@HouseAuthActivity, frontImagePath, ivCertificate1)
            uploadImage(frontImagePath!!, certificate1RequestCode)
        }else if (requestCode == certificate2RequestCode) {
            selectedPaths = Matisse.obtainPathResult(data)
            for (mSelectPath in selectedPaths!!) {
                handheldImagePath = mSelectPath
            }
            ImageLoader2.loadImage(this@HouseAuthActivity, handheldImagePath, ivCertificate2)
            uploadImage(handheldImagePath!!, certificate2RequestCode)
        }
    }

}
