/*
 * Sets or changes the login password using a code sent to the bound phone. The phone comes from
 * getPersonalData().loginname. Requesting a code starts a countdown on the button, but only after
 * a successful reply. Confirming sends the code with the encoded password and closes the page on
 * success. Both requests go through send, which reports the server's message.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.request.PostRequest
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityAccountSafetyBinding
import com.torteren.secondmoveliveproject.utils.CodeCountDownTimer
import com.torteren.secondmoveliveproject.utils.PasswordEncoder
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.json.JSONObject

/**
 * 账号安全: 绑定的手机号; 以发到这个手机的验证码设置或修改登录密码 (密码登录用).
 */
class AccountSafetyActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAccountSafetyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        binding.ivBack.setOnClickListener { finish() }
        val phone = getPersonalData().loginname
        binding.tvPhone.text = "绑定手机: $phone"
        binding.tvGetCode.setOnClickListener {
            send(EasyHttp.post(BaseNetWorkAllApi.APP_SEND_LOGIN_CODE).params("loginname", phone)) {
                // Runs for 60 seconds in one-second ticks on tvGetCode, and only after the server
                // accepts the send.
                CodeCountDownTimer(this, 60000L, 1000L, binding.tvGetCode).start()
            }
        }
        binding.tvConfirm.setOnClickListener {
            val password = binding.etPassword.text.toString()
            // Only length is checked: "12345" is refused and "123456" is sent; the code field
            // isn't checked here.
            if (password.length < 6) {
                ToastUtils.showToast("密码至少6位")
                return@setOnClickListener
            }
            send(EasyHttp.post(BaseNetWorkAllApi.APP_SET_PASSWORD).params("code", binding.etCode.text.toString())
                .params("password", PasswordEncoder.encode(password))) { finish() }
        }
    }

    /* 显示服务器的 msg, 成功时再做 done */
    private fun send(request: PostRequest, done: () -> Unit) {
        request.execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                ToastUtils.showToast(e.message)
            }

            // optInt gives 0 when "code" is missing, so such a reply counts as success; the msg
            // toast shows for every reply, whether it succeeds or not.
            override fun onSuccess(t: String) {
                val json = JSONObject(t)
                ToastUtils.showToast(json.optString("msg"))
                if (json.optInt("code") == 0) done()
            }
        })
    }
}
