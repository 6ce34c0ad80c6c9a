package com.belvirex.biz_vas.cloud_storage;

import com.belvirex.biz_vas.bean.EventVideoRsp;

/**
 * Looks up the play address of a cloud event's video.
 */
public interface CloudVideoURLModel {

    interface URLCallback {

        void onGetURLSuccess(EventVideoRsp eventVideoRsp);

        void onGetURLFailed();

        /** The server refused: its error code. */
        void onGetURLFailedResult(String result);
    }
}
