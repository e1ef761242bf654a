package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.torteren.secondmoveliveproject.databinding.DialogCancelableMessageBinding

/**
 * The setters return this so calls can be chained. Only tvCancel is wired here, and the public
 * binding lets callers wire the other views.
 */
class CancelableMessageDialog(private val activity: Activity) {
    val binding: DialogCancelableMessageBinding = DialogCancelableMessageBinding.inflate(activity.layoutInflater)
    val dialog: AlertDialog = DialogHelper.createAlertDialog(activity, binding.root, 10, false)
    
    init {
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
    }

    private fun onCancelClick(v: View) {
        dialog.dismiss()
    }

    fun setTitle(title: String) : CancelableMessageDialog {
        binding.tvTitle.setText(title)
        return this
    }
    fun setContent(content: String) : CancelableMessageDialog {
        binding.tvContent.setText(content)
        return this
    }
}
