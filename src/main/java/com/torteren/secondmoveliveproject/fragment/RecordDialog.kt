/*
 * Wraps the shared VoiceRecorder in a dialog with one toggle button, a cancel button and a seconds
 * label. A tap registers the dialog as the recorder's listener and starts recording. The
 * recorder's callbacks then set the recording flag, the button text and the label. The flag
 * decides whether the next tap stops or starts. onDuration stops the recorder at maxSeconds, and
 * onFinished passes the last reported duration and the file path to onRecord, then dismisses.
 */
package com.torteren.secondmoveliveproject.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.torteren.secondmoveliveproject.b.RecordListener
import com.torteren.secondmoveliveproject.b.VoiceRecorder
import com.torteren.secondmoveliveproject.databinding.DialogRecordBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 录音: 点击开始, 再点击 (或到达最长秒数) 结束, 回调时长和文件路径.
 */
class RecordDialog : DialogFragment(), RecordListener {

    companion object {
        fun newInstance() = RecordDialog()
    }

    private var binding: DialogRecordBinding? = null
    private var mode = 0
    private var maxSeconds = 60
    /**
     * Last value from onDuration, which the label shows in seconds; onFinished passes it to
     * onRecord.
     */
    private var seconds = 0
    /**
     * Set by the recorder callbacks and by cancel, not by the tap itself; the click handler reads
     * it to choose stop or start.
     */
    private var recording = false
    private var onCancel: (() -> Unit)? = null
    private var onRecord: ((Int, String) -> Unit)? = null

    /* 显示模式 (3: 只录语音) */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * The initial label is built from this value in onCreateView, so it should be set before the
     * dialog is shown.
     */
    fun setMaxSeconds(maxSeconds: Int) {
        this.maxSeconds = maxSeconds
    }

    fun setOnCancelCallback(callback: () -> Unit) {
        onCancel = callback
    }

    fun setOnRecordCallback(callback: (Int, String) -> Unit) {
        onRecord = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogRecordBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.tvTime.text = "0/${maxSeconds}s"
        binding.tvRecord.setOnClickListener {
            if (recording) {
                VoiceRecorder.getInstance().stop()
            } else {
                // The listener is attached just before starting, so this dialog receives the
                // start, duration and finish callbacks.
                VoiceRecorder.getInstance().setListener(this)
                VoiceRecorder.getInstance().startRecording()
            }
        }
        binding.tvCancel.setOnClickListener {
            if (recording) {
                // Detaching first means later recorder callbacks do not reach this dialog, so a
                // cancelled take is not passed to onRecord.
                VoiceRecorder.getInstance().setListener(null)
                VoiceRecorder.getInstance().stop()
                recording = false
            }
            // Dismissing is left to the onCancel callback; without one, the dialog stays open.
            onCancel?.invoke()
        }
        return binding.root
    }

    override fun onPreparing() {}

    override fun onNotRecording() {}

    override fun onError() {
        recording = false
        ToastUtils.showToast("录音失败")
    }

    override fun onTooShort() {
        recording = false
        binding?.tvRecord?.text = "开始录音"
        ToastUtils.showToast("录音时间太短")
    }

    override fun onRecordStarted() {
        recording = true
        binding?.tvRecord?.text = "结束录音"
    }

    override fun onFinished(path: String) {
        recording = false
        // Example: with maxSeconds 30, a take stopped by the limit is reported as 30 seconds.
        onRecord?.invoke(seconds, path)
        dismiss()
    }

    override fun onVolume(volume: Int) {}

    override fun onDuration(duration: Int) {
        seconds = duration
        binding?.tvTime?.text = "$duration/${maxSeconds}s"
        // Example: with maxSeconds 30, a duration of 30 while recording stops the recorder, which
        // then reports onFinished.
        if (recording && duration >= maxSeconds) {
            VoiceRecorder.getInstance().stop()
        }
    }
}
