/*
 * Shows the sign-in state of one circle from a CircleSignInInfoBean passed in the fragment
 * arguments under "data". If the user has signed in, it shows the signed layout with a label for
 * the post type. Otherwise it shows the unsigned layout with the update time. Either way it shows
 * the diamond amount for the user's sex. Tapping the background opens CircleSignInActivity with
 * the bound bean.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torteren.secondmoveliveproject.activity.circle.CircleSignInActivity
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.CircleSignInDetailBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

class CircleSignInDetailFragment: BaseFragment2() {
    private lateinit var binding: CircleSignInDetailBinding
    private var signInInfo: CircleSignInInfoBean? = null
    private lateinit var viewModel: CircleViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CircleSignInDetailBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun initView() {

    }

    fun initViewModel() {
        viewModel = CircleViewModel()

    }

    override fun initListener() {
        binding.ivBg.setOnClickListener {
            // signInInfo stays null until initData has bound the arguments, and then a null extra
            // is sent. The bean goes in as a Serializable extra.
            startActivity(Intent(requireActivity(), CircleSignInActivity::class.java)
                .putExtra("signInData", signInInfo))
        }
    }

    override fun initData() {
        // If the arguments or the "data" key are missing, the code throws NullPointerException. If
        // the value is not a CircleSignInInfoBean, the cast throws instead. The let block returns
        // Unit, which is non-null, so the elvis branch runs only when the value is missing.
        arguments?.get("data")?. let {
            bindSignInInfo(it as CircleSignInInfoBean)
        } ?: throw NullPointerException("null cannot be cast to non-null type com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean")
    }

    fun bindSignInInfo(signInInfoBean: CircleSignInInfoBean?) {
        if (signInInfoBean != null) {
            this.signInInfo = signInInfoBean
            // Only isSign 1 counts as signed, and any other value shows the unsigned layout.
            when (signInInfoBean.isSign) {
                1 -> {
                    binding.signedLayout.visibility = View.VISIBLE
                    binding.unsignedLayout.visibility = View.GONE
                    // taskType 1 shows the image-and-text label and 3 shows the voice label. Any
                    // other value, including an unknown one, shows the video label.
                    when (signInInfoBean.taskType) {
                        1 -> binding.typeText.text = "发布图文帖子"
                        3 -> binding.typeText.text = "发布语音帖子"
                        else -> binding.typeText.text = "发布视频帖子"
                    }
                }
                else -> {
                    binding.signedLayout.visibility = View.GONE
                    binding.unsignedLayout.visibility = View.VISIBLE
                    // The value is split on single spaces. "A B" gives two parts, and only B (the
                    // time part) is shown. With no space, or with more than one, the part count is
                    // not 2, so the full string is shown.
                    val time = signInInfoBean.updateTime.split(" ")
                    if (time.size == 2) {
                        binding.updateTimeText.text = time[1]
                    } else {
                        binding.updateTimeText.text = signInInfoBean.updateTime
                    }
                }
            }
            // sex 2 selects woManDia. Every other sex value, including unset, selects manDia.
            if (UserInfoHelper.getUserInfo(requireActivity()).data.sex == 2) {
                binding.diaText.text = signInInfoBean.woManDia.toString()
            } else {
                binding.diaText.text = signInInfoBean.manDia.toString()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
