/*
 * Submits a circle-owner verification by reusing the circle profile layout. Its name field takes
 * the real name, its intro field the ID number, and its avatar image the uploaded photo. A tap on
 * save sends the three values through CircleViewModel.applyMaster. The saveResult observer then
 * either shows the server message or marks the cached user as pending and closes the screen.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivityCircleProfileBinding
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel

/**
 * 圈主认证: 入驻圈主前的认证. 真实姓名, 身份证号和手持身份证照片提交后审核中 (isSettled 0), 由运营审核.
 */
class CircleMasterAuthenticationActivity : BaseActivityNew() {

    /**
     * Holds the photo URL from pickImage. It stays empty until an upload succeeds, and that empty
     * value is what gets sent if no photo was picked.
     */
    private var photo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCircleProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "圈主认证"
        binding.etName.hint = "真实姓名"
        binding.etIntro.hint = "身份证号"
        binding.tvSave.text = "提交认证"
        binding.ivBack.setOnClickListener { finish() }
        binding.ivAvatar.setOnClickListener {
            pickImage { photo = it; ImageLoader.loadImage(it, binding.ivAvatar) }
        }
        val vm = CircleViewModel()
        binding.tvSave.setOnClickListener {
            vm.applyMaster(hashMapOf("realName" to binding.etName.text.toString(), "idNum" to binding.etIntro.text.toString(),
                "image" to photo))
        }
        vm.saveResult().observe(this) {
            // A nonzero code keeps the screen open with the server's message, so the user can
            // correct the fields and submit again.
            if (it.code != 0) {
                ToastUtils.showToast(it.msg)
                return@observe
            }
            val user = UserInfoHelper.getUserInfo(this)
            // Writing isSettled 0 back through UserInfoHelper lets other screens that read the
            // cached user see the pending state without a new request.
            user.data.isSettled = 0
            UserInfoHelper.saveUserInfo(this, user)
            ToastUtils.showToast("已提交，请等待审核")
            finish()
        }
    }
}
