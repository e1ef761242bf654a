/*
 * Shows one circle's detail page: a header built from the circle record, label tabs, a paged list
 * of dynamics, online users, sign-in info, and flows for contact details, gifts and paid unlocks.
 * Each request goes through a ViewModel, and its result comes back to one of the on-prefixed
 * observer handlers, which update circleBean or an adapter. circleBean drives the header and
 * almost every request. page and pageSize drive paging. payType, useAlipay, pendingDynamic,
 * selectedPosition and payingH5 carry a payment from the chooser dialog to whichever completion
 * path ends it: the Alipay handler, WxPayEvent, or onResume after the browser returns.
 * initListener and initView create the adapters that initData reaches through refreshHeader, so
 * they must run first.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleOnlineUserAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleTabAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.H5WXPayBean
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicChangeEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleOnlineUserBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.bean.circle.CircleWXStatusBean
import com.torteren.secondmoveliveproject.databinding.ActivityCircleDetailBinding
import com.torteren.secondmoveliveproject.dialog.circle.ConfirmDialog
import com.torteren.secondmoveliveproject.dialog.GiftDialog
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog
import com.torteren.secondmoveliveproject.dialog.NoticeDialog
import com.torteren.secondmoveliveproject.dialog.circle.ConfirmDialog as CircleConfirmDialog
import com.torteren.secondmoveliveproject.dialog.circle.SignInInfoDialog
import com.torteren.secondmoveliveproject.viewmodel.Circle2ViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.viewmodel.CustomImageViewModel
import com.torteren.secondmoveliveproject.viewmodel.OtherUserViewModel
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ConfirmDialog as UtilsConfirmDialog
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.spg.common.CommonConfig
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleDetailActivity : BaseActivityNew() {
    private lateinit var binding: ActivityCircleDetailBinding
    /**
     * Stays null until the "data" extra or a loadCircle result fills it. Many methods dereference
     * it with !!, so they assume it is already set.
     */
    private var circleBean: CircleBean? = null
    private lateinit var vm: CircleViewModel
    private lateinit var otherVM: OtherUserViewModel
    /**
     * Performs the native WeChat payment with the signed fields from a payment order.
     */
    private var payHelper: WxPayHelper? = null
    private var pendingDynamic: CircleDynamicBean? = null // 待支付的数据
    private var payType = 0// 1表示解锁微信 2表示动态

    /**
     * Circle owner's profile from otherVM. showContactDialog reads it.
     */
    private var userInfo: UserInfoBean.DataBean? = null
    /**
     * Gift from chatVM. showGiftDialog shows it and sends it.
     */
    private var giftBean: IMGifsListDataBean.DataBean.GiftListBean? = null
    private lateinit var chatVM: CustomImageViewModel

    private lateinit var circle2VM: Circle2ViewModel
    /**
     * Stays true until refreshHeader first runs with a non-null circle. While true, onResume skips
     * reloading. Clearing it is also what starts the first dynamics load, exactly once.
     */
    private var isFirst = true

    /**
     * Kept after the first creation, so later sign-in results never open a second dialog.
     */
    private var signInDialog: SignInInfoDialog? = null

    private lateinit var tabAdapter: CircleTabAdapter
    /**
     * One-based page index for dynamics. pageSize also decides whether load-more stays enabled.
     */
    private var page = 1
    private var pageSize = 10

    /**
     * At 1, onOnlineUsersLoaded replaces the online list; at any other value it appends.
     */
    private var onlinePage = 1
    private var onlinePageSize = 10
    private lateinit var onlineUserAdapter: CircleOnlineUserAdapter

    /**
     * Index of the last like or unlike tap. The like result handlers apply the server reply to
     * this index, so it must still point at the same item when the reply arrives.
     */
    private var clickedPosition = -1
    /**
     * Set by both payment chooser dialogs. true takes the Alipay branch in the order handlers;
     * false takes a WeChat branch.
     */
    private var useAlipay = true
    /**
     * Set when a WeChat payment is handed to the browser. onResume reads it and clears it to
     * finish the purchase when the user comes back.
     */
    private var payingH5 = false
    /**
     * The order matters. Observers are attached before any request is made. The dynamics adapter
     * (made in initListener) and the tab adapter (made in initView) exist before initData can call
     * refreshHeader.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below only
        // receive events while this activity exists.
        EventBus.getDefault().register(this)

        initViewModels()
        initListener()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each observer uses this activity as its LifecycleOwner. Results are therefore delivered only
     * while the activity is started, and the observers are removed on destroy.
     */
    private fun initViewModels() {
        payHelper = WxPayHelper(this)
        chatVM = CustomImageViewModel()

        circle2VM = Circle2ViewModel()
        vm = CircleViewModel()
        otherVM = OtherUserViewModel()

        // The circle detail arrives here both from initData and from later reloads after resume or
        // a payment.
        vm.detailLiveData.observe(this) { this.onCircleLoaded(it) }
        vm.dynamicListResult.observe(this) { this.onDynamicsLoaded(it) }
        vm.likeDynamicResult.observe(this) { this.onLaudResult(it) }
        vm.unlikeDynamicResult.observe(this) { this.onUnlaudResult(it) }
        vm.operateResult.observe(this) { this.onDynamicPosted(it) }
        vm.operateResult.observe(this) { this.onDynamicReleased(it) }
        vm.wechatStatusLiveData.observe(this) { this.onWechatStatus(it) }
        // Two order LiveData sources are observed. Their handlers differ only in which source
        // feeds them.
        vm.payOrderLiveData.observe(this) { this.onPayOrderReceived(it) }
        vm.payOrderResult.observe(this) { this.onPayOrderReceivedAgain(it) }

        otherVM.userInfoLiveData.observe(this) { this.onUserInfoLoaded(it) }
        chatVM.giftLiveData.observe(this) { this.onGiftLoaded(it) }
        chatVM.chatStatusLiveData.observe(this) { this.onChatStatusChanged(it) }

        circle2VM.signInInfoResult.observe(this) { this.onSignInInfoLoaded(it) }
        // Online users and sign-in info come from the second circle ViewModel. refreshHeader
        // requests them.
        circle2VM.onlineUsersLiveData.observe(this) { this.onOnlineUsersLoaded(it) }
    }

    /**
     * A code of 0 means success. The new record replaces circleBean and the header is rebuilt.
     * When isUpNotice is 1, the notice dialog opens if the title or the content is non-blank. For
     * example, an empty title with content "x" still opens it, while both blank returns early.
     */
    private fun onCircleLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            // 更新圈子信息
            circleBean = bean.data as CircleBean?
            refreshHeader()
            if ((bean.data as CircleBean).isUpNotice == 1) {
                val title: String? = (bean.data as CircleBean).noticeTitle
                val content: String? = (bean.data as CircleBean).noticeContent
                if (title.isNullOrBlank() && content.isNullOrBlank()) {
                    return
                }
                showNoticeDialog()
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Loading and both refresh indicators are stopped first, so the spinners end even on error. On
     * page 1 the list is replaced; on later pages it is appended. Load-more stays enabled only
     * when the page came back full. With pageSize 10, a page of 10 items keeps it on and a page of
     * 7 turns it off. Any error turns it off.
     */
    private fun onDynamicsLoaded(bean: WrapperBean) {
        hideLoading()
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        if (bean.code == 0) {
            if (page == 1) {
                dynamicAdapter.setList(bean.data as ArrayList<CircleDynamicBean>)
            } else {
                dynamicAdapter.list.addAll(bean.data as ArrayList<CircleDynamicBean>)
            }
            dynamicAdapter.notifyDataSetChanged()
            if ((bean.data as ArrayList<CircleDynamicBean>).size == pageSize) {
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        } else {
            binding.refreshLayout.setEnableLoadMore(false)
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * On success, the reply data is parsed as an Int and becomes the item's action value. The like
     * count goes up by one. Only the row at clickedPosition is redrawn.
     */
    private fun onLaudResult(bean: WrapperBean) {
        if (bean.code == 0) {
            dynamicAdapter.list[clickedPosition]!!.action = bean.data.toString().toInt()
            dynamicAdapter.list[clickedPosition]!!.laudCount += 1
            dynamicAdapter.notifyItemChanged(clickedPosition)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Undoes a like locally: action goes back to 0, the count drops by one, and only that row is
     * redrawn.
     */
    private fun onUnlaudResult(bean: WrapperBean) {
        if (bean.code == 0) {
            dynamicAdapter.list[clickedPosition]!!.action = 0
            dynamicAdapter.list[clickedPosition]!!.laudCount -= 1
            dynamicAdapter.notifyItemChanged(clickedPosition)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Any successful operation restarts paging at page 1 and reloads, so the list reflects the
     * server state instead of being patched locally.
     */
    private fun onDynamicPosted(bean: WrapperBean) {
        if (bean.code == 0) {
            page = 1
            loadDynamicsList()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Same reload as onDynamicPosted. It also resets to page 1 before requesting.
     */
    private fun onDynamicReleased(bean: WrapperBean) {
        if (bean.code == 0) {
            page = 1
            loadDynamicsList()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Handles the server's answer to a contact unlock check. If isBuyWechat is 1, the number is
     * shown with a copy button. Otherwise a prompt shows the unlock price, and confirming opens
     * the payment chooser. Both paths read circleBean, which must still be set.
     */
    private fun onWechatStatus(bean: WrapperBean) {
        if (bean.code == 0) {
            if ((bean.data as CircleWXStatusBean).isBuyWechat == 1) {
                val confirmDialog = ConfirmDialog(this@CircleDetailActivity)
                confirmDialog.binding!!.tvContent.text =
                    String.format("联系方式：%s", circleBean!!.wechatNum)
                confirmDialog.binding!!.btnConfirm.text = "复制"
                confirmDialog.binding!!.tvCancel.text = "确定"
                confirmDialog.alertDialog.show()
                // Copying uses ClipboardManager.setText and then closes the dialog. The cancel
                // button keeps whatever default behaviour ConfirmDialog gives it.
                confirmDialog.binding!!.btnConfirm.setOnClickListener {
                    val cm =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setText(circleBean!!.wechatNum)
                    com.luck.picture.lib.utils.ToastUtils.showToast(this@CircleDetailActivity, "已复制")
                    confirmDialog.alertDialog.dismiss()
                }
            } else {
                val dialog = CircleConfirmDialog(this)
                dialog.binding!!.tvContent.text =
                    "查看微信需要" + circleBean!!.wechatNumMoney + "元，立刻解锁"
                dialog.alertDialog.show()
                dialog.binding!!.btnConfirm.setOnClickListener {
                    showWechatPayChoiceDialog()
                    dialog.alertDialog.dismiss()
                }
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Turns a successful order reply into a payment. For WeChat with wxPayState 2, the reply is
     * read as an H5 bean and its mwebUrl opens in a browser. payingH5 is set so onResume can
     * finish the purchase. Any other WeChat case passes the signed fields to payHelper. For
     * Alipay, the raw order string goes to PayTask. Any parsing or launch exception is only
     * printed, and the user sees nothing.
     */
    private fun onPayOrderReceived(bean: WrapperBean) {
        if (bean.code == 0) {
            try {
                val gson = Gson()
                if (!useAlipay) {
                    if (UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.wxPayState == 2) {
                        payingH5 = true
                        // bean.data has no static type. It is serialized back to JSON and parsed
                        // into the typed bean so Gson can map the fields.
                        val wxBean: H5WXPayBean = Gson().fromJson<H5WXPayBean>(
                            Gson().toJson(bean.data),
                            object : TypeToken<H5WXPayBean?>() {}.type
                        )
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(wxBean.mwebUrl))
                        startActivity(intent)
                    } else {
                        val wxBean: WXPayBean.DataBean = gson.fromJson<WXPayBean.DataBean>(
                            Gson().toJson(bean.data),
                            WXPayBean.DataBean::class.java
                        )
                        // Each field becomes a String through toString plus "". A null field is
                        // therefore passed as the text "null" rather than as null.
                        payHelper?.pay(
                            this@CircleDetailActivity,
                            wxBean.partnerid.toString() + "",
                            wxBean.prepayid.toString() + "",
                            wxBean.packageX.toString() + "",
                            wxBean.noncestr.toString() + "",
                            wxBean.timestamp.toString() + "",
                            wxBean.sign.toString() + ""
                        )
                    }
                } else {
                    //启动支付宝
                    if (useAlipay) {
                        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                        // thread. Its result map is posted to mHandler under SDK_PAY_FLAG, which
                        // handles it on the main thread.
                        val payRunnable = Runnable {
                            val alipay = PayTask(this@CircleDetailActivity)
                            val result = alipay.payV2(bean.data.toString(), true)
                            val msg = Message()
                            msg.what = SDK_PAY_FLAG
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }
                        val payThread = Thread(payRunnable)
                        payThread.start()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Applies exactly the same three-way payment logic as onPayOrderReceived to the second order
     * LiveData. A change to one handler must be mirrored in the other.
     */
    private fun onPayOrderReceivedAgain(bean: WrapperBean) {
        if (bean.code == 0) {
            try {
                val gson = Gson()
                if (!useAlipay) {
                    if (UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.wxPayState == 2) {
                        payingH5 = true
                        val wxBean: H5WXPayBean = Gson().fromJson<H5WXPayBean>(
                            Gson().toJson(bean.data),
                            object : TypeToken<H5WXPayBean?>() {}.type
                        )
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(wxBean.mwebUrl))
                        startActivity(intent)
                    } else {
                        val wxBean: WXPayBean.DataBean = gson.fromJson<WXPayBean.DataBean>(
                            Gson().toJson(bean.data),
                            WXPayBean.DataBean::class.java
                        )
                        payHelper?.pay(
                            this@CircleDetailActivity,
                            wxBean.partnerid.toString() + "",
                            wxBean.prepayid.toString() + "",
                            wxBean.packageX.toString() + "",
                            wxBean.noncestr.toString() + "",
                            wxBean.timestamp.toString() + "",
                            wxBean.sign.toString() + ""
                        )
                    }
                } else {
                    //启动支付宝
                    if (useAlipay) {
                        val payRunnable = Runnable {
                            val alipay = PayTask(this@CircleDetailActivity)
                            val result = alipay.payV2(bean.data.toString(), true)
                            val msg = Message()
                            msg.what = SDK_PAY_FLAG
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }
                        val payThread = Thread(payRunnable)
                        payThread.start()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * This bean type reports success as status 0, not code. On success the owner's profile is
     * stored and the contact dialog opens.
     */
    private fun onUserInfoLoaded(bean: BaseObjectBean) {
        if (bean.status == 0) {
            userInfo = bean.data as UserInfoBean.DataBean
            showContactDialog()
        }
    }

    /**
     * Needs both a success status and non-null data before it shows the gift dialog. Otherwise it
     * does nothing silently.
     */
    private fun onGiftLoaded(bean: BaseObjectBean) {
        if (bean.status == 0) {
            if (bean.data != null) {
                giftBean = bean.data as IMGifsListDataBean.DataBean.GiftListBean
                showGiftDialog()
            }
        }
    }

    /**
     * Status 0 loads the circle owner's profile, which leads back into showContactDialog through
     * onUserInfoLoaded. Status 1002 shows a confirmation dialog whose confirm action is empty. Any
     * other status shows a toast, but only when the message is non-empty.
     */
    private fun onChatStatusChanged(bean: BaseObjectBean) {
        if (bean.status == 0) {
            otherVM.loadUserInfo(circleBean!!.userId.toString())
        } else {
            if (bean.status == 1002) {
                val confirmDialog = UtilsConfirmDialog(this)
                confirmDialog.setConfirmListener(object : UtilsConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                    }
                })
                confirmDialog.dialog.show()
            } else {
                if (!TextUtils.isEmpty(bean.msg)) {
                    ToastUtils.showToast(bean.msg)
                }
            }
        }
    }

    /**
     * The dialog opens only when isSign is 1, and only the first time, because signInDialog is
     * never cleared. Errors are ignored.
     */
    private fun onSignInInfoLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            if ((bean.data as CircleSignInInfoBean).isSign == 1) {
                if (signInDialog == null) {
                    signInDialog = SignInInfoDialog(this, bean.data as CircleSignInInfoBean)
                    signInDialog!!.alertDialog.show()
                }
            }
        }
    }

    /**
     * Page handling mirrors the dynamics list, keyed on onlinePage. Errors leave the current list
     * untouched.
     */
    private fun onOnlineUsersLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            if (onlinePage == 1) {
                onlineUserAdapter.setData(bean.data as ArrayList<CircleOnlineUserBean>)
            } else {
                onlineUserAdapter.list.addAll(bean.data as ArrayList<CircleOnlineUserBean>)
            }
            onlineUserAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Row index of the dynamic being bought. refreshBuyState checks it together with
     * pendingDynamic before marking the row as bought.
     */
    private var selectedPosition = -1
    /**
     * Creates dynamicAdapter as well as the click handlers. refreshHeader and loadDynamicsList use
     * it, so this must run before initData.
     */
    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }

        // Each child screen gets the current circleBean under "data". If the circle has not loaded
        // yet, that extra is null.
        binding.btnSetting.setOnClickListener {
            startActivity(
                Intent(
                    this@CircleDetailActivity,
                    CircleDetailSettingActivity::class.java
                ).putExtra("data", circleBean)
            )
        }
        binding.btnLookAtMe.setOnClickListener {
            startActivity(
                Intent(
                    this@CircleDetailActivity,
                    LookAtMeActivity::class.java
                ).putExtra("data", circleBean)
            )
        }
        binding.btnRelease.setOnClickListener {
            startActivity(
                Intent(
                    this@CircleDetailActivity,
                    CircleReleaseDynamicActivity::class.java
                ).putExtra("data", circleBean)
            )
        }

        // Pull-to-refresh restarts at page 1. Load-more increments page before requesting, and
        // onDynamicsLoaded uses page to decide between replacing and appending.
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            loadDynamicsList()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            page += 1
            loadDynamicsList()
        }

        // 设置动态列表的adapter 和 layoutManager
        dynamicAdapter = CircleDynamicAdapter(this)
        binding.rvDynamic.adapter = dynamicAdapter
        binding.rvDynamic.layoutManager = LinearLayoutManager(this)
        dynamicAdapter.setOnItemActionListener(object : CircleDynamicAdapter.OnItemActionListener {
            // isLaud selects between like and unlike. Both send the dynamic id, the logged-in user
            // id and a fixed 1. The position is saved first so the result handler knows which row
            // to update.
            override fun onLikeClick(position: Int, isLaud: Boolean) {
                clickedPosition = position
                if (isLaud) {
                    vm.likeDynamic(
                        dynamicAdapter.list[position]!!.id.toString(),
                        UserInfoHelper.getUserInfo(this@CircleDetailActivity).data.id.toString(),
                        1
                    )
                } else {
                    vm.unlikeDynamic(
                        dynamicAdapter.list[position]!!.id.toString(),
                        UserInfoHelper.getUserInfo(this@CircleDetailActivity).data.id.toString(),
                        1
                    )
                }
            }

            // Builds the menu for one dynamic. When the circle's role is 2, it adds pin and
            // essence toggles whose labels depend on whether isTop or isEssence is 2. Delete is
            // always added. For example, role 2 with isTop 2 and isEssence 1 gives unpin, essence,
            // delete. Any other role gives delete only.
            override fun onMoreClick(position: Int, bean: CircleDynamicBean) {
                val dialog = ListPickerDialog(this@CircleDetailActivity)
                dialog.binding.tvTitle.text = "更多"
                val data: MutableList<String> = ArrayList<String>()
                if (circleBean != null) {
                    if (circleBean!!.role == 2) {
                        if (bean.isTop == 2) {
                            data.add("取消置顶")
                        } else {
                            data.add("置顶")
                        }
                        if (bean.isEssence == 2) {
                            data.add("取消精华")
                        } else {
                            data.add("精华")
                        }
                    }
                }
                data.add("删除")
                dialog.setData(data)
                dialog.setListener(object : ListPickerDialog.OnItemSelectListener {
                    override fun onItemSelected(pick: String) {
                        // The menu choice is matched on its label text, so these strings must stay
                        // identical to the labels added above. Each unpin or un-essence action
                        // sends 1, and each pin or essence action sends 2.
                        when (pick) {
                            "取消置顶" -> {
                                vm.setTop(
                                    bean.id.toString(),
                                    UserInfoHelper.getUserInfo(
                                        this@CircleDetailActivity
                                    ).data.id.toString(),
                                    1
                                )
                            }

                            "置顶" -> {
                                vm.setTop(
                                    bean.id.toString(),
                                    UserInfoHelper.getUserInfo(
                                        this@CircleDetailActivity
                                    ).data.id.toString(),
                                    2
                                )
                            }

                            "取消精华" -> {
                                vm.setEssence(
                                    bean.id.toString(),
                                    UserInfoHelper.getUserInfo(
                                        this@CircleDetailActivity
                                    ).data.id.toString(),
                                    1
                                )
                            }

                            "精华" -> {
                                vm.setEssence(
                                    bean.id.toString(),
                                    UserInfoHelper.getUserInfo(
                                        this@CircleDetailActivity
                                    ).data.id.toString(),
                                    2
                                )
                            }

                            "删除" -> {
                                vm.deleteDynamic(
                                    bean.id.toString(),
                                    UserInfoHelper.getUserInfo(
                                        this@CircleDetailActivity
                                    ).data.id.toString()
                                )
                            }
                        }
                    }
                })
            }

            // Stores the dynamic and its row before choosing a payment method, so the completion
            // paths can mark that row as bought.
            override fun onBuyClick(position: Int, bean: CircleDynamicBean) {
                pendingDynamic = bean
                selectedPosition = position
                showPayChoiceDialog(bean.id)
            }
        })

        // Does nothing until the circle has loaded. The owner sees the contact number directly.
        // Anyone else triggers a server check whose answer arrives in onWechatStatus.
        binding.btnWechat.setOnClickListener {
            val circle = circleBean
            if (circle != null) {
                if (circle.userId == UserInfoHelper.getUserInfo(this).data.id) {
                    val confirmDialog = ConfirmDialog(this@CircleDetailActivity)
                    confirmDialog.binding!!.tvContent.text =
                        String.format("联系方式：%s", circle.wechatNum)
                    confirmDialog.binding!!.btnConfirm.text = "复制"
                    confirmDialog.binding!!.tvCancel.text = "确定"
                    confirmDialog.alertDialog.show()
                    confirmDialog.binding!!.btnConfirm.setOnClickListener {
                        val cm =
                            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        cm.setText(circle.wechatNum)
                        com.luck.picture.lib.utils.ToastUtils.showToast(this@CircleDetailActivity, "已复制")
                        confirmDialog.alertDialog.dismiss()
                    }
                } else {
                    vm.checkWechatStatus(
                        personalData.id.toString(),
                        circle.id.toString()
                    )
                }
            }
        }

        binding.btnGuard.setOnClickListener {
            startActivity(
                Intent(
                    this@CircleDetailActivity,
                    CircleGuardListActivity::class.java
                ).putExtra("data", circleBean)
            )
        }
    }

    /**
     * The online user list and the tab row both scroll horizontally.
     */
    private fun initView() {
        onlineUserAdapter = CircleOnlineUserAdapter(this)
        binding.rvOnline.adapter = onlineUserAdapter
        binding.rvOnline.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        tabAdapter = CircleTabAdapter()
        binding.rvTab.adapter = tabAdapter
        binding.rvTab.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The sign-in tab, which refreshHeader appends when isSignLook is 1, opens the sign-in
        // list instead of filtering. Any other tab resets to page 1 and reloads. loadDynamicsList
        // reads the adapter's selectedPosition to pick the label.
        tabAdapter.listener = object : CircleTabAdapter.TabSelectListener {
            override fun onTabSelected(position: Int, title: String) {
                if (title == "签到") {
                    startActivity(
                        Intent(
                            this@CircleDetailActivity,
                            CircleSignInListActivity::class.java
                        ).putExtra(
                            "data",
                            circleBean
                        )
                    )
                } else {
                    page = 1
                    showLoading()
                    loadDynamicsList()
                }
            }
        }

        binding.btnUpdate.setOnClickListener {
            startActivity(
                Intent(
                    this@CircleDetailActivity,
                    CircleUpdateActivity::class.java
                ).putExtra("data", circleBean)
            )
        }
    }

    /**
     * A Serializable "data" extra lets the header render at once. A "circle_id" extra requests
     * fresh data, and the results arrive through the observers. With neither extra, nothing is
     * loaded.
     */
    private fun initData() {
        val data = intent.getSerializableExtra("data")
        if (data != null) {
            circleBean = data as CircleBean
            refreshHeader()
        }
        val circleId = intent.getStringExtra("circle_id")
        if (circleId != null) {
            vm.loadCircle(
                UserInfoHelper.getUserInfo(this).data.id.toString(),
                circleId
            )
            vm.loadCircleById(circleId)
        }
    }

    /**
     * The first resume is skipped because initData already started loading. Later resumes reload
     * the circle, for example after returning from settings or update screens.
     */
    override fun onResume() {
        super.onResume()
        if (isFirst) {
            return
        }
        if (circleBean != null) {
            vm.loadCircle(
                UserInfoHelper.getUserInfo(this).data.id.toString(),
                circleBean!!.id.toString()
            )
        }
        // The user has come back from the browser payment. Only a dynamic purchase (payType other
        // than 1) is marked as bought locally. A contact unlock relies on the circle reload above.
        if (payingH5) {
            payingH5 = false
            if (1 != payType) {
                // 刷新付费状态
                refreshBuyState()
            }
        }
    }

    /**
     * Created during field initialization on the main thread, so it handles messages on the main
     * looper. That makes it safe to touch views after the Alipay worker thread posts its result.
     */
    private val mHandler: android.os.Handler = object : android.os.Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult((msg.obj as Map<String?, String?>))
                    payResult.getResult()
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After a successful Alipay payment, payType picks the follow-up. 1
                        // reloads the circle so the unlocked contact shows up. Anything else marks
                        // the pending dynamic as bought.
                        if (1 == payType) {
                            // 支付成功更新圈子
                            if (circleBean != null) {
                                vm.loadCircle(
                                    UserInfoHelper.getUserInfo(this@CircleDetailActivity).data.id.toString(),
                                    circleBean!!.id.toString()
                                )
                            }
                        } else {
                            // 刷新付费状态
                            refreshBuyState()
                        }
                    } else {
                        Log.e("===支付失败===", "==$payResult")
                        ToastUtil.toastLongMessage("支付失败")
                    }
                }
            }
        }
    }

    /**
     * Does nothing while circleBean is null. Every field, button and request below is derived from
     * the current record, so calling it again after any change brings the page back in line.
     */
    private fun refreshHeader() {
        if (circleBean != null) {
            // 刷新圈子相关图片
            ImageLoader.loadImage(circleBean!!.groupHeads, binding.ivCover)
            val coverImage = circleBean!!.groupCoverImage
            if (!coverImage.isNullOrBlank()) {
                ImageLoader.loadImage(coverImage, binding.ivCoverBg)
            }
            binding.tvTitle.text = circleBean!!.minGroupName
            binding.tvId.text = "ID: " + circleBean!!.shortId
            binding.tvCircleDynamic.text = circleBean!!.trendsNum.toString() + "条帖子"
            binding.tvCreateDay.text = "圈子创建" + circleBean!!.createDay + "天"

            // 设置tabAdapter数据
            val labelStr = circleBean!!.trendsLabel
            // Labels are split on commas. For example, "A,B" with isSignLook 1 gives the tabs A, B
            // and the sign-in tab. A blank label string leaves the previous tabs in place.
            if (!labelStr.isNullOrBlank()) {
                val list = labelStr.split(",")
                tabAdapter.list.clear()
                tabAdapter.list.addAll(list)
                if (circleBean!!.isSignLook == 1) {
                    tabAdapter.list.add("签到")
                }
                tabAdapter.notifyDataSetChanged()
            }

            // 刷新角色相关的状态
            if (circleBean!!.userId == UserInfoHelper.getUserInfo(this).data.id) {
                binding.btnRelease.visibility = View.VISIBLE
                binding.btnUpdate.visibility =
                    if (circleBean!!.groupState == 0) View.VISIBLE else View.GONE
            } else {
                binding.btnLookAtMe.visibility = View.GONE
                if (circleBean!!.trendsPayLimits == 1 || circleBean!!.trendsFreeLimits == 1) {
                    binding.btnRelease.visibility = View.VISIBLE
                } else if (circleBean!!.role == 3) {
                    if (circleBean!!.trendsFreeLimits == 4 || circleBean!!.trendsPayLimits == 4) {
                        binding.btnRelease.visibility = View.VISIBLE
                    }
                } else if (circleBean!!.role == 4) {
                    if (circleBean!!.trendsFreeLimits != 2 || circleBean!!.trendsPayLimits != 2) {
                        binding.btnRelease.visibility = View.VISIBLE
                    }
                }
            }
            if (circleBean!!.isLookWechat == 1) {
                binding.btnWechat.visibility = View.VISIBLE
            } else {
                binding.btnWechat.visibility = View.GONE
            }
            // This check comes after the isLookWechat check, so for appType 5 it overrides it and
            // the contact button stays hidden.
            if (CommonConfig.appType == 5) {
                // 隐藏微信联系入口
                binding.btnWechat.visibility = View.GONE
            }
            // The first dynamics request waits here because loadDynamicsList needs the circle id.
            if (isFirst) {
                isFirst = false
                loadDynamicsList()
            }

            // 动态列表刷新展示内容
            dynamicAdapter.setShowShare(circleBean!!.isShare == 1)

            //刷新卫士入口
            binding.btnGuard.visibility = if (circleBean!!.guardState == 1) View.VISIBLE else View.GONE

            // 获取签到数据
            if (circleBean!!.isSignLook == 1) {
                val params: HashMap<String, Any> = HashMap()
                params.put("userId", personalData.id)
                params.put("groupId", circleBean!!.id)
                circle2VM.requestSignInInfo(params)
            }
            if (circleBean!!.isOnlineLook == 1) {
                val params: HashMap<String, Any> = HashMap()
                params.put("page", onlinePage)
                // The request sends onlinePage with a fixed size of 100, not onlinePageSize.
                params.put("pageSize", 100)
                params.put("groupId", circleBean!!.id)
                circle2VM.requestOnlineUsers(params)
                binding.rvOnline.visibility = View.VISIBLE
            } else {
                binding.rvOnline.visibility = View.GONE
            }
        }
    }

    private lateinit var dynamicAdapter: CircleDynamicAdapter
    /**
     * Requires circleBean to be set. The label filter uses the selected tab when that index is
     * within the tab list, and an empty string otherwise. For example, with no tabs yet and
     * selectedPosition 0, size 0 is not greater than 0, so "" is sent.
     */
    private fun loadDynamicsList() {
        val params: HashMap<String, Any> = HashMap()
        params.put("userId", UserInfoHelper.getUserInfo(this).data.id)
        params.put("groupId", circleBean!!.id)
        if (tabAdapter.list.size > tabAdapter.selectedPosition) {
            params.put("trendsLabel", tabAdapter.list[tabAdapter.selectedPosition])
        } else {
            params.put("trendsLabel", "")
        }
        params.put("page", page)
        params.put("pageSize", pageSize)
        vm.requestDynamics(params)
        binding.rvDynamic.visibility = View.VISIBLE
    }

    /**
     * Confirming tells the server the notice has been seen (circle id plus the current user's id)
     * before the dialog closes.
     */
    private fun showNoticeDialog() {
        val noticeDialog = NoticeDialog(this)
        val title: String? = circleBean!!.noticeTitle
        val content: String? = circleBean!!.noticeContent
        noticeDialog.setNotice(title, content)
        noticeDialog.alertDialog.show()
        noticeDialog.binding!!.btnConfirm.setOnClickListener {
            vm.confirmNotice(
                circleBean!!.id.toString(),
                personalData.id.toString()
            )
            noticeDialog.alertDialog.dismiss()
        }
    }

    /**
     * Setting payType to 1 first lets the completion paths reload the circle. The chosen label
     * sets useAlipay and the channel number sent with the order: 1 for Alipay, 2 for WeChat.
     */
    private fun showWechatPayChoiceDialog() {
        payType = 1
        val dialog = ListPickerDialog(this)
        val list = mutableListOf("支付宝", "微信")
        dialog.setData(list)
        dialog.binding.tvTitle.text = "支付方式"
        dialog.setListener(object : ListPickerDialog.OnItemSelectListener {
            override fun onItemSelected(pick: String) {
                useAlipay = if (pick == "支付宝") {
                    true
                } else {
                    false
                }
                vm.payCircle(
                    circleBean!!.id.toString(),
                    personalData.id.toString(),
                    if (pick == "支付宝") 1 else 2
                )
            }
        })

    }

    /**
     * If both nanid and nvid are empty, a chat status check runs instead of showing the number.
     * That check can lead back here through onChatStatusChanged and onUserInfoLoaded. Otherwise
     * the owner's wechatNum is shown with a copy button.
     */
    private fun showContactDialog() {
        if (userInfo == null) return
        if (userInfo!!.nanid.isNullOrEmpty() && userInfo!!.nvid.isNullOrEmpty()) {
            chatVM.checkChatStatus(
                circleBean!!.userId.toString(),
                UserInfoHelper.getUserInfo(this).getData().getId()
            )
        } else {
            val confirmDialog = ConfirmDialog(this)
            confirmDialog.binding!!.tvContent.text =
                String.format("联系方式：%s", userInfo!!.wechatNum)
            confirmDialog.binding!!.btnConfirm.text = "复制"
            confirmDialog.binding!!.tvCancel.text = "确定"
            confirmDialog.alertDialog.show()
            confirmDialog.binding!!.btnConfirm.setOnClickListener {
                val cm =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                cm.setText(userInfo!!.wechatNum)
                com.luck.picture.lib.utils.ToastUtils.showToast(this@CircleDetailActivity, "已复制")
                confirmDialog.alertDialog.dismiss()
            }
        }
    }

    /**
     * Send posts the gift from the current user to the circle owner, then closes the dialog
     * without waiting for the reply.
     */
    private fun showGiftDialog() {
        val giftDialog = GiftDialog(this, giftBean!!)
        giftDialog.alertDialog.show()
        giftDialog.binding!!.btnSend.setOnClickListener {
            chatVM.sendGift(
                circleBean!!.userId.toString(),
                UserInfoHelper.getUserInfo(this).getData().getId(),
                giftBean!!.getId()
            )
            giftDialog.alertDialog.dismiss()
        }
    }

    /**
     * Same chooser as the unlock flow, but payType 2 makes the completion paths mark the dynamic
     * as bought instead of reloading the circle.
     */
    private fun showPayChoiceDialog(dynamicId: Int) {
        payType = 2
        val dialog = ListPickerDialog(this)
        val list = mutableListOf("支付宝", "微信")
        dialog.setData(list)
        dialog.binding.tvTitle.text = "支付方式"
        dialog.setListener(object : ListPickerDialog.OnItemSelectListener {
            override fun onItemSelected(pick: String) {
                useAlipay = if (pick == "支付宝") {
                    true
                } else {
                    false
                }
                vm.payDynamic(
                    dynamicId.toString(),
                    UserInfoHelper.getUserInfo(this@CircleDetailActivity).data.id.toString(),
                    if (pick == "支付宝") 1 else 2
                )
            }
        })
    }

    /**
     * The row is marked as bought only if selectedPosition still holds the pending dynamic's id.
     * The list may have been refreshed and reordered in between. The whole list is redrawn either
     * way.
     */
    private fun refreshBuyState() {
        if (pendingDynamic != null && dynamicAdapter.list.size > selectedPosition) {
            if (dynamicAdapter.list[selectedPosition]!!.id == pendingDynamic!!.id) {
                dynamicAdapter.list[selectedPosition]!!.isBuy = 1
            }
            dynamicAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Another screen signalled that the user left this circle, so the page closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // 退出事件
        finish()
    }

    /**
     * The event's record replaces circleBean, and refreshHeader rebuilds everything that depends
     * on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        // 圈子信息变化
        circleBean = event.bean
        refreshHeader()
    }

    /**
     * Checks the reported position first. If that row holds a different id, for example after a
     * refresh reordered the list, it scans for the matching id and replaces only the first match.
     * If no id matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleDynamicChangeEvent) {
        // 动态信息变化
        if (dynamicAdapter.list[event.position]!!.id == event.bean.id) {
            dynamicAdapter.list[event.position] = event.bean
            dynamicAdapter.notifyItemChanged(event.position)
        } else {
            for (i in dynamicAdapter.list.indices) {
                if (dynamicAdapter.list[i]!!.id == event.bean.id) {
                    dynamicAdapter.list[i] = event.bean
                    dynamicAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Only a successful result is acted on. It follows the same payType branch as the Alipay
     * handler, and a failed WeChat result is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(event: WxPayEvent) {
        if (event.isResult()) {
            if (1 == payType) {
                // 支付成功更新圈子
                if (circleBean != null) {
                    vm.loadCircle(
                        UserInfoHelper.getUserInfo(this@CircleDetailActivity).data.id.toString(),
                        circleBean!!.id.toString()
                    )
                }
            } else {
                // 刷新付费状态
                refreshBuyState()
            }
        }
    }

    companion object {
        /**
         * Message tag that links the Alipay worker thread's result to the branch in mHandler.
         */
        private const val SDK_PAY_FLAG = 10001
    }

}
