package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

/**
 * Stand-in for the Aliyun player's base interface (the player SDK can't be had here): only the
 * listener interfaces.
 */
public interface IPlayer {
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }
}
