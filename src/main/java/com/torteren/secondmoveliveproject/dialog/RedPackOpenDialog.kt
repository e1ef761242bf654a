/*
 * Shows who sent a red packet, with their avatar and message, and handles opening it. Tapping open
 * asks RedPackViewModel to open the packet, and the dialog observes the result against the
 * activity's lifecycle. On success it toasts the diamond amount, writes a state into the attached
 * IM message's custom data, saves that through the Tencent IM message manager, and reports the
 * open to the server. The detail screen opens from the detail link, or when packet info arrives,
 * with the current redPack passed as an extra.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.by.im.message.ImGroupRedPackMessage
import com.by.im.ui.RedPackDetailActivity
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.OpenRedPackBean
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.DialogRedPackOpenBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.viewmodel.RedPackViewModel
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

/**
 * 打开红包弹窗 — 弹窗自行处理网络请求和消息修改
 */
class RedPackOpenDialog(
    private val activity: AppCompatActivity,
    private var redPack: RedPackInfoBean
) {

    private val binding: DialogRedPackOpenBinding = DialogRedPackOpenBinding.inflate(activity.layoutInflater)
    private val dialog: AlertDialog = DialogHelper.createAlertDialog(activity, binding.root, 10, false)

    private lateinit var viewModel: RedPackViewModel

    private var tuiMessage: TUIMessageBean? = null
    private var redPackMessage: ImGroupRedPackMessage? = null

    fun getDialog(): AlertDialog = dialog

    fun setTuiMessage(message: TUIMessageBean?) {
        this.tuiMessage = message
    }

    fun setRedPackMessage(message: ImGroupRedPackMessage?) {
        this.redPackMessage = message
    }

    /**
     * initViewModels must run after viewModel is assigned, because it registers the observers on
     * that instance.
     */
    init {
        viewModel = RedPackViewModel()
        initViewModels()

        binding.ivClose.setOnClickListener { onCloseClick(it) }
        val userheads = redPack.userheads
        ImageLoader.loadImage(userheads,binding.ivAvatar)
        binding.tvTitle.text = redPack.nick+"发出的红包"
        binding.tvContent.text = redPack.content.toString()
        // The detail link shows only for a packet already received (isGet 2); every other state
        // hides it.
        if (redPack.isGet == 2){
            binding.tvDetail.visibility = View.VISIBLE
        } else {
            binding.tvDetail.visibility = View.GONE
        }
        binding.tvOpen.setOnClickListener { onOpenClick(it) }
        binding.tvDetail.setOnClickListener { onDetailClick(it) }
    }

    private fun onCloseClick(v: View) {
        dialog.dismiss()
    }

    /**
     * 开红包 — 弹窗自己发请求
     */
    private fun onOpenClick(v: View) {
        // isGet: 1=未领取, 2=已领取, 3=等待确认中
        if (redPack.isGet == 1) {
            // Only an unreceived packet sends the open request; states 2 and 3 just toast, and any
            // other value does nothing.
            viewModel.openRedPack("" + AppUserHolder.getUserInfo(activity).getData().getId(), redPack.id)
        } else if (redPack.isGet == 2) {
            ToastUtils.showToast("已领取")
        } else if (redPack.isGet == 3) {
            ToastUtils.showToast("等待确认中")
        }
    }

    /**
     * 查看详情
     */
    private fun onDetailClick(v: View) {
        openRedPackDetail()
        dialog.dismiss()
    }

    private fun initViewModels() {
        // 开红包结果
        viewModel.openResult.observe(activity) { bean ->
            onRedPackOpened(bean)
        }

        // 红包信息
        viewModel.redPackInfoResult.observe(activity) { bean ->
            onRedPackInfoLoaded(bean)
        }
    }

    /**
     * Code 0 means the open succeeded, and bean.data is then cast to OpenRedPackBean to read its
     * price; any other code only toasts bean.msg.
     */
    private fun onRedPackOpened(bean: WrapperBean) {
        if (bean.code == 0) {
            val packetsType = redPack.packetsType
            var modifyMessage: V2TIMMessage? = null

            // Type 2 packets record state 2 in the message's cloud custom data, and every other
            // type records state 3 in local custom data. Both paths need tuiMessage set through
            // setTuiMessage first, because the non-null assertion throws otherwise.
            if (packetsType == 2) {
                val tip = String.format("获取%s钻石", (bean.data as OpenRedPackBean).price)
                ToastUtils.showToast(tip)

                val hashMap = HashMap<String, Any?>()
                hashMap.put("state", 2)
                modifyMessage = tuiMessage?.getV2TIMMessage()
                // Gson turns the map into a one-entry JSON object such as {"state":2}.
                modifyMessage?.setCloudCustomData(Gson().toJson(hashMap))

                V2TIMManager.getMessageManager().modifyMessage(
                    tuiMessage?.getV2TIMMessage()!!
                ) { code, desc, v2TIMMessage ->
                    logModifyResult(code, desc, v2TIMMessage)
                }
            } else {
                val tip = String.format("获取%s钻石", (bean.data as OpenRedPackBean).price)
                ToastUtils.showToast(tip)

                val hashMap = HashMap<String, Any?>()
                hashMap.put("state", 3)
                modifyMessage = tuiMessage?.getV2TIMMessage()
                modifyMessage?.setLocalCustomData(Gson().toJson(hashMap))

                V2TIMManager.getMessageManager().modifyMessage(
                    tuiMessage?.getV2TIMMessage()!!
                ) { code, desc, v2TIMMessage ->
                    logLocalModifyResult(code, desc, v2TIMMessage)
                }
            }

            // 上报接口
            val map = HashMap<String?, Any?>()
            // The report is sent right after the modify call is issued, without waiting for its
            // callback.
            map.put("userId", AppUserHolder.getUserInfo(activity).getData().getId())
            map.put("packetsId", redPack.id)
            viewModel.reportRedPack(map)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Both modify callbacks only print the result code and description.
     */
    private fun logModifyResult(code: Int, desc: String?, v2TIMMessage: V2TIMMessage?) {
        println("------> " + code + " " + desc)
    }

    private fun logLocalModifyResult(code: Int, desc: String?, v2TIMMessage: V2TIMMessage?) {
        println("------> " + code + " " + desc)
    }

    /**
     * Status 0 replaces redPack with the fetched info so the detail screen receives it; an empty
     * error message shows no toast.
     */
    private fun onRedPackInfoLoaded(bean: BaseObjectBean) {
        if (bean.getStatus() == 0) {
            redPack = bean.getData() as RedPackInfoBean
            // 弹窗内直接打开红包详情
            openRedPackDetail()
            dialog.dismiss()
        } else {
            if (!TextUtils.isEmpty(bean.getMsg())) {
                com.luck.picture.lib.utils.ToastUtils.showToast(activity, bean.getMsg())
            }
        }
    }

    private fun openRedPackDetail() {
        // The current redPack goes under the extra key "data" as a Serializable extra.
        activity.startActivity(Intent(activity, RedPackDetailActivity::class.java).putExtra("data", redPack))
    }
}
