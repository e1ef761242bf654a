/*
 * Shows circle sign-in info in an alert dialog and, on confirm, opens CircleSignInActivity with
 * the info bean passed under the "signInData" extra, then dismisses. The bean must have a type
 * that a putExtra overload accepts for this call to compile.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleSignInActivity
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.SignInInfoDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper

class SignInInfoDialog(private val activity: AppCompatActivity, private val info: CircleSignInInfoBean) {
    private val binding: SignInInfoDialogBinding
    val alertDialog: AlertDialog
    init {
        binding = SignInInfoDialogBinding.inflate(activity.layoutInflater)
        alertDialog = DialogHelper.createAlertDialog(activity, binding.root, 20, true)
        binding.tvConfirm.setOnClickListener(this::onOpenClick)
    }

    private fun onOpenClick(v: View) {
        activity.startActivity(Intent(activity, CircleSignInActivity::class.java)
            .putExtra("signInData", info))
        // Dismissed after startActivity so the dialog does not remain over the previous screen
        // when the user comes back.
        alertDialog.dismiss()
    }
}
