package com.belvirex.qiaoanzhilian.ali.view.cloud.video_down;

/**
 * Downloads cloud clips to files.
 */
public interface CloudVideoDownPresenter {

    /** An Aliyun device's cloud file: resolves its URL, then downloads it to path. */
    void cloudVideoDown(String iotId, String fileName, String path);

    /** Downloads the clip at url to path. */
    void downloadFile(String url, String path);
}
