package com.torteren.secondmoveliveproject.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * 以布局根视图创建对话框.
 */
object DialogHelper {

    /* 创建并立即显示 */
    @JvmStatic
    fun createDialog(view: View): Dialog {
        val dialog = createViewDialog(view, true)
        dialog.show()
        return dialog
    }

    /* 只创建, 由调用方显示 */
    @JvmStatic
    fun createViewDialog(view: View, cancelable: Boolean): Dialog {
        val dialog = Dialog(view.context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCancelable(cancelable)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout((view.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }
}
