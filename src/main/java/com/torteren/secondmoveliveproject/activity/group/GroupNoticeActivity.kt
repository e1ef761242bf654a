/*
 * Edits a group's announcement title and body. The group passed in the "data" extra fills two text
 * fields. Save sends both trimmed texts, with the group id and the user id, through
 * GroupNoticeViewModel. The result LiveData closes the screen on success. On success the edited
 * values are written into the same GroupInfoBean and posted on EventBus as a GroupInfoChangeEvent,
 * while a failure only shows the server message.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.ActivityGroupNoticeBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.GroupNoticeViewModel
import org.greenrobot.eventbus.EventBus

/**
 * 编辑公告页面
 * 用于修改群公告标题和内容
 */
class GroupNoticeActivity : BaseActivityNew() {

    // ViewBinding
    private lateinit var binding: ActivityGroupNoticeBinding

    // ViewModel
    private lateinit var viewModel: GroupNoticeViewModel

    // 群信息数据，由上一个页面传递过来
    private var groupInfo: GroupInfoBean? = null

    override fun isStatusBarEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)

        setupViewModel()
        initListener()
        initView()
        initData()
    }

    /**
     * 初始化ViewModel和设置观察者
     */
    private fun setupViewModel() {
        viewModel = GroupNoticeViewModel()

        // The observer is tied to this activity's lifecycle. The loading indicator shown by
        // onSaveClicked is hidden first for both outcomes.
        viewModel.getNoticeUpdateResult().observe(this) { result: WrapperBean ->
            hideLoading()
            if (result.code == 0) {
                // 更新本地数据
                groupInfo!!.noticeTitle = binding.etTitle.text.toString().trim()
                groupInfo!!.noticeContent = binding.etContent.text.toString().trim()

                // 发送群信息变更事件
                EventBus.getDefault().post(GroupInfoChangeEvent(groupInfo!!))

                ToastUtils.show("公告更新成功")
                finish()
            } else {
                ToastUtils.show(result.msg)
            }
        }
    }

    private fun initView() {
    }

    /**
     * 初始化点击监听器
     */
    private fun initListener() {
        // 返回按钮
        binding.ivBack.setOnClickListener { onBackClicked(it) }

        // 保存按钮
        binding.tvSave.setOnClickListener { onSaveClicked(it) }
    }

    /**
     * 返回按钮点击事件
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * 保存按钮点击事件
     */
    private fun onSaveClicked(view: View) {
        // Both values are trimmed, so input made only of whitespace is sent as an empty string.
        val title = binding.etTitle.text.toString().trim()
        val banner = binding.etContent.text.toString().trim()

        showLoading()
        viewModel.updateNotice(
            groupInfo!!.id.toString(),
            personalData.id.toString(),
            title,
            banner
        )
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // 获取传递过来的群信息
        val serializable = intent.getSerializableExtra("data")
        serializable?.let {
            // If the extra is missing, groupInfo stays null and the fields stay empty; a null
            // title or content is shown as empty text.
            groupInfo = it as GroupInfoBean
            // 显示现有公告数据到EditText中
            binding.etTitle.setText(groupInfo?.noticeTitle ?: "")
            binding.etContent.setText(groupInfo?.noticeContent ?: "")
        }
    }
}
