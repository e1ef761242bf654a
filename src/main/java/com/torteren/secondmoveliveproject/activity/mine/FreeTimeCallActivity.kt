/*
 * Shows the current user's free call minutes, fetched from the server each time the page opens.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 免费通话: 服务器上现在的免费通话时长 (通话时先用它, 再扣钻石).
 */
class FreeTimeCallActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "免费通话"
        binding.ivBack.setOnClickListener { finish() }
        // A failed request shows the exception message as a toast and leaves the body text empty.
        EasyHttp.post(BaseNetWorkAllApi.APP_getMessage).accessToken(true).execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                ToastUtils.showToast(e.message)
            }

            override fun onSuccess(t: String) {
                // The whole reply is parsed into MinePersonalBean; only code, msg and
                // data.freetime are read.
                val bean = Gson().fromJson(t, MinePersonalBean::class.java)
                // Code 0 shows data.freetime, so freetime 30 reads "免费通话时长：30分钟"; any other code
                // shows the server's msg instead.
                binding.tvContent.text = if (bean.code == 0) "免费通话时长：${bean.data.freetime}分钟" else bean.msg
            }
        })
    }
}
