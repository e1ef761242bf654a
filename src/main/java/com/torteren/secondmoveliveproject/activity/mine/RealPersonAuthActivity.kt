/*
 * Takes or picks one face photo, uploads it, and submits the uploaded address for real-person
 * review. The photo result starts an upload right away, and photoUrl is set only when that upload
 * finishes. Submitting reads photoUrl, so it refuses while an upload is running or after one has
 * failed.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Intent
import android.os.Bundle
import com.cloud.oss.upload.core.CloudUploader
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseConstants
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityRealPersonAuthBinding
import com.torteren.secondmoveliveproject.utils.ApiCall
import com.torteren.secondmoveliveproject.utils.ImageLoader2
import com.torteren.secondmoveliveproject.utils.MatisseImageEngine
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

/**
 * 真人认证页面: 拍摄或选择一张正脸照片, 上传后提交审核 (REAL_AUTH).
 */
open class RealPersonAuthActivity : BaseActivityNew() {

    private lateinit var binding: ActivityRealPersonAuthBinding
    /* 上传后的照片地址 */
    var photoUrl: String? = null
        /**
         * Only this class writes it; subclasses and other code can only read it.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRealPersonAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        binding.ivPhoto.setOnClickListener {
            // Opens the picker only when requestCameraPermission() returns true; camera capture is
            // offered beside the gallery and saved through the BaseConstants.APP_FileProvider
            // authority.
            if (requestCameraPermission()) {
                Matisse.from(this).choose(MimeType.ofImage(), false).capture(true)
                    .captureStrategy(CaptureStrategy(true, BaseConstants.APP_FileProvider, "test"))
                    .maxSelectable(1).imageEngine(MatisseImageEngine()).forResult(0)
            }
        }
        binding.tvSubmit.setOnClickListener {
            val url = photoUrl
            if (url == null) {
                ToastUtils.showToast("请上传人脸照片")
                return@setOnClickListener
            }
            // The uploaded address goes as the "image" parameter; RESULT_OK is set before
            // finishing so a caller waiting for a result sees it.
            ApiCall.post(EasyHttp.post(BaseNetWorkAllApi.APP_realAuth).params("image", url)) {
                setResult(RESULT_OK)
                // 登录或审核页打开时 (不等结果) 转到审核中页面
                if (callingActivity == null) startActivity(Intent(this, CertificationAuditActivity::class.java))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted; a result without data or without a path is ignored.
        val path = data?.let { Matisse.obtainPathResult(it).lastOrNull() } ?: return
        ImageLoader2.loadImage(this, path, binding.ivPhoto)
        // Cleared before uploading so that a submit during the upload, or after it fails, can't
        // send the previous photo.
        photoUrl = null
        CloudUploader.upload("image/", path, object : CloudUploader.OssUploadCallback {
            override fun progress(progress: Int) {}

            override fun success(url: String) {
                photoUrl = url
            }

            override fun failure() {
                ToastUtils.showToast("上传失败")
            }
        })
    }
}
