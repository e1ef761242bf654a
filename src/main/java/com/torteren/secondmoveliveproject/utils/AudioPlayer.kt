/*
 * Wraps one MediaPlayer that plays a single source. setSource prepares asynchronously and starts
 * playback once the player is prepared. An optional callback fires when playback completes. stop
 * releases the player, so the instance cannot be used again.
 */
package com.torteren.secondmoveliveproject.utils

import android.media.MediaPlayer

/**
 * 播放一段语音 (本地路径或网络地址), 设置来源后即开始播放.
 */
class AudioPlayer {

    private val player = MediaPlayer()
    private var onCompletion: (() -> Unit)? = null

    fun setSource(path: String) {
        try {
            player.setDataSource(path)
            player.setOnPreparedListener { it.start() }
            // The callback field is read when playback ends, so setOnCompletion works whether it
            // is called before or after setSource.
            player.setOnCompletionListener { onCompletion?.invoke() }
            player.prepareAsync()
        } catch (e: Exception) {
            ToastUtils.showToast("播放失败")
        }
    }

    fun setOnCompletion(listener: () -> Unit) {
        onCompletion = listener
    }

    fun stop() {
        player.release()
    }
}
