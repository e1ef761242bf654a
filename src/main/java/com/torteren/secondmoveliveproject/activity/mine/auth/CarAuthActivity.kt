/*
 * Runs a vehicle certification form: a brand/model text field plus two certificate photos, sent to
 * the car-auth endpoint. Each photo goes through the Matisse picker. onActivityResult previews the
 * photo locally, starts its upload to APP_UPLOAD and clears the matching path field.
 * UploadCallBack later writes the server-side name into that field. The submit button accepts the
 * form only once the brand is filled and both fields hold names. submitAuth then posts them, and
 * on code 0 it returns RESULT_OK and closes.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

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
import kotlinx.android.synthetic.main.activity_car_auth.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class CarAuthActivity : BaseActivity() {

    /**
     * Replaced by each picker result. Only its last entry is copied into the matching path field.
     */
    private var selectedPaths: MutableList<String> = kotlin.collections.ArrayList()
    /**
     * Empty from the pick until that image's upload reports code 0, then the server "name".
     * submitAuth sends whatever this holds at that moment.
     */
    var image1Path: String? = null
    var image2Path: String? = null
    /**
     * Codes 0 and 1 tag both the picker request and the later upload. This lets onActivityResult
     * and UploadCallBack tell which photo slot a result belongs to.
     */
    var image1RequestCode = 0
    val image2RequestCode = 1

    override fun initData() {
    }

    override fun initView() {
        rl_back.setOnClickListener { finish() }
        tv_title.text="车辆认证"

        // Checks run in the order brand, front photo, handheld photo, and only the first missing
        // item is toasted. An empty path also covers an upload still in flight, because
        // onActivityResult clears the field until the server replies.
        ll_sqjr.setOnClickListener {
            if(TextUtils.isEmpty(etGraduatedSchool.text.toString())){
                ToastUtils.showToast("品牌/型号不能为空")
            } else if(TextUtils.isEmpty(image1Path)){
                ToastUtils.showToast("请上传行驶证正面照片")
            }else if(TextUtils.isEmpty(image2Path)){
                ToastUtils.showToast("请上传手持行驶证照片")
            }else{
                submitAuth()
            }
        }


        // Single-image picker with camera capture allowed; captured files go through the app's
        // FileProvider authority. The result comes back to onActivityResult under
        // image1RequestCode.
        ivCertificate1.setOnClickListener {
            Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(CaptureStrategy(true, BaseConstants.APP_FileProvider, "test"))
                .maxSelectable(1)
                .spanCount(1)
                .thumbnailScale(0.85f)
                .imageEngine(MatisseImageEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(image1RequestCode)
        }
        ivCertificate2.setOnClickListener {
            Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(CaptureStrategy(true, BaseConstants.APP_FileProvider, "test"))
                .maxSelectable(1)
                .spanCount(1)
                .thumbnailScale(0.85f)
                .imageEngine(MatisseImageEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(image2RequestCode)
        }
    }

    /**
     * Sends the brand text and the two server-side names returned by the uploads, not local file
     * paths. Code 0 hands RESULT_OK to the caller and finishes. Any other code toasts the server
     * "msg" and leaves the form open. Request errors are only logged.
     */
    private fun submitAuth() {
        val httpParams= HttpParams()
        httpParams.put("carBrand",etGraduatedSchool.text.toString())

        httpParams.put("image",image1Path)
        httpParams.put("image2",image2Path)

        EasyHttp.post(BaseNetWorkAllApi.APP_carAuth)
            .params(httpParams)
            .execute(object:SimpleCallBack<String>(){
                override fun onError(e: ApiException) {
                    Log.i("upload_avatar","----upload_avatar---"+e.message)
                }

                override fun onSuccess(t: String) {
                    Log.i("upload_avatar",t)
                    try {
                        val jsonObject=JSONObject(t)
                        if(jsonObject.optInt("code")==0){
                            setResult(RESULT_OK)
                            finish()
                        }else{
                            ToastUtils.showToast(jsonObject.optString("msg"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_car_auth
    }


    /**
     * Routes an upload reply to the activity field chosen by requestCode. A non-zero code toasts
     * the server "msg" and leaves the field empty, so that photo must be picked again before
     * submitting.
     */
    class UploadCallBack(private val requestCode: Int, private val activity:CarAuthActivity):SimpleCallBack<String>(){
        override fun onError(e: ApiException) {
            Log.i("upload_avatar","----upload_avatar---"+e.message)
            ToastUtils.showToast("上传失败")
        }

        override fun onSuccess(t: String) {
            Log.i("upload_avatar",t)
            try {
                val jsonObject=JSONObject(t)
                if(jsonObject.optInt("code")==0){
                    val jsonArray=jsonObject.optJSONArray("data")
                    // Only the first entry's "name" is used. A missing or empty "data" array
                    // leaves the slot empty.
                    if(null!=jsonArray&&jsonArray.length()>0){
                        if(requestCode==activity.image1RequestCode){
                            activity.image1Path = jsonArray.optJSONObject(0).optString("name")
                        }else if(requestCode==activity.image2RequestCode){
                            activity.image2Path = jsonArray.optJSONObject(0).optString("name")
                        }
                    }
                }else{
                    ToastUtils.showToast(jsonObject.optString("msg"))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }


    }

    // Upload progress is not displayed
    class ProgressCallBack : UIProgressResponseCallBack() {
        override fun onUIResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        }
    }

    /**
     * Posts the file as the multipart part "files", using the file's own name. The reply is
     * handled asynchronously by an UploadCallBack that carries requestCode.
     */
    private fun uploadFile(path: String?, requestCode: Int) {
        val progressCallBack= ProgressCallBack()
        val file=File(path)

        val httpParams=HttpParams()
        httpParams.put("files", file, file.getName(), progressCallBack)
        EasyHttp.post(BaseNetWorkAllApi.APP_UPLOAD)
            .params(httpParams)
            .execute(UploadCallBack(requestCode, this))
    }

    /**
     * Only a null Intent stops processing. resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(null==data){
            return
        }
        if (requestCode == image1RequestCode) {
            selectedPaths = Matisse.obtainPathResult(data)
            // Keeps the last path. With maxSelectable(1) that is the only one; an empty list
            // leaves the field unchanged.
            for(mPath in selectedPaths){
                image1Path=mPath
            }
            ImageLoader2.loadImage(this,image1Path,ivCertificate1)
            // The local path is passed before the field is reset, so the upload still receives it.
            // The reset makes submit refuse this photo until the reply arrives. Example: pick
            // /a.jpg, preview it, upload it, field becomes null, reply data[0].name "x" sets the
            // field to "x".
            uploadFile(image1Path,image1RequestCode)
            image1Path=null

        }else if(requestCode == image2RequestCode){
            selectedPaths = Matisse.obtainPathResult(data)
            for(mPath in selectedPaths){
                image2Path=mPath
            }
            ImageLoader2.loadImage(this,image2Path,ivCertificate2)
            uploadFile(image2Path,image2RequestCode)
            image2Path=null
        }
    }


}
