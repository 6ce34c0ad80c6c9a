/*
 * Declares the data layer for cloud video thumbnails. It fetches pages by device sn, token, time
 * range, cursor and limit, and generates a time album from a video URL. Results come back through
 * one of four callback interfaces, chosen by the kind of request: initial list, load-more, refresh
 * or album. Each list callback has its own onTokenError, so a token failure is reported separately
 * from ordinary failures.
 */
package com.belvirex.biz_vas.cloud_storage;

import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.common.bean.cloud.CloudVideoData;

import java.util.List;
import java.util.Map;

public interface CloudThumbnailListModel {
    /**
     * cursor and limit are passed as strings, so the caller formats the paging values.
     */
    void getCloudVideoList(String sn, String stsTok, String startTime, String endTime, String cursor, String limit,OnListCallBack onListCallBack);
    void getLoadMoreThumbnailList(String sn, String stsTok, String startTime, String endTime, String cursor, String limit,OnLoadMoreCallback onListCallBack);
    void getFreshThumbnailList(String sn, String stsTok, String startTime, String endTime, String cursor, String limit,OnFreshCallback onListCallBack);
    void generateTimeAlbum(String videoUrl,String startTime,OnTimeAlbumCallBack callback);
    /**
     * Replaces the held video contents, which are grouped under string keys; clearItemData is the
     * matching reset.
     */
    void setLists(Map<String, List<CloudVideoData.VideoContent>> lists);
    void clearItemData();
    interface OnListCallBack {
        void onThumbnailListSuccess(CloudThumbnailListRsp rsp);
        void onThumbnailListFailed();
        void onThumbnailListFailedResult(String failed);
        void onTokenError();
    }
    interface OnLoadMoreCallback {
        /**
         * Unlike the refresh callback, a load-more success also carries a playUrl beside the time
         * album.
         */
        void onLoadThumbnailListSuccess(List<Object> lists,String startTime,String endTime,String playUrl, CloudThumbnailListRsp.EventImageInfo timeAlum);
        void onLoadThumbnailListFailed();
        void onLoadThumbnailListFailedResult(String failed);
        void onTokenError();
    }
    interface OnFreshCallback {
        void onFreshThumbnailListSuccess(List<Object> lists,String startTime,String endTime,CloudThumbnailListRsp.EventImageInfo timeAlum);
        void onFreshThumbnailListFailed();
        void onFreshThumbnailListFailedResult(String failed);
        void onTokenError();
    }
    interface OnTimeAlbumCallBack{
        void generateTimeAlbumResult(String type, CloudThumbnailListRsp.EventImageInfo imageInfo);
        void generateTimeAlbumFail();
    }
}
