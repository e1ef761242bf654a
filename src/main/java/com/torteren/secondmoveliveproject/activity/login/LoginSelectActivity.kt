/*
 * Entry screen that offers two login options and links to the user agreement and the privacy
 * policy. Both options go through navigateToLogin. It opens PhoneCodeLoginActivity with a
 * loginType extra only when the agreement checkbox inside agreementLayout is checked, and
 * otherwise shows the agreement dialog. The agreement links open WebViewActivity with a URL from
 * BaseNetWorkAllApi and a title.
 */
package com.torteren.secondmoveliveproject.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityLoginSelectBinding
import com.torteren.secondmoveliveproject.dialog.AgreementDialogHelper
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

/**
 * 登录类型
 */
class LoginSelectActivity() : BaseActivityNew() {

    private lateinit var binding: ActivityLoginSelectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initEvent()
    }

    private fun initEvent() {
        binding.loginOptionOne.setOnClickListener { onLoginOptionOneClicked(it) }
        binding.loginOptionTwo.setOnClickListener { onLoginOptionTwoClicked(it) }
        // The agreement texts and the checkbox are looked up by id inside the included
        // agreementLayout rather than through the binding.
        binding.agreementLayout.findViewById<TextView>(R.id.tv_yonghu).setOnClickListener { onUserAgreementClicked(it) }
        binding.agreementLayout.findViewById<TextView>(R.id.tv_yinsi).setOnClickListener { onPrivacyPolicyClicked(it) }
    }
    
    /**
     * 第一个登录选项点击
     */
    private fun onLoginOptionOneClicked(view: View) {
        // Option one maps to loginType 1 and option two maps to 0; PhoneCodeLoginActivity receives
        // this number unchanged.
        navigateToLogin(1)
    }
    
    /**
     * 第二个登录选项点击
     */
    private fun onLoginOptionTwoClicked(view: View) {
        navigateToLogin(0)
    }
    
    /**
     * 用户协议点击
     */
    private fun onUserAgreementClicked(view: View) {
        startActivity(Intent(this@LoginSelectActivity, WebViewActivity::class.java)
            .putExtra("url", BaseNetWorkAllApi.HTML_USER_AGREEMENT)
            .putExtra("title", "用户协议"))
    }
    
    /**
     * 隐私政策点击
     */
    private fun onPrivacyPolicyClicked(view: View) {
        startActivity(Intent(this@LoginSelectActivity, WebViewActivity::class.java)
            .putExtra("url", BaseNetWorkAllApi.HTML_PRIVACY_AGREEMENT)
            .putExtra("title", "隐私政策"))
    }

    private fun navigateToLogin(loginType: Int) {
        if (!binding.agreementLayout.findViewById<CheckBox>(R.id.checkBox).isChecked) {
            // Accepting in the dialog only ticks the checkbox and does not go on to login, so the
            // user has to tap an option again.
            AgreementDialogHelper.show(this@LoginSelectActivity, {
                checkAgreementBox()
            }, "")
            return
        }

        // 跳转到验证码登录页面
        startActivity(Intent(this@LoginSelectActivity, PhoneCodeLoginActivity::class.java)
            .putExtra("loginType", loginType))
    }
    
    /**
     * 同意用户协议和隐私政策
     */
    private fun checkAgreementBox() {
        // Sets the same checkbox that navigateToLogin checks, so the next option tap passes the
        // gate.
        binding.agreementLayout.findViewById<CheckBox>(R.id.checkBox).isChecked = true
    }
}
