/*
 * Collects an email address and submits it through a BindViewModel, reporting each outcome as a
 * toast. The emailBindResult LiveData is observed from init. On code 0 the optional listener's
 * onBindDone runs before the dialog is dismissed, so callers can refresh their state; callers
 * register it with setListener before submitting.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.EmailBindDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.BindViewModel

class EmailBindDialog(private val activity: AppCompatActivity) {
    private val binding: EmailBindDialogBinding
    val dialog: Dialog
    private var listener: EmailBindDoneListener? = null
    private val viewModel = BindViewModel()
    init {
        binding = EmailBindDialogBinding.inflate(activity.layoutInflater)
        dialog = DialogHelper.createDialog(binding.root)

        viewModel.emailBindResult().observeForever {
            onBindResult(it)
        }

        binding.ivClose.setOnClickListener(this::onCloseClick)
        binding.tvConfirm.setOnClickListener(this::onSubmitClick)
    }

    fun setListener(listener: EmailBindDoneListener?) {
        this.listener = listener
    }

    private fun onCloseClick(v: View) {
        dialog.dismiss()
    }

    private fun onBindResult(bean: WrapperBean) {
        if (bean.code == 0) {
            listener?.onBindDone()
            dialog.dismiss()
        }
        ToastUtils.showToast(bean.msg)
    }

    private fun onSubmitClick(v: View) {
        val email = binding.etEmail.text.toString().trim()
        // Only a non-empty string containing "@" passes; e.g. "a@b" is sent, while "ab" shows the
        // prompt toast and nothing is submitted.
        if (email.isEmpty() || !email.contains("@")) {
            ToastUtils.showToast("请输入邮箱")
            return
        }
        viewModel.submitEmail(email)
    }

    /**
     * Called only after a successful bind, never on close or on a failed result.
     */
    interface EmailBindDoneListener {
        fun onBindDone()
    }
}
