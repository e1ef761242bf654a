/*
 * Edits a circle's guard settings: an on/off state and three text values for month, year and
 * eternity. initData copies these from the circle in the "data" extra into the switch and the text
 * fields. saveGuard writes the edited values back into that circle and sends them through the view
 * model. When the save result reports success, the changed circle is posted on the EventBus and
 * the screen closes.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleGuardModifyBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import org.greenrobot.eventbus.EventBus

class CircleGuardModifyActivity : BaseActivityNew() {

    private var circle: CircleBean? = null

    private lateinit var viewModel: CircleViewModel
    private lateinit var binding: CircleGuardModifyBinding

    /**
     * 1 means the switch is on and 2 means off. It stays 1 when no circle is passed in.
     */
    private var guardState = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CircleGuardModifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        initViewModel()
        initListener()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    private fun initViewModel() {
        viewModel = CircleViewModel()
        viewModel.saveResult().observe(this){
            onSaveResult(it)
        }
    }

    private fun onSaveResult(bean: WrapperBean) {
        hideLoading()
        if (bean.code == 0){
            // The circle was already modified in saveGuard, so the event carries the new state and
            // values.
            EventBus.getDefault().post(CircleInfoChangeEvent(circle))
            ToastUtils.show("修改成功")
            finish()
        }else{
            ToastUtils.show(bean.msg)
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { handleBack(it) }
        binding.ivSwitch.setOnClickListener { toggleSwitch(it) }
        binding.tvSave.setOnClickListener { saveGuard(it) }
    }

    private fun saveGuard(view: View) {
        val month = binding.etMonth.text.toString().trim()
        val year = binding.etYear.text.toString().trim()
        val eternity = binding.etEternity.text.toString().trim()
        // The circle is changed in place before the request, so it holds the new values even if
        // the save fails.
        circle?.let {
            it.guardState = guardState
            it.vipYear = year
            it.vipMonth = month
            it.vipEternity = eternity
        }

        // circle!! requires that the activity was started with a data extra, and personalData's id
        // is sent with the circle's id.
        viewModel.updateGuard(circle!!.id.toString(),personalData.id.toString(), guardState,month,year,eternity)

    }

    private fun toggleSwitch(view: View) {
        // Any value other than 1 becomes 1, so a state of 2, or anything else read in initData,
        // turns on after one tap.
        guardState = if (guardState == 1) 2 else 1
        if (guardState == 1) {
            binding.ivSwitch.setImageResource(R.drawable.mine_switch_open)
        }else{
            binding.ivSwitch.setImageResource(R.drawable.mine_switch_close)
        }
    }

    private fun handleBack(view: View) {
        finish()
    }

    private fun initView() {

    }

    private fun initData() {
        intent.getSerializableExtra("data")?.let {
            circle = it as CircleBean
            // Any state other than 1 shows the closed icon, matching the else branch in
            // toggleSwitch.
            guardState = circle!!.guardState
            if (circle!!.guardState == 1) {
                binding.ivSwitch.setImageResource(R.drawable.mine_switch_open)
            }else{
                binding.ivSwitch.setImageResource(R.drawable.mine_switch_close)
            }
            // Whatever text these fields hold when Save is tapped is what saveGuard trims and
            // sends.
            binding.etMonth.setText(circle!!.vipMonth)
            binding.etYear.setText(circle!!.vipYear)
            binding.etEternity.setText(circle!!.vipEternity)
        }
    }
}
