/*
 * Composes and publishes a post that is text only or carries images, one video or one voice clip,
 * and holds the whole flow in mutable fields of this activity. The tabs, the media picker and the
 * recorder set releaseType, and that value decides which views show, what the picker offers, how
 * publish() uploads and which fields postDynamic() sends. The send button checks the input and
 * calls dynamicViewModel.submit(), and the permissionResult observer then calls publish(). Each
 * media branch starts the CloudUploader SDK, uploads, stores the remote URL in a field and calls
 * postDynamic(), which posts the form and closes the screen on code 0.
 */
package com.torteren.secondmoveliveproject.activity.dongtai

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.czt.mp3recorder.MP3Recorder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.config.SelectModeConfig
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.ImageSelectAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ReleaseDynamicBinding
import com.torteren.secondmoveliveproject.dialog.circle.ConfirmDialog
import com.torteren.secondmoveliveproject.dialog.TipsDialog
import com.torteren.secondmoveliveproject.dialog.circle.CircleListDialog
import com.torteren.secondmoveliveproject.fragment.RecordDialog
import com.torteren.secondmoveliveproject.utils.AudioPlayer
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PictureStyleUtils
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.callback.SdkInitCallback
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.DynamicViewModel
import com.spg.common.CommonConfig
import com.cloud.oss.upload.core.CloudUploader
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import java.io.File
import kotlin.math.ceil
import org.json.JSONException
import org.json.JSONObject
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 发表动态（图片、视频、语音、文字）
 */
class ReleaseDynamicNewSJActivity : BaseActivityNew() {
    /**
     * Play-state markers: playState is set to PLAY when a clip is handed to the player and back to
     * STOP in the completion callback.
     */
    private var STOP = 0//停止
    private val PLAY = 4//播放中
    private lateinit var binding:ReleaseDynamicBinding
    /**
     * The adapter's list holds local paths plus one blank entry, the add slot, kept as the last
     * item while more media may be added.
     */
    private lateinit var imageAdapter: ImageSelectAdapter
    //音频时长
    private var voiceSeconds = 0
    //视频时长
    private var videoSeconds = 0
    //动态的Viewmodel
    private lateinit var dynamicViewModel: DynamicViewModel

    //选中的圈子实体类
    private var selectCircle : CircleBean? = null

    //上传的图片数量
    private var picCount: Int = 0
    //上传完成的图片数量（成功和失败都计入）
    private var finishedUploadCount: Int = 0

    //是否有图片上传失败
    private var uploadError = false
    //语音播放器
    private var audioPlayer: AudioPlayer? = null
    private var playState = STOP//播放状态

    /**
     * Circles loaded in bindViewModels' observer; the circle dialog shows this list.
     */
    private var circleList: ArrayList<CircleBean> = arrayListOf()
    //发动类型：0或其他 仅文字    1图片    2视频    3语音
    private var releaseType = 1

    private lateinit var releaseViewModel : CircleViewModel
    /**
     * Order matters: the view models and observers must exist before initData() calls
     * loadCircles(), and imageAdapter is created in initView() before initData() adds the blank
     * add slot.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReleaseDynamicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        bindViewModels()
        initListener()
        initView()
        initData()
    }

    private fun bindViewModels() {
        dynamicViewModel = DynamicViewModel()
        releaseViewModel = CircleViewModel()
        // The circle row is shown only when a successful result brings at least one circle;
        // otherwise it keeps its layout visibility, and a non-zero code only shows the message.
        releaseViewModel.circleResult.observe(this) { resultBean ->
            if (resultBean.code == 0) {
                val circles = resultBean.data as List<CircleBean>?
                if (circles != null){
                    if (!circles.isEmpty()){
                        circleList.addAll(circles)
                        binding.llCircle.visibility = View.VISIBLE
                    }
                }
            } else {
                ToastUtils.show(resultBean.msg ?: "")
            }
        }
        // publish() is called only from this observer: true first shows a TipsDialog whose confirm
        // button publishes, false publishes at once.
        dynamicViewModel.permissionResult.observe(this) {
            if (it){
                val tipsDialog = TipsDialog(this)
                tipsDialog.dialog.show()
                tipsDialog.binding.tvConfirm.setOnClickListener {
                    publish()
                }
            }else{
                publish()
            }
        }
    }
    /**
     * voicePath holds the local recording until upload, then the remote URL; uploadedVideoUrl is
     * set only by the video upload; localVideoPath is the picked video's real path.
     */
    private var voicePath = ""
    private var uploadedVideoUrl = ""
    private var localVideoPath = ""
    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.etContent.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The counter shows 0/500 for blank or whitespace-only text, so "   " reads 0/500
            // while "  hi" reads 4/500.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()){
                    binding.tvCount.text = "0/500"
                }else{
                    binding.tvCount.text = "${s.length}/500"
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //发动态
        binding.tvRelease.setOnClickListener {
            // Text is checked first, so a post with media but no text is still rejected.
            val postMsg = binding.etContent.text.toString()
            if (postMsg.isBlank()) {
                ToastUtils.show("请输入想发表的内容")
                return@setOnClickListener
            }
            // A list of size 1 holds only the blank add slot, meaning no image was picked.
            if (releaseType == 1){
                if (imageAdapter.getList().size == 1){
                    ToastUtils.show("请选择图片")
                    return@setOnClickListener
                }
            }
            // A video post needs the picked video still in the list: none picked, or removed,
            // leaves nothing to upload.
            if (releaseType == 2 && (localVideoPath.isBlank() || !imageAdapter.getList().contains(localVideoPath))) {
                ToastUtils.show("请选择视频")
                return@setOnClickListener
            }
            dynamicViewModel.submit()
        }
        //点击位置
        binding.ivLocation.setOnClickListener {
            // Toggles the city: an empty city is filled from locationInfo().address and the switch
            // icon turns on, a filled one is cleared and the icon turns off; postDynamic() sends
            // whatever the city text holds.
            val city = binding.tvCity.text.toString()
            if (city.isBlank()){
                if (locationInfo().address.isNullOrBlank()){
                    ToastUtils.show("获取城市信息失败")
                }else{
                    binding.tvCity.setText("${locationInfo().address}")
                    binding.ivLocation.setImageResource(R.drawable.mine_switch_open)
                }
            }else{
                binding.ivLocation.setImageResource(R.drawable.mine_switch_close)
                binding.tvCity.setText("")
            }
        }
        //开始录音
        binding.llRecord.setOnClickListener {
            if (requestAudioPermission()){
                openRecorder()
            }
        }
        //播放语音
        binding.ivPlayVoice.setOnClickListener {
            playVoice()
        }
        //删除语音
        binding.llVoice.setOnClickListener {
            // Removing the voice clip clears voicePath and shows the record row again, but
            // releaseType stays as it was.
            val dialog = ConfirmDialog(this)
            dialog.binding.tvContent.text = "请确认是否移除当前语音？"
            dialog.alertDialog.show()
            dialog.binding.btnConfirm.setOnClickListener {
                binding.llVoice.visibility = View.GONE
                binding.llRecord.visibility = View.VISIBLE
                voicePath = ""
                dialog.alertDialog.dismiss()
            }
        }
        //图片菜单点击
        binding.llMenuImage.setOnClickListener {
            selectMediaTab(1)
        }
        //语音菜单点击
        binding.llMenuVoice.setOnClickListener {
            selectMediaTab(3)
        }
        //视频菜单点击
        binding.llMenuVideo.setOnClickListener {
            selectMediaTab(2)
        }
    }

    /**
     * In lite mode the voice area, circle row, extra row and bottom menu are hidden, so only text,
     * images and video can be chosen there.
     */
    private fun initView() {
        if (CommonConfig.liteMode){
            //隐藏录音的布局最外层
            binding.llVoiceArea.visibility = View.GONE
            //隐藏录音的布局
            binding.llVoice.visibility = View.GONE
            //圈子布局隐藏
            binding.llCircle.visibility = View.GONE
            binding.llExtra.visibility = View.GONE
            binding.llBottom.visibility = View.GONE
        }
        imageAdapter = ImageSelectAdapter()
        binding.rvImages.adapter = imageAdapter
        binding.rvImages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        //图片列表的删除和添加回调
        imageAdapter.setOnItemListener(object : ImageSelectAdapter.ImageSelectListener {
            // After a removal a blank add slot is appended if none is left, e.g. ["v"] for a video
            // becomes [""] once removed.
            override fun onRemove(position: Int) {
                imageAdapter.getList().removeAt(position)
                val filter = imageAdapter.getList().filter {
                    it.isBlank()
                }
                if (filter.size == 0) {
                    imageAdapter.getList().add("")
                }
                imageAdapter.notifyDataSetChanged()
            }

            // The picker opens only when requestPermission() returns true at once.
            override fun onAddClick() {
                if (requestPermission()) {
                    openMediaPicker()
                }
            }
        })
        //选择圈子
        binding.llCircle.setOnClickListener {
            // Choosing a circle stores it in selectCircle and styles the row; postDynamic() sends
            // its id.
            val circleListDialog = CircleListDialog(this, circleList)
            circleListDialog.dialog.show()
            circleListDialog.setItemListener(object : CircleAdapter.CircleListener {
                override fun onCircleClick(bean: CircleBean) {
                    this@ReleaseDynamicNewSJActivity.selectCircle = bean
                    binding.ivCircleCover.visibility = View.GONE
                    binding.tvCircleName.text = "#" + bean.minGroupName
                    binding.tvCircleName.setTextColor(resources.getColor(R.color.white))
                    binding.llCircle.setBackgroundResource(R.drawable.shape_round_blue)
                    ImageLoader.loadImage(bean.groupHeads, binding.ivCircleCover)
                    circleListDialog.dialog.dismiss()
                }
            })
        }
    }

    /**
     * Adds the blank add slot as the list's first entry and selects the image tab, so releaseType
     * starts at 1.
     */
    private fun initData() {
        MP3Recorder.init(BaseAppLication.appContext(), false)
        imageAdapter.getList().add("")
        imageAdapter.notifyDataSetChanged()
        releaseViewModel.loadCircles()
        selectMediaTab(1)
    }

    /**
     * Each branch shows the loader; image, video and voice posts upload first and call
     * postDynamic() from their upload callbacks, while any other type posts at once.
     */
    private fun publish() {
       when (releaseType) {
            1 -> {
                showLoading()
                initUploadSdk()
            }
            2 -> {
                showLoading()
                // The uploaded URL goes into uploadedVideoUrl, which is what postDynamic sends.
                initAndUploadImage(localVideoPath, object : UploadCallback {
                    override fun onUploaded(url: String) {
                        uploadedVideoUrl = url
                        postDynamic()
                    }
                })
            }
            3 -> { //语音只能上传一个
                // A voice clip that is already a remote URL or empty skips uploading inside
                // uploadVoiceIfNeeded().
                showLoading()
                uploadVoiceIfNeeded(voicePath)
            }
            else -> {
                //执行普通发送帖子的操作
                showLoading()
                postDynamic()
            }
        }
    }

    /**
     * 根据发布类型切换语音区域和图片列表的显示
     */
    private fun updateMediaVisibility() {
        // Type 0 shows both areas, 3 shows only the voice area, and 2 and every other value show
        // only the image list.
        when(releaseType){
            0 ->{
                binding.llVoiceArea.visibility = View.VISIBLE
                binding.rvImages.visibility = View.VISIBLE
            }
            2 ->{
                binding.llVoiceArea.visibility = View.GONE
                binding.rvImages.visibility = View.VISIBLE
            }
            3 ->{
                binding.llVoiceArea.visibility = View.VISIBLE
                binding.rvImages.visibility = View.GONE
            }
            else ->{
                binding.llVoiceArea.visibility = View.GONE
                binding.rvImages.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Outside lite mode the storage permission is asked only when the camera one returns true,
     * since && short-circuits.
     */
    private fun requestPermission(): Boolean {
        if (CommonConfig.liteMode){
            return requestStoragePermission()
        }else{
            return requestCameraPermission() && requestStoragePermission()
        }
    }

    /**
     * The gallery offers all media for type 0, images for type 1 and videos for any other type.
     */
    private fun openMediaPicker() {
        val selector = PictureSelector.create(this)
            .openGallery(
                when (releaseType) {
                    0 -> SelectMimeType.ofAll()
                    1 -> SelectMimeType.ofImage()
                    else -> SelectMimeType.ofVideo()
                }
            )
            .setSelectorUIStyle(PictureStyleUtils.create())
            .setImageEngine(PictureStyleUtils.createEngine())
            .isDisplayCamera(false)
            .setSelectionMode(SelectModeConfig.MULTIPLE)
        // Non-blank entries count against the limit of 9: with 3 picked images the picker allows 6
        // more.
        val uploadUrlList: List<String> = imageAdapter.getList().filter {
            !it.isBlank()
        }
        selector.setMaxSelectNum(9 - uploadUrlList.size).forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                if (result.isEmpty()){
                    return
                }
                // Only the first item's MIME type decides the post type; an image sets type 1,
                // anything else sets type 2 and stores that item's path and duration.
                val localMedia = result[0]
                val mimeType = localMedia.mimeType
                if (mimeType.startsWith("image")) {
                    //图片
                    releaseType = 1
                } else {
                    //视频
                    releaseType = 2
                    localVideoPath = localMedia.realPath
                    // Duration in milliseconds is rounded up to whole seconds, e.g. 12345 ms gives
                    // 12.345 and then 13.
                    videoSeconds = ceil((localMedia.duration / 1000F)).toInt()
                }
                localMedia.let {
                    // Each path is inserted at size-1, just before the blank slot, e.g. ["a",""]
                    // plus b and c gives ["a","b","c",""].
                    result.forEach {
                        imageAdapter.getList().add(
                            imageAdapter.getList().size - 1,
                            it.realPath
                        )
                    }
                }
                // With 9 images plus the slot the size reaches 10 and the last entry, the slot, is
                // dropped so no more can be added.
                if (releaseType == 1) {
                    if (imageAdapter.getList().size >= 10) {
                        imageAdapter.getList().removeLast()
                    }
                } else {
                    // For video the slot is dropped once any path is present, e.g. ["v",""]
                    // becomes ["v"].
                    if (imageAdapter.getList().size >= 2) {
                        imageAdapter.getList().removeLast()
                    }
                }
                imageAdapter.notifyDataSetChanged()
            }

            override fun onCancel() {

            }
        })
    }
    /**
     * Image uploads begin only after the SDK reports a successful init; a failed init just hides
     * the loader.
     */
    private fun initUploadSdk() {
        //初始化上传图片逻辑
        CloudUploader.init(object : SdkInitCallback() {
            override fun initSucess() {
                super.initSucess()
                uploadSelectedImages()
            }

            override fun initFail() {
                super.initFail()
                hideLoading()
            }
        })
    }
    /**
     * Resets the counters, error flag and both path lists so a second publish starts from zero,
     * then compresses every non-blank entry.
     */
    private fun uploadSelectedImages() {
        //获取选中的媒体
        picList.clear()
        finishedUploadCount = 0
        uploadError = false
        imageUrlList.clear()
        val uploadUrlList: List<String> = imageAdapter.getList().filter {
            !it.isBlank()
        }
        // picCount is the total that both the compression step and the upload step count up to.
        picCount = uploadUrlList.size
        for (i in 0 until picCount) {
            compressAndUpload(uploadUrlList[i])
        }
    }

    private fun compressAndUpload(s: String) {
        // Luban leaves files under 100 KB uncompressed; each file is handled on its own and
        // reports back through the listener.
        Luban.with(this).load(File(s)).ignoreBy(100)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Log.e("zq", "开始压缩")
                }

                override fun onSuccess(index: Int, file: File) {
                    Log.e(
                        "zq",
                        "压缩成功，压缩后图片位置:${file.path}" + "压缩后图片大小:${file.length() / 1024}KB"
                    )
                    // The uploads start only after the last file finishes, whether compressed or
                    // not.
                    picList.add(file.absolutePath)
                    if (picList.size == picCount) {
                        upLoadPic()
                    }
                }

                override fun onError(index: Int, e: Throwable) {
                    Log.e("zq", "压缩失败,原图上传")
                    // When compression fails the original path is uploaded, so a compression error
                    // alone never stops the post.
                    picList.add(s)
                    if (picList.size == picCount) {
                        upLoadPic()
                    }
                }
            }).launch()
    }

    /**
     * Uploads every collected path at once; finishedUploadCount counts successes and failures
     * alike so the last callback, whichever it is, decides the outcome.
     */
    private fun upLoadPic() {
        for (s in picList) {
            CloudUploader.upload(
                "image/",
                s,
                object : CloudUploader.OssUploadCallback {
                    override fun progress(progress: Int) {
                        System.out.println("-----> $progress")
                    }

                    // URLs are appended in the order success callbacks arrive, and postDynamic()
                    // joins them in that order.
                    override fun success(url: String) {
                        System.out.println("-----> $url")
                        imageUrlList.add(url)
                        finishedUploadCount++
                        if (finishedUploadCount == picCount) {
                            // One earlier failure blocks the post even when this last callback
                            // succeeds, e.g. 3 images with the 2nd failing end with the failure
                            // toast.
                            if (uploadError) {
                                //上传异常
                                hideLoading()
                                ToastUtils.show("上传失败")
                                return
                            }
                            postDynamic()
                        }
                    }

                    override fun failure() {
                        System.out.println("-----> failure")
                        finishedUploadCount++
                        uploadError = true
                        // When the last callback is a failure the loader is hidden here; earlier
                        // failures only set uploadError and wait.
                        if (finishedUploadCount == picCount) {
                            //全部上传完
                            hideLoading()
                            ToastUtils.show("上传失败")
                            return
                        }
                    }
                })
        }
    }

    /**
     * 启动录音对话框
     */
    private fun openRecorder() {
        // Opens the recorder in mode 3 with a 30-second limit; the finished clip goes to
        // onRecordFinished().
        val recordDialog = RecordDialog.newInstance()
        //设置显示模式
        recordDialog.setMode(3)
        //录制最大秒数
        recordDialog.setMaxSeconds(30)
        recordDialog.show(supportFragmentManager, RecordDialog::class.java.simpleName)
        //取消录制
        recordDialog.setOnCancelCallback {
            recordDialog.dismiss()
        }
        //完成录制
        recordDialog.setOnRecordCallback { seconds, path ->
            onRecordFinished(seconds, path)
        }
    }

    /**
     * Shows the voice row with its length, stores the local path and seconds, and switches the
     * post type to voice.
     */
    private fun onRecordFinished(seconds: Int, path: String) {
        System.out.println("-----> $path  $seconds")
        //录音完毕后：展示要播放语音和删除位置，并隐藏录制语音
        binding.llVoice.visibility = View.VISIBLE
        binding.llRecord.visibility = View.GONE
        binding.tvVoiceTime.text = seconds.toString() + "s"
        voicePath = path
        voiceSeconds = seconds
        releaseType = 3
    }

    /**
     * 播放语音
     */
    private fun playVoice() {
        //播放录音
        audioPlayer = null
        // A new player is created on each tap and given the current voicePath; playState goes to
        // PLAY and back to STOP on completion.
        audioPlayer = AudioPlayer()
        audioPlayer?.setSource(voicePath)
        playState = PLAY
        audioPlayer?.setOnCompletion {
            //播放结束
            playState = STOP
        }
    }

    /**
     * An empty voicePath or one starting with http is posted without uploading, so a publish
     * retried after a successful upload sends the stored URL again.
     */
    private fun uploadVoiceIfNeeded(path: String) {
        //上传音频文件
        if (voicePath.isBlank() || voicePath.startsWith("http")) {
            postDynamic()
        } else {
            // The SDK is initialised again before each voice upload; a failed init only hides the
            // loader.
            CloudUploader.init(object : SdkInitCallback() {
                override fun initSucess() {
                    super.initSucess()
                    uploadVoiceFile(path)
                }

                override fun initFail() {
                    super.initFail()
                    hideLoading()
                }
            })
        }
    }

    /**
     * Voice files are uploaded under the same "image/" prefix as pictures and video.
     */
    private fun uploadVoiceFile(path: String) {
        CloudUploader.upload(
            "image/",
            path,
            object : CloudUploader.OssUploadCallback {
                override fun progress(progress: Int) {
                    System.out.println("-----> $progress")
                }

                override fun success(url: String) {
                    // On the UI thread the remote URL replaces voicePath before postDynamic()
                    // reads it as the image field.
                    runOnUiThread {
                        setVoicePath(url)
                        postDynamic()
                    }
                }

                override fun failure() {
                    ToastUtils.show("获取音频失败,请重试")
                    hideLoading()
                }
            })
    }


    /**
     * 设置语音地址
     */
    fun setVoicePath(voicePath: String) {
        this.voicePath = voicePath
    }

    /**
     * 视频上传
     */
    private fun initAndUploadImage(s: String, callback: UploadCallback) {
        // Starts the SDK and then uploads the file at s, which publish() passes as the local video
        // path; the URL goes to callback on the UI thread.
        CloudUploader.init(object : SdkInitCallback() {
            override fun initSucess() {
                super.initSucess()
                uploadImageFile(s, callback)
            }

            override fun initFail() {
                super.initFail()
                hideLoading()
            }
        })
    }

    /**
     * Failure shows a toast and hides the loader without calling the callback, so nothing is
     * posted.
     */
    private fun uploadImageFile(s: String, callback: UploadCallback) {
        //上传视频
        CloudUploader.upload(
            "image/",
            s,
            object : CloudUploader.OssUploadCallback {

                override fun progress(progress: Int) {
                    System.out.println("-----> $progress")
                }

                override fun success(url: String) {
                    System.out.println("-----> $url    ${Thread.currentThread().name}")
                    runOnUiThread {
                        callback.onUploaded(url)
                    }
                }

                override fun failure() {
                    ToastUtils.show("获取图片失败,请重试")
                    hideLoading()
                }
            })
    }

    /**
     * 网络请求
     * 发布动态
     */
    private fun postDynamic() {
        // Builds the form: type and state are always "1", the city is the trimmed city text, the
        // message is the raw text, and lon carries the selected circle's id only when a circle is
        // chosen.
        val params = HttpParams()
        params.put("type", "1")
        params.put("state", "1")
        params.put("city", "")
        if (selectCircle != null) {
            params.put("lon", selectCircle!!.id.toString())
        }
        params.put("lat", "")
        params.put("city", binding.tvCity.text.toString().trim())
        params.put("message", binding.etContent.text.toString())
        when (releaseType) {
            1 -> {
                //图片
                params.put("imageType", "1")
                // Joins image URLs with commas and strips the trailing one, e.g. ["u1","u2"]
                // builds "u1,u2," and sends "u1,u2"; with no URLs the image field is left out.
                var image = ""
                for (url in imageUrlList) {
                    image += "$url,"
                }
                if (!TextUtils.isEmpty(image)) {
                    image = image.substring(0, image.length - 1)
                    params.put("image", image)
                }
            }
            2 -> {
                //视频
                params.put("imageType", "2")
                params.put("seconds", videoSeconds.toString())
                // Videos and voice clips send their single URL under image and their length in
                // seconds.
                params.put("image", uploadedVideoUrl)
            }
            3 -> {
                //音频
                params.put("imageType", "3")
                params.put("seconds", voiceSeconds.toString())
                params.put("image", voicePath)
            }
            else -> {}
        }
        // Both callbacks hide the loader; a network error shows no message here.
        EasyHttp.post(BaseNetWorkAllApi.APP_DYNAMIC_NEW)
            .params(params)
            .accessToken(true)
            .timeStamp(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    hideLoading()
                }

                override fun onSuccess(t: String?) {
                    hideLoading()
                    try {
                        val jsonObject = JSONObject(t)
                        // Code 0 closes the screen; the server msg is shown whatever the code, and
                        // a body that is not JSON is only logged.
                        if (jsonObject.getInt("code") == 0) {
                            finish()
                        }
                        ToastUtils.show(jsonObject.getString("msg"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    //压缩后待上传的图片
    private val picList: ArrayList<String> = arrayListOf()
    //上传成功后的图片地址
    private val imageUrlList: ArrayList<String> = arrayListOf()


    /**
     * 选择媒体
     * 1:图片     2:视频    3:语音
     */
    private fun selectMediaTab(type: Int) {
        // Resets all three tabs to the plain style, then highlights the chosen one; 1 is image, 2
        // video, 3 voice.
        binding.tvMenuImage.setTextColor(resources.getColor(R.color.white))
        binding.tvMenuVoice.setTextColor(resources.getColor(R.color.white))
        binding.tvMenuVideo.setTextColor(resources.getColor(R.color.white))
        binding.ivMenuImage.setImageResource(R.drawable.ic_release_image)
        binding.ivMenuVoice.setImageResource(R.drawable.ic_release_voice)
        binding.ivMenuVideo.setImageResource(R.drawable.ic_release_video)
        if (type == 1){
            binding.tvMenuImage.setTextColor(resources.getColor(R.color.release_dynamic_menu))
            binding.ivMenuImage.setImageResource(R.drawable.ic_release_image_select)
        }else if (type == 2){
            binding.tvMenuVideo.setTextColor(resources.getColor(R.color.release_dynamic_menu))
            binding.ivMenuVideo.setImageResource(R.drawable.ic_release_video_select)
        }else if (type == 3){
            binding.tvMenuVoice.setTextColor(resources.getColor(R.color.release_dynamic_menu))
            binding.ivMenuVoice.setImageResource(R.drawable.ic_release_voice_select)
        }
        // Switching tabs overwrites releaseType without clearing picked media or a recording, so
        // the last tab or pick decides what publish() uploads.
        releaseType = type
        updateMediaVisibility()
    }

    /**
     * Lets publish() receive the video URL once the upload succeeds.
     */
    interface UploadCallback {
        fun onUploaded(url: String)
    }

    /**
     * Stops any voice clip still playing when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioPlayer?.stop()
    }

    companion object
}
