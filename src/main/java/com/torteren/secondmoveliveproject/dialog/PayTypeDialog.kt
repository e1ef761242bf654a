/*
 * Shows a cancelable payment chooser at once through DialogHelper.createDialog. Each choice
 * dismisses the dialog first and then calls the matching listener method; backing out calls
 * neither method.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import com.torteren.secondmoveliveproject.databinding.DialogPayTypeBinding

/**
 * 选择支付方式: 显示金额, 选微信或支付宝后关闭并回调.
 */
object PayTypeDialog {

    interface OnPayTypeSelectedListener {
        fun onWxPay()
        fun onAliPay()
    }

    @JvmStatic
    fun show(activity: Activity, price: String, listener: OnPayTypeSelectedListener) {
        val binding = DialogPayTypeBinding.inflate(activity.layoutInflater)
        val dialog = DialogHelper.createDialog(binding.root)
        // The price is shown unformatted: passing "9.9" displays ￥9.9.
        binding.tvPrice.text = "￥$price"
        binding.tvWxPay.setOnClickListener {
            dialog.dismiss()
            listener.onWxPay()
        }
        binding.tvAliPay.setOnClickListener {
            dialog.dismiss()
            listener.onAliPay()
        }
    }
}
