/*
 * Shows a group's preview and lets the current user join it, free or paid through Alipay or
 * WeChat, or quit it. initData reads the intent extras and requests group info; when it arrives,
 * bindGroupInfo sets which buttons show, may jump straight into the group chat, then requests the
 * preview and works out isFree. The save button either joins directly or requests a payment order.
 * Alipay results come back through mHandler, and WeChat results come back as a WxPayEvent on the
 * EventBus; both success paths re-request group info and post a list refresh. observeViewModel and
 * initView must run before any response arrives, because the handlers use the view models and the
 * adapters that those two methods create.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.by.im.event.QuitGroupEvent
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.adapter.group.SignAdapter
import com.torteren.secondmoveliveproject.adapter.group.UserAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.databinding.GroupJoinBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.GroupNoticeViewModel
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupJoinActivity : BaseActivityNew() {

    private lateinit var viewBinding: GroupJoinBinding

    private var payHelper: WxPayHelper? = null

    private lateinit var userAdapter: UserAdapter
    private lateinit var signAdapter: SignAdapter

    /**
     * Both values come from the intent in initData and only affect which bottom controls
     * bindGroupInfo shows.
     */
    private var fromCircle = false
    private var role = 0
    /**
     * Recomputed on every group info bind and read by onSaveClick to choose between a plain join
     * and a paid join.
     */
    private var isFree = false

    /**
     * Nothing shown changes this, so it stays 1 and each preview response clears the sign-in list
     * before filling it.
     */
    private var page = 1

    /**
     * Stays null until the first successful info response; until then the save, quit and
     * payment-success paths do nothing.
     */
    private var groupInfo: GroupInfoBean? = null

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var groupViewModel: GroupNoticeViewModel

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = GroupJoinBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        applyStatusBarPadding(viewBinding.titleBar)

        // Registered here and unregistered in onDestroy, so WxPayEvent is only received while the
        // activity exists.
        EventBus.getDefault().register(this)

        // Alipay starts preselected, so the "no payment type" toast only appears if both checks
        // are cleared elsewhere.
        viewBinding.alipayCheck.isSelected = true

        observeViewModel()
        initListener()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The view models are built with plain constructors, and each observer is bound to this
     * activity's lifecycle. This must run before initData, which calls groupViewModel.
     */
    private fun observeViewModel() {
        payHelper = WxPayHelper(this)
        circleViewModel = CircleViewModel()
        groupViewModel = GroupNoticeViewModel()
        groupViewModel.getPreviewData().observe(this) {
            handleGroupPreview(it)
        }
        groupViewModel.getGroupInfoData().observe(this) {
            handleGroupInfo(it)
        }
        groupViewModel.getPayData().observe(this) {
            handlePayResult(it)
        }
        groupViewModel.getJoinData().observe(this) {
            handleJoinResult(it)
        }
        groupViewModel.getQuitData().observe(this) {
            handleQuitResult(it)
        }
    }

    /**
     * Only users with onlinestatus 1 are appended to the grid; for example, statuses 1, 0, 1 add
     * two users. The user list is appended without clearing, while the sign-in list is cleared on
     * page 1.
     */
    private fun handleGroupPreview(bean: WrapperBean) {
        if (bean.code == 0) {
            val list = userAdapter.dataList
            val groupPreviewBean = bean.data as GroupPreviewBean
            val online = groupPreviewBean.allGroupUser.filter { it.onlinestatus == 1 }
            list.addAll(online)
            userAdapter.notifyDataSetChanged()
            showJackpot(groupPreviewBean.rongMinGroupJackpot)
            if (page == 1) {
                signAdapter.dataList.clear()
            }
            signAdapter.dataList.addAll(groupPreviewBean.signInList)
            signAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun handleGroupInfo(bean: WrapperBean) {
        if (bean.code == 0) {
            groupInfo = bean.data as GroupInfoBean
            bindGroupInfo()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * The branch depends on alipayCheck at the moment the response arrives. Any exception is
     * printed and swallowed without a toast.
     */
    private fun handlePayResult(bean: WrapperBean) {
        if (bean.code == 0) {
            try {
                val gson = Gson()
                if (!viewBinding.alipayCheck.isSelected) {
                    // Serializing and parsing again with Gson turns the untyped data into a
                    // WXPayBean.DataBean. The string templates turn null fields into the text
                    // "null".
                    val bean = gson.fromJson(
                        Gson().toJson(bean.data),
                        WXPayBean.DataBean::class.java
                    ) as WXPayBean.DataBean
                    payHelper?.pay(
                        this,
                        "${bean.partnerid}",
                        "${bean.prepayid}",
                        "${bean.packageX}",
                        "${bean.noncestr}",
                        "${bean.timestamp}",
                        "${bean.sign}"
                    )
                } else if (viewBinding.alipayCheck.isSelected) {
                    // payV2 blocks, so it runs on a new thread, and its result map is handed back
                    // to the main thread through mHandler with what = 10001.
                    val aliPayRunnable = Runnable {
                        val payTask = PayTask(this@GroupJoinActivity)
                        val result = payTask.payV2(bean.data.toString(), true)
                        val msg = Message()
                        msg.what = 10001
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    Thread(aliPayRunnable).start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * On success it asks for group info again and closes the screen straight away.
     */
    private fun handleJoinResult(bean: WrapperBean) {
        if (bean.code == 0) {
            groupInfo?.run {
                groupViewModel.getGroupInfo(shortId)
            }
            ToastUtils.showToast("已申请加入店铺")
            finish()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * The server message is shown in both cases; only on success does the screen close and post
     * QuitGroupEvent.
     */
    private fun handleQuitResult(bean: WrapperBean) {
        ToastUtils.showToast(bean.msg)
        if (bean.code == 0) {
            finish()
            EventBus.getDefault().post(QuitGroupEvent())
        }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    /**
     * alipayLayout calls onWechatSelected, which selects Alipay; wechatLayout calls
     * onAlipaySelected, which selects WeChat; tvQuit calls onInviteClick, which quits the group.
     */
    private fun initListener() {
        viewBinding.ivBack.setOnClickListener { onBackClick(it) }
        viewBinding.tvSave.setOnClickListener { onSaveClick(it) }
        viewBinding.alipayLayout.setOnClickListener { onWechatSelected(it) }
        viewBinding.wechatLayout.setOnClickListener { onAlipaySelected(it) }
        viewBinding.tvQuit.setOnClickListener { onInviteClick(it) }
    }

    /**
     * The payment type sent is 1 for Alipay and 2 for WeChat, and the join call uses shortId.
     */
    private fun onSaveClick(view: View?) {
        val bean = groupInfo ?: return
        if (isFree) {
            groupViewModel.joinGroup(bean.shortId.toString())
        } else {
            if (!viewBinding.alipayCheck.isSelected && !viewBinding.wechatCheck.isSelected) {
                ToastUtils.showToast("请选择支付方式")
                return
            }
            groupViewModel.payJoinGroup(
                bean.shortId.toString(),
                if (viewBinding.alipayCheck.isSelected) 1 else 2
            )
        }
    }

    /**
     * Quitting sends the numeric id, not shortId.
     */
    private fun onInviteClick(view: View?) {
        groupInfo?.run {
            groupViewModel.quitGroup(id.toString())
        }
    }

    /**
     * Each selector sets one check and clears the other, so at most one payment type is selected.
     */
    private fun onWechatSelected(view: View?) {
        viewBinding.alipayCheck.isSelected = true
        viewBinding.wechatCheck.isSelected = false
    }

    private fun onAlipaySelected(view: View) {
        viewBinding.alipayCheck.isSelected = false
        viewBinding.wechatCheck.isSelected = true
    }

    private fun initView() {
        userAdapter = UserAdapter()
        viewBinding.rvUsers.adapter = userAdapter
        viewBinding.rvUsers.layoutManager = GridLayoutManager(this, 5)

        signAdapter = SignAdapter(this)
        viewBinding.rvSign.adapter = signAdapter
        viewBinding.rvSign.layoutManager = LinearLayoutManager(this)
    }

    /**
     * If circle_id is missing, no request is made and the screen stays unfilled.
     */
    private fun initData() {
        fromCircle = intent.getBooleanExtra("circle_from",false)
        role = intent.getIntExtra("circle_role",0)
        val shortId = intent.getStringExtra("circle_id")
        shortId?.let {
            groupViewModel.getGroupInfo(it)
        }
    }

    /**
     * From a circle, role 2 hides both quit and bottom bars, and isJoin 2 shows only quit.
     * Otherwise, isJoin 2 means the user already belongs to the group, so it returns RESULT_OK,
     * opens the group chat and returns before any preview or binding.
     */
    private fun bindGroupInfo() {
        val bean = groupInfo ?: return
        if (fromCircle) {
            if (role == 2) {
                viewBinding.tvQuit.visibility = View.GONE
                viewBinding.layoutBottom.visibility = View.GONE
            } else if (bean.isJoin == 2) {
                viewBinding.tvQuit.visibility = View.VISIBLE
                viewBinding.layoutBottom.visibility = View.GONE
            }
        } else {
            if (bean.isJoin == 2) {
                // The stored user info is read again before changing it, and the group's shortId
                // is saved only when no societyShortId is stored yet.
                val data = UserInfoHelper.getUserInfo(this).data
                if (data.societyShortId.isNullOrBlank()) {
                    val infoBean = UserInfoHelper.getUserInfo(this)
                    val infoDataBean = infoBean.data
                    infoDataBean.societyShortId = bean.shortId
                    UserInfoHelper.saveUserInfo(this, infoBean)
                }
                setResult(Activity.RESULT_OK)
                finish()
                val bundle = Bundle().apply {
                    putInt("chatType", 2)
                    putString("chatId", bean.id.toString())
                    putString("chatName", bean.minGroupName)
                    putString("faceUrl", bean.groupHeads)
                }
                TUICore.startActivity("GroupChatActivity", bundle)
                return
            }
        }
        // The preview request uses the stored user's id, the group's numeric id and the current
        // page.
        groupViewModel.getGroupPreview(
            UserInfoHelper.getUserInfo(this).data.id.toString(),
            bean.id.toString(),
            page
        )
        ImageLoader.loadImage(bean.groupHeads, viewBinding.ivCover)
        viewBinding.tvIntro.text = bean.content
        viewBinding.tvTitle.text = bean.minGroupName
        viewBinding.tvId.text = "ID: ${bean.shortId}"
        // When isMoney is 1 the group counts as free. Otherwise the price for the user's sex
        // decides: blank, "0" or "0.0" means free, matched as exact strings, so "0.00" counts as
        // paid. For example, sex 2 with nvMoney "0.0" is free, and with "10" it is paid. Any other
        // sex value is free.
        isFree = if (bean.isMoney != 1) {
            when (personalData.sex) {
                1 -> (bean.nanMoney.isNullOrBlank() || bean.nanMoney == "0" || bean.nanMoney == "0.0")
                2 -> (bean.nvMoney.isNullOrBlank() || bean.nvMoney == "0" || bean.nvMoney == "0.0")
                else -> true
            }
        } else {
            true
        }
        if (isFree) {
            viewBinding.tvPrice.visibility = View.GONE
            viewBinding.layoutPayType.visibility = View.GONE
        } else {
            viewBinding.tvPrice.visibility = View.VISIBLE
            viewBinding.layoutPayType.visibility = View.VISIBLE
            // Sex 1 shows nanMoney; every other value shows nvMoney.
            if (personalData.sex == 1) {
                viewBinding.tvPrice.text = bean.nanMoney
            } else {
                viewBinding.tvPrice.text = bean.nvMoney
            }
        }
    }

    /**
     * A null dto leaves the panel unchanged. Task types 1 and 3 have their own labels, and every
     * other value uses the third one. The reward uses woManDia when the stored sex is 2, otherwise
     * manDia.
     */
    fun showJackpot(dto: GroupPreviewBean.RongMinGroupJackpotDTO?) {
        dto?.run {
            viewBinding.tvTaskType.text = when(taskType) {
                1 -> "发布图文帖子"
                3 -> "发布语音帖子"
                else -> "发布视频帖子"
            }
            viewBinding.tvVisitNum.text = "${visitNum}"
            viewBinding.tvSigninNum.text = "${signinNum}"
            viewBinding.tvOnlineNum.text = "${onlineNum}"
            viewBinding.tvSurplusDia.text = "${surplusDia}"
            if (UserInfoHelper.getUserInfo(this@GroupJoinActivity).data.sex == 2) {
                viewBinding.tvRewardDia.text = "${woManDia}"
            } else {
                viewBinding.tvRewardDia.text = "${manDia}"
            }
            // The bar shows how much remains; for example, surplus 30 and received 70 gives max
            // 100 and progress 30.
            viewBinding.pbDia.max = surplusDia + receiveDia
            viewBinding.pbDia.progress = surplusDia
        }
    }

    /**
     * Handler() with no argument binds to the constructing thread's looper; this field is set
     * during activity construction on the main thread, so messages from the Alipay thread are
     * handled on the main thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                10001 -> {
                    // The Alipay result is cast from an untyped map and wrapped in PayResult.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    payResult.getResult()
                    val resultStatus = payResult.resultStatus // 判断resultStatus 为9000则代表支付成功
                    // On success, info is re-requested and CircleRefreshListEvent carries the
                    // group id so that listeners can reload. Otherwise the failure is logged and
                    // shown in a long toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        groupInfo?.run { 
                            groupViewModel.getGroupInfo(shortId)
                            EventBus.getDefault().post(CircleRefreshListEvent(id.toString()))
                        }
                    } else {
                        Log.e("===支付失败===", "==$payResult")
                        ToastUtil.toastLongMessage("支付失败")
                    }
                }
                else -> {
                }
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Delivered on the main thread. Only a successful result triggers the same refresh as the
     * Alipay path; a failed result is silently ignored.
     */
    fun WxPayEvent(event: WxPayEvent) {
        if(event.isResult) {
            groupInfo?.run {
                groupViewModel.getGroupInfo(shortId)
                EventBus.getDefault().post(CircleRefreshListEvent(id.toString()))
            }
        }
    }
}
