/*
 * Reuses VideoWallAdapter2 unchanged and adds a listener base class whose follow and avatar
 * callbacks do nothing, so callers implement only the remaining callbacks.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import com.torteren.secondmoveliveproject.bean.VideoWallBean

/**
 * 视频列表: 同 VideoWallAdapter2, 只有点击和聊天两个操作.
 */
class VideoWallAdapter(context: Context) : VideoWallAdapter2(context) {

    abstract class OnVideoWallClickListener : OnVideoClickListener {
        override fun onFollowClick(bean: VideoWallBean) {
        }

        override fun onAvatarClick(bean: VideoWallBean) {
        }
    }
}
