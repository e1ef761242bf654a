/*
 * Shows the user's invite code and a paged invite list split into two tabs, fetched through
 * BindViewModel. Every fresh load goes through loadInvites, which resets page to 1 and stores the
 * search key. Load-more raises page and reuses the current gender and searchKey. One LiveData
 * observer treats a page-1 response as a full replacement of the header, permission buttons,
 * inviteBean and list, and later pages as appends. inviteBean comes only from a successful page-1
 * response, and the rule, invite and record buttons refuse to act until it is set.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.ClipboardManager
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.invite.InviteAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.databinding.ActivityInviteBinding
import com.torteren.secondmoveliveproject.dialog.account.ContentDialog
import com.torteren.secondmoveliveproject.dialog.account.DateRangeDialog
import com.torteren.secondmoveliveproject.dialog.account.EmailBindDialog
import com.torteren.secondmoveliveproject.dialog.account.InviteDialog
import com.torteren.secondmoveliveproject.dialog.account.PhoneBindDialog
import com.torteren.secondmoveliveproject.viewmodel.BindViewModel
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.RxRetrofitHttp.utils.DoubleUtils

class NewInviteActivity : BaseActivityNew() {
    private lateinit var binding: ActivityInviteBinding
    private lateinit var adapter: InviteAdapter
    private lateinit var viewModel: BindViewModel
    private var inviteBean: InviteBean? = null

    /**
     * Tab selector sent with every request: 1 for the left tab, 2 for the right. It also decides
     * adapter.setFirstTab(gender == 1) on each response.
     */
    private var gender = 1
    /**
     * Decides how the observer handles the next response: 1 replaces the list and header, and any
     * higher value appends.
     */
    private var page = 1
    /** The key of the last search, sent again with each further page. */
    private var searchKey = ""

    /**
     * Read once in onCreate from the stored user info. While it is empty, tapping the code label
     * copies nothing.
     */
    private var code = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Allow screenshots of this screen
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        binding = ActivityInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyStatusBarPadding(binding.titleBar)

        // Must be read before the label text below, which embeds it.
        code = UserInfoHelper.getUserInfo(this).data.code

        binding.tvInviteCode.text = "点击复制邀请码：${code}"

        // initListener creates the adapter that the observer writes into, so it must run before
        // initViewModel, which also starts the first load.
        initListener()
        initViewModel()
    }

    private fun initListener() {
        binding.recyclerView.setNestedScrollingEnabled(true)
        adapter = InviteAdapter()
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))

        binding.tvInviteCode.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick())
                return@setOnClickListener

            if (code.isEmpty())
                return@setOnClickListener

            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(code)
            ToastUtils.showToast("邀请码已复制")
        }

        // Switching tabs calls loadInvites with its default key, so the active search is dropped
        // even though etSearch still shows the old text.
        binding.rlLeft.setOnClickListener {
            gender = 1

            binding.rlRight.setBackgroundDrawable(null)
            binding.rlLeft.setBackgroundResource(R.drawable.shape_invite_topleft_tab)
            binding.leftIndicator.visibility = android.view.View.VISIBLE
            binding.rightIndicator.visibility = android.view.View.GONE

            loadInvites()
        }

        binding.rlRight.setOnClickListener {
            gender = 2

            binding.rlLeft.setBackgroundDrawable(null)
            binding.rlRight.setBackgroundResource(R.drawable.shape_invite_topright_tab)
            binding.rightIndicator.visibility = android.view.View.VISIBLE
            binding.leftIndicator.visibility = android.view.View.GONE

            loadInvites()
        }

        // The null check comes before the fast-click check, so a missing bean always shows the
        // failure toast.
        binding.tvRule.setOnClickListener {
            if (inviteBean == null){
                ToastUtils.showToast("获取规则失败")
                return@setOnClickListener
            }
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener

            val dialog = ContentDialog(this)
            dialog.setData("${inviteBean!!.ruleTxt}")
            dialog.alertDialog.show()
        }

        binding.tvInvite.setOnClickListener {
            if (inviteBean == null){
                ToastUtils.showToast("获取信息失败")
                return@setOnClickListener
            }
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener

            val dialog = InviteDialog(this,inviteBean!!)
            dialog.dialog.show()
        }

        // The observer shows this button only when bindAuth is 1, and the click checks the same
        // flag again before opening the dialog.
        binding.tvBind.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener
            if (inviteBean!!.bindAuth != 1){
                ToastUtils.showToast("暂无权限")
                return@setOnClickListener
            }

            val dialog = PhoneBindDialog(this)
            // After a successful bind, page 1 is reloaded so the header and the permission flags
            // reflect the new state.
            dialog.setListener(object : PhoneBindDialog.PhoneBindDoneListener {
                override fun onBindDone() {
                    loadInvites()
                }
            })
            dialog.dialog.show()
        }

        binding.tvRecord.setOnClickListener {
            if (inviteBean == null){
                ToastUtils.showToast("获取信息失败")
                return@setOnClickListener
            }
            if (DoubleUtils.isFastDoubleClick()) return@setOnClickListener

            // With no email on record, the email-bind dialog opens first and reloads on success.
            // Otherwise the date-range dialog opens.
            if (inviteBean!!.email.isNullOrEmpty()){
                val dialog = EmailBindDialog(this)
                dialog.setListener(object : EmailBindDialog.EmailBindDoneListener{
                    override fun onBindDone() {
                        loadInvites()
                    }
                })
                dialog.dialog.show()
            } else {
                val dialog = DateRangeDialog(this)
                dialog.dialog.show()
            }
        }

        // Pull-to-refresh reloads page 1 for the current tab and clears the search key.
        binding.srView.setOnRefreshListener(OnRefreshListener {
            loadInvites()
        })

        binding.srView.setOnLoadMoreListener(OnLoadMoreListener {
            // The page is bumped before the request, so the response is no longer page 1 and is
            // appended to the current list; it keeps the search key of the last load.
            page++
            viewModel.getInviteList(gender, searchKey, page)
        })

        // The text is trimmed, so blank input loads the same as no search.
        binding.tvSearch.setOnClickListener {
            loadInvites(binding.etSearch.text.toString().trim())
        }
    }

    private fun initViewModel() {
        viewModel = BindViewModel()
        viewModel.getInviteData().observe(this){
            // Both spinners are stopped whichever one triggered the request, and before the result
            // code is checked, so a failed response also ends them.
            binding.srView.finishRefresh()
            binding.srView.finishLoadMore()

            // Code 0 means success. Any other code only shows the message and leaves the list
            // unchanged.
            if (it.code == 0){
                val data = it.data as InviteBean
                // Example: after a load-more, page is 2, so the response goes to the append branch
                // and the header stays as set by page 1.
                if (page == 1){
                    // Re-enables load-more in case an earlier empty page disabled it.
                    binding.srView.setEnableLoadMore(true)
                    inviteBean = data
                    binding.tvTodayIncome.text = "${data.todayIncome}"
                    binding.tvTotalIncome.text = "${data.totalIncome}"

                    if (data.bindAuth == 1)
                        binding.tvBind.visibility = android.view.View.VISIBLE
                    else
                        binding.tvBind.visibility = android.view.View.GONE

                    if (data.fromsAuth == 1)
                        binding.tvRecord.visibility = android.view.View.VISIBLE
                    else
                        binding.tvRecord.visibility = android.view.View.GONE


                    // Clearing before addAll makes page 1 a replacement, not an append.
                    adapter.getDataList().clear()
                    adapter.getDataList().addAll(data.list)
                } else {
                    // Only an empty later page passes false to setEnableLoadMore; page 1 always passes true.
                    if (data.list.isEmpty())
                        binding.srView.setEnableLoadMore(false)

                    adapter.getDataList().addAll(data.list)
                }

                // Set on every successful response, so the adapter follows the tab that made the
                // request.
                adapter.setFirstTab(gender == 1)
                adapter.notifyDataSetChanged()
            } else{
                ToastUtils.showToast(it.msg)
            }
        }
        loadInvites()
    }

    /**
     * Both the default and a null argument become an empty key.
     */
    private fun loadInvites(searchKey:String? = "") {
        // Reset before the request so the observer treats the response as a fresh first page.
        page = 1
        this.searchKey = searchKey ?: ""
        viewModel.getInviteList(gender, this.searchKey, page)
    }
}
