/*
 * Shows sign-in statistics for one circle from the CircleSignInInfoBean stored in the arguments
 * under "data". It fills the post-type label, the visit, sign-in and online counts, and the
 * remaining diamonds. It also shows the diamond amount for the user's sex and a progress bar of
 * remaining against total diamonds.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.CircleSignInStatsBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

class CircleSignInStatsFragment: BaseFragment2() {
    private lateinit var binding: CircleSignInStatsBinding
    private var signInInfo: CircleSignInInfoBean? = null
    private lateinit var viewModel: CircleViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CircleSignInStatsBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun initView() {

    }

    fun initViewModel() {
        viewModel = CircleViewModel()

    }

    override fun initListener() {

    }

    override fun initData() {
        // A missing "data" argument throws NullPointerException, and a value of another type fails
        // the cast.
        arguments?.get("data")?. let {
            bindSignInInfo(it as CircleSignInInfoBean)
        } ?: throw NullPointerException("null cannot be cast to non-null type com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean")
    }

    fun bindSignInInfo(signInInfoBean: CircleSignInInfoBean?) {
        if (signInInfoBean != null) {
            this.signInInfo = signInInfoBean
            // Same mapping as the detail screen: 1 is image and text, 3 is voice, and every other
            // value is video.
            when (signInInfoBean.taskType) {
                1 -> binding.typeText.text = "发布图文帖子"
                3 -> binding.typeText.text = "发布语音帖子"
                else -> binding.typeText.text = "发布视频帖子"
            }
            binding.visitNumText.text = signInInfoBean.visitNum.toString()
            binding.signinNumText.text = signInInfoBean.signinNum.toString()
            binding.onlineNumText.text = signInInfoBean.onlineNum.toString()
            binding.surplusDiaText.text = signInInfoBean.surplusDia.toString()

            // sex 2 shows woManDia, and any other value shows manDia.
            if (UserInfoHelper.getUserInfo(requireActivity()).data.sex == 2) {
                binding.diaText.text = signInInfoBean.woManDia.toString()
            } else {
                binding.diaText.text = signInInfoBean.manDia.toString()
            }
            // The bar's max is remaining plus received diamonds, and its progress is the remaining
            // part. For example, surplusDia 30 and receiveDia 70 give max 100 with the bar 30
            // percent full. If both are 0, max is 0 and the bar shows empty.
            binding.progressBar.max = signInInfoBean.surplusDia + signInInfoBean.receiveDia
            binding.progressBar.progress = signInInfoBean.surplusDia
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
