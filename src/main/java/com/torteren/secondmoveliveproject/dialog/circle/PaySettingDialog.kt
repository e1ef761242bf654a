/*
 * Edits the paid-content settings of a CircleDynamicRequest: a pay switch, an amount, a
 * paid-content checkbox and two exclusive modes, fixed fee or preview count. bindData copies the
 * request's saved values into the views during construction. confirm validates the input before
 * writing it back, while cancel writes it back unchecked. Three booleans track the switch and mode
 * state alongside the views. Both exits pass the same request object to PayConfirmListener and
 * dismiss the dialog only when a listener is set.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicRequest
import com.torteren.secondmoveliveproject.databinding.DialogPaySettingBinding
import com.torteren.secondmoveliveproject.dialog.DialogHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils

class PaySettingDialog(private val activity: Activity, val request: CircleDynamicRequest) {

    val binding = DialogPaySettingBinding.inflate(activity.layoutInflater)

    val dialog = DialogHelper.createDialog(binding.root)

    private var listener: PayConfirmListener? = null

    /**
     * Tracks the switch icon; it is loaded from request.isMoney and flipped by each tap.
     */
    private var payEnabled: Boolean = false

    /**
     * The click handlers keep this flag and previewCountSelected exclusive: selecting one clears
     * the other, while deselecting leaves both false.
     */
    private var fixedFeeSelected = false

    private var previewCountSelected = false

    init {
        binding.tvCancel.setOnClickListener { checkCancel() }
        binding.btnConfirm.setOnClickListener { confirm() }

        binding.ivPaySwitch.setOnClickListener {
            payEnabled = !payEnabled
            binding.ivPaySwitch.setImageResource(if (payEnabled) R.drawable.mine_switch_open else R.drawable.mine_switch_close)
        }

        binding.btnFixedFee.setOnClickListener {
            fixedFeeSelected = !fixedFeeSelected
            if (!fixedFeeSelected) {
                binding.btnFixedFee.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
            } else {
                binding.btnFixedFee.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
                // 互斥选项
                previewCountSelected = false
                binding.btnPreviewCount.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
            }
            // cbPay follows whichever button was just tapped, so deselecting a mode unchecks it
            // and confirm then refuses the form.
            binding.cbPay.isChecked = fixedFeeSelected
        }

        binding.btnPreviewCount.setOnClickListener {
            previewCountSelected = !previewCountSelected
            if (!previewCountSelected) {
                binding.btnPreviewCount.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
            } else {
                binding.btnPreviewCount.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
                // 互斥选项
                fixedFeeSelected = false
                binding.btnFixedFee.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
            }
            binding.cbPay.isChecked = previewCountSelected
        }

        binding.etPreviewCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            // Typing a count selects the preview button and clears fixed fee; cbPay copies the
            // selection.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field leaves the selection unchanged, because only non-empty text
                // changes state.
                if (!s.isNullOrEmpty()) {
                    previewCountSelected = true
                    binding.btnPreviewCount.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
                    // 互斥选项
                    fixedFeeSelected = false
                    binding.btnFixedFee.setBackgroundResource(R.drawable.circle_shape_release_pay_bg)
                    binding.cbPay.isChecked = previewCountSelected
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Runs after the text watcher is attached, so a saved preview count set here also passes
        // through onTextChanged and reapplies the preview selection.
        bindData()
    }

    fun setListener(listener: PayConfirmListener) {
        this.listener = listener
    }

    /**
     * Sets only the flag; the button backgrounds and cbPay keep their current state.
     */
    fun setFixedFeeSelected(b: Boolean) {
        this.fixedFeeSelected = b
    }

    fun isPreviewCountSelected(): Boolean {
        return previewCountSelected
    }

    fun bindData() {
        // 查看原动态详细设置情况
        payEnabled = request.isMoney == 1
        binding.ivPaySwitch.setImageResource(if (payEnabled) R.drawable.mine_switch_open else R.drawable.mine_switch_close)
        binding.etMoney.setText(request.moneyNum)
        // cbPay is both selected and checked here, and that matters because cancel reads
        // isSelected while confirm reads isChecked.
        if (request.isMoneyVideo == 1 || request.isMoneyimage == 1) {
            binding.cbPay.setSelected(true)
            binding.cbPay.isChecked = true
        }
        if (!TextUtils.isEmpty(request.isMoneyimageNum)) {
            // 0代表随便查看，有内容代表预览数量
            if (request.isMoneyimageNum == "0") {
                // 代表随便查看
                fixedFeeSelected = true
                binding.btnFixedFee.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
            } else {
                // 代表预览数量
                previewCountSelected = true
                binding.btnPreviewCount.setBackgroundResource(R.drawable.circle_shape_release_pay_select_bg)
                // 预览图片数量
                binding.etPreviewCount.setText(request.isMoneyimageNum)
            }
        }
    }

    // 确定
    private fun confirm() {
        // Checks run in order and stop at the first failure with a toast: switch on, non-empty
        // amount, cbPay checked, then a preview count other than empty or "0".
        if (!payEnabled) {
            ToastUtils.showToast("未开启付费")
            return
        }
        val money = binding.etMoney.text.toString().trim()
        if (money.isEmpty()) {
            ToastUtils.showToast("未设置付费金额")
            return
        }
        if (!binding.cbPay.isChecked) {
            ToastUtils.showToast("付费内容未填写完整，请选择付费内容")
            return
        }
        // 如果预览数量，最低要大于0
        if (previewCountSelected) {
            val preview = binding.etPreviewCount.text.toString().trim()
            // Only the exact text "0" is refused, so "00" passes this check.
            if (preview.isEmpty() || preview == "0") {
                ToastUtils.showToast("请设置大于0预览数量")
                return
            }
        }
        // 随便查看的时候，该值为0
        if (fixedFeeSelected) {
            request.isMoneyimageNum = "0"
        } else {
            // With neither mode selected this stores the preview field text, which may be empty.
            request.isMoneyimageNum = binding.etPreviewCount.text.toString().trim()
        }
        // The first check guarantees payEnabled here, so isMoney always becomes 1.
        request.isMoney = if (payEnabled) 1 else 0
        request.moneyNum = money
        // One checkbox drives the video, image and voice flags together, so all three become 1.
        request.isMoneyVideo = if (binding.cbPay.isChecked) 1 else 0
        request.isMoneyimage = if (binding.cbPay.isChecked) 1 else 0
        request.isMoneyvoice = if (binding.cbPay.isChecked) 1 else 0
        // Without a listener the request is still modified, but the dialog stays open.
        listener?.let {
            it.onConfirm(request)
            dialog.dismiss()
        }
    }

    // 取消
    private fun checkCancel() {
        // Cancel skips all validation and writes back the current, possibly incomplete, values;
        // isMoneyvoice is left as it was.
        request.isMoney = if (payEnabled) 1 else 0
        request.moneyNum = binding.etMoney.text.toString().trim()
        // isSelected is set only in bindData, so these flags reflect the state loaded from the
        // request rather than later taps on cbPay.
        request.isMoneyVideo = if (binding.cbPay.isSelected) 1 else 0
        request.isMoneyimage = if (binding.cbPay.isSelected) 1 else 0
        // As in confirm, the fixed fee option keeps "0".
        request.isMoneyimageNum = if (fixedFeeSelected) "0" else binding.etPreviewCount.text.toString().trim()
        listener?.let {
            it.onConfirm(request)
            dialog.dismiss()
        }
    }

    interface PayConfirmListener {
        fun onConfirm(request: CircleDynamicRequest)
    }
}
