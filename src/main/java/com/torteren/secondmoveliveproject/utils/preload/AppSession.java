/*
 * Downloads list videos ahead of playback into the app cache and tells the player where to read
 * each one. preload queues each download on one background thread, so downloads run one at a time
 * in request order. getPlayUrl returns the local file once a complete copy exists, and the
 * original URL otherwise. Both find a video's file by the same name derived from its URL. The
 * instance is a process-wide singleton.
 */
package com.torteren.secondmoveliveproject.utils.preload;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频预加载: 列表中的视频先下载到缓存目录, 播放时有完整的缓存就播放本地文件, 否则播放网络地址.
 */
public class AppSession {
    private static AppSession instance;
    private final File dir;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private AppSession(Context context) {
        dir = new File(context.getCacheDir(), "video-preload");
        dir.mkdirs();
    }

    public static synchronized AppSession getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to an Activity.
            instance = new AppSession(context.getApplicationContext());
        }
        return instance;
    }

    /* 后台下载第 position 条的视频 */
    public void preload(String url, int position) {
        File file = cacheFile(url);
        // If the video is already cached, nothing is queued. The check runs on the caller's
        // thread, before the download starts.
        if (file.exists()) {
            return;
        }
        executor.execute(() -> {
            // Writes go to a .part file, and only a finished download is renamed to the real name,
            // so getPlayUrl never returns a half-written file.
            File part = new File(dir, file.getName() + ".part");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A response that is not a success stops here without creating a file.
                if (!response.isSuccessful()) {
                    return;
                }
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // IllegalArgumentException covers a malformed URL that OkHttp rejects. Partial
                // data is deleted, so the next preload call starts the download again.
                part.delete();
                return;
            }
            part.renameTo(file);
        });
    }

    /* 播放地址: 已缓存时为本地文件 */
    public String getPlayUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    private File cacheFile(String url) {
        // The name is the hex form of the URL's hashCode: a hashCode of -1 gives "ffffffff.mp4".
        return new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
    }
}
