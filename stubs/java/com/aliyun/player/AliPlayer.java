package com.aliyun.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

/**
 * Stand-in for the Aliyun video player (the player SDK and its decoder can't be had here): the
 * calls the app makes; see {@link AliPlayerFactory} for what the stand-in does.
 */
public interface AliPlayer extends IPlayer {
    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void redraw();

    void setDataSource(UrlSource source);

    void enableHardwareDecoder(boolean enable);

    PlayerConfig getConfig();

    void setConfig(PlayerConfig config);

    void setLoop(boolean loop);

    /** Getter so Kotlin can use {@code isLoop = ...}. */
    boolean isLoop();

    void setAutoPlay(boolean autoPlay);

    /** Getter so Kotlin can use {@code isAutoPlay = ...}. */
    boolean isAutoPlay();

    void setMute(boolean mute);

    void prepare();

    void start();

    void pause();

    void stop();

    void reload();

    void release();
}
