/*
 * Steps backward or forward through a shared static list of backup cloud recordings, then asks the
 * cloud URL model for the play URL of the newly selected entry. The starting index comes from the
 * launching intent's "position" extra, defaulting to 0. Each step moves mPosition before the
 * asynchronous lookup starts. Boundary cases, loading, success and failure are all reported
 * through the CloudPlayCallback. Other code must assign the static list before either navigation
 * method runs, since both read its size or contents.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

import android.content.Context;
import android.content.Intent;

import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.cloud_storage.CloudVideoURLModel;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoURLModelImpl;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;

import java.util.List;

public class CloudBackupListWrapper implements CloudPlayAdapterInterface {

    /**
     * Shared by every instance and filled from outside; mPosition is an index into this list.
     */
    public static List<GetBackupVideoListResponse.EventImageInfo> mCloudBackupList;
    /**
     * Index of the entry currently selected; it moves as soon as a step is taken, so a failed URL
     * request leaves it on the new entry.
     */
    private int mPosition;
    private Context mContext;
    private CloudPlayCallback mCallback;
    private CloudVideoURLModelImpl cloudVideoURLModel;

    public CloudBackupListWrapper(Context context, Intent intent, CloudPlayCallback callback){
        mContext = context;
        mCallback = callback;
        mPosition = intent.getIntExtra("position", 0);
        cloudVideoURLModel = new CloudVideoURLModelImpl();
    }

    @Override
    public void getPreviousCloudVideoUrl(final String device_id) {
        // At index 0 nothing comes earlier, so this reports the end without touching mPosition.
        if (mPosition <= 0) {
            mCallback.noPreviousFile();
            return;
        }

        final GetBackupVideoListResponse.EventImageInfo videoContent = getPreviousBackupCloudVideo();

        if (videoContent == null) {
            mCallback.noPreviousFile();
        }else {
            //加载云视频地址
            mCallback.showLoadingDialog();
            getCloudVideoUrl(videoContent,device_id);
        }
    }

    @Override
    public void getNextCloudVideoUrl(final String device_id) {
        // Example: with 3 entries, index 2 is the last, so 2 >= 2 reports no next file; from index
        // 1 the step goes to 2.
        if (mPosition >= mCloudBackupList.size() -1){ //越界判断
            mCallback.noNextFile();
            return;
        }

        final GetBackupVideoListResponse.EventImageInfo videoContent = getNextBackupCloudVideo();

        if (videoContent == null) {
            mCallback.noNextFile();
        }else {
            //加载云视频地址
            mCallback.showLoadingDialog();
            getCloudVideoUrl(videoContent,device_id);
        }
    }

    private void getCloudVideoUrl(GetBackupVideoListResponse.EventImageInfo videoContent, String device_id){
        cloudVideoURLModel.getVideoURLByEventId(videoContent, device_id, new CloudVideoURLModel.URLCallback() {
            @Override
            public void onGetURLSuccess(EventVideoRsp eventVideoRsp) {
            // Only the play URL from the index info is passed on, through the single-argument
            // success overload.
            String url = "" + eventVideoRsp.getIndex_info().getPlay_url();
            mCallback.getCloudUrlSuccess(url);
        }

        @Override
        public void onGetURLFailed() {
            // Both failure paths, with or without an error code, show the same network error text.
            mCallback.getCloudUrlFail(mContext.getString(R.string.net_error_try_again_later));
        }

        @Override
        public void onGetURLFailedResult(String errorCode) {
            mCallback.getCloudUrlFail(mContext.getString(R.string.net_error_try_again_later));
        }

        });

    }

    /**
     * 获取上一条
     */
    private GetBackupVideoListResponse.EventImageInfo getPreviousBackupCloudVideo(){
        // The index is decremented before the range check, and the caller's guard keeps it at 0 or
        // above.
        mPosition--;
        if (mPosition >= 0 && mPosition < mCloudBackupList.size() ) {
            return mCloudBackupList.get(mPosition);
        }else {
            return null;
        }
    }

    /**
     * 获取下一条
     */
    private GetBackupVideoListResponse.EventImageInfo getNextBackupCloudVideo(){
        mPosition++;
        if (mPosition >= 0 && mPosition < mCloudBackupList.size()) {
            return mCloudBackupList.get(mPosition);
        }else {
            return null;
        }
    }

}
