/*
 * Shows the given diamond text in an alert dialog; no controls are wired here, so the caller uses
 * the public binding and alertDialog to add actions, show and dismiss it.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.databinding.DiamondDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

class DiamondDialog(private val activity: AppCompatActivity, private val diamond: String) {

    val binding: DiamondDialogBinding
    val alertDialog: AlertDialog
    init {
        binding = DiamondDialogBinding.inflate(activity.layoutInflater)
        alertDialog = DialogHelper.createAlertDialog(activity, binding.root, 20, false)
        binding.tvDiamond.text = diamond
    }
}
