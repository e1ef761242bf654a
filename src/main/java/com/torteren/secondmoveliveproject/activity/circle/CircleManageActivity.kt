/*
 * Shows the management screen for one circle, which arrives as the "data" extra. It draws four
 * on/off switches and shows or hides rows by the circle's role. Each switch tap flips one field on
 * the shared bean before sending the whole bean through CircleViewModel.modifyCircle, and notes
 * which field in changedField. The observed result then either posts a CircleInfoChangeEvent or
 * flips that field back, and redraws every switch icon. Because this activity is itself registered
 * on EventBus, the event it posts also reaches messageEvent, which refreshes the join-type label.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleManageBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleManageActivity : BaseActivityNew() {
    /**
     * Set only by initData and messageEvent. The toggles, handleUpdateResult and
     * updateRoleVisibility all dereference it with !!, so they assume a bean was received.
     */
    private var selectedCircle: CircleBean? = null
    private lateinit var viewModel: CircleViewModel
    private lateinit var binding: CircleManageBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.flContainer)
        // Registering here lets messageEvent receive change events, including the one this screen
        // posts after a successful update. It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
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
        // Built with a plain constructor rather than a ViewModelProvider, so each activity
        // instance gets its own view model.
        viewModel = CircleViewModel()
        // Observing with this activity as lifecycle owner means results are delivered only while
        // the screen is active.
        viewModel.getModifyResult().observe(this) {
            handleUpdateResult(it)
        }
    }

    /**
     * Holds only the most recent toggle. While it is still -1, a failure reverts no field but
     * still redraws the icons.
     */
    private var changedField = -1 // 目标变更的字段（1=share，2=explicit，3=isOnlineLook，4=isSignLook）

    private fun handleUpdateResult(bean: WrapperBean) {
        hideLoading()
        // A code of 0 counts as success. The already-flipped bean is kept and broadcast so other
        // screens can refresh.
        if (bean.code == 0) {
            EventBus.getDefault().post(CircleInfoChangeEvent(selectedCircle))
            ToastUtils.show("修改成功")
        } else {
            // 服务端返回了错误码，需要回滚本地变更并提示错误
            when (changedField) {
                // The revert applies the same flip the toggle used. For example, a share toggle
                // from 1 to 2 that fails is flipped 2 back to 1. Share and explicit alternate
                // between 1 and 2, while online-look and sign-look alternate between 1 and 0.
                1 -> selectedCircle!!.isShare = if (selectedCircle!!.isShare == 1) 2 else 1
                2 -> selectedCircle!!.isExplicit =
                    if (selectedCircle!!.isExplicit == 1) 2 else 1

                3 -> selectedCircle!!.isOnlineLook =
                    if (selectedCircle!!.isOnlineLook == 1) 0 else 1
                4 -> selectedCircle!!.isSignLook =
                    if (selectedCircle!!.isSignLook == 1) 0 else 1
            }
            ToastUtils.show(bean.msg)
        }
        // 根据最新状态更新开关图标
        if (selectedCircle!!.isShare == 1) {
            binding.ivShare.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivShare.setImageResource(R.drawable.mine_switch_close)
        }
        if (selectedCircle!!.isExplicit == 1) {
            binding.ivExplicit.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivExplicit.setImageResource(R.drawable.mine_switch_close)
        }
        if (selectedCircle!!.isOnlineLook == 1) {
            binding.ivOnlineLook.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivOnlineLook.setImageResource(R.drawable.mine_switch_close)
        }
        if (selectedCircle!!.isSignLook == 1) {
            binding.ivSignLook.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivSignLook.setImageResource(R.drawable.mine_switch_close)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { view -> onBackClicked(view) }
        binding.llNotice.setOnClickListener { view -> openNotice(view) }
        binding.ivShare.setOnClickListener { view -> toggleShare(view) }
        binding.ivExplicit.setOnClickListener { view -> toggleExplicit(view) }
        binding.ivOnlineLook.setOnClickListener { view -> toggleOnlineLook(view) }
        binding.ivSignLook.setOnClickListener { view -> toggleSignLook(view) }
        binding.llJoinModel.setOnClickListener { view -> openJoinModel(view) }
        binding.llReleasePermissions.setOnClickListener { view -> openReleasePermissions(view) }
        binding.llGuardModify.setOnClickListener { view -> openGuardModify(view) }
    }

    /**
     * Passes the same bean as "data", matching the key this screen itself reads in initData.
     */
    private fun openNotice(view: View?) {
        startActivity(
            Intent(this, CircleNoticeActivity::class.java).putExtra(
                "data",
                selectedCircle
            )
        )
    }

    /**
     * The bean is changed before the request, but the icon is not redrawn until handleUpdateResult
     * runs. The loading state shown here is hidden there.
     */
    private fun toggleShare(view: View?) {
        changedField = 1
        selectedCircle!!.isShare = if (selectedCircle!!.isShare == 1) 2 else 1
        showLoading()
        viewModel.modifyCircle(selectedCircle!!)
    }

    private fun toggleExplicit(view: View?) {
        changedField = 2
        selectedCircle!!.isExplicit = if (selectedCircle!!.isExplicit == 1) 2 else 1
        showLoading()
        viewModel.modifyCircle(selectedCircle!!)
    }

    private fun toggleOnlineLook(view: View?) {
        changedField = 3
        // Unlike share and explicit, this field uses 0 for off, so 0 becomes 1 and 1 becomes 0.
        selectedCircle!!.isOnlineLook = if (selectedCircle!!.isOnlineLook == 1) 0 else 1
        showLoading()
        viewModel.modifyCircle(selectedCircle!!)
    }

    private fun toggleSignLook(view: View?) {
        changedField = 4
        selectedCircle!!.isSignLook = if (selectedCircle!!.isSignLook == 1) 0 else 1
        showLoading()
        viewModel.modifyCircle(selectedCircle!!)
    }

    private fun openJoinModel(view: View?) {
        startActivity(
            Intent(this, CircleJoinModelActivity::class.java)
                .putExtra("data", selectedCircle)
        )
    }

    private fun openReleasePermissions(view: View?) {
        startActivity(
            Intent(this, CircleReleasePermissionsActivity::class.java).putExtra(
                "data",
                selectedCircle
            )
        )
    }

    private fun openGuardModify(view: View?) {
        startActivity(
            Intent(this, CircleGuardModifyActivity::class.java)
                .putExtra("data", selectedCircle)
        )
    }

    private fun initView() {
    }

    private fun initData() {
        // If the extra is absent, nothing below runs: the bean stays null and the switches keep
        // their layout defaults.
        val circle = intent.getSerializableExtra("data")
        if (circle != null) {
            selectedCircle = circle as CircleBean
            // An isMoney value of 2 shows the paid label. Every other value, including 0 or 1,
            // shows the free label.
            binding.tvJoinType.text = if (circle.isMoney == 2) "付费加入" else "免费加入"
            // 切换开关图标
            if (circle.isShare == 1) {
                binding.ivShare.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivShare.setImageResource(R.drawable.mine_switch_close)
            }
            if (circle.isExplicit == 1) {
                binding.ivExplicit.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivExplicit.setImageResource(R.drawable.mine_switch_close)
            }
            if (circle.isOnlineLook == 1) {
                binding.ivOnlineLook.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivOnlineLook.setImageResource(R.drawable.mine_switch_close)
            }
            if (circle.isSignLook == 1) {
                binding.ivSignLook.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivSignLook.setImageResource(R.drawable.mine_switch_close)
            }
            // 按角色显示操作项
            if (circle.role != 3) {
                // Every role except 3 reveals the join-model row and the first three option rows.
                binding.llJoinModel.setVisibility(View.VISIBLE)
                binding.llOption1.setVisibility(View.VISIBLE)
                binding.llOption2.setVisibility(View.VISIBLE)
                binding.llOption3.setVisibility(View.VISIBLE)
            }
            if (circle.role == 2) {
                // Role 2 additionally reveals the four admin rows, on top of the rows shown above.
                binding.llAdmin1.setVisibility(View.VISIBLE)
                binding.llAdmin2.setVisibility(View.VISIBLE)
                binding.llAdmin3.setVisibility(View.VISIBLE)
                binding.llAdmin4.setVisibility(View.VISIBLE)
            }
            // This only hides rows, so it has to run after the reveals above to leave role 3
            // without the notice row and options 4 to 6.
            updateRoleVisibility()
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which is why it can touch the binding
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        // The event's bean replaces the local one and may be null. Only the join-type label is
        // refreshed here; the switch icons are left as they were.
        selectedCircle = event.bean
        if (selectedCircle != null) {
            binding.tvJoinType.text = if (selectedCircle!!.isMoney == 2) "付费加入" else "免费加入"
        }
    }

    /**
     * 根据 selectedCircle.role 隐藏相关项
     */
    private fun updateRoleVisibility() {
        // Role 3 gets the most limited screen: the notice row and option rows 4 to 6 are removed
        // with GONE, so they take no layout space.
        if (selectedCircle!!.role == 3) {
            // role 为 3 时隐藏公告与多项设置
            binding.llNotice.visibility = View.GONE
            binding.llOption4.visibility = View.GONE
            binding.llOption5.visibility = View.GONE
            binding.llOption6.visibility = View.GONE
        }
    }

    companion object {
    }
}
