/*
 * Offers three choices plus cancel in a dialog and reports the chosen one as the number 1, 2 or 3
 * to an optional listener. Each option handler calls the listener before dismissing, so the
 * listener runs while the dialog is still showing; cancel dismisses without calling it. It accepts
 * any Activity, not only an AppCompatActivity.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.torteren.secondmoveliveproject.databinding.OptionDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

class OptionDialog(private val activity: Activity) {
    private val binding: OptionDialogBinding
    val dialog: Dialog
    private var listener: OptionListener? = null
    init {
        binding = OptionDialogBinding.inflate(activity.layoutInflater)
        dialog = DialogHelper.createDialog(binding.root)
        binding.tvCancel.setOnClickListener(this::onCancelClick)
        binding.tvOptionOne.setOnClickListener(this::onFirstOptionClick)
        binding.tvOptionTwo.setOnClickListener(this::onSecondOptionClick)
        binding.tvOptionThree.setOnClickListener(this::onThirdOptionClick)
    }

    fun setListener(listener: OptionListener?) {
        this.listener = listener
    }

    private fun onCancelClick(v: View) {
        dialog.dismiss()
    }

    private fun onFirstOptionClick(v: View) {
        listener?.onOptionChosen(1)
        dialog.dismiss()
    }

    private fun onSecondOptionClick(v: View) {
        listener?.onOptionChosen(2)
        dialog.dismiss()
    }

    private fun onThirdOptionClick(v: View) {
        listener?.onOptionChosen(3)
        dialog.dismiss()
    }

    /**
     * Receives only 1, 2 or 3, matching tvOptionOne, tvOptionTwo and tvOptionThree; with no
     * listener set, a choice just closes the dialog.
     */
    interface OptionListener {
        fun onOptionChosen(option: Int)
    }

    companion object
}
