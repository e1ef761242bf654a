/*
 * Lets the user send a red packet paid in diamonds, either to one receiver (red_type 2) or into a
 * group with a chosen count of shares. onCreate reads the intent extras, initView shows either the
 * receiver row or the count row, and initViewModel subscribes to the send result. initListener
 * checks the input, fills the shared params map and calls sendRedPack. On status 0,
 * finishWithResult returns RESULT_OK with the packet id, the type and the content taken back out
 * of params, so params must still hold the last request when the result arrives.
 */
package com.by.im.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.databinding.ActivityRedPackBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ConfirmDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.RedPackViewModel

class RedPackActivity : BaseActivityNew() {

    private lateinit var binding: ActivityRedPackBinding

    /** 2=专属红包，其余为群拼手气红包 */
    private var redType = 3
    /**
     * The receiver fields are filled only when red_type is 2; for any other type they stay empty
     * strings.
     */
    private var receiverID = ""
    private var receiverChatId = ""
    private var receiverNickname = ""
    private var groupID = ""

    private lateinit var redPackVM: RedPackViewModel
    /**
     * The same map is used for every send: it is cleared and refilled on each tap, and
     * finishWithResult reads its content entry again.
     */
    private val params = HashMap<String, Any>()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRedPackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)

        // 从 Intent 获取参数
        redType = intent.getIntExtra("red_type", 3)
        // If group_id is missing, an empty string is sent as groupId.
        groupID = intent.getStringExtra("group_id") ?: ""

        if (redType == 2) {
            receiverID = intent.getStringExtra("receiver_id") ?: ""
            receiverChatId = intent.getStringExtra("receiver_chat_id") ?: ""
            receiverNickname = intent.getStringExtra("receiver_nickname") ?: ""
        }

        // initView needs redType and receiverNickname, so the extras must be read first.
        // initViewModel must also run before any click can reach sendRedPack.
        initView()
        initViewModel()
        initListener()
    }

    private fun initView() {
        if (redType == 2) {
            binding.receiverLayout.visibility = View.VISIBLE
            binding.numLayout.visibility = View.GONE
            binding.tvTitle.text = "专属红包"
            binding.tvReceiverName.text = receiverNickname
        } else {
            binding.receiverLayout.visibility = View.GONE
            binding.numLayout.visibility = View.VISIBLE
            binding.tvTitle.text = "群拼手气红包"
        }
    }

    private fun initViewModel() {
        redPackVM = RedPackViewModel()
        redPackVM.getSendRedPackData().observe(this) { bean ->
            handleResult(bean)
        }
    }

    private fun handleResult(bean: BaseObjectBean) {
        // The loading shown by the send click is hidden for every status, not only for success.
        hideLoading()
        if (bean.status == 0) {
            // 发红包成功，返回红包ID
            val redId = bean.data.toString()
            finishWithResult(redId)
        } else if (bean.status == 1002) {
            val dialog = ConfirmDialog(this)
            dialog.setConfirmListener(object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                }
            })
            dialog.getDialog().show()
        } else if (!bean.msg.isNullOrEmpty()) {
            com.luck.picture.lib.utils.ToastUtils.showToast(this, bean.msg)
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.btnSend.setOnClickListener {
            val content = binding.etContent.text.toString().trim()
            val diamonds = binding.etPrice.text.toString().trim()
            val num = binding.etNum.text.toString().trim()

            // Only an empty field or exactly "0" is rejected; any other text is put into price
            // unchanged as a String.
            if (diamonds.isEmpty() || diamonds == "0") {
                ToastUtils.show("请设置钻石数")
                return@setOnClickListener
            }

            params.clear()
            // Blank content falls back to the default greeting, and finishWithResult hands that
            // same text back to the caller.
            params["content"] = if (content.isEmpty()) "恭喜发财" else content
            params["userId"] = UserInfoHelper.getUserInfo(this).data.id
            params["groupId"] = groupID
            params["price"] = diamonds

            if (redType == 2) {
                // 专属红包
                params["otherId"] = receiverID
                // An exclusive packet always has one share, whatever the hidden count field holds.
                params["num"] = 1
            } else {
                // 群拼手气红包
                if (num.isEmpty() || num == "0") {
                    ToastUtils.show("请设置红包数")
                    return@setOnClickListener
                }
                // For a group packet, num is sent as the trimmed text, whereas the exclusive
                // branch puts the Int 1.
                params["num"] = num
            }

            // packetsType carries redType directly, for example 2 for exclusive or the default 3.
            params["packetsType"] = redType
            showLoading()
            // The response arrives through the LiveData observed in initViewModel, which calls
            // handleResult.
            redPackVM.sendRedPack(params)
        }
    }

    private fun finishWithResult(redId: String) {
        val intent = Intent()
        intent.putExtra("redId", redId)
        intent.putExtra("selectType", redType)
        // The content is read back from params, so the caller gets the default greeting when the
        // field was left blank.
        intent.putExtra("content", params["content"].toString())
        setResult(RESULT_OK, intent)
        finish()
    }
}
