/*
 * Lets a user set a circle's sign-in task and its diamond amounts, then saves them. onCreate
 * registers the view model observers first, then the click listeners, then runs initData. initData
 * reads the CircleBean passed as the "data" extra and requests the current settings for that
 * circle and user. The loaded info fills the fields and selects a task option. Tapping save sends
 * the fields and the chosen option through setSignIn, and a successful result closes the screen.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.CircleSignInSettingBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.Circle2ViewModel
import java.util.HashMap

class CircleSignInSettingActivity :BaseActivityNew() {

    /**
     * Created in initViewModel; both of its results are observed with this activity as lifecycle
     * owner.
     */
    private lateinit var vm: Circle2ViewModel
    private lateinit var binding: CircleSignInSettingBinding

    /**
     * Taken from the loaded info (taskType 1/2/3 as 0/1/2), so a save keeps the task unless the user taps
     * another option.
     */
    private var signInType = 0
    /**
     * Set only by initData from the "data" extra; the save handler reads its id, so saving needs
     * it to be non-null.
     */
    private var circle: CircleBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleSignInSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.titleBar)

        initViewModel()
        initListener()
        initView()
        initData()
    }

    private fun initViewModel() {
        vm = Circle2ViewModel()
        // Observers are registered before initData sends the info request, so the loaded result is
        // handled by onInfoLoaded.
        vm.saveResult().observe(this) { onSaveResult(it) }
        vm.signInInfoResult.observe(this) { onInfoLoaded(it) }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }

        binding.llTypeDefault.setOnClickListener { selectSignInType(0) }
        binding.llVideo.setOnClickListener { selectSignInType(1) }
        binding.llVoice.setOnClickListener { selectSignInType(2) }

        binding.tvSave.setOnClickListener {
            val surplusDia = binding.etSurplusDia.text.toString().trim()
            val manDia = binding.etManDia.text.toString().trim()
            val womanDia = binding.etWomanDia.text.toString().trim()

            val map = HashMap<String, Any>()
            map["userId"] = personalData.id
            // Throws NullPointerException if the activity was started without a "data" extra,
            // because circle is then still null.
            map["groupId"] = circle?.id!!
            // Blank fields are sent as "0"; any other text is sent as the trimmed string and is
            // not checked here.
            map["surplusDia"] = if (surplusDia.isEmpty()) "0" else surplusDia
            map["manDia"] = if (manDia.isEmpty()) "0" else manDia
            map["woManDia"] = if (womanDia.isEmpty()) "0" else womanDia
            // Maps the 0-based option index back to the server's taskType, e.g. index 1 (video)
            // becomes 2.
            map["taskType"] = when (signInType) {
                0 -> 1
                1 -> 2  // 视频
                else -> 3  // 语音
            }
            map["taskContent"] = ""

            vm.setSignIn(map)
        }
    }

    private fun initData() {
        val data = intent.getSerializableExtra("data")
        if (data != null) {
            val bean = data as CircleBean
            circle = bean
            val map = HashMap<String, Any>()
            map["userId"] = personalData.id
            map["groupId"] = bean.id
            vm.requestSignInInfo(map)
        }
    }

    /**
     * Stores the choice, resets all three options to the normal look, then highlights one; any
     * type other than 1 or 2 highlights the default option.
     */
    private fun selectSignInType(type: Int) {
        signInType = type

        // 重置所有类型的样式
        binding.llTypeDefault.setBackgroundResource(R.drawable.circle_shape_sign_in_normal)
        binding.llVideo.setBackgroundResource(R.drawable.circle_shape_sign_in_normal)
        binding.llVoice.setBackgroundResource(R.drawable.circle_shape_sign_in_normal)
        binding.tvTypeDefault.setTextColor(resources.getColor(R.color.circle_sign_in_normal))
        binding.tvVideo.setTextColor(resources.getColor(R.color.circle_sign_in_normal))
        binding.tvVoice.setTextColor(resources.getColor(R.color.circle_sign_in_normal))

        when (type) {
            1 -> {
                binding.llVideo.setBackgroundResource(R.drawable.circle_shape_sign_in)
                binding.tvVideo.setTextColor(resources.getColor(R.color.circle_sign_in))
            }
            2 -> {
                binding.llVoice.setBackgroundResource(R.drawable.circle_shape_sign_in)
                binding.tvVoice.setTextColor(resources.getColor(R.color.circle_sign_in))
            }
            else -> {
                binding.llTypeDefault.setBackgroundResource(R.drawable.circle_shape_sign_in)
                binding.tvTypeDefault.setTextColor(resources.getColor(R.color.circle_sign_in))
            }
        }
    }

    private fun initView() {
    }

    /**
     * Code 0 means success, so it confirms and closes; any other code shows the server's message
     * and keeps the screen open so the user can retry.
     */
    private fun onSaveResult(bean: WrapperBean) {
        if (bean.code == 0) {
            ToastUtils.showToast("设置成功")
            finish()
        } else {
            ToastUtils.showToast(bean.msg.toString())
        }
    }

    /**
     * On code 0, copies the loaded amounts into the fields and converts taskType to an option
     * index, e.g. taskType 3 selects index 2 (voice); other codes leave the screen unchanged.
     */
    private fun onInfoLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            binding.tvSurplusDia.setText((bean.data as CircleSignInInfoBean).surplusDia.toString())
            binding.etManDia.setText((bean.data as CircleSignInInfoBean).manDia.toString())
            binding.etWomanDia.setText((bean.data as CircleSignInInfoBean).woManDia.toString())
            selectSignInType((bean.data as CircleSignInInfoBean).taskType - 1)
        }
    }

    companion object
}
