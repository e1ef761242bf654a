/*
 * Shows the settings page for one circle, built from a CircleBean passed in as the "data" extra,
 * and lets the user open related screens, share the circle, quit it or dissolve it. onCreate
 * registers with EventBus and then runs initViewModels, initListener, initView and initData in
 * that order. The adapter is therefore created before initData asks for statistics, and the
 * observers are attached before any result can arrive. The circle field is the shared state:
 * initData sets it, messageEvent replaces it, and every click handler reads it, so screens opened
 * later receive the latest bean. A successful quit posts a CircleQuitEvent and closes the page.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.StatisticsAdapter
import com.torteren.secondmoveliveproject.adapter.circle.StatisticsAdapter.StatisticsItem
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleStatisticsBean
import com.torteren.secondmoveliveproject.databinding.CircleDetailBinding
import com.torteren.secondmoveliveproject.dialog.CircleInviteDialog
import com.torteren.secondmoveliveproject.dialog.circle.CloseDialog
import com.torteren.secondmoveliveproject.dialog.circle.PhoneVerifyDialog
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.Circle2ViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleDetailSettingActivity : BaseActivityNew() {
    private lateinit var binding: CircleDetailBinding
    private var circle: CircleBean? = null
    private lateinit var vm: CircleViewModel
    private lateinit var circle2VM: Circle2ViewModel
    private lateinit var adapter: StatisticsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.layoutTitle)
        // Registering here lets messageEvent receive circle updates. It is paired with the
        // unregister call in onDestroy.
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

    private fun initViewModels() {
        circle2VM = Circle2ViewModel()
        vm = CircleViewModel()
        // Both observers are bound to this activity's lifecycle, so results are only delivered
        // while the page is active.
        vm.quitResult.observe(this) { onQuitResult(it) }
        circle2VM.statisticsResult.observe(this) {
            onStatisticsResult(it)
        }
    }

    /**
     * A code of 0 counts as success. The page then posts the circle id with true so other
     * subscribers can react to the quit, and finishes. Any other code only shows the server
     * message.
     */
    private fun onQuitResult(bean: WrapperBean) {
        if (bean.code == 0) {
            EventBus.getDefault().post(CircleQuitEvent(circle!!.id, true))
            finish()
        } else {
            ToastUtils.showToast(bean.msg.toString())
        }
    }

    /**
     * The tile list is rebuilt from scratch on each result. Clearing it first keeps a repeated
     * result from adding a second set. A null field is shown as "0". With the three-column grid
     * from initView, the ten tiles fill rows of 3, 3, 3 and 1.
     */
    private fun onStatisticsResult(bean: WrapperBean) {
        if (bean.code == 0) {
            val data = bean.data as CircleStatisticsBean
            adapter.items.clear()
            adapter.items.add(StatisticsItem("全部付费用户", data.allPayUser ?: "0"))
            adapter.items.add(StatisticsItem("累计总收入", data.allMoney ?: "0"))
            adapter.items.add(StatisticsItem("累计守护收入", data.allGuardMoney ?: "0"))
            adapter.items.add(StatisticsItem("累计付费相册收入", data.allTrendsMoney ?: "0"))
            adapter.items.add(StatisticsItem("累计解锁微信收入", data.allWechatMoney ?: "0"))
            adapter.items.add(StatisticsItem("累计会员提成", data.allVipMoney ?: "0"))
            adapter.items.add(StatisticsItem("累计钻石提成", data.allDiaMoney ?: "0"))
            adapter.items.add(StatisticsItem("累计进他人圈提成", data.allJoinOtherMoney ?: "0"))
            adapter.items.add(StatisticsItem("昨日收入", data.yesterdayMoney ?: "0"))
            adapter.items.add(StatisticsItem("过去七日收入", data.sevenDayMoney ?: "0"))
            // A full refresh is used because every item in the list was replaced.
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showToast(bean.msg.toString())
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.layoutModifyProfile.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleModifyProfileActivity::class.java
                ).putExtra("data", circle)
            )
        }

        binding.layoutOrder.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleOrderActivity::class.java
                ).putExtra("data", circle)
            )
        }

        // The action label depends on ownership. If the circle's userId equals the current user's
        // id, the label is the dissolve text; otherwise it is the quit text.
        binding.ivMore.setOnClickListener {
            val closeDialog = CloseDialog(this)
            val datas = ArrayList<Any>()
            if (circle!!.userId == UserInfoHelper.getUserInfo(this).data.id) {
                closeDialog.binding.tvAction.text = "解散该圈子"
            } else {
                closeDialog.binding.tvAction.text = "退出该圈子"
            }
            // The click handler branches on the label text itself, so the strings compared here
            // must match the ones set above exactly, or neither action runs.
            closeDialog.binding.tvAction.setOnClickListener {
                if (closeDialog.binding.tvAction.text.toString().trim() == "解散该圈子") {
                    showVerifyDialog()
                }
                if (closeDialog.binding.tvAction.text.toString().trim() == "退出该圈子") {
                    // Sends the circle id and the user id as strings. The outcome comes back
                    // through quitResult to onQuitResult.
                    vm.quitCircle(circle?.id.toString(), UserInfoHelper.getUserInfo(this).data.id.toString())
                }
            }
            closeDialog.dialog.show()
        }

        binding.layoutMember.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleMemberActivity::class.java
                ).putExtra("data", circle)
            )
        }

        binding.layoutWechatSet.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleWChatSetActivity::class.java
                ).putExtra("data", circle)
            )
        }

        binding.layoutManage.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleManageActivity::class.java
                ).putExtra("data", circle)
            )
        }
        // The invite dialog gets the owner's nickname followed by the invite phrase as its title.
        // Its content is the circle description, or a fixed fallback line when the description is
        // null or blank.
        binding.layoutShare.setOnClickListener {
            val inviteDialog = CircleInviteDialog(this)
            inviteDialog.setCircleBean(circle)
            inviteDialog.showCreateImageButton()
            inviteDialog.setTitle(circle!!.userNick + "邀请你加入圈子")
            if (circle?.content != null && !circle?.content.isNullOrBlank()) {
                inviteDialog.setContent(circle?.content!!)
            } else {
                inviteDialog.setContent("圈主太心急，忘了介绍圈子~")
            }
            inviteDialog.dialog.show()
        }
        binding.layoutSignInSetting.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CircleSignInSettingActivity::class.java
                ).putExtra("data", circle)
            )
        }
    }


    private fun initView() {
        adapter = StatisticsAdapter()
        binding.rvStatistics.adapter = adapter
        // Lays the statistics tiles out in three columns.
        binding.rvStatistics.layoutManager = GridLayoutManager(this, 3)
    }

    private fun initData() {
        if (intent.getSerializableExtra("data") != null) {
            circle = intent.getSerializableExtra("data") as CircleBean
            // Statistics are only requested when role is 2, using the keys userId and groupId. For
            // any other role the grid stays empty.
            when (circle!!.role) {
                2 -> {
                    val map = HashMap<String, Any>()
                    map["userId"] = personalData.id
                    map["groupId"] = circle!!.id
                    circle2VM.loadStatistics(map)
                }
            }
        }
        // This call runs even when there is no extra. bindCircleInfo then does nothing, because
        // its let block is skipped while circle is null.
        bindCircleInfo()
    }

    private fun bindCircleInfo() {
        circle?.let {
            ImageLoader.loadImage(it.groupHeads, binding.ivCover)
            binding.tvTitle.text = it.minGroupName
            binding.tvId.text = "ID: ${it.shortId}"
            updateRoleVisibility()

            // The owner sees the part of createTime before its first space, followed by the
            // creation text. Non-owners see their join type instead.
            when (circle!!.userId == UserInfoHelper.getUserInfo(this).data.id) {
                true -> binding.tvJoinType.text = circle!!.createTime.split(" ")[0] + "创建此圈子"
                else -> {
                    // An isMoney value of 1 gives the free-join label. Any other value gives the
                    // paid label plus a join period: the part of joinTime before the first space,
                    // a dash, then one month for cycleNum 1, one year for 2, and permanent for any
                    // other value.
                    when (circle!!.isMoney) {
                        1 -> binding.tvJoinType.text = "免费加入圈子"
                        else -> {
                            binding.tvJoinType.text = "付费加入圈子"
                            binding.tvJoinTime.text =
                                circle!!.joinTime.split(" ")[0] + "-" + if (circle!!.cycleNum == 1) "一个月" else if (circle!!.cycleNum == 2) "一年" else "永久"
                        }
                    }
                }
            }
            // The avatar and nickname come from the logged-in user, not from the circle.
            ImageLoader.loadImage(UserInfoHelper.getUserInfo(this).data.pic, binding.ivAvatar)
            binding.tvNick.text = UserInfoHelper.getUserInfo(this).data.nick
            binding.tvUserNum.text = circle!!.userNum.toString()
            // The visibility text reads "显示" only when isLookWechat is exactly 1.
            binding.tvWechatVisible.text = if (circle!!.isLookWechat == 1) "显示" else "不显示"
            // The share row's visibility is set on every bind, so a changed isShare takes effect
            // after messageEvent.
            if (circle!!.isShare == 1) {
                // 能分享
                binding.layoutShare.visibility = View.VISIBLE
            } else {
                binding.layoutShare.visibility = View.GONE
            }
        }
    }

    /**
     * Each role only changes the views listed under it. All other views keep whatever visibility
     * they already had, and a role outside 1 to 4 changes nothing in this block.
     */
    private fun updateRoleVisibility() {
        when (circle!!.role) {
            1 -> {
                binding.layoutMember.visibility = View.GONE
                binding.memberDivider.visibility = View.GONE
                binding.layoutManage.visibility = View.GONE
                binding.manageDivider.visibility = View.GONE
                binding.wechatSetDivider.visibility = View.GONE
                binding.layoutWechatSet.visibility = View.GONE
                binding.ownerDivider.visibility = View.GONE
                binding.modifyProfileDivider.visibility = View.GONE
                binding.layoutModifyProfile.visibility = View.GONE
            }
            2 -> {
                binding.layoutOrder.visibility = View.VISIBLE
                binding.orderDivider.visibility = View.VISIBLE
                binding.layoutSignInSetting.visibility = View.VISIBLE
                binding.signInSettingDivider.visibility = View.VISIBLE
            }
            3 -> {
                binding.wechatSetDivider.visibility = View.GONE
                binding.layoutWechatSet.visibility = View.GONE
            }
            4 -> {
                binding.wechatSetDivider.visibility = View.GONE
                binding.layoutWechatSet.visibility = View.GONE
                binding.layoutOrder.visibility = View.VISIBLE
                binding.orderDivider.visibility = View.VISIBLE
            }
        }
        // This check runs after the role switch. When sex is not 2, the WeChat setting row is
        // hidden even for role 2.
        if (personalData.sex != 2) {
            binding.wechatSetDivider.visibility = View.GONE
            binding.layoutWechatSet.visibility = View.GONE
        }
    }

    /**
     * A blank code shows a toast and leaves the dialog open. Otherwise the circle id, the user id
     * and the trimmed code go to dissolveCircle, and the dialog closes.
     */
    private fun showVerifyDialog() {
        val dialog = PhoneVerifyDialog(this)
        dialog.binding.tvConfirm.setOnClickListener {
            val code = dialog.binding.etCode.text.toString().trim()
            if (code.isBlank()) {
                ToastUtils.showToast("请输入验证码")
            } else {
                vm.dissolveCircle(
                    circle?.id.toString(),
                    UserInfoHelper.getUserInfo(this@CircleDetailSettingActivity).data.id.toString(),
                    code
                )
                dialog.dialog.dismiss()
            }
        }
        dialog.dialog.show()
    }

    /**
     * Delivered on the main thread, so bindCircleInfo can update views directly. Replacing circle
     * also means later navigation extras and dialogs use the new bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        circle = event.bean
        bindCircleInfo()
    }
}
