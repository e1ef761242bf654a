/*
 * Shows a popup for one destiny pool entry. The constructor inflates the layout, wraps it in an
 * alert dialog, wires the click handlers and fills the views from the bean. Tapping the avatar
 * routes the user by their VIP flag, tapping the picture only shows a toast, and cancel dismisses
 * the dialog. Callers get the dialog through getDialog() and must show it themselves.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivityCSSJ
import com.torteren.secondmoveliveproject.base.BaseActivity
import com.torteren.secondmoveliveproject.bean.DestinyPoolBean
import com.torteren.secondmoveliveproject.databinding.DestinyPoolDetailBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper

class DestinyPoolDetailDialog(
    private val activity: BaseActivity,
    private val bean: DestinyPoolBean
) {

    /**
     * Declared before dialog because the dialog is built around binding.root. Kotlin runs property
     * initializers in declaration order, and the init block runs after both.
     */
    private val binding = DestinyPoolDetailBinding.inflate(activity.layoutInflater)
    private val dialog = DialogHelper.createAlertDialog(activity, binding.root, 60, false)

    init {
        initListeners()
        initData()
    }

    fun getBinding(): DestinyPoolDetailBinding = binding

    fun getDialog(): AlertDialog = dialog

    private fun initListeners() {
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.ivAvatar.setOnClickListener { onAvatarClick(it) }
        binding.ivImage.setOnClickListener { onImageClick(it) }

        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Counts characters after trimming every character up to and including a space, so
                // "  hi  " gives "2/200".
                val text = s.toString().trim { it <= ' ' }
                if (text.isNotEmpty()) {
                    binding.tvCount.text = "${text.length}/200"
                }
            }
        })
    }

    private fun initData() {
        ImageLoader.loadImage(bean.pic, binding.ivAvatar)
        ImageLoader.loadRoundImage(bean.image, binding.ivImage, 15)
        binding.tvName.text = bean.nick
        binding.etMessage.setText(bean.message)
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    private fun onAvatarClick(view: View) {
        val info = UserInfoHelper.getUserInfo(activity)
        // TextUtils.equals treats a null flag as unequal to "1", so a user with a missing flag is
        // sent to the VIP page instead of the profile.
        if (!TextUtils.equals(info.data.vipMap.isVip, "1")) {
            activity.startActivity(Intent(activity, VipNewActivityCSSJ::class.java))
        } else {
            // The profile screen receives the entry's user id as a string and is told it is
            // viewing another user.
            activity.startActivity(
                Intent(activity, PersonalDetailsActivity::class.java)
                    .putExtra("userid", bean.userid.toString())
                    .putExtra("isSelfOrOther", "other")
            )
        }
    }

    private fun onImageClick(view: View) {
        ToastUtils.showToast("需要回复才能查看")
    }
}
