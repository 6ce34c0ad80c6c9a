/*
 * Fetches a clip over HTTP on a new thread and writes it to one file. If the first response is an
 * HLS playlist, each segment it lists is fetched in order and appended to that file; otherwise the
 * response is written as is. The static name fields are set before the thread starts, so they name
 * the file as soon as startDownload returns. On an IOException the error is logged and the partial
 * file deleted.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

import android.os.Handler;
import android.os.Looper;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.config.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a cloud clip into one .ts file under PathConfig.PATH_RECORD. An HLS playlist (.m3u8)
 * is resolved and its segments are joined in order. The last file is named by mDownloadDir +
 * mFileName; the callback runs on the main thread after a successful download.
 */
public class VideoDownloadManager {

    private static final String TAG = "VideoDownloadManager";

    /**
     * Static, and rewritten by every startDownload call, so after a call they hold the latest
     * download's location.
     */
    public static String mDownloadDir = PathConfig.PATH_RECORD;
    public static String mFileName = "";

    private final OkHttpClient mClient = new OkHttpClient();

    public interface VideoDownloadManagerCallback {
        void onSuccess();
    }

    public void startDownload(final String url, final VideoDownloadManagerCallback callback) {
        mDownloadDir = PathConfig.PATH_RECORD;
        // Named by the current milliseconds, like <ms>.ts, so downloads started in different
        // milliseconds get different files.
        mFileName = System.currentTimeMillis() + ".ts";
        final File out = new File(mDownloadDir, mFileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = out.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    byte[] first = fetch(url);
                    try (OutputStream os = new FileOutputStream(out)) {
                        // Only the first seven bytes are decoded, enough for the #EXTM3U header.
                        // An empty response decodes to an empty string and is written as plain
                        // data.
                        String text = new String(first, 0, Math.min(first.length, 7), "UTF-8");
                        if (text.startsWith("#EXTM3U")) {
                            for (String segment : segments(url, new String(first, "UTF-8"))) {
                                // Each segment is loaded whole into memory before it is written. A
                                // failing segment throws, which skips the rest and reaches the
                                // delete below.
                                os.write(fetch(segment));
                            }
                        } else {
                            os.write(first);
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (IOException e) {
                    LogUtil.e(TAG, "download failed: " + e.getMessage());
                    // The callback is skipped, so on failure the caller gets no notice.
                    out.delete();
                }
            }
        }).start();
    }

    private byte[] fetch(String url) throws IOException {
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an IOException, so both are handled by
            // the same catch; try-with-resources closes the response either way.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return body.bytes();
        }
    }

    /**
     * Every non-blank line not starting with # is a segment URI, resolved against the playlist
     * URL: a/index.m3u8 with seg0.ts gives a/seg0.ts, while an absolute URI is kept as it is.
     */
    private static List<String> segments(String playlistUrl, String playlist) throws IOException {
        List<String> list = new ArrayList<>();
        URL base = new URL(playlistUrl);
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                list.add(new URL(base, line).toString());
            }
        }
        return list;
    }
}
