/*
 * Navigates a shared static list of cloud event videos by previous and next steps, then requests
 * the play URL of the selected entry. On success it also hands back a BackupCsData describing
 * where the source recording lives. The index starts at the intent's "position" extra and is moved
 * before the asynchronous request. Bounds, loading and results go through the CloudPlayCallback,
 * and failures are turned into user-facing strings.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

import android.content.Context;
import android.content.Intent;

import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.cloud_storage.CloudVideoURLModel;
import com.belvirex.common.bean.cloud.BackupCsData;
import com.belvirex.common.bean.cloud.CloudVideoData;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoURLModelImpl;

import java.util.List;

public class CloudListWrapper implements CloudPlayAdapterInterface {
    /**
     * Must be assigned before any navigation call; mPosition indexes into it.
     */
    public static List<CloudVideoData.VideoContent> mCloudList;
    private int mPosition;
    private CloudPlayCallback mCallback;
    private CloudVideoURLModelImpl mCloudVideoMessageModel;
    private Context mContext;

    public CloudListWrapper(Context context, Intent intent, CloudPlayCallback callback){
        mContext = context;
        mPosition = intent.getIntExtra("position", 0);
        mCallback = callback;
        mCloudVideoMessageModel = new CloudVideoURLModelImpl();
    }

    @Override
    public void getPreviousCloudVideoUrl(final String deviceId) {
        // Index 0 is the first entry, so there is no previous video and mPosition stays put.
        if (mPosition <= 0) {
            mCallback.noPreviousFile();
            return;
        }

        final CloudVideoData.VideoContent videoContent = getPreviousCloudVideo();

        if (videoContent == null) {
            mCallback.noPreviousFile();
        }else {
            mCallback.showLoadingDialog();
            getCloudVideoUrl(videoContent,deviceId);
        }
    }

    @Override
    public void getNextCloudVideoUrl(final String deviceId) {
        // Example: with 5 entries, index 4 reports no next file, while index 3 advances to 4.
        if (mPosition >= mCloudList.size() -1) {
            mCallback.noNextFile();
            return;
        }

        CloudVideoData.VideoContent videoContent = getNextCloudVideo();

        if (videoContent == null) {
            mCallback.noNextFile();
        } else {
            mCallback.showLoadingDialog();
            getCloudVideoUrl(videoContent, deviceId);
        }
    }

    /**
     * content is captured by the anonymous callback so its bucket, date, endpoint and event id can
     * be read when the response arrives.
     */
    private void getCloudVideoUrl(final CloudVideoData.VideoContent content, String deviceId){
        mCloudVideoMessageModel.getVideoURLByEventId(content,deviceId, new CloudVideoURLModel.URLCallback() {
            @Override
            public void onGetURLSuccess(EventVideoRsp eventVideoRsp) {
                String url = "" + eventVideoRsp.getIndex_info().getPlay_url();
                // The source fields come from the list entry, not from the URL response.
                BackupCsData backupCsData = new BackupCsData();
                backupCsData.setSource_bucket_name(content.getBucket_name()); //视频对应的bucket
                backupCsData.setSource_date(content.getDate()); //视频对应的日期
                backupCsData.setSource_endpoint(content.getEnd_point()); //视频对应的endpoint
                backupCsData.setSource_event_id_list(content.getEvent_id());
                mCallback.getCloudUrlSuccess(url, backupCsData);
            }

            @Override
            public void onGetURLFailed() {
                mCallback.getCloudUrlFail(mContext.getString(R.string.net_error_try_again_later));
            }

            @Override
            public void onGetURLFailedResult(String errorCode) {
                // E_012_001 is matched case-insensitively and gets its own string resource. Any
                // other code falls back to the generic data-fetch text, while onGetURLFailed
                // without a code uses the network error text.
                if ("E_012_001".equalsIgnoreCase(errorCode)) {
                    mCallback.getCloudUrlFail(mContext.getString(R.string.E_012_001));
                }else{
                    mCallback.getCloudUrlFail(mContext.getString(R.string.data_get_fail));
                }
            }
        });
    }

    /**
     * 获取上一条
     */
    private CloudVideoData.VideoContent getPreviousCloudVideo(){
        mPosition--;
        if (mPosition >= 0 && mPosition < mCloudList.size()) {
            return mCloudList.get(mPosition);
        }else {
            return null;
        }
    }

    /**
     * 获取下一条
     */
    private CloudVideoData.VideoContent getNextCloudVideo(){
        // The index is incremented before the check, and the caller's upper-bound guard keeps it
        // at most size - 1.
        mPosition++;
        if (mPosition >= 0 && mPosition < mCloudList.size()) {
            return mCloudList.get(mPosition);
        }else {
            return null;
        }
    }


}
