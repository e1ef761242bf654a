/*
 * Shows a two-tab invite dialog whose tab choice decides which invite URL the QR code dialog
 * displays. Each tab handler restyles both tabs and indicators and records the choice in
 * nvSelected. The code-area handler reads that flag when tapped. Until a tab is tapped the flag is
 * true, so the left tab's URL is used.
 */
package com.torteren.secondmoveliveproject.dialog.account

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.databinding.InviteDialogBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.dialog.QrCodeDialog

class InviteDialog(private val context: AppCompatActivity, private val bean: InviteBean) {
    private val binding = InviteDialogBinding.inflate(context.layoutInflater)
    val dialog = DialogHelper.createDialog(binding.root)

    /**
     * True means the left tab (inviteUrlNv) is chosen and false the right (inviteUrlNan). Only the
     * tab handlers change it.
     */
    private var nvSelected = true

    init {
        binding.rlLeft.setOnClickListener { rlLeftClick() }
        binding.rlRight.setOnClickListener { rlRightClick() }
        binding.llCode.setOnClickListener { llCodeClick() }
    }

    private fun rlLeftClick(){
        binding.rlRight.background = null
        binding.rlLeft.setBackgroundResource(R.drawable.shape_invite_topleft_tab)
        binding.leftIndicator.visibility = View.VISIBLE
        binding.rightIndicator.visibility = View.GONE
        nvSelected = true
    }
    private fun rlRightClick(){
        binding.rlLeft.background = null
        binding.rlRight.setBackgroundResource(R.drawable.shape_invite_topright_tab)
        binding.rightIndicator.visibility = View.VISIBLE
        binding.leftIndicator.visibility = View.GONE
        nvSelected = false
    }
    private fun llCodeClick(){
        // A new QrCodeDialog is built on every tap, so it always reflects the tab chosen at that
        // moment.
        val qr = QrCodeDialog(context)
        if (nvSelected){
            qr.showQrCode(bean.inviteUrlNv)
        } else {
            qr.showQrCode(bean.inviteUrlNan)
        }
        qr.dialog.show()
    }
}
