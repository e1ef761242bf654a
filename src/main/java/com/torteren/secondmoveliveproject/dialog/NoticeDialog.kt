/*
 * Builds a non-cancelable AlertDialog with 20 dp side padding without showing it. The binding is
 * public so the caller can wire the confirm button and call show on alertDialog.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import com.torteren.secondmoveliveproject.databinding.NoticeDialogBinding

/**
 * 圈子公告: 标题和内容; 确认按钮由调用方接上.
 */
class NoticeDialog(activity: Activity) {
    val binding = NoticeDialogBinding.inflate(activity.layoutInflater)
    val alertDialog: AlertDialog = DialogHelper.createAlertDialog(activity, binding.root, 20, false)

    fun setNotice(title: String?, content: String?) {
        // A null title or content leaves that text empty.
        binding.tvTitle.text = title
        binding.tvContent.text = content
    }
}
