/*
 * Simple room screen that shows the room number and details held in the shared ChatManager; the
 * back button closes it.
 */
package com.by.im.ui

import android.os.Bundle
import com.by.im.manager.ChatManager
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 一对一视频房间: 显示 ChatManager 里加入的房间.
 */
class SingleRoomActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        // roomId defaults to 0, so before any startCall the title reads "房间 0". A null roomInfo
        // leaves the content empty.
        binding.tvTitle.text = "房间 " + ChatManager.getInstance().roomId
        binding.tvContent.text = ChatManager.getInstance().roomInfo
        binding.ivBack.setOnClickListener { finish() }
    }
}
