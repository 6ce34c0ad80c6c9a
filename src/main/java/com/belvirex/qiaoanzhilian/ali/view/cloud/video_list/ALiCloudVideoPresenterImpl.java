/*
 * Lists, refreshes and deletes an Aliyun device's cloud recordings and resolves a recording's play
 * URL, all through the IoT API helper send. One instance keeps the day's window, the paging cursor
 * and the accumulated list mVideos. getAliCloudVideoFirst sets the window and must come before
 * loadMoreALiCloudVideoList or refreshLatestCloudVideo, which reuse it. Every page request goes
 * through query, which also updates mHasMore and mNextEndTime. Lists handed to callbacks are fresh
 * copies of mVideos. Which callback hears the results depends on the constructor used, while
 * getCloudVideoUrl takes its callback per call.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud.video_list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.basic.log.LogUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cloud recordings of an Aliyun device through the IoT API: pages of the day's files
 * (/vision/customer/vod/cloudfile/query, newest first, 20 a page), refresh, delete
 * (/vision/customer/vod/cloudfile/delete) and the play URL of a file
 * (/vision/customer/vod/cloudfile/get). Results go to the callback given to the constructor.
 */
public class ALiCloudVideoPresenterImpl implements AliCloudVideoPresenter {

    private static final String TAG = "ALiCloudVideoPresenter";
    private static final int PAGE_SIZE = 20;
    /**
     * Used by every request this class sends, including delete and the URL lookup.
     */
    private static final String API_VERSION = "2.1.0";

    /**
     * At most one of the two callbacks is set by a constructor and the other stays null and is
     * skipped. The no-arg constructor leaves both null, for URL lookups.
     */
    private CloudVideoListCallBack mListCallBack;
    private GetCloudVideoFirstCallBack mFirstCallBack;
    /**
     * The window given to the first query, sent as the request's beginTime and endTime. Later
     * pages and refreshes reuse it.
     */
    private int mBeginTime;
    private int mEndTime;
    /** Start of the next page (older files), valid while mHasMore. */
    private long mNextEndTime;
    /**
     * True only when the server reported nextValid and the last page was not empty.
     * isHasMoreEventVideo exposes it; loadMoreALiCloudVideoList does not check it itself.
     */
    private boolean mHasMore;
    /**
     * Every file loaded since the last first query or refresh, in page order. Callbacks receive
     * copies, so their lists are separate from this one.
     */
    private final List<AliCloudVideoInfo> mVideos = new ArrayList<>();

    /**
     * List screen callbacks.
     */
    public interface CloudVideoListCallBack {
        void getCloudVideoFirstSuccess(List<AliCloudVideoInfo> aliCloudVideoInfoList);

        void getCloudVideoFirstFail();

        void LoadMoreCloudViewSuccess(List<AliCloudVideoInfo> aliCloudVideoInfoList);

        void LoadMoreCloudViewFail();

        void refreshLatestCloudSuccess(List<AliCloudVideoInfo> aliCloudVideoInfoList);

        void refreshLatestCloudFail();

        void deleteCloudVideoSuccess(List<AliCloudVideoInfo> aliCloudVideoInfoList);

        void deleteCloudVideoFail();
    }

    /**
     * First page only (the live player's cloud strip).
     */
    public interface GetCloudVideoFirstCallBack {
        void getCloudVideoFirstSuccess(List<AliCloudVideoInfo> cloudVideoInfo);

        void getCloudVideoFirstFail();
    }

    public interface GetCloudVideoUrlCallBack {
        void getCloudVideoUrlSuccess(String url, String cloudId, int position);

        void getCloudVideoUrlFail();
    }

    public ALiCloudVideoPresenterImpl() {
    }

    public ALiCloudVideoPresenterImpl(CloudVideoListCallBack callBack) {
        mListCallBack = callBack;
    }

    public ALiCloudVideoPresenterImpl(GetCloudVideoFirstCallBack callBack) {
        mFirstCallBack = callBack;
    }

    @Override
    public void getAliCloudVideoFirst(NewDeviceInfo deviceInfo, int beginTime, int endTime) {
        mBeginTime = beginTime;
        mEndTime = endTime;
        // Cleared before the request is sent, so a failed first query leaves an empty list.
        mVideos.clear();
        query(deviceInfo.getUId(), beginTime, endTime, new PageCallback() {
            @Override
            public void onPage(List<AliCloudVideoInfo> page) {
                // The first page fills the just-cleared list. Each callback that is set gets its
                // own copy.
                mVideos.addAll(page);
                if (mListCallBack != null) {
                    mListCallBack.getCloudVideoFirstSuccess(new ArrayList<>(mVideos));
                }
                if (mFirstCallBack != null) {
                    mFirstCallBack.getCloudVideoFirstSuccess(new ArrayList<>(mVideos));
                }
            }

            @Override
            public void onFail() {
                if (mListCallBack != null) {
                    mListCallBack.getCloudVideoFirstFail();
                }
                if (mFirstCallBack != null) {
                    mFirstCallBack.getCloudVideoFirstFail();
                }
            }
        });
    }

    public boolean isHasMoreEventVideo() {
        return mHasMore;
    }

    public void loadMoreALiCloudVideoList(String iotId) {
        // Asks for files from the day's start up to the cursor from the previous reply, so pages
        // move toward older files. For example, if the oldest file of the last page began at 1000,
        // the next query ends at 999. The long cursor is cast to int for the request.
        query(iotId, mBeginTime, (int) mNextEndTime, new PageCallback() {
            @Override
            public void onPage(List<AliCloudVideoInfo> page) {
                mVideos.addAll(page);
                if (mListCallBack != null) {
                    mListCallBack.LoadMoreCloudViewSuccess(new ArrayList<>(mVideos));
                }
            }

            @Override
            public void onFail() {
                if (mListCallBack != null) {
                    mListCallBack.LoadMoreCloudViewFail();
                }
            }
        });
    }

    /**
     * Reloads the first page of the same day.
     */
    public void refreshLatestCloudVideo(String iotId) {
        // Uses the original window, not the cursor. On success the list is replaced by this single
        // page, dropping any older pages loaded before.
        query(iotId, mBeginTime, mEndTime, new PageCallback() {
            @Override
            public void onPage(List<AliCloudVideoInfo> page) {
                mVideos.clear();
                mVideos.addAll(page);
                if (mListCallBack != null) {
                    mListCallBack.refreshLatestCloudSuccess(new ArrayList<>(mVideos));
                }
            }

            @Override
            public void onFail() {
                if (mListCallBack != null) {
                    mListCallBack.refreshLatestCloudFail();
                }
            }
        });
    }

    /**
     * Deletes the given files; on success the callback gets the remaining list.
     */
    public void deleteCloudVideo(String iotId, final List<AliCloudVideoInfo> toDelete) {
        // Files are deleted by name, all in one request.
        List<String> names = new ArrayList<>();
        for (AliCloudVideoInfo info : toDelete) {
            names.add(info.getFileName());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("fileNameList", names);
        send("/vision/customer/vod/cloudfile/delete", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                if (mListCallBack != null) {
                    mListCallBack.deleteCloudVideoFail();
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    // On a 200 reply the same objects are removed from mVideos by equals, with no
                    // reload. Any other code is reported as a failure.
                    mVideos.removeAll(toDelete);
                    if (mListCallBack != null) {
                        mListCallBack.deleteCloudVideoSuccess(new ArrayList<>(mVideos));
                    }
                } else if (mListCallBack != null) {
                    mListCallBack.deleteCloudVideoFail();
                }
            }
        });
    }

    @Override
    public void getCloudVideoUrl(String iotId, final String fileName, final GetCloudVideoUrlCallBack callBack, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("fileName", fileName);
        send("/vision/customer/vod/cloudfile/get", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                callBack.getCloudVideoUrlFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // dataOf yields null for a non-200 reply, for missing data, or for data that does
                // not parse as a JSON object. Each of these fails the lookup, as an empty vodUrl
                // does.
                JSONObject data = dataOf(response);
                String url = data == null ? null : data.getString("vodUrl");
                if (url == null || url.isEmpty()) {
                    callBack.getCloudVideoUrlFail();
                    return;
                }
                try {
                    // The vodUrl is URL-decoded before use. If decoding throws, the undecoded form
                    // is passed on after logging.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    LogUtil.e(TAG, "decode url: " + e.getMessage());
                }
                // fileName is returned as the cloudId, and position is echoed so the caller can
                // match the reply to its item.
                callBack.getCloudVideoUrlSuccess(url, fileName, position);
            }
        });
    }

    private interface PageCallback {
        void onPage(List<AliCloudVideoInfo> page);

        void onFail();
    }

    /**
     * Requests at most PAGE_SIZE files in the window with sortType 1. On a reply it builds the
     * page and moves the cursor before calling the callback, so callbacks see the updated
     * mHasMore.
     */
    private void query(String iotId, int beginTime, int endTime, final PageCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("querySize", PAGE_SIZE);
        params.put("sortType", 1);
        send("/vision/customer/vod/cloudfile/query", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                callback.onFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                JSONObject data = dataOf(response);
                if (data == null) {
                    callback.onFail();
                    return;
                }
                List<AliCloudVideoInfo> page = new ArrayList<>();
                JSONArray files = data.getJSONArray("cloudFileList");
                // Tracks the earliest beginTime in the page. Long.MAX_VALUE stays only when the
                // file list is empty or missing.
                long oldest = Long.MAX_VALUE;
                for (int i = 0; files != null && i < files.size(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    long begin = file.getLongValue("beginTime");
                    page.add(new AliCloudVideoInfo(file.getString("fileName"), begin,
                            file.getLongValue("endTime"), file.getString("snapshotUrl")));
                    oldest = Math.min(oldest, begin);
                }
                // An empty page ends paging even when nextValid is set.
                mHasMore = data.getBooleanValue("nextValid") && !page.isEmpty();
                // The next window ends one unit before the oldest file, so that file is not
                // returned again; with no files the cursor falls back to the window start. For
                // example, beginTimes 1500, 1200 and 1300 give a cursor of 1199.
                mNextEndTime = oldest == Long.MAX_VALUE ? mBeginTime : oldest - 1;
                callback.onPage(page);
            }
        });
    }

    private static JSONObject dataOf(IoTResponse response) {
        if (response.getCode() != 200 || response.getData() == null) {
            return null;
        }
        try {
            // fastjson reports parse errors as RuntimeExceptions; they are caught here so a
            // malformed body becomes a failure result rather than an exception.
            return JSON.parseObject(response.getData().toString());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Each call gets a client from a new factory and sends over HTTPS with iotAuth. The callback
     * is the caller's own, so reply handling lives at each call site.
     */
    private static void send(String path, Map<String, Object> params, IoTCallback callback) {
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setScheme(Scheme.HTTPS)
                .setApiVersion(API_VERSION)
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }
}
