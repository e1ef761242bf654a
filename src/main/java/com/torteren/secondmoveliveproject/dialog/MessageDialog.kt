/*
 * Wraps an inflated message layout in a dialog built by DialogHelper; setTitle and setContent fill
 * its two text views and return this so calls chain, and getDialog hands the dialog to the caller
 * to show.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import com.torteren.secondmoveliveproject.databinding.DialogMessageBinding

class MessageDialog(private val activity: Activity) {
    private val binding: DialogMessageBinding = DialogMessageBinding.inflate(activity.layoutInflater)
    private val dialog: Dialog = DialogHelper.createViewDialog(binding.root, true)
    fun getDialog(): Dialog {
        return dialog
    }
    fun setTitle(title: String) : MessageDialog {
        binding.tvTitle.setText(title)
        return this
    }
    fun setContent(content: String) : MessageDialog {
        binding.tvContent.setText(content)
        return this
    }
}
