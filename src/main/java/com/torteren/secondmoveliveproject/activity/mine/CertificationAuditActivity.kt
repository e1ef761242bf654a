/*
 * Waiting page for real-person certification approval. It loads the user's info with the stored
 * token, shows two customer-service WeChat labels and the user code, and lets the user copy a
 * WeChat id from either label. Every successful load is passed to handleAuthStatus, which may
 * leave this screen for profile completion, real-person auth or CallConfig.launch. The page
 * therefore stays open only while approval is pending. The refresh button repeats the same
 * request, and the hardware back key is not passed on.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.View
import com.torteren.secondmoveliveproject.activity.login.PerfecttheinformationActivity
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.config.CallConfig
import com.torteren.secondmoveliveproject.databinding.ActivityCertificationAuditBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CertificationViewModel

/**
 * 认证审核页面
 */
class CertificationAuditActivity : BaseActivityNew() {
    
    // ViewBinding
    lateinit var binding: ActivityCertificationAuditBinding
    
    // ViewModel
    lateinit var viewModel: CertificationViewModel
    
    // 数据
    private var userInfo: MinePersonalBean? = null
    private var showBackButton = false // 是否显示返回按钮

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCertificationAuditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)

        // 设置带颜色的标题文本
        val titleText = "<html>真人认证后，请<font color='#F54B9C'>添加客服</font>进行审核</html>"
        binding.tvTitle.text = Html.fromHtml(titleText)
        
        // 初始化ViewModel
        setupViewModel()
        // 初始化监听器
        initListener()
        
        // 设置返回按钮显示状态
        if (showBackButton) {
            binding.ivBack.visibility = View.VISIBLE
        } else {
            binding.ivBack.visibility = View.GONE
        }
    }

    /**
     * 初始化ViewModel和观察者
     */
    private fun setupViewModel() {
        viewModel = CertificationViewModel()
        
        // 观察用户信息
        viewModel.getUserInfoResult().observe(this) { result ->
            onUserInfoLoaded(result)
        }
        
        // 加载用户信息
        viewModel.getUserInfo(userDataBean.token)
    }
    
    /**
     * 用户信息加载完成
     */
    private fun onUserInfoLoaded(result: MinePersonalBean) {
        if (result.code == 0) {
            // Cached so the copy handlers read the labels from the last successful load; taps
            // before the first load do nothing.
            userInfo = result
            
            // 更新UI显示微信信息
            binding.tvWechat.text = result.data.groupAuthWx ?: ""
            binding.tvWechatNew.text = result.data.groupAuthWxNew ?: ""
            binding.tvUserCode.text = result.data.usercode
            
            // 根据认证状态执行不同操作
            handleAuthStatus(result.data)
        }
    }
    
    /**
     * 初始化点击监听器
     */
    private fun initListener() {
        // 返回按钮
        binding.ivBack.setOnClickListener { onBackClicked(it) }
        
        // 刷新按钮
        binding.btnRefresh.setOnClickListener { onRefreshClicked(it) }
        
        // 复制微信按钮
        binding.tvWechat.setOnClickListener { onCopyWechatClicked(it) }
        binding.tvWechatNew.setOnClickListener { onCopyWechatNewClicked(it) }
    }
    
    /**
     * 返回按钮点击事件
     */
    private fun onBackClicked(view: View) {
        finish()
    }
    
    /**
     * 刷新按钮点击事件
     */
    private fun onRefreshClicked(view: View) {
        // Re-running the request calls onUserInfoLoaded, and so handleAuthStatus, again with the
        // new status.
        viewModel.getUserInfo(userDataBean.token)
    }
    
    /**
     * 复制微信按钮点击事件
     */
    private fun onCopyWechatClicked(view: View) {
        userInfo?.data?.let { userData ->
            val wxName: String = userData.groupAuthWx
            // Keeps the text after the full-width colon, so "label：abc123 " becomes "abc123". With
            // no colon, indexOf returns -1 and the whole trimmed label is copied.
            val startIndex = wxName.indexOf("：")
            val wechatId = wxName.substring(startIndex + 1).trim()
            // Setting ClipboardManager.text replaces the current clipboard contents with plain
            // text.
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = wechatId
            ToastUtils.show("复制成功")
        }
    }
    /**
     * Works like onCopyWechatClicked, but for the groupAuthWxNew label.
     */
    private fun onCopyWechatNewClicked(view: View) {
        userInfo?.data?.let { userData ->
            val wxName: String = userData.groupAuthWxNew
            val startIndex = wxName.indexOf("：")
            val wechatId = wxName.substring(startIndex + 1).trim()
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = wechatId
            ToastUtils.show("复制成功")
        }
    }
    
    /**
     * 拦截返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is reported as unhandled without calling super, so the default back
        // handling is not started from this key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁用返回键
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
    
    /**
     * 根据认证状态处理不同业务逻辑
     */
    private fun handleAuthStatus(userData: MinePersonalBean.DataBean) {
        // Every handled case needs sex == 2 and isConstraintRealNew == 1. Then isReal 0 goes to
        // profile completion, 1 stays with a toast, and 3 goes to real-person auth. Anything else,
        // such as isReal 2 or another sex, falls to CallConfig.launch.
        when {
            // 未认证，跳转完善资料
            userData.sex == 2 && userData.isReal == 0 && userData.isConstraintRealNew == 1 -> {
                startActivity(Intent(this, PerfecttheinformationActivity::class.java))
                finish()
            }
            // 审核中
            userData.sex == 2 && userData.isReal == 1 && userData.isConstraintRealNew == 1 -> {
                // This is the only branch that keeps the page open; the refresh button checks the
                // status again.
                ToastUtils.show("审核中")
            }
            // 跳转真人认证
            userData.sex == 2 && userData.isReal == 3 && userData.isConstraintRealNew == 1 -> {
                startActivity(Intent(this, RealPersonAuthActivity::class.java))
                finish()
            }
            // 其他情况执行通用逻辑
            else -> {
                CallConfig.launch(this)
                finish()
            }
        }
    }
}
