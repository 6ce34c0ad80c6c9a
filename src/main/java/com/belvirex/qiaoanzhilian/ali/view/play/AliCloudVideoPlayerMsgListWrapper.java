/*
 * Steps an index through the shared alarm message list and asks for the clip URL of the event at
 * the new index. The index starts at the intent's position extra (0 when absent) and moves by one
 * before each request. It is not moved back if the request fails. Answers and boundary cases all
 * go to the CloudPlayCallback.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.content.Context;
import android.content.Intent;

import com.belvirex.biz.msg_list.AliAlarmMessageInfo;
import com.belvirex.qiaoanzhilian.ali.data.bean.CloudVideoInfoData;
import com.belvirex.qiaoanzhilian.ali.view.setting.message.AliAlarmPushMessgePresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudPlayAdapterInterface;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudPlayCallback;

import java.util.List;

/**
 * Previous / next clip of an Aliyun device's alarm message list (the list is handed over in the
 * static mAliMsgList by AliMessageListActivity); the clip URL comes by event id.
 */
public class AliCloudVideoPlayerMsgListWrapper implements CloudPlayAdapterInterface {

    /**
     * Static, so every instance reads the same list; null means no list, and both directions then
     * report no file.
     */
    public static List<AliAlarmMessageInfo> mAliMsgList;

    private final CloudPlayCallback mCallback;
    private int mPosition;

    public AliCloudVideoPlayerMsgListWrapper(Context context, Intent intent, CloudPlayCallback callback) {
        mCallback = callback;
        mPosition = intent.getIntExtra("position", 0);
    }

    @Override
    public void getPreviousCloudVideoUrl(String deviceId) {
        if (mAliMsgList == null || mPosition <= 0) {
            mCallback.noPreviousFile();
            return;
        }
        mPosition--;
        load(deviceId);
    }

    @Override
    public void getNextCloudVideoUrl(String deviceId) {
        // An empty list gives size() - 1 = -1, so any index stops here; with 5 items, index 4 is
        // the last one and reports no next file.
        if (mAliMsgList == null || mPosition >= mAliMsgList.size() - 1) {
            mCallback.noNextFile();
            return;
        }
        mPosition++;
        load(deviceId);
    }

    private void load(String deviceId) {
        // The loading dialog is shown before the asynchronous request is made. The fail path sends
        // an empty message, and the success path tags the clip with the source msglist.
        mCallback.showLoadingDialog();
        AliAlarmMessageInfo info = mAliMsgList.get(mPosition);
        new AliAlarmPushMessgePresenterImpl().getCloudVideoUrlByEventId(deviceId, info.getEventId(),
                new AliAlarmPushMessgePresenterImpl.GetCloudVideoUrlCallBack() {
                    @Override
                    public void getCloudVideoUrlFail() {
                        mCallback.getCloudUrlFail("");
                    }

                    @Override
                    public void getCloudVideoUrlSuccess(String url, String fileName, String beginTime) {
                        mCallback.getCloudUrlSuccess(url, new CloudVideoInfoData(url, fileName, beginTime, "msglist"));
                    }
                });
    }
}
