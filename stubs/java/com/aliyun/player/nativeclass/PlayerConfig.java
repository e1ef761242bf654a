package com.aliyun.player.nativeclass;

/**
 * Stand-in for the Aliyun player's configuration (the player SDK can't be had here): only the
 * clear-frame-on-stop flag the app sets.
 */
public class PlayerConfig {
    public boolean mClearFrameWhenStop;
}
