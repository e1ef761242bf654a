/*
 * Lets the user record a voice introduction of up to 60 seconds, replay it, then upload and submit
 * it. The record dialog's callback fills the shared path and seconds fields and reveals the play
 * button. Playback and submission both read those fields, so submission goes ahead only once a
 * recording has set a non-empty path. Submission uploads the file first, then posts the returned
 * URL with the duration. The block given to ApiCall.post sets RESULT_OK and closes the page.
 */
package com.torteren.secondmoveliveproject.activity.mine.auth

import android.os.Bundle
import android.view.View
import com.cloud.oss.upload.core.CloudUploader
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityVoiceRecordBinding
import com.torteren.secondmoveliveproject.fragment.RecordDialog
import com.torteren.secondmoveliveproject.utils.ApiCall
import com.torteren.secondmoveliveproject.utils.AudioPlayer
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 语音签名: 录制, 试听, 上传后提交 (VOICE), 成为自己的语音介绍.
 */
class VoiceRecordActivity : BaseActivityNew() {

    /**
     * Local file path of the latest recording. It stays empty until the record dialog reports one,
     * and the submit check tests exactly this.
     */
    private var path = ""
    private var seconds = 0
    /**
     * The current preview player, kept so that a new preview or onDestroy can stop the previous
     * one.
     */
    private var player: AudioPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityVoiceRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvRecord.setOnClickListener {
            // If requestAudioPermission returns false, the record dialog is not opened on this
            // tap.
            if (!requestAudioPermission()) return@setOnClickListener
            val dialog = RecordDialog.newInstance()
            dialog.setMode(3)
            dialog.setMaxSeconds(60)
            dialog.setOnCancelCallback { dialog.dismiss() }
            // Each finished recording overwrites the previous path and duration, so only the last
            // take is played or submitted.
            dialog.setOnRecordCallback { seconds, path ->
                this.seconds = seconds
                this.path = path
                binding.tvPlay.text = "试听 ${seconds}s"
                binding.tvPlay.visibility = View.VISIBLE
            }
            dialog.show(supportFragmentManager, RecordDialog::class.java.simpleName)
        }
        binding.tvPlay.setOnClickListener {
            // Stops the earlier preview before creating a new player, so repeated taps do not
            // leave an older preview running.
            player?.stop()
            player = AudioPlayer().apply { setSource(path) }
        }
        binding.tvSubmit.setOnClickListener {
            if (path.isEmpty()) {
                ToastUtils.showToast("请先录制语音签名")
                return@setOnClickListener
            }
            CloudUploader.upload("voice/", path, object : CloudUploader.OssUploadCallback {
                override fun progress(progress: Int) {}

                override fun success(url: String) {
                    // The server receives the uploaded URL and the recorded length as a string.
                    // For example, a 12-second take sends seconds=12.
                    ApiCall.post(EasyHttp.post(BaseNetWorkAllApi.APP_voiceAuth).params("voice", url).params("seconds", seconds.toString())) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }

                // A failed upload only shows a toast. Path stays set, so tapping submit again
                // uploads the same file again.
                override fun failure() {
                    ToastUtils.showToast("上传失败")
                }
            })
        }
    }

    override fun onDestroy() {
        // Stops playback before the activity is destroyed, so the preview does not keep playing
        // after the page is gone.
        player?.stop()
        super.onDestroy()
    }
}
