/*
 * Collects a phone number, asks its own CircleViewModel to send a verification code and shows a
 * toast with the outcome. The send result is observed with observeForever, so the observer stays
 * registered without any lifecycle owner.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import androidx.appcompat.app.AppCompatActivity
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.DialogPhoneVerifyBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

class PhoneVerifyDialog(private val context: AppCompatActivity) {
    val binding = DialogPhoneVerifyBinding.inflate(context.layoutInflater)

    val dialog = DialogHelper.createAlertDialog(
        context,
        binding.root,
        20,
        false
    )

    private val viewModel: CircleViewModel = CircleViewModel()

    init {
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.btnSendCode.setOnClickListener {
            val phone = binding.etPhone.text.toString().trim()
            // Only the length is checked, so any 11-character input passes, including non-digits.
            if (phone.length != 11) {
                ToastUtils.showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            viewModel.sendCode(phone)
        }

        viewModel.getSendCodeResult().observeForever(this::showSendResult)
    }

    private fun showSendResult(bean: WrapperBean) {
        // Code 0 means the code was sent; any other code shows the message that came with the
        // result.
        if (bean.code == 0) {
            ToastUtils.showToast("验证码已发送")
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

}
