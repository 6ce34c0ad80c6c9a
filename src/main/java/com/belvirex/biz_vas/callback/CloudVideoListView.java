/*
 * Callbacks a cloud-video list screen implements to receive fresh and load-more results with their
 * time range, time-album events and token or general failures.
 */
package com.belvirex.biz_vas.callback;

import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;

import java.util.List;

public interface CloudVideoListView {
    void onGetLoadMoreDataFailed();
    /**
     * Items come as List<Object>, so the receiver must check each element's type before using it.
     */
    void onGetLoadMoreDataSuccess(List<Object> lists, String startTime, String endTime);
    void onGetFreshDataFailed();
    void onGetFreshDataSuccess(List<Object> lists, String startTime, String endTime);
    void onTokenError();
    void onFailedResult(String failedResult);
    void onGetTimeAlum(CloudThumbnailListRsp.EventImageInfo imageInfo);
    void generateTimeAlbumResult(String type, CloudThumbnailListRsp.EventImageInfo imageInfo);
    void generateTimeAlbumFail();
}
