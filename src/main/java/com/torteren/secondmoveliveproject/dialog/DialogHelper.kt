/*
 * Factory for the app's custom dialogs. createViewDialog makes a title-less Dialog on the view's
 * own context, with a transparent window background and a width of 85% of the screen. createDialog
 * does the same as a cancelable dialog and shows it at once. The createAlertDialog pair build an
 * AlertDialog instead, with optional side padding given in dp.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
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
        // A transparent window lets the layout's own background and corners show instead of the
        // default frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Example: on a screen 1080 px wide the window is 918 px wide, and its height follows the
        // content.
        dialog.window?.setLayout((view.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    /* 以视图创建 AlertDialog, 由调用方显示 */
    @JvmStatic
    fun createAlertDialog(context: Context, view: View, cancelable: Boolean): AlertDialog {
        // A margin of 0 gives no side padding.
        return createAlertDialog(context, view, 0, cancelable)
    }

    /* 以视图创建 AlertDialog, 左右留出 margin (dp) */
    @JvmStatic
    fun createAlertDialog(context: Context, view: View, margin: Int, cancelable: Boolean): AlertDialog {
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // dp to px: a margin of 20 at density 3.0 gives 60 px on each side.
        val padding = (margin * view.resources.displayMetrics.density).toInt()
        dialog.window?.decorView?.setPadding(padding, 0, padding, 0)
        return dialog
    }
}
