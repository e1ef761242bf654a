/*
 * Turns youth mode off. It reuses the youth-mode layout, rewrites its texts for the closing case
 * and hides the second password field. The entered password is posted to the close endpoint. The
 * block given to ApiCall.post calls youthModeChanged("0"), the helper shared with the opening
 * page. That helper stores the new flag in the saved user info, shows a toast and closes the page.
 */
package com.torteren.secondmoveliveproject.activity.mine.youthmode

import android.os.Bundle
import android.view.View
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityYouthModeBinding
import com.torteren.secondmoveliveproject.utils.ApiCall
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 青少年模式: 已开启时打开, 此时不能充值; 输入开启时的密码关闭.
 */
class YouthModeActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityYouthModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "青少年模式"
        binding.tvContent.text = "青少年模式已开启, 无法充值"
        // Closing asks for the password only once, so the confirmation field is hidden.
        binding.etPasswordAgain.visibility = View.GONE
        binding.tvConfirm.text = "关闭青少年模式"
        binding.ivBack.setOnClickListener { finish() }
        binding.tvConfirm.setOnClickListener {
            ApiCall.post(EasyHttp.post(BaseNetWorkAllApi.APP_YOUTH_MODE_CLOSE).params("password", binding.etPassword.text.toString())) {
                youthModeChanged("0")
            }
        }
    }
}

/* 服务器已开启 ("1") 或关闭 ("0") 青少年模式: 当前用户资料跟着改, 页面关闭 */
internal fun BaseActivityNew.youthModeChanged(teenagers: String) {
    // Reads the saved user record, edits teenagers and writes the record back, so later reads of
    // the user info see the new value.
    val info = AppUserHolder.getUserInfo(this)
    info.data.teenagers = teenagers
    AppUserHolder.UserInfoHelper.saveUserInfo(this, info)
    ToastUtils.showToast(if (teenagers == "1") "青少年模式已开启" else "青少年模式已关闭")
    finish()
}
