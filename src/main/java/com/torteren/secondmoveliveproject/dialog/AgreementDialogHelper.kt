/*
 * Shows a cancelable agreement prompt. Two links open the user agreement and the privacy policy
 * pages. Cancel just closes the dialog, while agree closes it and then runs the caller's callback.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.content.Intent
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity
import com.torteren.secondmoveliveproject.databinding.DialogAgreementBinding

/**
 * 未勾选协议时的提示: 同意后回调 onAgree, 协议名可打开查看.
 */
object AgreementDialogHelper {

    @JvmStatic
    fun show(activity: Activity, onAgree: Runnable, content: String) {
        val binding = DialogAgreementBinding.inflate(activity.layoutInflater)
        // An empty string keeps the layout's default text, so callers pass "" to use that text.
        if (content.isNotEmpty()) {
            binding.tvContent.text = content
        }
        // The dialog is only created here and is shown at the end, after every listener is
        // attached.
        val dialog = DialogHelper.createViewDialog(binding.root, true)
        binding.tvYonghu.setOnClickListener { open(activity, BaseNetWorkAllApi.HTML_USER_AGREEMENT, "用户协议") }
        binding.tvYinsi.setOnClickListener { open(activity, BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT, "隐私政策") }
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvAgree.setOnClickListener {
            // The dialog is dismissed before onAgree runs, so the callback runs with the prompt
            // already closed.
            dialog.dismiss()
            onAgree.run()
        }
        dialog.show()
    }

    private fun open(activity: Activity, url: String, title: String) {
        // Passes the page address and title as the "url" and "title" extras.
        activity.startActivity(Intent(activity, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))
    }
}
