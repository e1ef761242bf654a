/*
 * Files a report. The user must first pick a reason in the radio group. The "leixing" and
 * "JubaoID" extras, the chosen button's text and the trimmed description are then posted to the
 * report endpoint. The screen closes after the block given to ApiCall.post runs.
 */
package com.torteren.secondmoveliveproject.activity.dongtai

import android.os.Bundle
import android.widget.RadioButton
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityReportBinding
import com.torteren.secondmoveliveproject.utils.ApiCall
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 举报: 举报类型 "leixing" (user 为用户) 和被举报的 "JubaoID" (从我的页面打开时没有), 选择原因并描述.
 */
class ReportActivityCSSJ : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSubmit.setOnClickListener {
            // With nothing checked, the group reports -1 as the checked id, no view has that id,
            // and reason comes back null.
            val reason: RadioButton? = binding.rgReason.findViewById(binding.rgReason.checkedRadioButtonId)
            if (reason == null) {
                ToastUtils.showToast("请选择举报原因")
                return@setOnClickListener
            }
            // Absent extras are sent as empty strings, which covers opening the screen without a
            // JubaoID.
            ApiCall.post(EasyHttp.post(BaseNetWorkAllApi.APP_REPORT).params("leixing", intent.getStringExtra("leixing") ?: "")
                .params("JubaoID", intent.getStringExtra("JubaoID") ?: "").params("reason", reason.text.toString())
                .params("content", binding.etContent.text.toString().trim())) {
                ToastUtils.showToast("举报成功")
                finish()
            }
        }
    }
}
