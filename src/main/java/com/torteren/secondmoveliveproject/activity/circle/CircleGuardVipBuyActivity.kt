/*
 * Sells a guard membership for the circle passed as "data": the three options show its monthly,
 * yearly and permanent prices, and buy sends the chosen period and payment method through
 * CircleViewModel. The order returned in wxPayLiveData is then paid in one of three ways. Alipay
 * reports back on a worker thread. The WeChat app path reports through a WxPayEvent on EventBus,
 * which is why the activity registers in onCreate and unregisters in onDestroy. The Alipay and
 * WeChat app paths end in paid, which shows a toast and finishes.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.H5WXPayBean
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ActivityCircleGuardBuyBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开通圈子守护: 额外参数 "data" 为圈子 (CircleBean), 价格按月, 年, 永久; 支付宝或微信下单支付.
 */
class CircleGuardVipBuyActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCircleGuardBuyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "开通守护"
        binding.ivBack.setOnClickListener { finish() }
        val circle = intent.getSerializableExtra("data") as CircleBean
        binding.rbMonth.text = "一个月  ${circle.vipMonth}元"
        binding.rbYear.text = "一年  ${circle.vipYear}元"
        binding.rbEternity.text = "永久  ${circle.vipEternity}元"
        // Created directly, so it belongs to this activity instance alone.
        val vm = CircleViewModel()
        binding.tvBuy.setOnClickListener {
            // Maps the checked option to 1 for month, 2 for year and 3 for permanent; with nothing
            // checked, checkedRadioButtonId is -1, indexOf returns -1 and adding one gives 0.
            val cycle = listOf(R.id.rb_month, R.id.rb_year, R.id.rb_eternity).indexOf(binding.rgCycle.checkedRadioButtonId) + 1
            when {
                cycle == 0 -> ToastUtils.showToast("请选择守护时长")
                // -1 means no payment option is checked; when one is, pay type 1 is sent for
                // Alipay and 2 for any other choice.
                binding.rgPay.checkedRadioButtonId == -1 -> ToastUtils.showToast("请选择支付方式")
                else -> vm.buyGuard(circle.id.toString(), cycle, if (binding.rbAlipay.isChecked) 1 else 2)
            }
        }
        // The branch is chosen by the radio button checked when the result arrives, not by the one
        // used when the order was placed.
        vm.wxPayLiveData.observe(this) { result ->
            if (result.code != 0) {
                ToastUtils.showToast(result.msg)
            } else if (binding.rbAlipay.isChecked) {
                // payV2 blocks until the user finishes paying, so it runs off the main thread.
                Thread {
                    // result.data is passed as the order string; resultStatus is read from the
                    // blocking payV2 result.
                    val status = PayResult(PayTask(this).payV2(result.data.toString(), true)).resultStatus
                    // Only status "9000" counts as paid; any other status shows "支付失败". Both
                    // outcomes are handled on the UI thread.
                    runOnUiThread { if (status == "9000") paid() else ToastUtils.showToast("支付失败") }
                }.start()
            } else if (UserInfoHelper.getUserInfo(this).data.wxPayState == 2) {
                val gson = Gson()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gson.fromJson(gson.toJson(result.data), H5WXPayBean::class.java).mwebUrl)))
            } else {
                val gson = Gson()
                // The Gson round trip turns the untyped data into WXPayBean.DataBean so that its
                // fields can be passed to the app payment call.
                val wx = gson.fromJson(gson.toJson(result.data), WXPayBean.DataBean::class.java)
                WxPayHelper(this).pay(this, wx.partnerid, wx.prepayid, wx.packageX, wx.noncestr, wx.timestamp, wx.sign)
            }
        }
        // Registered for the activity's whole lifetime, so a WxPayEvent posted while the user is
        // in the payment app still reaches onWxPay.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPay(event: WxPayEvent) {
        // Only a true isResult counts as payment done; a false event is ignored without a toast.
        if (event.isResult) paid()
    }

    private fun paid() {
        ToastUtils.showToast("开通成功")
        // Closes the purchase page once payment is confirmed.
        finish()
    }
}
