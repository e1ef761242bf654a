/*
 * Shows a circle's progress counts and a countdown of its remaining destroy time, updated once a
 * minute. initData fills the views from the CircleBean in the "data" extra and posts the first
 * tick to the Handler built in initListener. initListener must therefore run first; otherwise
 * getHandler returns null and no tick starts. Each tick subtracts 60 seconds from the bean,
 * redraws the countdown and posts itself again. onDestroy clears the queue, which ends the loop.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleUpdateBinding

class CircleUpdateActivity : BaseActivityNew() {

    private var circle: CircleBean? = null
    private var mHandler: Handler? = null
    private lateinit var binding: CircleUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)

        initPresenter()
        initListener()
        initView()
        initData()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }

        // A Handler built with no arguments binds to the looper of the thread that creates it,
        // here the main thread, so handleMessage can update views.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                circle?.let {
                    it.destroyTime -= 60  // 每分钟减少60秒
                    // destroyTime is in seconds: e.g. 90061 gives 1 day, the remainder 3661 gives
                    // 1 hour, and the remainder 61 gives 1 minute.
                    binding.tvDay.text = "${it.destroyTime / (3600 * 24)}"
                    binding.tvHour.text = "${(it.destroyTime % (3600 * 24)) / 3600}"
                    binding.tvMinute.text = "${(it.destroyTime % 3600) / 60}"
                    println("-----> ${it.destroyTime}")
                }
                // Re-posts itself, so one message keeps a tick running every minute until onDestroy
                // removes it.
                getHandler()?.sendEmptyMessageDelayed(0, 60 * 1000)  // 1分钟延迟
            }
        }
    }

    private fun initData() {
        val data = intent.getSerializableExtra("data")
        if (data != null) {
            (data as CircleBean).let {
                circle = it
                // Each count is shown with a trailing slash, and the view beside it shows the
                // target, e.g. "3/" then "10".
                binding.tvTrendsNum.text = "${it.trendsNum}/"
                binding.tvComplianceTrends.text = "${it.complianceTrends}"
                binding.tvUserNum.text = "${it.userNum}/"
                binding.tvComplianceUser.text = "${it.complianceUser}"
                binding.tvTip1.text = "1.数量提示 突破${it.countNum}人限制"

                binding.tvDay.text = "${it.destroyTime / (3600 * 24)}"
                binding.tvHour.text = "${(it.destroyTime % (3600 * 24)) / 3600}"
                binding.tvMinute.text = "${(it.destroyTime % 3600) / 60}"

                // The first tick runs one minute later, because the current value is already shown
                // above.
                getHandler()?.sendEmptyMessageDelayed(0, 60 * 1000)
            }
        }
    }

    private fun initPresenter() {
    }

    private fun initView() {
    }

    fun getHandler(): Handler? {
        return mHandler
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending tick so the self-repeating loop stops and no update reaches the
        // views after the activity is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
