/*
 * Voice material, type 2. Tapping add checks audio permission and opens a RecordDialog capped at
 * 30 seconds. A finished recording is uploaded and then saved with its duration.
 */
package com.torteren.secondmoveliveproject.fragment.onekeyhi

import com.torteren.secondmoveliveproject.adapter.onekeyhi.VoiceAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.fragment.RecordDialog

/**
 * 搭讪语音: 录一段语音, 上传后保存.
 */
class OneKeyHiSecondTabFragment : OneKeyHiTabFragment(2) {

    override fun createAdapter() = VoiceAdapter(false)

    override fun onAddClick() {
        // The host must be a BaseActivityNew. A false result from the permission request ends this
        // tap without opening the dialog.
        if (!(requireActivity() as BaseActivityNew).requestAudioPermission()) {
            return
        }
        val recordDialog = RecordDialog.newInstance()
        recordDialog.setMaxSeconds(30)
        recordDialog.show(childFragmentManager, RecordDialog::class.java.simpleName)
        // A cancel only dismisses the dialog, and the recording is not uploaded.
        recordDialog.setOnCancelCallback { recordDialog.dismiss() }
        recordDialog.setOnRecordCallback { seconds, path -> uploadAndSave(path, seconds) }
    }
}
