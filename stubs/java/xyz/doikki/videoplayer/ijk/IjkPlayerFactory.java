package xyz.doikki.videoplayer.ijk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * Stand-in for DKPlayer's ijkplayer module (the ijk decoder can't be had here): its players take
 * the address and report states but decode nothing. prepareAsync() posts onPrepared to the main
 * thread for an http(s) address or a file path, and onError for anything else.
 */
public class IjkPlayerFactory extends PlayerFactory<IjkPlayerFactory.IjkPlayer> {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public IjkPlayer createPlayer(Context context) {
        return new IjkPlayer();
    }

    public static class IjkPlayer extends AbstractPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private String url;
        private boolean playing;
        private boolean released;

        @Override public void initPlayer() { }
        @Override public void setDataSource(String path, Map<String, String> headers) { url = path; }
        @Override public void setDataSource(AssetFileDescriptor fd) { url = "asset"; }
        @Override public void start() { playing = true; }
        @Override public void pause() { playing = false; }
        @Override public void stop() { playing = false; }
        @Override public void reset() { playing = false; url = null; }
        @Override public boolean isPlaying() { return playing; }
        /**
         * Seeking is ignored, and getCurrentPosition and getDuration always give 0 in this stub,
         * where DKPlayer's IjkPlayer seeks its decoder and reports the media's real position and
         * length.
         */
        @Override public void seekTo(long time) { }
        @Override public void release() { playing = false; released = true; main.removeCallbacksAndMessages(null); }
        @Override public long getCurrentPosition() { return 0; }
        @Override public long getDuration() { return 0; }
        @Override public int getBufferedPercentage() { return 0; }
        @Override public void setSurface(Surface surface) { }
        @Override public void setDisplay(SurfaceHolder holder) { }
        @Override public void setVolume(float left, float right) { }
        @Override public void setLooping(boolean looping) { }
        @Override public void setOptions() { }
        /**
         * The speed is dropped and getSpeed always gives 1 in this stub, where DKPlayer's
         * IjkPlayer hands the speed to its decoder.
         */
        @Override public void setSpeed(float speed) { }
        @Override public float getSpeed() { return 1; }
        @Override public long getTcpSpeed() { return 0; }

        @Override
        public void prepareAsync() {
            boolean playable = url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("/")
                    || url.equals("asset"));
            main.post(() -> {
                if (released || mPlayerEventListener == null) {
                    return;
                }
                if (playable) {
                    mPlayerEventListener.onPrepared();
                } else {
                    mPlayerEventListener.onError();
                }
            });
        }
    }
}
