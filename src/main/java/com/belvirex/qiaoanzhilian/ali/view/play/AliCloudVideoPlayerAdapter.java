/*
 * Picks one clip navigator when built and forwards each previous / next request to it unchanged;
 * results go back through the CloudPlayCallback passed in, not through return values.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.app.Activity;
import android.content.Intent;

import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudPlayAdapterInterface;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudPlayCallback;

/**
 * Clip list of the Aliyun cloud player by where it was opened from: 1 the cloud list, 3 the
 * alarm message list.
 */
public class AliCloudVideoPlayerAdapter implements CloudPlayAdapterInterface {

    private final CloudPlayAdapterInterface mWrapper;

    public AliCloudVideoPlayerAdapter(Activity activity, Intent intent, int cloudType, CloudPlayCallback callback) {
        // Only type 3 takes the message list; 1 and every other value fall to the cloud list
        // wrapper.
        if (cloudType == 3) {
            mWrapper = new AliCloudVideoPlayerMsgListWrapper(activity, intent, callback);
        } else {
            mWrapper = new AliCloudVideoListPlayerWrapper(activity, intent, callback);
        }
    }

    @Override
    public void getPreviousCloudVideoUrl(String deviceId) {
        mWrapper.getPreviousCloudVideoUrl(deviceId);
    }

    @Override
    public void getNextCloudVideoUrl(String deviceId) {
        mWrapper.getNextCloudVideoUrl(deviceId);
    }
}
