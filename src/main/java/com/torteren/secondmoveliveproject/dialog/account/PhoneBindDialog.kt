/*
 * Submits an email together with the last four characters of a phone number through a
 * BindViewModel to bind them. Input goes from the two edit fields through the checks in
 * onSubmitClick to bindPhone. The phoneBindResult LiveData observed from init brings back a
 * WrapperBean whose message is always toasted. Only code 0 notifies the listener and closes; close
 * and cancel both just dismiss.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.PhoneBindDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.BindViewModel

class PhoneBindDialog(private val activity: AppCompatActivity) {
    private val binding: PhoneBindDialogBinding
    val dialog: Dialog
    private var listener: PhoneBindDoneListener? = null
    private val viewModel = BindViewModel()
    init {
        binding = PhoneBindDialogBinding.inflate(activity.layoutInflater)
        dialog = DialogHelper.createDialog(binding.root)
        viewModel.phoneBindResult().observeForever {
            onBindResult(it)
        }
        binding.ivClose.setOnClickListener(this::onCloseClick)
        binding.tvCancel.setOnClickListener(this::onCancelClick)
        binding.tvConfirm.setOnClickListener(this::onSubmitClick)
    }

    fun setListener(listener: PhoneBindDoneListener?) {
        this.listener = listener
    }

    private fun onCloseClick(v: View) {
        dialog.dismiss()
    }

    private fun onCancelClick(v: View) {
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
        val phone = binding.etPhone.text.toString().trim()
        // The phone field must be exactly 4 characters, which also rules out empty; e.g. "1234"
        // passes, while "123" or "12345" show the prompt. The characters are not checked to be
        // digits here.
        if (email.isEmpty() || phone.isEmpty() || phone.length != 4) {
            ToastUtils.showToast("请输入邮箱和手机号后4位")
            return
        }
        viewModel.bindPhone(email, phone)
    }


    interface PhoneBindDoneListener {
        fun onBindDone()
    }
}
