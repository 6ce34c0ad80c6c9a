/*
 * Callbacks for loading the player's cloud thumbnail page: the parsed reply, a bare failure, a
 * failure carrying server text, or a token error.
 */
package com.belvirex.biz_vas.callback;

import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;

/**
 * Player screen's cloud thumbnail list.
 */
public interface CameraPlayerView {

    void onGetDataSuccess(CloudThumbnailListRsp cloudImageListData);

    void onGetDataFailed();

    void onGetDataFailedResult(String result);

    void onCameraPlayerViewTokenError();
}
