package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

/**
 * Steps through the clip list a cloud player was opened from.
 */
public interface CloudPlayAdapterInterface {

    void getPreviousCloudVideoUrl(String deviceId);

    void getNextCloudVideoUrl(String deviceId);
}
