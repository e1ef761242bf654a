/*
 * Lets the user answer a destiny pool entry with text plus a picked photo, and delivers the answer
 * as a custom instant message. Send validates the text and photo, then submits the comment through
 * the view model. The submit result triggers a reply-status check, and a status of 200 starts a
 * chain of uploader init, compression, upload and message send that ends in the chat screen.
 * picPath is the shared state: the picker writes it, and the send, submit and status steps read
 * it. The loading indicator shown at the status step is hidden on each failure path and after a
 * successful send.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.by.im.message.ImDestinyPoolMessage
import com.cloud.oss.upload.core.CloudUploader
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivityCSSJ
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.DestinyPoolBean
import com.torteren.secondmoveliveproject.databinding.DestinyPoolReplyBinding
import com.torteren.secondmoveliveproject.utils.AuthChecker
import com.torteren.secondmoveliveproject.utils.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.callback.SdkInitCallback
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.DestinyPoolViewModel
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class DestinyPoolReplyDialog(
    val activity: BaseActivity,
    val bean: DestinyPoolBean
) {

    val binding = DestinyPoolReplyBinding.inflate(activity.layoutInflater)
    val dialog: AlertDialog = DialogHelper.createAlertDialog(activity, binding.root, 60, false)
    /**
     * Assigned in initViewModel, which init calls before anything else, so the listeners and
     * callbacks can rely on it being set.
     */
    lateinit var viewModel: DestinyPoolViewModel
    /**
     * Local path of the chosen photo. It stays empty until the picker returns a result, and while
     * it is empty Send opens the picker instead of submitting.
     */
    var picPath = ""

    init {
        initViewModel()
        initListeners()
        initData()
    }

    private fun initViewModel() {
        viewModel = DestinyPoolViewModel()
        // Both observers are registered with observeForever, so they fire without a lifecycle
        // owner whenever this view model emits.
        viewModel.submitResult().observeForever { onSubmitResult(it) }
        viewModel.statusResult().observeForever { onStatusResult(it) }
    }

    private fun initListeners() {
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.ivAvatar.setOnClickListener { onAvatarClick(it) }
        binding.tvSend.setOnClickListener { onSendClick(it) }
        binding.ivImage.setOnClickListener { onPicClick(it) }

        binding.etReply.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Uses the same counter rule as the detail dialog: the trimmed length is shown
                // over 200, so "ok " gives "2/200".
                val text = s.toString().trim { it <= ' ' }
                if (text.isNotEmpty()) {
                    binding.tvCount.text = "${text.length}/200"
                }
            }
        })
    }

    private fun initData() {
        ImageLoader.loadImage(bean.pic, binding.ivAvatar)
        binding.tvName.text = bean.nick
        binding.tvContent.text = bean.message
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    private fun onAvatarClick(view: View) {
        val info = UserInfoHelper.getUserInfo(activity)
        if (!TextUtils.equals(info.data.vipMap.isVip, "1")) {
            activity.startActivity(Intent(activity, VipNewActivityCSSJ::class.java))
        } else {
            activity.startActivity(
                Intent(activity, PersonalDetailsActivity::class.java)
                    .putExtra("userid", bean.userid.toString())
                    .putExtra("isSelfOrOther", "other")
            )
        }
    }

    private fun onSendClick(view: View) {
        // Nothing happens when the user is not logged in. Otherwise the checks run in order: empty
        // reply text, then missing photo, then submission with the current user's id. The empty
        // check uses the untrimmed text, so whitespace alone passes it.
        if (AuthChecker.isLoggedIn()) {
            if (TextUtils.isEmpty(binding.etReply.text.toString())) {
                ToastUtils.showToast("请填写回复内容")
            } else if (TextUtils.isEmpty(picPath)) {
                checkPermissionsAndPick()
            } else {
                val id = UserInfoHelper.getUserInfo(activity).data.id
                viewModel.submitComment(binding.etReply.text.toString(), id)
            }
        }
    }

    private fun onPicClick(view: View) {
        checkPermissionsAndPick()
    }

    private fun onSubmitResult(result: BaseObjectBean) {
        // Only a 200 status with a photo path moves on to the status check, which is keyed by the
        // entry's tengxuncode. Any other status hides the loading indicator.
        if (result.status == 200) {
            if (!TextUtils.isEmpty(picPath)) {
                viewModel.checkReplyStatus(bean.tengxuncode)
            } else {
                ToastUtils.showToast("请拍摄照片")
            }
        } else {
            activity.hideLoading()
        }
    }

    private fun onStatusResult(result: BaseObjectBean) {
        if (result.status == 200) {
            // Shown here, and hidden by an uploader init failure, an upload failure, a message
            // send error or a send success.
            activity.showLoading("回复...")
            val uploader = CloudUploader.getUploader()
            // Compression starts only after the uploader reports a successful init, so the later
            // upload call runs on an initialized uploader.
            uploader.init(object : SdkInitCallback() {
                override fun initSucess() {
                    super.initSucess()
                    compressImage(picPath)
                }

                override fun initFail() {
                    super.initFail()
                    activity.hideLoading()
                }
            })
        } else if (result.status == 1002) {
            ConfirmDialog(activity).apply {
                setConfirmListener(object : ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {}
                })
            }.getDialog().show()
        }
    }

    private fun openPicker() {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureStyleUtils.createEngine())
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only one item can be selected, so the first entry is the chosen photo. It
                    // also becomes the preview shown in ivImage.
                    picPath = result[0].realPath
                    ImageLoader.loadImage(picPath, binding.ivImage)
                }

                override fun onCancel() {}
            })
    }

    private fun checkPermissionsAndPick() {
        // && short-circuits, so storage permission is requested only when the camera request
        // returns true. The picker opens only when both requests return true.
        if (activity.requestCameraPermission() && activity.requestStoragePermission()) {
            openPicker()
        }
    }

    private fun compressImage(path: String) {
        Luban.with(activity)
            .load(File(path))
            // files under 200 KB are left uncompressed
            .ignoreBy(200)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Log.e("zq", "开始压缩")
                }

                override fun onSuccess(index: Int, file: File) {
                    Log.e(
                        "zq",
                        "压缩成功，压缩后图片位置:${file.path}压缩后图片大小:${file.length() / 1024}KB"
                    )
                    uploadImage(file.absolutePath)
                }

                // On a compression failure the original file path is uploaded, so the flow
                // continues with the uncompressed image.
                override fun onError(index: Int, e: Throwable) {
                    Log.e("zq", "压缩失败,原图上传")
                    uploadImage(path)
                }
            }).launch()
    }

    private fun uploadImage(path: String) {
        // Uploads under the "image/" prefix. The returned URL becomes the reply picture in the
        // message.
        CloudUploader.getUploader().upload("image/", path, object : CloudUploader.OssUploadCallback {
            override fun progress(progress: Int) {
                println("-----> $progress")
            }

            override fun success(url: String) {
                println("-----> $url")
                sendReply(url)
            }

            override fun failure() {
                println("-----> failure")
                activity.hideLoading()
                ToastUtils.showToast("上传失败")
            }
        })
    }

    private fun sendReply(url: String) {
        // The message pairs the entry's own text and image with the reply text and the uploaded
        // URL. It is serialized to JSON and sent as UTF-8 bytes to the entry owner's tengxuncode.
        val imBean = ImDestinyPoolMessage().apply {
            setSendText(bean.message)
            setSendIcon(bean.image)
            setReplyText(binding.etReply.text.toString())
            setReplyIcon(url)
        }

        val data = Gson().toJson(imBean)
        V2TIMManager.getInstance()
            .sendC2CCustomMessage(
                data.toByteArray(Charsets.UTF_8),
                bean.tengxuncode,
                object : V2TIMValueCallback<V2TIMMessage?> {
                    override fun onError(code: Int, desc: String) {
                        Log.i("====sendDynamicReply===", "${code}==${desc}")
                        activity.hideLoading()
                    }

                    override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                        // On success the dialog closes before the chat opens with the same
                        // tengxuncode and nick.
                        dialog.dismiss()
                        activity.hideLoading()
                        ChatActivity.startChat(
                            activity,
                            "${bean.tengxuncode}",
                            "${bean.nick}"
                        )
                    }
                }
            )
    }
}
