/*
 * Wraps a plain dialog whose cancel control dismisses it; binding is public, so the caller wires
 * the remaining controls and shows dialog itself.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.CloseDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

class CloseDialog(private val activity: AppCompatActivity) {

    val binding: CloseDialogBinding
    val dialog: Dialog
    init {
        binding = CloseDialogBinding.inflate(activity.layoutInflater)
        dialog = DialogHelper.createDialog(binding.root)
        binding.tvCancel.setOnClickListener(this::onCloseClick)
    }

    private fun onCloseClick(v: View) {
        dialog.dismiss()
    }
}
