/*
 * Shows an invite screen whose header figures and list come from BindViewModel, with two tabs
 * choosing a value of 1 or 2 that is sent with each request. Every request goes through
 * getInviteList with the current tab value, keyword and page, and the one observer, onBeanLoaded,
 * either replaces the header and list on page 1 or appends rows on later pages. Tab clicks,
 * pull-to-refresh, search and finished bind dialogs all restart at page 1 through loadInvite,
 * while load-more only raises page.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.invite.InviteAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.InviteBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.ActivityInviteBinding
import com.torteren.secondmoveliveproject.dialog.account.ContentDialog
import com.torteren.secondmoveliveproject.dialog.account.DateRangeDialog
import com.torteren.secondmoveliveproject.dialog.account.EmailBindDialog
import com.torteren.secondmoveliveproject.dialog.account.InviteDialog
import com.torteren.secondmoveliveproject.dialog.account.PhoneBindDialog
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.BindViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.RxRetrofitHttp.utils.DoubleUtils

/**
 * 分享邀请
 */
class InviteActivity : BaseActivityNew() {
    private lateinit var viewModel: BindViewModel
    private lateinit var adapter: InviteAdapter
    private lateinit var binding: ActivityInviteBinding
    /**
     * Holds the last page-1 payload. It stays null until the first successful response, so the
     * rule, info and record handlers show a toast instead of a dialog until then.
     */
    private var bean: InviteBean?=null
    /**
     * Tab value sent with each request: 1 after the left tab, 2 after the right tab, and 1 at
     * start.
     */
    private var gender=1
    /**
     * Reset to 1 by loadInvite and raised by onLoadMore; onBeanLoaded reads it to choose between
     * replacing and appending.
     */
    private var page=1
    /** The keyword of the last search, sent again with each further page. */
    private var keyword=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        binding = ActivityInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.topLayout)
        // The adapter and listeners are set up before initViewModel starts the first request, so
        // the observer always finds the adapter initialized.
        initListener()
        initViewModel()
    }

    private fun initListener() {
        binding.recyclerView.isNestedScrollingEnabled=true
        adapter=InviteAdapter()
        binding.recyclerView.adapter=adapter
        binding.recyclerView.layoutManager=LinearLayoutManager(this)
        binding.rlLeft.setOnClickListener { onLeftTabClick(it) }
        binding.rlRight.setOnClickListener { onRightTabClick(it) }
        binding.viewRule.setOnClickListener { onRuleClick(it) }
        binding.viewInvite.setOnClickListener { onInfoClick(it) }
        binding.viewBind.setOnClickListener { onBindClick(it) }
        binding.tvRecord.setOnClickListener { onRecordClick(it) }
        binding.srView.setOnRefreshListener { onRefresh(it) }
        binding.srView.setOnLoadMoreListener { onLoadMore(it) }
        binding.viewSearch.setOnClickListener { onSearchClick(it) }
    }

    private fun onLeftTabClick(view: View) {
        // Switching tabs moves the highlight and reloads from page 1 with an empty keyword, so
        // earlier search text is no longer used for paging.
        gender=1
        binding.rlRight.setBackgroundDrawable(null)
        binding.rlLeft.setBackgroundResource(R.drawable.shape_invite_topleft_tab)
        binding.viewLeftIndicator.visibility= View.VISIBLE
        binding.viewRightIndicator.visibility= View.GONE
        loadInvite("")
    }

    private fun onRightTabClick(view: View) {
        gender=2
        binding.rlLeft.setBackgroundDrawable(null)
        binding.rlRight.setBackgroundResource(R.drawable.shape_invite_topright_tab)
        binding.viewRightIndicator.visibility= View.VISIBLE
        binding.viewLeftIndicator.visibility= View.GONE
        loadInvite("")
    }

    private fun onRuleClick(view: View) {
        if (bean==null){
            ToastUtils.showToast("获取规则失败")
            return
        }
        // A second tap in quick succession is ignored, so only one dialog opens.
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        val dialog = ContentDialog(this)
        dialog.setData(bean!!.ruleTxt.toString())
        dialog.alertDialog.show()
    }

    private fun onInfoClick(view: View) {
        if (bean==null){
            ToastUtils.showToast("获取信息失败")
            return
        }
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        InviteDialog(this, bean!!).dialog.show()
    }

    private fun onBindClick(view: View) {
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        // Only bindAuth equal to 1 opens the phone binding dialog; onBeanLoaded also hides
        // viewBind for any other value.
        if (bean!!.bindAuth!=1){
            ToastUtils.showToast("暂无权限")
            return
        }
        val dialog= PhoneBindDialog(this)
        dialog.setListener(object :PhoneBindDialog.PhoneBindDoneListener{
            override fun onBindDone() {
                // Reloads page 1 after binding so the header and the bindAuth flag reflect the new
                // state.
                loadInvite("")
            }
        })
        dialog.dialog.show()
    }

    private fun onRecordClick(view: View) {
        if (bean==null){
            ToastUtils.showToast("获取信息失败")
            return
        }
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        // With no email on record, the email binding dialog opens first; otherwise the date range
        // dialog opens directly.
        if (bean!!.email.isNullOrEmpty()){
            val dialog=EmailBindDialog(this)
            dialog.setListener(object :EmailBindDialog.EmailBindDoneListener{
                override fun onBindDone() {
                    loadInvite("")
                }
            })
            dialog.dialog.show()
        }else{
            DateRangeDialog(this).dialog.show()
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadInvite("")
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is raised before the request, so the response is handled as an appended page of
        // the last search.
        page++
        viewModel.getInviteList(gender,keyword,page)
    }

    private fun onSearchClick(view: View) {
        // The trimmed search text becomes the keyword kept for later pages.
        loadInvite(binding.etSearch.text.toString().trim())
    }

    private fun initViewModel() {
        viewModel=BindViewModel()
        viewModel.getInviteData().observe(this) { onBeanLoaded(it) }
        loadInvite("")
    }

    private fun onBeanLoaded(wrapper: WrapperBean) {
        // Both are finished for every response, success or failure, because this one observer
        // answers refresh, search and load-more alike.
        binding.srView.finishRefresh()
        binding.srView.finishLoadMore()
        // Code 0 is success; any other code shows wrapper.msg and leaves the list unchanged.
        if (wrapper.code==0){
            // Example: page 1 brings 20 rows, then load-more sets page 2 and a reply of 5 rows
            // makes 25; a later empty reply turns load-more off until the next page-1 response
            // turns it back on.
            val b=wrapper.data as InviteBean
            // Only a page-1 response updates bean and the header figures; later pages only append
            // rows, and an empty later page is the only case that calls setEnableLoadMore with false.
            if (page==1){
                binding.srView.setEnableLoadMore(true)
                bean=b
                binding.tvTodayIncome.text=b.todayIncome.toString()
                binding.tvTotalIncome.text=b.totalIncome.toString()
                // The bind and record entries are shown only when bindAuth and fromsAuth equal 1.
                binding.viewBind.visibility=if (b.bindAuth==1) View.VISIBLE else View.GONE
                binding.tvRecord.visibility=if (b.fromsAuth==1) View.VISIBLE else View.GONE
                adapter.getDataList().clear()
                adapter.getDataList().addAll(b.list)
            }else{
                if (b.list.isEmpty()){
                    binding.srView.setEnableLoadMore(false)
                }
                adapter.getDataList().addAll(b.list)
            }
            // Redraws the whole list, because rows may have been cleared as well as appended.
            adapter.notifyDataSetChanged()
        }else{
            ToastUtils.showToast(wrapper.msg)
        }
    }

    /**
     * Each fresh load starts at page 1 and stores the keyword, with null stored as empty, so
     * onLoadMore repeats the same search.
     */
    private fun loadInvite(keyword: String?) {
        page=1
        this.keyword=keyword?:""
        viewModel.getInviteList(gender,this.keyword,page)
    }
}
