/*
 * Turns the post composer into a daily sign-in task. After the base onCreate builds the form, the
 * "signInData" task sets the circle, the "签到" label and the fixed media type. It also shows the
 * task and reward text and hides the paid setting. For a voice task, the media grid is replaced by
 * a record button, and the recording becomes the only file.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.fragment.RecordDialog
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper

/**
 * 圈子签到: 额外参数 "signInData" 为签到任务 (CircleSignInInfoBean). 按任务发一条签到帖 (图文, 视频或语音),
 * 由服务器从奖池发钻石; 一天一次.
 */
class CircleSignInActivity : CircleReleaseDynamicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getSerializableExtra("signInData") as CircleSignInInfoBean
        binding.tvTitle.text = "圈子签到"
        groupId = info.groupId
        label = "签到"
        mediaType = info.taskType
        // The reward depends on the cached user's sex: 2 picks woManDia, and any other value picks
        // manDia.
        val dia = if (UserInfoHelper.getUserInfo(this).data.sex == 2) info.woManDia else info.manDia
        // taskType 1 and 3 name image-text and voice posts; any other value is shown as a video
        // post.
        binding.tvTask.text = "今日任务：${if (info.taskType == 1) "发布图文帖子" else if (info.taskType == 3) "发布语音帖子" else "发布视频帖子"}，奖励${dia}钻石"
        binding.tvTask.visibility = View.VISIBLE
        binding.tvPay.visibility = View.GONE
        if (info.taskType == 3) {
            binding.rvImages.visibility = View.GONE
            binding.tvRecord.visibility = View.VISIBLE
            binding.tvRecord.setOnClickListener { record() }
        }
    }

    private fun record() {
        val dialog = RecordDialog.newInstance()
        dialog.setMode(3)
        dialog.setMaxSeconds(30)
        dialog.show(supportFragmentManager, RecordDialog::class.java.simpleName)
        dialog.setOnCancelCallback { dialog.dismiss() }
        dialog.setOnRecordCallback { time, path ->
            files.clear()
            files.add(path)
            seconds = time
            binding.tvRecord.text = "已录制 ${time}s，点击重录"
        }
    }
}
