/*
 * Downloads a cloud clip to a local file and reports the outcome through CloudVideoDownCallBack on
 * the main thread. cloudVideoDown first resolves a file name to a play URL through
 * ALiCloudVideoPresenterImpl, then hands that URL to downloadFile. downloadFile fetches the URL on
 * the io scheduler. A body starting with the HLS playlist header is read as a list of segments,
 * and each segment is fetched and appended in order to the same file; any other body is written as
 * is. On failure the partial file is deleted, and IOExceptions are reported apart from other
 * errors.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud.video_down;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Downloads a cloud clip (GET through CloudApiV3.downloadFile) into a file; an HLS playlist is
 * resolved and its segments joined. The result reaches the callback on the main thread.
 */
public class CloudVideoDownPresenterImpl implements CloudVideoDownPresenter {

    private static final String TAG = "CloudVideoDownPresenter";

    private final CloudVideoDownCallBack mCallBack;

    public interface CloudVideoDownCallBack {
        void downCloudVieoSuccess(String path);

        void downCloudVideoFail();

        void downCloudVieoNetworkError();
    }

    public CloudVideoDownPresenterImpl(CloudVideoDownCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void cloudVideoDown(String iotId, String fileName, final String path) {
        // A fresh presenter without list callbacks serves only the URL lookup. Position 0 is
        // echoed back by the lookup and not used here.
        new ALiCloudVideoPresenterImpl().getCloudVideoUrl(iotId, fileName, new ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack() {
            @Override
            public void getCloudVideoUrlSuccess(String url, String cloudId, int position) {
                downloadFile(url, path);
            }

            @Override
            public void getCloudVideoUrlFail() {
                mCallBack.downCloudVideoFail();
            }
        }, 0);
    }

    @Override
    public void downloadFile(final String url, final String path) {
        fetch(url).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody body) throws Exception {
                File out = new File(path);
                File dir = out.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // The whole body is read into memory first because its first bytes decide between
                // writing it directly and reading it as a playlist.
                byte[] bytes = body.bytes();
                try (OutputStream os = new FileOutputStream(out)) {
                    // Compares at most the first 7 bytes with the playlist header, so a body
                    // shorter than 7 bytes is checked without error and then written as is.
                    String head = new String(bytes, 0, Math.min(bytes.length, 7), "UTF-8");
                    if (head.startsWith("#EXTM3U")) {
                        URL base = new URL(url);
                        // Each line that is neither empty nor a tag is a segment URI, resolved
                        // against the playlist URL. A line seg0.ts in a playlist at
                        // .../dir/list.m3u8 becomes .../dir/seg0.ts, and an absolute line stays
                        // unchanged.
                        for (String line : new String(bytes, "UTF-8").split("\n")) {
                            line = line.trim();
                            if (!line.isEmpty() && !line.startsWith("#")) {
                                try {
                                    // Segments are fetched one at a time with a blocking call on
                                    // this io thread, so they are appended in playlist order.
                                    copy(fetch(new URL(base, line).toString()).blockingSingle().byteStream(), os);
                                } catch (RuntimeException e) {
                                    // blockingSingle wraps checked exceptions in a
                                    // RuntimeException. Rethrowing the IOException cause lets
                                    // onError report it as a network error rather than a general
                                    // failure.
                                    if (e.getCause() instanceof IOException) {
                                        throw (IOException) e.getCause();
                                    }
                                    throw e;
                                }
                            }
                        }
                    } else {
                        os.write(bytes);
                    }
                }
                return path;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String file) {
                        mCallBack.downCloudVieoSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "download failed: " + e.getMessage());
                        // The file may be partly written, so it is removed. An IOException counts
                        // as a network error; any other error counts as a plain failure.
                        new File(path).delete();
                        if (e instanceof IOException) {
                            mCallBack.downCloudVieoNetworkError();
                        } else {
                            mCallBack.downCloudVideoFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static Observable<ResponseBody> fetch(String url) {
        return RetrofitWrapper.getV2Instance().create(CloudApiV3.class).downloadFile(url);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        try (InputStream is = in) {
            // Copies in 8 KB chunks until the end of the stream and closes the input. The shared
            // output stays open for the next segment.
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
