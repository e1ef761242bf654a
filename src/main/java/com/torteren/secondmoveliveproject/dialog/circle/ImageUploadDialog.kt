/*
 * Lets the user either submit typed text or pick one image, and reports the result through
 * ImageListener. Submitting text calls onResult with type 0. Picking an image shows the activity's
 * loading state, initializes CloudUploader, compresses the file with Luban, uploads it under
 * "image/" and calls onResult with the returned URL and type 1. imagePath carries the picked file
 * from the picker callback to the point where the SDK is ready. Loading is hidden on SDK init
 * failure, upload success or upload failure, and a counter tracks the text length.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.cloud.oss.upload.core.CloudUploader
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.config.SelectModeConfig
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.DialogImageUploadBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.callback.SdkInitCallback
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class ImageUploadDialog(val activity: BaseActivityNew) {
    val binding = DialogImageUploadBinding.inflate(activity.layoutInflater)

    val dialog = DialogHelper.createDialog(binding.root)

    /**
     * Written by the picker result and read once SDK init succeeds; it stays empty until an image
     * is chosen.
     */
    private var imagePath: String = ""

    /**
     * Nullable, so with no listener assigned, submits and uploads finish without reporting
     * anything.
     */
    var listener: ImageListener? = null

    init {
        binding.btnSubmit.setOnClickListener {
            // Type 0 marks the payload as typed text, while an uploaded image URL arrives with
            // type 1.
            listener?.onResult(binding.etContent.text.toString(), 0)
        }

        binding.btnSelectImage.setOnClickListener {
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleUtils.create())
                .setImageEngine(PictureStyleUtils.createEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        activity.showLoading()
                        // Single selection mode makes the first entry the chosen image, and
                        // realPath is used because compression wraps it in a File.
                        imagePath = result[0].realPath
                        initUploadService()
                    }

                    override fun onCancel() {

                    }
                })
        }

        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    // Text made only of spaces shows 0, while any other text shows its raw length,
                    // e.g. 12 characters gives "12/100".
                    binding.tvCount.text = "0/100"
                } else {
                    binding.tvCount.text = "${s.length}/100"
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    // 上传
    private fun initUploadService() {
        (CloudUploader.init(object : SdkInitCallback() {
            // Compression starts only once the SDK reports it is ready, so the upload that follows
            // has an initialized uploader.
            override fun initSucess() {
                super.initSucess()
                compressImage(imagePath)
            }

            // On init failure the loading state is hidden, but no toast or listener call follows.
            override fun initFail() {
                super.initFail()
                activity.hideLoading()
            }
        }))
    }

    // 分步：1、自行进行图片压缩
    private fun compressImage(path: String) {
        // ignoreBy(200) leaves images under about 200 KB uncompressed, and launch runs the job off
        // the caller and reports through the listener.
        Luban.with(activity).load(File(path)).ignoreBy(200).setCompressListener(object : OnCompressListener {
            override fun onStart() {
                Log.e("zq", "开始压缩")
            }

            override fun onSuccess(index: Int, file: File) {
                Log.e(
                    "zq",
                    "压缩成功，压缩后图片位置:${file.path}压缩后图片大小:${file.length() / 1024}KB"
                )
                //压缩后再上传
                uploadImage(file.absolutePath)
            }

            override fun onError(index: Int, e: Throwable) {
                Log.e("zq", "压缩失败,原图上传")
                // A failed compression falls back to uploading the original file, so the user
                // still gets a URL.
                uploadImage(path)
            }
        }).launch()
    }

    private fun uploadImage(s: String) {
        CloudUploader.upload(
            "image/",
            s,
            object : CloudUploader.OssUploadCallback {
                override fun progress(progress: Int) {
                    println("-----> $progress")
                }

                override fun success(url: String) {
                    println("-----> $url")
                    // Loading is hidden before the listener runs, and type 1 tells the listener
                    // that the payload is a remote URL.
                    activity.hideLoading()
                    listener?.onResult(url, 1)
                }

                override fun failure() {
                    println("-----> failure")
                    activity.hideLoading()
                    ToastUtils.showToast("上传失败")
                }
            }
        )

    }

    interface ImageListener {
        fun onResult(path: String, type: Int)
    }

    companion object
}
