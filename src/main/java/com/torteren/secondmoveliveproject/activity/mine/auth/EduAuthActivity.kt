/*
 * Runs an education certification form: school and education text plus two diploma photos, posted
 * to the edu-auth endpoint. Each photo is chosen in Matisse. onActivityResult shows it, uploads it
 * to APP_UPLOAD and empties the matching path field. UploadCallBack fills that field with the
 * server's "name" when the upload reply has code 0. The submit button requires both texts and both
 * names before submitAuth posts them. A code-0 reply sets RESULT_OK and finishes the screen.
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
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_edu_auth.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class EduAuthActivity : BaseActivity() {

    /**
     * Overwritten on every picker result. Only its last element ends up in the path field.
     */
    private var selectedPaths: MutableList<String> = kotlin.collections.ArrayList()
    /**
     * Empty from the pick until that image's upload reports code 0, then the server "name".
     * Submission sends the current value.
     */
    var image1Path: String? = null
    var image2Path: String? = null
    /**
     * The values 0 and 1 identify the photo slot for both the picker request and the upload
     * callback.
     */
    var image1RequestCode = 0
    val image2RequestCode = 1

    override fun initData() {
    }

    override fun initView() {
        rl_back.setOnClickListener { finish() }
        tv_title.text="学历认证"

        // Fields are checked in order: school, education, diploma photo, handheld photo. Only the
        // first gap is reported. A photo whose upload has not yet answered counts as missing,
        // because its field is null until then.
        ll_sqjr.setOnClickListener {
            if(TextUtils.isEmpty(etGraduatedSchool.text.toString())){
                ToastUtil.toastShortMessage("毕业院校不能为空")
            } else if(TextUtils.isEmpty(etEducation.text.toString())){
                ToastUtil.toastShortMessage("学历不能为空")
            } else if(TextUtils.isEmpty(image1Path)){
                ToastUtil.toastShortMessage("请上传毕业证书照片")
            }else if(TextUtils.isEmpty(image2Path)){
                ToastUtil.toastShortMessage("请上传手持毕业证书照片")
            }else{
                submitAuth()
            }
        }


        // Opens a one-image picker that can also take a photo through the app's FileProvider. The
        // chosen path returns to onActivityResult under image1RequestCode.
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
     * Posts both text fields with the uploaded names, which are server-side values rather than
     * device paths. Success (code 0) reports RESULT_OK and closes the screen. A different code
     * shows "msg" and stays open. A failed request is logged without any message to the user.
     */
    private fun submitAuth() {
        val httpParams=HttpParams()
        httpParams.put("school",etGraduatedSchool.text.toString())
        httpParams.put("education",etEducation.text.toString())
        httpParams.put("image",image1Path)
        httpParams.put("image2",image2Path)

        EasyHttp.post(BaseNetWorkAllApi.APP_eduAuth)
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
        return R.layout.activity_edu_auth
    }


    /**
     * Writes the first returned "name" into image1Path or image2Path, depending on requestCode. A
     * code other than 0 only toasts "msg", so the slot remains empty and submit keeps refusing it.
     */
    class UploadCallBack(private val requestCode: Int, private val activity:EduAuthActivity):SimpleCallBack<String>(){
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
                    // Takes "name" from the first array entry only. With no entries, the field
                    // stays empty.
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
     * Sends one file as part "files" under its own file name. The progress callback is attached
     * but does nothing. UploadCallBack gets requestCode so the reply reaches the right slot.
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
     * Processing stops only when no Intent came back. The resultCode value is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(null==data){
            return
        }
        if (requestCode == image1RequestCode) {
            selectedPaths = Matisse.obtainPathResult(data)
            // Ends with the last selected path, which is the single one under maxSelectable(1). If
            // the list is empty, the field keeps its earlier value.
            for(mPath in selectedPaths){
                image1Path=mPath
            }
            ImageLoader2.loadImage(this,image1Path,ivCertificate1)
            // uploadFile receives the local path before the field is set to null. From then on the
            // field stays null until UploadCallBack stores the server name. Example: choosing
            // /b.png shows it, uploads it, nulls image1Path, then a reply with data[0].name "y"
            // sets image1Path to "y".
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
