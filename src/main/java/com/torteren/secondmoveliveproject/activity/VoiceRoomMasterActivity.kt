/*
 * Shows a voice-room page that only sets its title, pads for the status bar and finishes on back;
 * it holds no room logic.
 */
package com.torteren.secondmoveliveproject.activity

import android.os.Bundle
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.databinding.ActivitySimplePageBinding

/**
 * 语音房 (主播端).
 */
class VoiceRoomMasterActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the shared simple-page binding; only its title and back button are set.
        val binding = ActivitySimplePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyStatusBarPadding(binding.root)
        binding.tvTitle.text = "语音房"
        binding.ivBack.setOnClickListener { finish() }
    }
}
