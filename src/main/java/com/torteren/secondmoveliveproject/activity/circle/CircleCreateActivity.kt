/*
 * Reuses CircleModifyProfileActivity's editing form to create a circle. After the parent has built
 * the layout, it relabels the title and button and shows the price row. It overrides save to add
 * the fee fields and call createCircle, and onSaved to open the new circle.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 创建圈子: 名称, 简介, 头像, 免费或付费 (入圈价格); 建好后打开圈子主页.
 */
class CircleCreateActivity : CircleModifyProfileActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = "创建圈子"
        binding.tvSave.text = "创建"
        binding.llMoney.visibility = View.VISIBLE
    }

    override fun save(params: HashMap<String, String>) {
        val paid = binding.rbPaid.isChecked
        // A paid circle needs a non-blank price before anything is sent.
        if (paid && binding.etPrice.text.toString().trim().isEmpty()) {
            ToastUtils.showToast("请输入入圈价格")
            return
        }
        // isMoney is "2" for paid and "1" for free; moneyNum is sent trimmed either way, so a free
        // circle with an empty field sends "".
        params["isMoney"] = if (paid) "2" else "1"
        params["moneyNum"] = binding.etPrice.text.toString().trim()
        vm.createCircle(params)
    }

    override fun onSaved(circle: CircleBean) {
        // Passes the whole CircleBean and its ID as a string, then finishes so back does not
        // return to the creation form.
        startActivity(Intent(this, CircleDetailActivity::class.java).putExtra("data", circle)
            .putExtra("circle_id", circle.id.toString()))
        finish()
    }
}
