/*
 * Shows a bottom-style dialog for composing and publishing a text post, optionally with one
 * picture or one voice recording and an optional circle. Pressing save checks login and content,
 * then either posts text alone or starts the cloud uploader; the uploaded file URL is then posted
 * together with the text. Picking an image and recording voice each clear the other, so normally
 * at most one attachment is sent. The imagePath, voicePath, syncWorld and selCircle fields are
 * read at upload time, so their values then decide the request.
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
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.luck.picture.lib.entity.LocalMedia
import com.permissions.request.PermissionRequester
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.DialogCirclePublishBinding
import com.torteren.secondmoveliveproject.dialog.circle.CircleListDialog
import com.torteren.secondmoveliveproject.fragment.RecordDialog
import com.torteren.secondmoveliveproject.utils.AuthChecker
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.callback.SdkInitCallback
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.DestinyPoolViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.cloud.oss.upload.core.CloudUploader
import com.czt.mp3recorder.MP3Recorder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.config.SelectModeConfig
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ReleaseDialog(act: BaseActivityNew) {
    val activity: BaseActivityNew = act
    val binding: DialogCirclePublishBinding
    val dialog: Dialog
    lateinit var circleVM: CircleViewModel
    lateinit var mainVM: DestinyPoolViewModel
    var imagePath = ""
    var voicePath = ""
    private var syncWorld = true
    private var listCircle: ArrayList<CircleBean> = ArrayList()
    private var selCircle: CircleBean? = null
    var listener: ReleaseListener? = null

    /**
     * The binding must be inflated before the dialog is created from its root view;
     * setCancelable(false) stops back presses and outside taps from closing it, and within this
     * class it is dismissed only after a successful publish response.
     */
    init {
        binding = DialogCirclePublishBinding.inflate(activity.layoutInflater)
        dialog = DialogHelper.createDialog(binding.root)
        dialog.setCancelable(false)
        if (syncWorld) {
            binding.ivSync.setImageResource(R.drawable.ic_sm_release_sync)
        }
        // The MP3 recorder is initialised with the application context up front so the record
        // dialog opened from the microphone button can use it.
        MP3Recorder.init(BaseAppLication.getInstance(), false)
        initData()

        // requestPermission returns false while storage or camera access is missing, so after
        // granting, the user has to tap the image button again to open the gallery.
        binding.ivImage.setOnClickListener {
            if (requestPermission()) {
                openPicture()
            }
        }
        binding.ivRecord.setOnClickListener {
            PermissionRequester(activity).request(Manifest.permission.RECORD_AUDIO).subscribe { permission ->
                if (permission) {
                    showFragment()
                }
            }
        }
        // The order of checks decides the post type: empty text stops here, an image or voice path
        // goes through the upload chain, and otherwise upload("0", "") posts text only with an
        // empty image field.
        binding.tvSave.setOnClickListener {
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
                    upload("0", "")
                }
            }
        }
        binding.etContent.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // The count uses the trimmed text, so "  hi  " shows "2/100"; when the trimmed
                // text is empty the counter line is skipped and keeps its previous value.
                val content = s.toString().trim { it <= ' ' }
                if (content.isNotEmpty()) {
                    if (content.length == 100) {
                        ToastUtils.show("")
                    }
                    binding.tvNum.text = "" + content.length + "/100"
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        // The flag and the icon are switched together so the icon always reflects the value sent
        // as "state" in upload.
        binding.llSync.setOnClickListener {
            if (syncWorld) {
                binding.ivSync.setImageResource(R.drawable.ic_sm_release_out_sync)
                syncWorld = false
            } else {
                binding.ivSync.setImageResource(R.drawable.ic_sm_release_sync)
                syncWorld = true
            }
        }
        // The circle picker is built from listCircle, which holds whatever loadCircles has added
        // so far; choosing an entry stores it for the "lon" parameter and shows its name and
        // cover.
        binding.llCircle.setOnClickListener {
            val d = CircleListDialog(activity,listCircle)
            d.dialog.show()
            d.setItemListener(object : CircleAdapter.CircleListener {
                override fun onCircleClick(circle: CircleBean) {
                    this@ReleaseDialog.selCircle = circle
                    binding.ivCircleCover.visibility = View.VISIBLE
                    binding.tvCircleName.text = circle.minGroupName
                    ImageLoader.loadImage(circle.groupHeads, binding.ivCircleCover)
                    d.dialog.dismiss()
                }

            })
        }
    }

    /**
     * Both view models are created here rather than obtained from a provider, so they live as long
     * as this object.
     */
    private fun initData() {
        circleVM = CircleViewModel()
        mainVM = DestinyPoolViewModel()
        // observeForever is not tied to a lifecycle; on status 200 the same attachment-dependent
        // chain as the save button runs, and any other status just hides the loading indicator.
        mainVM.getPublishResult().observeForever {
            if (it.status == 200) {
                if (!TextUtils.isEmpty(imagePath)) {
                    activity.showLoading("")
                    initUploader()
                } else if (!TextUtils.isEmpty(voicePath)) {
                    activity.showLoading("")
                    initUploader()
                } else {
                    upload("0", "")
                }
            } else {
                activity.hideLoading()
            }
        }
        circleVM.apply {
            // The observer is attached before loadCircles is requested; each successful non-empty
            // result is appended to listCircle and reveals the circle row, which otherwise stays
            // hidden.
            circleResult.observe(activity) {
                if (it.code == 0) {
                    val circles = it.data as List<CircleBean>?
                    if (circles != null && (circles.isNotEmpty())) {
                        listCircle.addAll(circles)
                        binding.llCircle.visibility = View.VISIBLE
                    }
                } else {
                    ToastUtils.show(it.msg ?: "")
                }
            }
            loadCircles()
        }
    }

    fun setContent(text: String) {
        binding.etContent.setText(text)
    }

    fun setHint(text: String) {
        binding.etContent.setHint(text)
    }

    /**
     * The record callback supplies the duration and file path; storing the path and clearing
     * imagePath makes the next save upload the voice file as type "2".
     */
    private fun showFragment() {
        val recordFragment = RecordDialog.newInstance()
        recordFragment.show(activity.supportFragmentManager, RecordDialog::class.java.simpleName)
        recordFragment.setOnCancelCallback {
            recordFragment.dismiss()
        }
        recordFragment.setOnRecordCallback { duration, path ->
            println("-----> $path  $duration")
            binding.tvVoiceTime.text = "$duration"
            voicePath = path
            binding.llVoice.visibility = View.VISIBLE
            imagePath = ""
            binding.ivImageUpload.visibility = View.GONE
        }

    }

    /**
     * Single selection means result holds one item, so only index 0 is read; realPath is the local
     * file later compressed and uploaded, and selecting it clears any recorded voice.
     */
    private fun openPicture() {
        PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureStyleUtils.createEngine()).setSelectionMode(SelectModeConfig.SINGLE).forResult(object :
                OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    imagePath = result[0].realPath
                    binding.ivImageUpload.visibility = View.VISIBLE
                    ImageLoader.loadImage(imagePath, binding.ivImageUpload)
                    voicePath = ""
                    binding.llVoice.visibility = View.GONE
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Returns true only when both external storage write and camera permissions are already
     * granted; otherwise it shows an explanation dialog, returns false at once, and requests both
     * permissions with request code 10 only after the user confirms.
     */
    fun requestPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        val permissionDialog = CancelableMessageDialog(activity)
        permissionDialog.setTitle("存储权限/相机权限使用说明").setContent("理由：为了在使用软件的过程中对图片或视频进行保存/为了方便用户更换头像，发送动态，上传举报图片及聊天过程中发送图片使用")
        permissionDialog.dialog.show()
        permissionDialog.binding.tvConfirm.setOnClickListener {
            permissionDialog.dialog.dismiss()
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {

                ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 10
                )

            } else {

                ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 10
                )

            }
        }
        return false
    }

    /**
     * CloudUploader must be initialised before upload is called, so the upload step is started
     * from the init success callback; on init failure the loading indicator is hidden and nothing
     * is posted.
     */
    private fun initUploader() {
        CloudUploader
            .init(object : SdkInitCallback() {
                override fun initSucess() {
                    super.initSucess()
                    // A recorded voice takes precedence over a picked image
                    if (!TextUtils.isEmpty(voicePath)) {
                        upLoadImage(voicePath, true)
                    } else {
                        if (!TextUtils.isEmpty(imagePath)) {
                            compress(imagePath)
                        }
                    }
                }

                override fun initFail() {
                    super.initFail()
                    activity.hideLoading()
                }

            })
    }

    /**
     * Luban skips compressing files below 200 KB; on success the compressed file's path is
     * uploaded, and on error the original path passed in is uploaded instead, so a compression
     * failure does not stop the post.
     */
    private fun compress(path: String) {
        Luban.with(activity)
            .load(File(path))
            .ignoreBy(200)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                    Log.e("", "")
                }

                override fun onSuccess(index: Int, file: File) {
                    Log.e(
                        "",
                        "压缩成功，压缩后图片位置:" + file.getPath() + "压缩后图片大小:" + file.length() / 1024 + ""
                    )
                    val path = file.absolutePath
                    upLoadImage(path, false)
                }

                override fun onError(index: Int, e: Throwable) {
                    Log.e("", "压缩失败,原图上传")
                    upLoadImage(path, false)
                }
            }).launch()
    }

    /**
     * Both images and voice files go to the "image/" prefix; the record flag only selects the post
     * type, "2" for voice and "1" for image, passed on to upload with the returned URL.
     */
    private fun upLoadImage(path: String, record: Boolean) {
        CloudUploader
            .upload("image/", path, object : CloudUploader.OssUploadCallback {
                override fun progress(progress: Int) {
                    println("-----> $progress")
                }

                override fun success(url: String) {
                    println("-----> $url")
                    if (record) {
                        upload("2", url)
                    } else {
                        upload("1", url)
                    }
                }

                // On upload failure the loading indicator is hidden and no post request is made,
                // leaving the dialog open with its content.
                override fun failure() {
                    println("-----> failure")
                    activity.hideLoading()
                    ToastUtils.show("")
                }
            })
    }

    /**
     * type is "0" for text only, "1" for image and "2" for voice; "lon" is added only when a
     * circle was chosen, and "state" is "1" while syncing is switched on.
     */
    private fun upload(type: String, url: String) {
        val params = HttpParams()
        if (selCircle != null) {
            params.put("lon", selCircle!!.id.toString())
        }
        params.put("message", binding.etContent.text.toString())
        params.put("image", url)
        params.put("type", type)
        params.put("state", if (syncWorld) "1" else "0")
        // The request is sent with an access token and timestamp; loading is hidden in both the
        // error and success callbacks before anything else runs.
        EasyHttp.post(BaseNetWorkAllApi.APP_DESTINY_POOL_RELEASE).params(params).accessToken(true)
            .timeStamp(true).execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    activity.hideLoading()
                    Log.i("", "==" + e.message)
                }

                override fun onSuccess(res: String) {
                    activity.hideLoading()
                    Log.i("", "==" + res)
                    try {
                        val `object` = JSONObject(res)
                        // A code of 0 stores 3 under "register_enter", notifies the listener and
                        // closes the dialog; the server's msg is shown whether or not the code was
                        // 0.
                        if (`object`.getInt("code") == 0) {
                            SharedPreferencesUtils.saveInt(
                                activity,
                                "register_enter",
                                3
                            )
                            listener?.onReleaseSuccess()
                            ToastUtils.show("")
                            dialog.dismiss()
                        }
                        ToastUtils.show(`object`.getString("msg"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Implemented by the caller to react after a post is accepted; it is invoked before the dialog
     * is dismissed.
     */
    interface ReleaseListener {
        fun onReleaseSuccess()
    }
}
