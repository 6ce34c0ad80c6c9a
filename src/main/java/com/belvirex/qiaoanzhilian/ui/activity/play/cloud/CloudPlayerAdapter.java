package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks the clip list of a cloud player by where it was opened from: 1 the cloud list, 2 the
 * backup list, 3 the alarm message list.
 */
public class CloudPlayerAdapter implements CloudPlayAdapterInterface {

    private final CloudPlayAdapterInterface mWrapper;

    public CloudPlayerAdapter(Activity activity, int cloudType, Intent intent, CloudPlayCallback callback) {
        switch (cloudType) {
            case 2:
                mWrapper = new CloudBackupListWrapper(activity, intent, callback);
                break;
            case 3:
                mWrapper = new MessageListWrapper(activity, intent, callback);
                break;
            default:
                mWrapper = new CloudListWrapper(activity, intent, callback);
                break;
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
