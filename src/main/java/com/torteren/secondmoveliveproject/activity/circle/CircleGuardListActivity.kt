/*
 * Shows a circle's guard ranking. The circle passed in the intent fills a header, and the view
 * model is asked for that circle's guards. Its LiveData result is split between three podium slots
 * and a RecyclerView list. onCreate sets up the observer and the adapter before initData starts
 * any request, because the result handler writes to the adapter. A load can come from the
 * serialized circle or from a circle_id string extra, and both run when both extras are present.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.GuardAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleGuardBean
import com.torteren.secondmoveliveproject.databinding.CircleGuardListBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

class CircleGuardListActivity :BaseActivityNew() {

    companion object



    /**
     * Set only when the intent carries a serializable "data" extra. Otherwise it stays null and is
     * passed on as null to the VIP purchase screen.
     */
    private var circle: CircleBean? = null

    private lateinit var viewModel: CircleViewModel
    private lateinit var binding: CircleGuardListBinding
    private lateinit var adapter:GuardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CircleGuardListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)
        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initViewModel() {
        viewModel = CircleViewModel()
        // Each emitted WrapperBean goes to bindGuardData, and the observer is tied to this
        // activity's lifecycle.
        viewModel.guardList().observe(this){
            bindGuardData(it)
        }
    }


    // The first three guards fill the podium, the rest go into the list
    private fun bindGuardData(bean: WrapperBean) {
        // A non-zero code counts as an error: only its msg is shown, and the podium and list keep
        // whatever they showed before.
        if (bean.code == 0) {
            val list = bean.data as ArrayList<CircleGuardBean>
            list.size.let {
                // Each slot is filled only if the list reaches that index, so two guards fill
                // first and second and leave the third slot untouched.
                if (it > 0){
                    ImageLoader.loadImage(list[0].pic, binding.ivAvatarFirst)
                    binding.tvNameFirst.text = list[0].nick
                    binding.tvIntimacyFirst.text = list[0].intimacy.toString()
                }
                if (it > 1){
                    ImageLoader.loadImage(list[1].pic, binding.ivAvatarSecond)
                    binding.tvNameSecond.text = list[1].nick
                    binding.tvIntimacySecond.text = list[1].intimacy.toString()
                }
                if (it > 2){
                    ImageLoader.loadImage(list[2].pic, binding.ivAvatarThird)
                    binding.tvNameThird.text = list[2].nick
                    binding.tvIntimacyThird.text = list[2].intimacy.toString()
                    // Rows are added only when more than three guards come back, so with five
                    // guards, indices 3 and 4 become two list rows. They are appended to what the
                    // adapter already holds, so each later result adds rows rather than replacing
                    // them.
                    adapter.list.addAll(list.subList(3,list.size))
                    adapter.notifyDataSetChanged()
                }
            }
        }else{
            ToastUtils.show(bean.msg)
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { handleBack(it) }
        binding.btnVip.setOnClickListener { openVipBuy(it) }
    }

    private fun openVipBuy(view: View) {
        // The circle goes to the purchase screen under the same "data" key this screen reads it
        // from.
        startActivity(Intent(this,CircleGuardVipBuyActivity::class.java).putExtra("data",circle))
    }

    private fun handleBack(view: View) {
        finish()
    }

    private fun initView() {
        adapter = GuardAdapter(this)
        binding.rvGuard.adapter = adapter
        binding.rvGuard.layoutManager = LinearLayoutManager(this)
    }


    private fun initData() {
        // The circle fills the header and starts one guard load through bindCircleInfo.
        intent.getSerializableExtra("data")?.let {
            circle = it as CircleBean
            bindCircleInfo()
        }
        // A circle_id extra starts its own load with the stored user's id, whether or not a data
        // extra was also given.
        intent.getStringExtra("circle_id")?.let {
            viewModel.loadCircleGuards(AppUserHolder.UserInfoHelper.getUserInfo(this).data.id.toString(),it)
        }
    }


    private fun bindCircleInfo() {
        circle?.let {
            // Avatar and nick come from personalData, while intimacy, status and role come from
            // the circle.
            ImageLoader.loadImage(personalData.pic, binding.ivAvatar)
            binding.tvNick.text = personalData.nick.toString()
            binding.tvIntimacy.text = it.intimacy.toString()
            // An isBuyGuard of 0 picks the first label, and every other value picks the second.
            binding.tvStatus.text = if (it.isBuyGuard ==0) "未上榜" else "已上榜"
            // The circle's id is sent along with personalData's id.
            viewModel.loadCircleGuards(personalData.id.toString(), it.id.toString())
            // Role 2 hides the VIP purchase area, and other roles leave it visible.
            if (it.role == 2){
                binding.layoutVip.visibility = View.GONE
            }
        }
    }


}
