/*
 * Shows a notice listing three kinds of prohibited content, each rendered from HTML so its
 * bracketed penalty appears in red. The confirm button dismisses the dialog, and getDialog lets
 * the caller show it.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.text.Html
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.databinding.DialogViolationNoticeBinding

class ViolationNoticeDialog(private val activity: BaseActivity) {
    private val binding : DialogViolationNoticeBinding = DialogViolationNoticeBinding.inflate(activity.layoutInflater)
    private val dialog : AlertDialog = DialogHelper.createAlertDialog(activity,binding.root,false)
    init {
        binding.tvConfirm.setOnClickListener { onCloseClick(it) }

        // Html.fromHtml parses the font tag into a colour span on the text view.
        binding.tvTip1.text = Html.fromHtml("<html>1、发布淫秽色情信息<font color='#ff0000'> (封号处理)</font></html>")
        binding.tvTip2.text = Html.fromHtml("<html>2、发布裸露色情照片<font color='#ff0000'> (封号处理)</font></html>")
        binding.tvTip3.text = Html.fromHtml("<html>3、不正当交友信息等国家明令禁止的内容<font color='#ff0000'> (封号处理)</font></html>")
    }
    fun getDialog():AlertDialog = dialog

    private fun onCloseClick(v: View){
        dialog.dismiss()
    }
}
