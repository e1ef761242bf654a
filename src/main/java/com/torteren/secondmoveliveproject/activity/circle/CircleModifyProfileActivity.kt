/*
 * Edits a circle's name, intro and avatar, and also supplies pickImage, the single-image
 * pick-and-upload helper used by the circle screens. onCreate fills the form from the optional
 * "data" extra. save sends the form through CircleViewModel.modifyProfile, and the saveResult
 * observer passes a successful result to onSaved. The class is open, and save and onSaved are the
 * points a subclass overrides to send another request or react differently while keeping the form
 * and its name check.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.cloud.oss.upload.core.CloudUploader
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.ActivityCircleProfileBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import org.greenrobot.eventbus.EventBus

/**
 * 修改圈子资料: 额外参数 "data" 为圈子 (CircleBean); 名称, 简介, 头像.
 */
open class CircleModifyProfileActivity : BaseActivityNew() {

    /**
     * Protected and lateinit, so a subclass can reach the views only after super.onCreate has
     * inflated them; reading it earlier throws.
     */
    protected lateinit var binding: ActivityCircleProfileBinding
    protected val vm = CircleViewModel()
    /** 上传后的头像地址 */
    protected var avatar = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "修改圈子资料"
        binding.ivBack.setOnClickListener { finish() }
        binding.ivAvatar.setOnClickListener {
            pickImage { avatar = it; ImageLoader.loadImage(it, binding.ivAvatar) }
        }
        (intent.getSerializableExtra("data") as CircleBean?)?.let {
            binding.etName.setText(it.minGroupName)
            binding.etIntro.setText(it.content)
            ImageLoader.loadImage(it.groupHeads, binding.ivAvatar)
        }
        binding.tvSave.setOnClickListener {
            val name = binding.etName.text.toString().trim()
            // The name is trimmed first, so a name made only of spaces also stops here and nothing
            // is sent.
            if (name.isEmpty()) {
                ToastUtils.showToast("请输入圈子名称")
                return@setOnClickListener
            }
            save(hashMapOf("minGroupName" to name, "content" to binding.etIntro.text.toString().trim(), "groupHeads" to avatar))
        }
        vm.saveResult().observe(this) {
            // On success, data is cast to CircleBean, so the server has to return the updated
            // circle. Any other code only shows its message and keeps the form open.
            if (it.code == 0) onSaved(it.data as CircleBean) else ToastUtils.showToast(it.msg)
        }
    }

    protected open fun save(params: HashMap<String, String>) {
        // Adds the circle id from the "data" extra, which this non-null cast requires. The other
        // three keys come from the click handler.
        params["circleId"] = (intent.getSerializableExtra("data") as CircleBean).id.toString()
        vm.modifyProfile(params)
    }

    protected open fun onSaved(circle: CircleBean) {
        // Posting CircleInfoChangeEvent on the default EventBus lets any registered subscriber
        // refresh its copy of the circle before this screen closes.
        EventBus.getDefault().post(CircleInfoChangeEvent(circle))
        finish()
    }
}

/**
 * 从相册选一张图片, 上传后交出地址.
 */
fun BaseActivityNew.pickImage(onUploaded: (String) -> Unit) {
    // The picker allows a single image. The callback runs only after the upload succeeds and
    // receives the remote URL, not the local path.
    PictureSelector.create(this)
        .openGallery(SelectMimeType.ofImage())
        .setSelectorUIStyle(PictureStyleUtils.create())
        .setImageEngine(PictureStyleUtils.createEngine())
        .setSelectionMode(SelectModeConfig.SINGLE)
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                // An empty result ends the pick before any loading is shown.
                if (result.isEmpty()) return
                // The loading indicator stays up for the whole upload and is hidden on both
                // success and failure.
                showLoading()
                CloudUploader.upload("image/", result[0].realPath, object : CloudUploader.OssUploadCallback {
                    override fun progress(progress: Int) {}

                    override fun success(url: String) {
                        hideLoading()
                        onUploaded(url)
                    }

                    override fun failure() {
                        hideLoading()
                        ToastUtils.showToast("上传失败")
                    }
                })
            }

            override fun onCancel() {}
        })
}
