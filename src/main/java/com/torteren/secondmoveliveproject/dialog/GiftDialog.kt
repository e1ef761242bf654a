/*
 * Builds an alert dialog from one gift, showing its picture, its price in diamonds and a line
 * offering to send it by name. Construction only fills the views; callers show alertDialog
 * themselves.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.databinding.GiftDialogBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class GiftDialog (activity: Activity, giftBean: IMGifsListDataBean.DataBean.GiftListBean) {
    val binding = GiftDialogBinding.inflate(activity.layoutInflater)
    val alertDialog: AlertDialog = DialogHelper.createAlertDialog(activity, binding.root, true)

    init {
        binding.tvPrice.text = "${giftBean.goldmoney}钻石"
        binding.tvContent.text = "送${giftBean.giftname}，成为TA的陪伴对象"
        ImageLoader.loadImage(giftBean.picture, binding.ivLogo)
    }

}
