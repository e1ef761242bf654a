/*
 * Shows the user's remaining free call time and chat coupon count. It loads user info through
 * CertificationViewModel with the stored token, writes both counts into the layout, and links to
 * FreeTimeCallActivity.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityCardBagBinding
import com.torteren.secondmoveliveproject.viewmodel.CertificationViewModel

/**
 * 卡包
 */
class CardBagActivity : BaseActivityNew() {

    lateinit var binding: ActivityCardBagBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCardBagBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)

        initListener()

        val viewModel = CertificationViewModel()
        viewModel.getUserInfoResult().observe(this) { bean ->
            if (bean.code != 0) return@observe
            val freeTime = bean.data.freetime
            val chatCoupons = bean.data.chatCoupons
            // Counts are capped for display: 150 shows "99+", while 99 shows "99".
            binding.tvFreeTime.text = if (freeTime > 99) "99+" else freeTime.toString()
            binding.tvChatCoupons.text = if (chatCoupons > 99) "99+" else chatCoupons.toString()
        }
        // Info is requested once per onCreate; this screen has no refresh action.
        viewModel.getUserInfo(userDataBean.token)
    }

    /**
     * 初始化点击事件监听器
     */
    fun initListener() {
        // 返回按钮点击事件
        binding.ivBack.setOnClickListener { onBackClicked(it) }
        // 免费时间点击事件
        binding.freeTimeLayout.setOnClickListener { onFreeTimeClicked(it) }
    }

    /**
     * 返回按钮点击处理
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * 免费时间点击处理
     */
    private fun onFreeTimeClicked(view: View) {
        // FreeTimeCallActivity is started without extras.
        startActivity(Intent(this@CardBagActivity, FreeTimeCallActivity::class.java))
    }
}
