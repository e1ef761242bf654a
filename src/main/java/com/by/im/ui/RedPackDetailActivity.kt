/*
 * Shows who sent a red packet and which shares have been claimed. The packet arrives in one of two
 * ways: as a serialized RedPackInfoBean under "data", which is drawn at once and then refreshed
 * from the server, or only as a "redId", which is fetched. Both paths call getRedPackDetail, and
 * handleDetail casts the result, stores it and calls bindData to redraw the header and the list.
 * initViewModel and initView run before initData so that the observer and the adapter exist when
 * data is first bound.
 */
package com.by.im.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.by.im.adapter.RedPackDetailAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.RedPackInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivityRedPackDetailBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.viewmodel.RedPackViewModel

class RedPackDetailActivity : BaseActivityNew() {

    private lateinit var binding: ActivityRedPackDetailBinding
    private lateinit var redPackVM: RedPackViewModel
    private var redId: String? = null
    private var redPackInfo: RedPackInfoBean? = null
    private lateinit var adapter: RedPackDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRedPackDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initViewModel() {
        redPackVM = RedPackViewModel()
        redPackVM.getRedPackDetailData().observe(this) { bean ->
            handleDetail(bean)
        }
    }

    private fun handleDetail(bean: BaseObjectBean) {
        if (bean.status == 0) {
            // On status 0, data is cast straight to RedPackInfoBean. Any other status shows msg,
            // and only if msg is non-empty.
            redPackInfo = bean.data as RedPackInfoBean
            bindData()
        } else if (!TextUtils.isEmpty(bean.msg)) {
            com.luck.picture.lib.utils.ToastUtils.showToast(this, bean.msg)
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        adapter = RedPackDetailAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun initData() {
        // 优先使用传入的红包信息，否则按 redId 查询
        val serializable = intent.getSerializableExtra("data")
        // A passed bean is shown immediately. refresh then queries with the bean's id, because
        // redId is still null at this point.
        if (serializable != null) {
            redPackInfo = serializable as RedPackInfoBean
            bindData()
            refresh()
        }

        val redId = intent.getStringExtra("redId")
        // The redPackInfo check stops a passed bean from triggering a second request.
        if (redId != null && redPackInfo == null) {
            this.redId = redId
            refresh()
        }
    }

    private fun bindData() {
        val info = redPackInfo ?: return
        // The list is cleared first so that binding again after a refresh does not duplicate rows.
        adapter.items.clear()
        ImageLoader.loadImage(info.userheads, binding.ivAvatar)
        binding.tvTitle.text = "${info.nick}发出的红包"
        binding.tvContent.text = info.content.toString()

        if (info.packetsType == 1) {
            // For example, receiveNum 2, num 5, receivePrice 30 and price 100 give
            // "已领取2/5,共30/100钻".
            binding.tvReceiveInfo.text = "已领取${info.receiveNum}/${info.num},共${info.receivePrice}/${info.price}钻"
            // redPacketsDetails must be non-null here, or the !! throws.
            adapter.items.addAll(info.redPacketsDetails!!)
            adapter.notifyDataSetChanged()
        } else {
            binding.tvReceiveInfo.text = "已领取${info.receiveNum}/${info.num},共${info.receivePrice}/${info.price}钻"
            adapter.items.addAll(info.redPacketsDetails!!)
            adapter.notifyDataSetChanged()
        }
    }

    private fun refresh() {
        val params = HashMap<String, Any>()
        params["userId"] = UserInfoHelper.getUserInfo(this).data.id
        // redId is used first, then the bean's id, and an empty string if neither is present.
        params["packetsId"] = redId ?: redPackInfo?.id ?: ""
        redPackVM.getRedPackDetail(params)
    }
}
