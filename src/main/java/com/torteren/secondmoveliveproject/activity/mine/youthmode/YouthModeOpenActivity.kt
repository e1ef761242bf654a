/*
 * Turns youth mode on with a 4-character password typed twice. The checks run in order: length
 * first, then whether the two entries match. Only when both pass is the password posted to the
 * open endpoint. The block given to ApiCall.post then calls youthModeChanged("1"), which saves the
 * flag and closes the page.
 */
package com.torteren.secondmoveliveproject.activity.mine.youthmode

import android.os.Bundle
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityYouthModeBinding
import com.torteren.secondmoveliveproject.utils.ApiCall
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 开启青少年模式: 未开启时打开, 密码输入两次.
 */
class YouthModeOpenActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityYouthModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvConfirm.setOnClickListener {
            val password = binding.etPassword.text.toString()
            when {
                // Only the length is tested at this step. For example, "123" or "12345" is
                // rejected before the two fields are compared.
                password.length != 4 -> ToastUtils.showToast("请输入4位数字密码")
                password != binding.etPasswordAgain.text.toString() -> ToastUtils.showToast("两次输入的密码不一致")
                else -> ApiCall.post(EasyHttp.post(BaseNetWorkAllApi.APP_YOUTH_MODE_OPEN).params("password", password)) {
                    youthModeChanged("1")
                }
            }
        }
    }
}
