/*
 * Runs a publish dialog where the user writes text, optionally attaches either one image or one
 * voice recording, may pick a circle from a loaded list and toggles a sync flag, then posts it. A
 * publish click with an attachment shows loading and starts the cloud uploader. On init success a
 * voice file is uploaded directly, while an image is first compressed with Luban and then
 * uploaded. UploadCallback turns the returned URL into a submitPost call with a type code, and the
 * HTTP response decides whether the dialog closes. imagePath, voicePath, syncToCircle,
 * selectedCircle and circleList are shared by all these steps. An empty path means that attachment
 * is absent.
 */
package com.torteren.secondmoveliveproject.dialog

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.luck.picture.lib.entity.LocalMedia
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.DialogCirclePublishBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.DestinyPoolViewModel
import com.torteren.secondmoveliveproject.utils.AuthChecker
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.callback.SdkInitCallback
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.dialog.circle.CircleListDialog
import com.torteren.secondmoveliveproject.adapter.circle.CircleAdapter
import com.torteren.secondmoveliveproject.fragment.RecordDialog
import com.cloud.oss.upload.core.CloudUploader
import com.czt.mp3recorder.MP3Recorder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.config.SelectModeConfig
import com.permissions.request.PermissionRequester
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.ArrayList
import org.json.JSONException

/**
 * Building an instance inflates the views, wires every listener and starts loading circles, so a
 * caller only has to show getDialog().
 */
class CirclePublishDialog(private val activity: BaseActivityNew) {

    private val binding: DialogCirclePublishBinding = DialogCirclePublishBinding.inflate(activity.layoutInflater)
    /**
     * The dialog wraps binding.root, so the views wired in init are the ones the user sees.
     */
    private val dialog: Dialog = com.torteren.secondmoveliveproject.dialog.DialogHelper.createDialog(binding.root)

    /**
     * Picking an image clears voicePath and recording clears imagePath, so after either action at
     * most one of the two is non-empty.
     */
    private var imagePath: String = ""
    /**
     * Sent as the "state" parameter, "1" when true and "0" when false, and it starts as true.
     */
    private var syncToCircle: Boolean = true
    private var voicePath: String = ""

    /**
     * Both view models are lateinit and get assigned in initViewModels during init, before any
     * listener can run.
     */
    private lateinit var publishVM: DestinyPoolViewModel
    private lateinit var circleVM: CircleViewModel
    private var selectedCircle: CircleBean? = null
    /**
     * Filled by onCircleListLoaded and handed by reference to CircleListDialog, and each
     * successful load appends to it.
     */
    private var circleList: ArrayList<CircleBean> = ArrayList()

    init {
        // 默认开启同步
        if (syncToCircle) binding.ivSync.setImageResource(R.drawable.ic_sm_release_sync)

        // 录音初始化
        MP3Recorder.init(BaseAppLication.getInstance(), false)

        // Runs before the click listeners are attached, so publishVM and circleVM already exist
        // when any handler fires.
        initViewModels()

        // 图片+视频选择
        binding.ivImage.setOnClickListener { v -> onMediaClick(v) }

        // 录音
        binding.ivRecord.setOnClickListener { v -> onRecordClick(v) }

        // 发布
        binding.tvSave.setOnClickListener { v -> onPublishClick(v) }

        // 字数统计
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Trims characters up to and including space from both ends, like String.trim. For "
            // hi " startPos stops at 2, then endPos steps back from 4 to 3, giving "hi" and the
            // label "2/100".
            override fun afterTextChanged(s: Editable) {
                var startPos = 0
                var endPos = s.length - 1
                var matched = false
                while (startPos <= endPos) {
                    val c = if (!matched) s[startPos] else s[endPos]
                    val isWs = c <= ' '
                    if (!matched) {
                        if (!isWs) matched = true else startPos++
                    } else {
                        if (!isWs) break
                        endPos--
                    }
                }
                // For an empty or all-whitespace text startPos ends just past endPos, so the
                // subsequence is empty rather than out of range.
                val trimmed = s.subSequence(startPos, endPos + 1).toString()
                // When the trimmed text is empty the count label is not updated and keeps its last
                // value.
                if (trimmed.isNotEmpty()) {
                    // The toast fires only when the trimmed length is exactly 100.
                    if (trimmed.length == 100) {
                        ToastUtils.show("")
                    }
                    binding.tvCount.text = trimmed.length.toString() + "/100"
                }
            }
        })

        // 同步开关
        binding.llSync.setOnClickListener { v -> onSyncToggle(v) }

        // 选择圆圈
        binding.llCircle.setOnClickListener { v -> onCircleClick(v) }
    }

    private fun onMediaClick(v: View) {
        pickMediaWithPermission()
    }

    /**
     * The recording screen opens only if RECORD_AUDIO is granted, and a denial does nothing.
     */
    private fun onRecordClick(v: View) {
        PermissionRequester(activity)
            .request(Manifest.permission.RECORD_AUDIO)
            .subscribe { granted -> onRecordPermission(granted) }
    }

    private fun onRecordPermission(granted: Boolean) {
        if (granted) {
            showRecordFragment()
        }
    }

    /**
     * Publishing needs a logged-in user. The emptiness check uses the untrimmed text, so text made
     * only of spaces gets past this check.
     */
    private fun onPublishClick(v: View) {
        if (AuthChecker.isLoggedIn()) {
            if (TextUtils.isEmpty(binding.etContent.text.toString())) {
                ToastUtils.show("请填写发布内容")
            } else if (!TextUtils.isEmpty(imagePath)) {
                activity.showLoading("")
                initUploader()
            } else if (!TextUtils.isEmpty(voicePath)) {
                activity.showLoading("")
                initUploader()
            } else {
                // With no attachment the post goes out at once with type "0" and an empty image
                // URL, and no loading is shown.
                submitPost("0", "")
            }
        }
    }

    private fun onSyncToggle(v: View) {
        if (syncToCircle) {
            binding.ivSync.setImageResource(R.drawable.ic_sm_release_out_sync)
            syncToCircle = false
        } else {
            binding.ivSync.setImageResource(R.drawable.ic_sm_release_sync)
            syncToCircle = true
        }
    }

    /**
     * The list dialog shows the shared circleList. Tapping an entry stores it for submitPost,
     * shows its cover and name, and closes the list.
     */
    private fun onCircleClick(v: View) {
        val circleDialog = CircleListDialog(activity, circleList)
        circleDialog.dialog.show()
        circleDialog.setItemListener(object : CircleAdapter.CircleListener {
            override fun onCircleClick(bean: CircleBean) {
                selectCircle(bean)
                binding.ivCircleCover.visibility = View.VISIBLE
                binding.tvCircleName.text = bean.minGroupName
                val url = bean.groupHeads
                ImageLoader.loadImage(url, binding.ivCircleCover)
                circleDialog.dialog.dismiss()
            }
        })
    }

    /**
     * These accessors let UploadCallback and outside callers reach the dialog's state, and the
     * setters replace it without touching the views.
     */
    fun getActivity(): BaseActivityNew = activity

    fun getBinding(): DialogCirclePublishBinding = binding

    fun getDialog(): Dialog = dialog

    fun getImagePath(): String = imagePath

    fun setImagePath(imgPath: String) {
        imagePath = imgPath
    }

    fun getPublishVM(): DestinyPoolViewModel = publishVM

    fun setPublishVM(vm: DestinyPoolViewModel) {
        publishVM = vm
    }

    fun getCircleVM(): CircleViewModel = circleVM

    fun setCircleVM(vm: CircleViewModel) {
        circleVM = vm
    }

    fun getVoicePath(): String = voicePath

    fun setVoicePath(path: String) {
        voicePath = path
    }

    private fun selectCircle(bean: CircleBean) {
        selectedCircle = bean
    }

    /**
     * The view models are built directly. The publish result is observed with observeForever, so
     * it is not tied to the activity lifecycle, while the circle result stops with the activity,
     * and loadCircles starts the request.
     */
    private fun initViewModels() {
        setCircleVM(CircleViewModel())
        setPublishVM(DestinyPoolViewModel())

        publishVM.getPublishResult().observeForever { bean ->
            onStatusResult(bean)
        }
        circleVM.circleResult.observe(activity) { bean ->
            onCircleListLoaded(bean)
        }
        circleVM.loadCircles()
    }

    /**
     * A status of 200 runs the same attachment branch as the publish click, and any other status
     * only hides loading.
     */
    private fun onStatusResult(bean: BaseObjectBean) {
        if (bean.getStatus() == 200) {
            if (!TextUtils.isEmpty(imagePath)) {
                activity.showLoading("")
                initUploader()
            } else if (!TextUtils.isEmpty(voicePath)) {
                activity.showLoading("")
                initUploader()
            } else {
                submitPost("0", "")
            }
        } else {
            activity.hideLoading()
        }
    }

    /**
     * Only code 0 with a non-empty list adds circles and reveals the circle picker row. Any other
     * code shows the server message, or an empty string when it is null.
     */
    private fun onCircleListLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            // The unchecked cast trusts that data holds CircleBean items, and a null data value
            // falls through the null check below.
            val circles = bean.data as List<CircleBean>?
            if (circles != null && circles.isNotEmpty()) {
                circleList.addAll(circles)
                binding.llCircle.visibility = View.VISIBLE
            }
        } else {
            ToastUtils.show(bean.msg ?: "")
        }
    }

    /**
     * 显示录音界面
     */
    private fun showRecordFragment() {
        val recordFragment = RecordDialog.newInstance()
        // The fragment class's simple name is used as the transaction tag.
        recordFragment.show(activity.getSupportFragmentManager(), RecordDialog::class.java.getSimpleName())
        recordFragment.setOnCancelCallback {
            recordFragment.dismiss()
        }
        // The record callback passes the duration and the file path of the finished recording.
        recordFragment.setOnRecordCallback { duration, vp ->
            onVoiceRecorded(duration, vp)
        }
    }

    /**
     * Storing the voice path clears any picked image and hides its preview, so only the recording
     * gets uploaded.
     */
    private fun onVoiceRecorded(duration: Int, voicePath: String) {
        println("-----> $voicePath  $duration")
        binding.tvVoiceDuration.text = "" + duration
        setVoicePath(voicePath)
        binding.llVoice.visibility = View.VISIBLE
        imagePath = ""
        binding.ivImageUpload.visibility = View.GONE
    }

    /**
     * 选择图片，视频动态权限检测
     */
    private fun pickMediaWithPermission() {
        val isGranted = requestPermission()
        if (isGranted) {
            openPicker()
        }
    }

    /**
     * Returns true only when both storage and camera are already granted. Otherwise it shows an
     * explanation dialog and returns false, so the picker does not open on this tap and the user
     * must tap again after granting.
     */
    fun requestPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
            val dialog = CancelableMessageDialog(activity)
            dialog.setTitle("存储权限/相机权限使用说明")
                    .setContent("理由：为了在使用软件的过程中对图片或视频进行保存/为了方便用户更换头像，发送动态，上传举报图片及聊天过程中发送图片使用")
            dialog.dialog.show()
            dialog.binding.tvConfirm.setOnClickListener { v -> onPermissionDialogConfirm(dialog, v) }
            return false
        }
    }

    private fun onPermissionDialogConfirm(dialog: CancelableMessageDialog, v: View) {
        dialog.dialog.dismiss()
        // Both branches make the same request with request code 10, and the grant result is
        // delivered to the activity's permission callback, not to this class.
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 10)
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 10)
        }
    }

    /**
     * Opens the gallery for images only in single-selection mode.
     */
    private fun openPicker() {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleUtils.create())
                .setImageEngine(PictureStyleUtils.createEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // onResult reads the first item, so it relies on the picker returning at
                        // least one entry.
                        val imgPath = result[0].realPath
                        setImagePath(imgPath)
                        binding.ivImageUpload.visibility = View.VISIBLE
                        val path = getImagePath()
                        ImageLoader.loadImage(path, binding.ivImageUpload)
                        // Picking an image clears any recorded voice and hides its row, matching
                        // what onVoiceRecorded does in reverse.
                        setVoicePath("")
                        binding.llVoice.visibility = View.GONE
                    }

                    override fun onCancel() {
                    }
                })
    }

    /**
     * 初始化OSS上传
     */
    private fun initUploader() {
        // Uploading waits for the SDK to start. A failed start only hides loading, with no message
        // shown.
        CloudUploader.init(object : SdkInitCallback() {
            override fun initSucess() {
                super.initSucess()
                // Voice is checked first, so it wins if both paths are somehow set, and only
                // images go through compression.
                if (!TextUtils.isEmpty(voicePath)) {
                    uploadImage(voicePath, true)
                } else if (!TextUtils.isEmpty(imagePath)) {
                    compressImage(imagePath)
                }
            }
            override fun initFail() {
                super.initFail()
                activity.hideLoading()
            }
        })
    }

    /**
     * Luban skips compressing files below the ignoreBy size in KB. A compressed file is uploaded
     * from its new path, and a compression error uploads the original path instead, so the post
     * still goes ahead.
     */
    private fun compressImage(path: String) {
        Luban.with(activity)
                .load(File(path))
                .ignoreBy(200)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        Log.e("", "")
                    }
                    override fun onSuccess(index: Int, file: File) {
                        Log.e("", "压缩成功，压缩后图片位置:" + file.path + "压缩后图片大小:" + file.length() / 1024 + "")
                        uploadImage(file.absolutePath, false)
                    }
                    override fun onError(index: Int, e: Throwable) {
                        Log.e("", "压缩失败,原图上传")
                        uploadImage(path, false)
                    }
                }).launch()
    }

    /**
     * Voice and image files both use the "image/" prefix. The isVoice flag only affects the type
     * code sent after upload.
     */
    private fun uploadImage(path: String, isVoice: Boolean) {
        CloudUploader.upload("image/", path, UploadCallback(isVoice, this))
    }

    /**
     * state is the type code: "0" for no attachment, "1" for an image and "2" for voice. The
     * circle id is added only when a circle was picked.
     */
    private fun submitPost(state: String, url: String) {
        val httpParams = com.tencent.RxRetrofitHttp.model.HttpParams()
        selectedCircle?.let { circle ->
            httpParams.put("lon", circle.id.toString())
        }
        httpParams.put("message", binding.etContent.text.toString())
        httpParams.put("image", url)
        httpParams.put("type", state)
        httpParams.put("state", if (syncToCircle) "1" else "0")

        com.tencent.RxRetrofitHttp.EasyHttp.post(com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi.APP_DESTINY_POOL_RELEASE)
                .params(httpParams)
                .accessToken(true)
                .timeStamp(true)
                .execute(object : com.tencent.RxRetrofitHttp.callback.SimpleCallBack<String>() {
                    override fun onError(e: com.tencent.RxRetrofitHttp.exception.ApiException) {
                        activity.hideLoading()
                        Log.i("", "==" + e.message)
                    }

                    // Loading is hidden before parsing. Code 0 closes the dialog, and the server's
                    // msg is toasted for every response that parses.
                    override fun onSuccess(t: String?) {
                        activity.hideLoading()
                        Log.i("", "==$t")
                        try {
                            val jsonObj = org.json.JSONObject(t)
                            val code = jsonObj.getInt("code")
                            if (code == 0) {
                                ToastUtils.show("")
                                getDialog().dismiss()
                            }
                            ToastUtils.show(jsonObj.getString("msg"))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    // Upload progress and result callback
    class UploadCallback(private val isVoice: Boolean, private val owner: CirclePublishDialog) : CloudUploader.OssUploadCallback {
        override fun progress(progress: Int) {
            println("-----> $progress")
        }

        /**
         * The uploaded URL becomes the image parameter, with type "2" for a voice file and "1" for
         * an image.
         */
        override fun success(url: String) {
            println("-----> $url")
            if (isVoice) {
                owner.submitPost("2", url)
            } else {
                owner.submitPost("1", url)
            }
        }

        /**
         * A failed upload hides loading and leaves the dialog and both paths as they were, so
         * publishing can be tried again.
         */
        override fun failure() {
            println("-----> failure")
            owner.getActivity().hideLoading()
            ToastUtils.show("")
        }
    }
}
