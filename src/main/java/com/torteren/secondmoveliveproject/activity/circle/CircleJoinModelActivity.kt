/*
 * Lets the user switch a circle between free and paid joining, and saves the paid setting through
 * CircleViewModel. onCreate inflates the binding, registers the update observer and wires the
 * clicks. It then reads the CircleBean passed in the "data" extra and shows that circle's current
 * mode. joinMode holds the selected mode, which the mode buttons set and the save button reads.
 * Saving in paid mode fills the bean and calls updateCircle; a result with code 0 posts
 * CircleInfoChangeEvent and closes the screen.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleJoinModelBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import org.greenrobot.eventbus.EventBus

// 圈子-加入模式
class CircleJoinModelActivity : BaseActivityNew() {
    val viewCache = mutableMapOf<Int, View>()

    companion object {
    }

    private lateinit var binding: CircleJoinModelBinding
    private lateinit var viewModel: CircleViewModel
    private var circleBean: CircleBean? = null
    private var joinMode = 0  // 0：免费加入圈子   1：付费加入圈子

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleJoinModelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.llTitle)
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initViewModel() {
        viewModel = CircleViewModel()
        // Any code other than 0 shows bean.msg and leaves the screen open, so the user can try
        // again.
        viewModel.updateCircleResult().observe(this) { bean: WrapperBean ->
            hideLoading()
            when (bean.code) {
                0 -> {
                    // 圈子信息改变事件
                    EventBus.getDefault().post(CircleInfoChangeEvent(circleBean))
                    finish()
                }

                else -> {
                    ToastUtils.showToast(bean.msg)
                }
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvFree.setOnClickListener {
            // A circle whose isMoney is 2 is treated as paid and cannot be switched back to free
            // here.
            if (circleBean!!.isMoney == 2){
                ToastUtils.showToast("当前为付费圈不可修改圈子类型")
            }else{
                updateJoinMode(0)
            }
        }
        binding.tvPaid.setOnClickListener {
            updateJoinMode(1)
        }
        binding.tvSave.setOnClickListener {
            // Saving in free mode sends nothing and only closes the screen.
            if (joinMode == 0) {
                finish()
            } else {
                showLoading()
                circleBean?.let {
                    // isMoney 2 marks the circle as paid and cycleNum is always 1. moneyNum is the
                    // trimmed etMoney text, so " 30 " is saved as "30"; the text is not checked
                    // here.
                    it.isMoney = 2
                    it.cycleNum = 1
                    it.moneyNum =
                        binding.etMoney.getText().toString().trim()
                }
                viewModel.updateCircle(circleBean!!)
            }
        }
    }

    private fun initData() {
        // Without a "data" extra, circleBean stays null and the screen keeps its layout defaults.
        var data =intent.getSerializableExtra("data")
        if (data != null){
            circleBean = data as CircleBean
            if (circleBean!!.isMoney == 2){
                binding.etMoney.setText(circleBean!!.moneyNum)
                updateJoinMode(1)
            }else{
                updateJoinMode(0)
            }
        }
    }

    /**
     * The chosen option shows its label in bold and the other label is blanked. The price row
     * llMoney is visible only in paid mode.
     */
    private fun updateJoinMode(join: Int) {
        joinMode = join
        if (join == 0) {
            binding.llMoney.setVisibility(View.GONE)
            binding.tvFree.setText("免费加入圈子")
            binding.tvPaid.setText("")
            binding.tvFree.setTypeface(null, Typeface.BOLD)
            binding.tvPaid.setTypeface(null, Typeface.NORMAL)
        } else {
            binding.llMoney.setVisibility(View.VISIBLE)
            binding.tvFree.setText("")
            binding.tvPaid.setText("付费加入圈子")
            binding.tvFree.setTypeface(null, Typeface.NORMAL)
            binding.tvPaid.setTypeface(null, Typeface.BOLD)
        }
    }

    private fun initView() {}
}
