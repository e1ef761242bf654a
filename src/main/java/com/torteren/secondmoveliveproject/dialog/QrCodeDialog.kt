/*
 * Wraps the QR layout in an alert dialog; showQrCode renders the given text as a QR bitmap and
 * puts it into the image view.
 */
package com.torteren.secondmoveliveproject.dialog

import androidx.fragment.app.FragmentActivity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.DialogQrCodeBinding
import com.torteren.secondmoveliveproject.utils.QrCodeUtils

class QrCodeDialog(private val activity: FragmentActivity) {

    private val binding = DialogQrCodeBinding.inflate(activity.layoutInflater)

    val dialog = DialogHelper.createAlertDialog(activity, binding.root, true)

    fun showQrCode(qrCodeUrl: String) {
        // Black is the foreground and white the background, both read from resources on each call,
        // so every URL passed in gets a freshly built bitmap.
        val bitmap =
            QrCodeUtils.createQrCodeBitmap(qrCodeUrl, activity.resources.getColor(R.color.black), activity.resources.getColor(R.color.white))
        binding.qrCodeImage.setImageBitmap(bitmap)
    }
}
