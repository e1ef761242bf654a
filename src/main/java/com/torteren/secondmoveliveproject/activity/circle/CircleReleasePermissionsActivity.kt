/*
 * Edits three posting settings of a circle passed in the "data" extra: a free-post limit, a
 * paid-post limit and a one-day switch. Each user action changes the local circle in place, shows
 * a loading indicator and sends the whole circle through updatePermissions. The reply arrives in
 * onUpdateResult, which hides the indicator, keeps the server's copy on success and redraws
 * through showLimits. Limit codes 1 to 4 are turned into labels in showLimits and turned back into
 * codes in LimitChangeListener, so these two tables must stay in the same order. One picker dialog
 * serves both limits, and its isFree flag chooses which field changes.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.ActivityCircleReleasePermissionsBinding
import com.torteren.secondmoveliveproject.dialog.ListPickerDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

class CircleReleasePermissionsActivity : BaseActivityNew() {

    private lateinit var binding: ActivityCircleReleasePermissionsBinding
    private lateinit var viewModel: CircleViewModel

    /**
     * Stays null until initData reads the extra. The click handlers use !!, so a tap with no
     * circle loaded throws.
     */
    private var circle: CircleBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleReleasePermissionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        observeViewModel()
        initListener()
        initView()
        initData()
    }

    private fun observeViewModel() {
        viewModel = CircleViewModel()
        viewModel.updateLiveData().observe(this) { onUpdateResult(it) }
    }

    private fun onUpdateResult(bean: WrapperBean) {
        hideLoading()
        if (bean.code == 0) {
            // On success the server's copy replaces the local one. On failure the locally changed
            // value stays in circle, so the following showLimits still displays the new choice.
            circle = bean.data as CircleBean
            ToastUtils.showToast("修改成功")
        } else {
            ToastUtils.showToast(bean.msg)
        }
        // Runs on both branches so the labels and the switch icon always match whatever circle now
        // holds.
        showLimits()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { onBackClicked(it) }
        binding.ivOneDay.setOnClickListener { onOneDayToggled(it) }
        binding.payLimitsLayout.setOnClickListener { onPayLimitClicked(it) }
        binding.freeLimitsLayout.setOnClickListener { onFreeLimitClicked(it) }
    }

    private fun onOneDayToggled(view: View) {
        // Flips between 1 and 2. Any other stored value, such as 0, becomes 1.
        circle!!.isOneDay = if (circle!!.isOneDay == 1) 2 else 1
        showLoading()
        viewModel.updatePermissions(circle!!)
    }

    private fun onFreeLimitClicked(view: View) {
        showPermissionDialog(true)
    }

    private fun onPayLimitClicked(view: View) {
        showPermissionDialog(false)
    }

    private fun initView() {

    }

    private fun initData() {
        intent.getSerializableExtra("data")?.let {
            circle = it as CircleBean?
            showLimits()
        }
    }

    private fun showLimits() {

        circle?.let {
            // Codes 1, 2 and 3 get their own labels. Every other value, including 4, falls through
            // to the last label.
            binding.tvFreeLimits.text = when (it.trendsFreeLimits) {
                1 -> "所有人"
                2 -> "仅圈主"
                3 -> "圈主，合伙人"
                else -> "圈主，合伙人，管理"
            }
            binding.tvPayLimits.text = when (it.trendsPayLimits) {
                1 -> "所有人"
                2 -> "仅圈主"
                3 -> "圈主，合伙人"
                else -> "圈主，合伙人，管理"
            }

            // Only 1 shows the open switch image. Every other value shows the closed image.
            if (it.isOneDay == 1) {
                binding.ivOneDay.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivOneDay.setImageResource(R.drawable.mine_switch_close)
            }
        }

    }

    /**
     * The labels are listed in the same order as the codes, so the item at position n stands for
     * code n. The title is the same for the free and paid limits.
     */
    private fun showPermissionDialog(isFree: Boolean) {
        ListPickerDialog(this).apply {
            setData(
                listOf(
                    "所有人",
                    "仅圈主",
                    "圈主，合伙人",
                    "圈主，合伙人，管理"
                )
            )
            this.binding.tvTitle.text = "发帖权限"

            // The listener gets the activity and the isFree flag so it can write the chosen code
            // into the right field.
            setListener(LimitChangeListener(isFree, this@CircleReleasePermissionsActivity))
            this.dialog.show()
        }
    }

    /**
     * A nested, non-inner class, so it receives the activity explicitly. Kotlin still lets it
     * reach the outer class's private members, such as circle and viewModel.
     */
    class LimitChangeListener(val isFree: Boolean, val activity: CircleReleasePermissionsActivity) :
        ListPickerDialog.OnItemSelectListener {
        override fun onItemSelected(selected: String) {
            // Maps a label back to its code by exact string match, and any unmatched text becomes
            // 4. For example, picking "仅圈主" with isFree false sets trendsPayLimits to 2.
            val i = when (selected) {
                "所有人" -> 1
                "仅圈主" -> 2
                "圈主，合伙人" -> 3
                else -> 4
            };
            if (isFree) activity.circle!!.trendsFreeLimits = i else activity.circle!!.trendsPayLimits =
                i
            // The matching hideLoading call happens in onUpdateResult once the update reply
            // arrives.
            activity.showLoading()
            activity.viewModel.updatePermissions(activity.circle!!)
        }
    }
}
