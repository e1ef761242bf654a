/*
 * Builds an alert dialog from its layout with only the cancel control wired, to dismiss; binding
 * is public, so the caller attaches the confirm action and shows alertDialog.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.ConfirmDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

class ConfirmDialog(private val activity: AppCompatActivity) {
    val binding: ConfirmDialogBinding
    val alertDialog: AlertDialog
    init {
        binding = ConfirmDialogBinding.inflate(activity.layoutInflater)
        alertDialog = DialogHelper.createAlertDialog(activity, binding.root, 20, false)
        binding.tvCancel.setOnClickListener(this::onCloseClick)
    }

    private fun onCloseClick(v: View) {
        alertDialog.dismiss()
    }
}
