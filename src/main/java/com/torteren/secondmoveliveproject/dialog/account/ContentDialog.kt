/*
 * Shows a block of text in an alert dialog built by DialogHelper, with a close control that
 * dismisses it; callers fill the text with setData and show alertDialog themselves, in either
 * order, since the view is inflated in init.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.app.AlertDialog
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.ContentDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

class ContentDialog(private val activity: AppCompatActivity) {
    private val binding: ContentDialogBinding
    val alertDialog: AlertDialog
    init {
        binding = ContentDialogBinding.inflate(activity.layoutInflater)
        alertDialog = DialogHelper.createAlertDialog(activity, binding.root, 16, false)
        binding.tvClose.setOnClickListener(this::onCloseClick)
        // Lets the content view scroll its own text when it is longer than the view, so long
        // content stays reachable inside the dialog.
        binding.tvContent.movementMethod = ScrollingMovementMethod()
    }

    private fun onCloseClick(v: View) {
        alertDialog.dismiss()
    }

    fun setData(content: String) {
        binding.tvContent.text = content
    }
}
