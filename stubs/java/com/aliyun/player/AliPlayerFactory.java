/*
 * Makes players that track only a state. prepare() reads the source address, sets PREPARING and
 * posts a task that goes to STARTED or PREPARED and calls onPrepared, or goes to ERROR and calls
 * onError. The task does nothing if stop() or release() ran first. A start() during PREPARING is
 * remembered until that task runs.
 */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.Locale;

/**
 * Stand-in for the Aliyun player factory (the player SDK and its decoder can't be had here): makes
 * players that play nothing but report states. prepare() posts onPrepared to the main thread for an
 * http(s)/file/content address and onError for anything else; completion is never reported.
 */
public class AliPlayerFactory {
    /** Error code reported for a missing or unplayable address. */
    public static final int ERROR_BAD_SOURCE = -1;

    public static AliPlayer createAliPlayer(Context context) {
        return new Player();
    }

    enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR, RELEASED }

    private static final class Player implements AliPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private OnPreparedListener preparedListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;
        private UrlSource source;
        private PlayerConfig config = new PlayerConfig();
        private boolean loop;
        private boolean autoPlay;
        private boolean startRequested;
        private State state = State.IDLE;

        @Override public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
        @Override public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
        @Override public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
        /**
         * The Aliyun player renders video to the given display or surface; this stub ignores both,
         * and the rendering calls next to them do nothing.
         */
        @Override public void setDisplay(SurfaceHolder holder) { }
        @Override public void setSurface(Surface surface) { }
        @Override public void redraw() { }
        @Override public void setDataSource(UrlSource source) { this.source = source; }
        @Override public void enableHardwareDecoder(boolean enable) { }
        @Override public PlayerConfig getConfig() { return config; }
        @Override public void setConfig(PlayerConfig config) { if (config != null) this.config = config; }
        @Override public void setLoop(boolean loop) { this.loop = loop; }
        @Override public boolean isLoop() { return loop; }
        @Override public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
        @Override public boolean isAutoPlay() { return autoPlay; }
        @Override public void setMute(boolean mute) { }

        @Override
        public void prepare() {
            if (state == State.RELEASED) {
                return;
            }
            String uri = source == null ? null : source.getUri();
            boolean playable = isPlayable(uri);
            state = State.PREPARING;
            main.post(() -> {
                if (state != State.PREPARING) {
                    return; // stopped or released meanwhile
                }
                if (playable) {
                    state = autoPlay || startRequested ? State.STARTED : State.PREPARED;
                    startRequested = false;
                    OnPreparedListener l = preparedListener;
                    if (l != null) {
                        l.onPrepared();
                    }
                } else {
                    state = State.ERROR;
                    OnErrorListener l = errorListener;
                    if (l != null) {
                        l.onError(new ErrorInfo(ERROR_BAD_SOURCE, "no playable address: " + uri));
                    }
                }
            });
        }

        @Override
        public void start() {
            if (state == State.PREPARING) {
                startRequested = true;
            } else if (state == State.PREPARED || state == State.PAUSED) {
                state = State.STARTED;
            }
        }

        @Override
        public void pause() {
            if (state == State.STARTED) {
                state = State.PAUSED;
            }
        }

        @Override
        public void stop() {
            if (state != State.RELEASED && state != State.IDLE) {
                state = State.STOPPED;
                startRequested = false;
            }
        }

        /** Prepares again a player that has been prepared; does nothing otherwise. */
        @Override
        public void reload() {
            if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED) {
                prepare();
            }
        }

        @Override
        public void release() {
            state = State.RELEASED;
            preparedListener = null;
            completionListener = null;
            errorListener = null;
        }

        private static boolean isPlayable(String uri) {
            if (uri == null || uri.trim().isEmpty()) {
                return false;
            }
            String u = uri.trim().toLowerCase(Locale.ROOT);
            return u.startsWith("http://") || u.startsWith("https://")
                    || u.startsWith("file:") || u.startsWith("content://");
        }
    }
}
