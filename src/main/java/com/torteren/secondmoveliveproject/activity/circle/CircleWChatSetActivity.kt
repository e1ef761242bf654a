/*
 * Edits two WeChat settings of the circle passed as a CircleBean in the "data" extra: the
 * look-WeChat switch and the unlock price. Saving happens in two steps. First the price is posted
 * to the unlock endpoint. Only when that reply's JSON code is 0 is the edited bean sent through
 * CircleViewModel.updateCircle. That update's observer posts a CircleInfoChangeEvent carrying the
 * same bean and closes the page, so the switch state is saved only if the price request succeeds
 * first.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleWchatSetBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 动态圈 - 微信设置页面
 * 功能：谁可以看微信、设置解锁价格
 */
class CircleWChatSetActivity : BaseActivityNew() {

    private lateinit var binding: CircleWchatSetBinding

    private lateinit var viewModel: CircleViewModel
    /**
     * Set only from the "data" extra in initData; the switch listener and the save path both read
     * it with !!, so they depend on that extra having been present.
     */
    private var circleBean: CircleBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleWchatSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)

        // initViewModel runs first so the update observer is attached before any save can reach
        // its second step.
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initViewModel() {
        viewModel = CircleViewModel()
        // Second save step, fired by updateCircle. On code 0 it posts the edited bean on the
        // default EventBus and closes the page; otherwise it shows the server message and the page
        // stays open.
        viewModel.updateCircleResult().observe(this) { bean ->
            hideLoading()
            if (bean.code == 0) {
                // 通知圈子信息变更
                EventBus.getDefault().post(
                    CircleInfoChangeEvent(circleBean)
                )
                finish()
            } else {
                ToastUtils.showToast(bean.msg)
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }

        binding.tvSave.setOnClickListener {
            showLoading()
            // The price is sent as the raw text of the field, with no parsing or range check here,
            // so an empty field sends an empty string.
            requestUnlockWechat(binding.etMoney.text.toString())
        }

        binding.ivLookWechat.setOnClickListener {
            circleBean!!.let {
                // Flips between 1 (on) and 2 (off): 1 becomes 2, while 2 or any other value, such
                // as 0, becomes 1. The change stays in the bean until a save succeeds.
                it.isLookWechat = if (it.isLookWechat == 1) 2 else 1
                if (it.isLookWechat == 1) {
                    binding.ivLookWechat.setImageResource(R.drawable.mine_switch_open)
                } else {
                    binding.ivLookWechat.setImageResource(R.drawable.mine_switch_close)
                }
            }
        }
    }

    private fun initView() {}

    private fun initData() {
        val serializable = intent.getSerializableExtra("data")
        if (serializable != null) {
            circleBean = serializable as CircleBean
            circleBean?.let {
                if (it.isLookWechat == 1) {
                    binding.ivLookWechat.setImageResource(R.drawable.mine_switch_open)
                } else {
                    binding.ivLookWechat.setImageResource(R.drawable.mine_switch_close)
                }
                // Prefills the field with the stored price in its toString form.
                binding.etMoney.setText(it.wechatNumMoney.toString())
            }
        }
    }

    /**
     * 请求解锁微信金额
     */
    private fun requestUnlockWechat(money: String) {
        showLoading()
        // First save step: posts the current user's id and the price, and moves on to the circle
        // update only when the JSON reply carries code 0.
        EasyHttp.post(BaseNetWorkAllApi.APP_UNLOCK_WCHAT)
            .params("userId", "${UserInfoHelper.getUserInfo(this).data.id}")
            .params("money", money)
            .execute(object : SimpleCallBack<String?>() {
                override fun onError(e: ApiException) {
                    // On a network or API error the loading state ends with no message and the
                    // page stays open.
                    hideLoading()
                }

                override fun onSuccess(response: String?) {
                    hideLoading()
                    try {
                        // A reply that isn't JSON or has no integer "code" goes to the catch
                        // below, is only logged, and leaves the page open.
                        val jsonObject = JSONObject(response!!)
                        val status = jsonObject.getInt("code")
                        val msg = jsonObject.optString("msg")
                        if (status == 0) {
                            // Saves the switch state edited in place; the result returns through
                            // the observer set in initViewModel.
                            viewModel.updateCircle(circleBean!!)
                        } else {
                            ToastUtils.showToast(msg)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }
}
