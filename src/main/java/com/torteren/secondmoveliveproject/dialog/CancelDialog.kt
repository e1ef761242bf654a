/*
 * Wraps a DialogHelper dialog whose cancel view only dismisses it; binding is public so callers
 * can fill in the rest of the layout.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.view.View
import com.torteren.secondmoveliveproject.databinding.CancelDialogBinding

class CancelDialog(activity: Activity) {

    val binding = CancelDialogBinding.inflate(activity.layoutInflater)
    val dialog = DialogHelper.createDialog(binding.root)

    init {
        binding.tvCancel.setOnClickListener(::onCancelClick)


    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }
}
