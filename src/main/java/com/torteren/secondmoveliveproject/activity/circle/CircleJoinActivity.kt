/*
 * Shows a circle's join screen and takes the user through joining, either directly for a free
 * circle or by paying through Alipay, the WeChat app or a WeChat H5 page. Circle data comes from a
 * serialized "data" extra or is fetched by "circle_id" through CircleViewModel; detailLiveData
 * stores it in circleBean and renderCircle fills the views or, once the circle reports isJoin 2,
 * hands off to CircleDetailActivity. Each payment route ends by reloading the circle and posting
 * CircleRefreshListEvent. Alipay reports through mHandler, the WeChat app through the WxPayEvent
 * subscriber, and the H5 page through the payPending flag checked in onResume.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.H5WXPayBean
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.databinding.CircleJoinBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleJoinActivity : BaseActivityNew() {

    // ViewBinding 实例
    private lateinit var binding: CircleJoinBinding
    // ViewModel 实例
    private lateinit var viewModel: CircleViewModel
    // 微信支付助手
    private var payHelper: WxPayHelper? = null
    /** 是否从 H5 返回待确认微信支付结果 */
    private var payPending = false
    // 当前圈子数据
    private var circleBean: CircleBean? = null
    // 是否为免费圈子
    private var isFree = false

    /** 支付宝支付结果回调 */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        // Handler() with no looper binds to the thread that builds the activity, so this runs on
        // the main thread. It only reacts to what 10001, which the Alipay runnable sends.
        override fun handleMessage(msg: Message) {
            if (msg.what == 10001) {
                // The map is the one returned by payV2 in the Alipay runnable.
                val result = msg.obj as Map<String?, String?>
                val resultInfo = PayResult(result)
                resultInfo.result

                // TextUtils.equals returns false for a null status, so a missing status takes the
                // failure branch.
                if (TextUtils.equals(resultInfo.resultStatus, "9000")) {
                    // 支付成功，刷新数据
                    circleBean?.let { circle ->
                        viewModel.loadCircle(UserInfoHelper.getUserInfo(this@CircleJoinActivity).data.id.toString(),
                            circle.id.toString()
                        )

                        // Lets other screens holding a circle list refresh this circle's entry.
                        EventBus.getDefault().post(
                            CircleRefreshListEvent(circle.id.toString())
                        )
                    }
                } else {
                    Log.e("===支付失败===", "==$resultInfo")
                    ToastUtil.toastLongMessage("支付失败")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.rootLayout)

        // Registered before any payment can start, so a WxPayEvent can't arrive while
        // unsubscribed.
        EventBus.getDefault().register(this)
        // Must run before initData, because it creates viewModel and initData calls
        // viewModel.loadCircle.
        observeViewModel()
        initListener()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // payPending is set only by the H5 branch before opening the browser, so coming back to
        // this screen triggers one reload. It is cleared first, so later resumes don't reload
        // again. Whether the payment worked is judged only from the reloaded circle.
        if (payPending) {
            payPending = false
            circleBean?.let { circle ->
                viewModel.loadCircle(UserInfoHelper.getUserInfo(this).data.id.toString(),
                    circle.id.toString()
                )
                EventBus.getDefault().post(
                    CircleRefreshListEvent(circle.id.toString())
                )
            }
        }
    }

    /**
     * 监听 ViewModel 数据变化
     */
    private fun observeViewModel() {
        payHelper = WxPayHelper(this)
        viewModel = CircleViewModel()

        // 观察圈子详情
        viewModel.detailLiveData.observe(this) { result ->
            if (result.code == 0) {
                // Goes through renderCircle, which may finish this screen if the circle is already
                // joined.
                circleBean = result.data as CircleBean
                renderCircle()
            } else {
                ToastUtils.showToast(result.msg)
            }
        }

        // 观察支付结果
        viewModel.wxPayLiveData.observe(this) { result ->
            if (result.code == 0) {
                try {
                    val gson = Gson()

                    // An unselected first option means the order was created with pay type 2,
                    // which is handled as WeChat here.
                    if (!binding.firstPayOption.isSelected) {
                        // A wxPayState of 2 sends the user to a browser page instead of the WeChat
                        // app.
                        if (UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.wxPayState == 2) {
                            // H5 支付
                            payPending = true
                            // Converting to JSON and back turns the untyped result.data into a
                            // typed bean.
                            val json = gson.toJson(result.data)
                            val type = object : TypeToken<H5WXPayBean>() {}.type
                            val wxData: H5WXPayBean = gson.fromJson(json, type)
                            // payPending was set just above, so onResume can pick up the result
                            // when the browser returns.
                            startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(wxData.mwebUrl))
                            )
                        } else {
                            // 微信 APP 支付
                            val wxPayBean = gson.fromJson(
                                gson.toJson(result.data),
                                WXPayBean.DataBean::class.java
                            )
                            // The outcome comes back later as a WxPayEvent, not from this call.
                            payHelper?.pay(
                                this,
                                "${wxPayBean.partnerid}",
                                "${wxPayBean.prepayid}",
                                "${wxPayBean.packageX}",
                                "${wxPayBean.noncestr}",
                                "${wxPayBean.timestamp}",
                                "${wxPayBean.sign}"
                            )
                        }
                    } else if (binding.firstPayOption.isSelected) {
                        // 支付宝支付
                        val runnable = Runnable {
                            // For the Alipay route, result.data's string form is the order string
                            // handed to the SDK.
                            val orderInfo = result.data.toString()
                            val alipay = PayTask(this)
                            // payV2 blocks until the user leaves the Alipay screen, which is why
                            // it runs on its own Thread. The true argument asks the SDK to show
                            // its loading view.
                            val map: Map<String, String> = alipay.payV2(orderInfo, true)
                            val msg = Message().apply {
                                what = 10001
                                obj = map
                            }
                            // Passes the result back to the main thread, where the views and
                            // viewModel can be used.
                            mHandler.sendMessage(msg)
                        }
                        Thread(runnable).start()
                    }
                } catch (e: Exception) {
                    // Parsing or launch failures are only printed, so the user gets no message.
                    e.printStackTrace()
                }
            } else {
                ToastUtils.showToast(result.msg)
            }
        }

        // 观察加入状态
        viewModel.joinStatusLiveData.observe(this) { result ->
            if (result.code == 0) {
                // Reloads after a successful free join. If the reloaded circle reports isJoin 2,
                // renderCircle moves on to the detail screen.
                circleBean?.let { circle ->
                    viewModel.loadCircle(UserInfoHelper.getUserInfo(this).data.id.toString(),
                        circle.id.toString()
                    )
                }
            } else {
                ToastUtils.showToast(result.msg)
            }
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }

        binding.tvSave.setOnClickListener {
            // Nothing happens until the circle data has arrived from the extra or from loadCircle.
            if( circleBean == null) return@setOnClickListener
            circleBean?.let { circle ->
                if (circle.isMoney == 1) {
                    // isMoney 1 is the free case, the same one renderCircle uses to hide the
                    // price, so no payment option is checked.
                    viewModel.joinFreeCircle(
                        circle.id.toString(),
                        UserInfoHelper.getUserInfo(this).data.id.toString()
                    )
                    return@setOnClickListener
                }

                // The containers below always switch the two options as a pair and initData
                // preselects the first, so this guard only fires if selection changes some other
                // way.
                if (!binding.firstPayOption.isSelected && !binding.secondPayOption.isSelected) {
                    ToastUtils.showToast("请选择支付方式")
                    return@setOnClickListener
                }
                // Pay type 1 is the first option, which wxPayLiveData handles as Alipay, and 2 is
                // the second.
                viewModel.joinCircle(
                    circle.id.toString(),
                    UserInfoHelper.getUserInfo(this).data.id.toString(),
                    if (binding.firstPayOption.isSelected) 1 else 2
                )
            }
        }

        binding.firstPayContainer.setOnClickListener {
            // Selecting one option clears the other, so at most one stays selected.
            binding.firstPayOption.isSelected = true
            binding.secondPayOption.isSelected = false
        }

        binding.secondPayContainer.setOnClickListener {
            binding.firstPayOption.isSelected = false
            binding.secondPayOption.isSelected = true
        }
    }

    private fun initView() {

    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The first option, which leads to Alipay, is the default.
        binding.firstPayOption.isSelected = true

        // 尝试从 Intent 获取
        intent.getSerializableExtra("data")?.let { data ->
            circleBean = data as CircleBean
            // Shows the passed circle right away. If "circle_id" is also present, the fetch below
            // renders again with fresh data.
            renderCircle()
        }

        // When neither extra is present, circleBean stays null and the save button does nothing.
        intent.getStringExtra("circle_id")?.let { circleId ->
            viewModel.loadCircle(
                UserInfoHelper.getUserInfo(this).data.id.toString(),
                circleId
            )
        }
    }

    /**
     * 渲染圈子数据到 UI
     */
    private fun renderCircle() {
        // With a null circleBean nothing is rendered.
        circleBean?.let { circle ->
            if (circle.isJoin == 2) {
                // 已加入，跳转详情
                setResult(Activity.RESULT_OK)
                // finish() doesn't return early, so the detail screen is still started below.
                // RESULT_OK tells the caller the circle is joined.
                finish()
                val intent = Intent(this, CircleDetailActivity::class.java)
                    .putExtra("data", circle)
                    .putExtra("circle_id", circle.id.toString())
                startActivity(intent)
                return
            }

            // 加载圈子图标
            ImageLoader.loadImage(circle.groupHeads, binding.ivCover)

            // 加载封面背景
            if (!circle.groupCoverImage.isNullOrBlank()) {
                // A blank cover URL leaves the layout's default background in place.
                ImageLoader.loadImage(circle.groupCoverImage, binding.ivCoverBg)
            }

            // 设置圈子简介
            binding.tvIntro.text = circle.content

            // 设置圈子标题
            binding.tvTitle.text = circle.minGroupName
            // shortId, trendsNum and createDay are shown as they are, without formatting.
            binding.tvCircleId.text = "ID: ${circle.shortId}"
            binding.tvCircleDynamic.text = "${circle.trendsNum}条帖子"
            binding.tvCreateDay.text = "圈子创建${circle.createDay}天，刚刚活跃"

            // 处理价格区域
            if (circle.isMoney == 1) {
                // 免费：隐藏价格区域
                binding.tvPrice.visibility = View.GONE
                binding.tvCycle.visibility = View.GONE
                binding.priceDivider.visibility = View.GONE
                // tvSave decides free or paid from circle.isMoney directly, not from this flag.
                isFree = true
            } else {
                // 收费：显示价格区域
                binding.tvPrice.visibility = View.VISIBLE
                binding.tvCycle.visibility = View.VISIBLE
                binding.priceDivider.visibility = View.VISIBLE
                binding.tvPrice.text = circle.moneyNum
                // cycleNum 1 is a month and 2 is a year; any other value is shown as permanent
                // membership.
                binding.tvCycle.text = when (circle.cycleNum) {
                    1 -> "一个月会员"
                    2 -> "一年会员"
                    else -> "永久会员"
                }
                isFree = false
            }
        }
    }

    /**
     * 微信支付结果消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(e: WxPayEvent) {
        // Delivered on the main thread. An event with isResult false is ignored, so a failed or
        // cancelled WeChat payment leaves the screen unchanged.
        if (e.isResult) {
            circleBean?.let { circle ->
                viewModel.loadCircle(UserInfoHelper.getUserInfo(this).data.id.toString(),
                    circle.id.toString()
                )
                EventBus.getDefault().post(
                    CircleRefreshListEvent(circle.id.toString())
                )
            }
        }
    }

    companion object
}
