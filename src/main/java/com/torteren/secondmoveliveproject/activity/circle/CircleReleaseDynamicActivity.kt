/*
 * Composes a post for a circle and publishes it in two stages. Picked paths accumulate in files,
 * which also backs the ImageEditAdapter grid. An empty string stays at the end as the add slot
 * while more can be added, and mediaType locks later picks to the kind chosen first. On release,
 * upload sends the local files one at a time and collects their URLs, and only after the last one
 * does it call CircleViewModel.releaseDynamic with the text, the media and the paid settings held
 * in request. The class is open, so a subclass can preset groupId, label, mediaType and files.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.cloud.oss.upload.core.CloudUploader
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.adapter.circle.ImageEditAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicRequest
import com.torteren.secondmoveliveproject.databinding.ActivityCircleReleaseBinding
import com.torteren.secondmoveliveproject.dialog.circle.PaySettingDialog
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import kotlin.math.ceil

/**
 * 在圈子里发帖: 额外参数 "data" 为圈子 (CircleBean). 文字加最多 9 张图片或一个视频, 可设为付费查看.
 */
open class CircleReleaseDynamicActivity : BaseActivityNew() {

    protected lateinit var binding: ActivityCircleReleaseBinding
    /**
     * Stays 0 when the "data" extra is absent. It is sent as groupId.
     */
    protected var groupId = 0
    /**
     * Sent as trendsLabel. While it is non-empty, removing all media keeps mediaType instead of
     * resetting it to 0.
     */
    protected var label = ""
    /** 1 图片, 2 视频, 3 语音; 0 还没选 */
    protected var mediaType = 0
    /**
     * Video length in whole seconds, rounded up, or a recorded length set by a subclass. It is
     * sent as seconds.
     */
    protected var seconds = 0
    /** 本地文件: 图片或视频, 末尾的空串为添加位; 语音为唯一一项 */
    protected val files = arrayListOf("")
    /**
     * PaySettingDialog is given this object, and the release reads isMoney, moneyNum and
     * isMoneyimageNum from it.
     */
    private val request = CircleDynamicRequest()
    private val vm = CircleViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleReleaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "发布帖子"
        binding.ivBack.setOnClickListener { finish() }
        groupId = (intent.getSerializableExtra("data") as CircleBean?)?.id ?: 0
        val adapter = ImageEditAdapter(files)
        adapter.setListener(object : ImageEditAdapter.EditListener {
            override fun onAddClick() = pickMedia(adapter)

            override fun onRemoveClick(position: Int) {
                // After a removal, the add slot is put back if the list is empty or ends in a real
                // path, meaning the slot had been dropped for a video or nine images. For example,
                // removing one of nine images leaves eight paths, so "" is appended.
                files.removeAt(position)
                if (files.isEmpty() || files.last().isNotEmpty()) files.add("")
                // If only the add slot is left, no media remains, and the type is freed for any
                // kind again. The exception is when a label is set, as in sign-in, where the task
                // fixes the type.
                if (files.size == 1 && label.isEmpty()) mediaType = 0
            }
        })
        binding.rvImages.layoutManager = GridLayoutManager(this, 3)
        binding.rvImages.adapter = adapter
        binding.tvPay.setOnClickListener {
            PaySettingDialog(this, request).setListener(object : PaySettingDialog.PayConfirmListener {
                override fun onConfirm(request: CircleDynamicRequest) {
                    // This only updates the button text; release reads the paid values from the
                    // request field.
                    binding.tvPay.text = if (request.isMoney == 1) "付费设置：${request.moneyNum}元" else "付费设置：免费"
                }
            })
        }
        binding.tvRelease.setOnClickListener { release() }
        vm.saveResult().observe(this) {
            // Hides the loading that release showed, once the post request answers. Failed uploads
            // hide it themselves.
            hideLoading()
            ToastUtils.showToast(if (it.code == 0) "发布成功" else it.msg)
            if (it.code == 0) finish()
        }
    }

    private fun pickMedia(adapter: ImageEditAdapter) {
        // A list ending in a real path has no add slot (a picked video or nine images), so no
        // further picking is allowed.
        if (files.last().isNotEmpty()) return
        // Once a kind is chosen, the gallery offers only images or only videos; with mediaType 0
        // it offers both. The limit is 10 minus the list size, slot included: three images plus
        // the slot give 10 − 4 = 6, for at most nine.
        PictureSelector.create(this)
            .openGallery(if (mediaType == 1) SelectMimeType.ofImage() else if (mediaType == 2) SelectMimeType.ofVideo() else SelectMimeType.ofAll())
            .setSelectorUIStyle(PictureStyleUtils.create())
            .setImageEngine(PictureStyleUtils.createEngine())
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setMaxSelectNum(10 - files.size)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()) return
                    // 第一项决定是图片还是视频; 视频只要一个
                    mediaType = if (result[0].mimeType.startsWith("image")) 1 else 2
                    // For images, any videos in a mixed pick are dropped; for a video, only the
                    // first item is kept.
                    val picked = if (mediaType == 2) result.subList(0, 1) else result.filter { it.mimeType.startsWith("image") }
                    // New paths go in just before the add slot, which stays last.
                    files.addAll(files.size - 1, picked.map { it.realPath })
                    // The duration is in milliseconds and is rounded up: 12300 ms gives 12.3, so
                    // 13 seconds.
                    if (mediaType == 2) seconds = ceil(result[0].duration / 1000F).toInt()
                    // The add slot is dropped after a video, or once nine images bring the list to
                    // ten entries. pickMedia then refuses to open again.
                    if (mediaType == 2 || files.size >= 10) files.removeAt(files.size - 1)
                    adapter.notifyDataSetChanged()
                }

                override fun onCancel() {}
            })
    }

    private fun release() {
        val content = binding.etContent.text.toString().trim()
        // Text is required even when media is attached; without it nothing is uploaded.
        if (content.isEmpty()) {
            ToastUtils.showToast("请输入帖子内容")
            return
        }
        showLoading()
        // Empty entries, including the add slot, are left out. urls starts empty and fills as the
        // uploads finish.
        upload(files.filter { it.isNotEmpty() }, ArrayList(), content)
    }

    /** 依次上传本地文件, 全部上传后发帖 */
    private fun upload(paths: List<String>, urls: ArrayList<String>, content: String) {
        // Done when every path has a URL. With no media this holds at once, and imageType is sent
        // as 0. URLs are joined with commas in path order, and null paid values go out as empty
        // strings.
        if (urls.size == paths.size) {
            vm.releaseDynamic(hashMapOf("groupId" to groupId, "content" to content, "imageType" to if (paths.isEmpty()) 0 else mediaType,
                "image" to urls.joinToString(","), "seconds" to seconds, "trendsLabel" to label, "isMoney" to request.isMoney,
                "moneyNum" to (request.moneyNum ?: ""), "isMoneyimageNum" to (request.isMoneyimageNum ?: "")))
            return
        }
        // The file to send next is the one at index urls.size. Each success appends its URL and
        // calls this method again, so the uploads run strictly one after another.
        CloudUploader.upload("image/", paths[urls.size], object : CloudUploader.OssUploadCallback {
            override fun progress(progress: Int) {}

            override fun success(url: String) {
                urls.add(url)
                upload(paths, urls, content)
            }

            // A failed upload stops the chain: nothing is released, and the next tap on release
            // starts again from the first file with an empty URL list.
            override fun failure() {
                hideLoading()
                ToastUtils.showToast("上传失败")
            }
        })
    }
}
