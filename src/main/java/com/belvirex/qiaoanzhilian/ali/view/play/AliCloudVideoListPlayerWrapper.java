/*
 * Steps backwards and forwards through a shared list of cloud recordings for the player. It
 * resolves each file's playback URL through ALiCloudVideoPresenterImpl and reports through
 * CloudPlayCallback. mPosition starts at the intent's "position" extra and moves one step per
 * request. mAliCloudVideoInfo keeps the chosen item so the asynchronous reply can attach its begin
 * time. mCloudList is static and must be filled before getNextCloudVideoUrl runs, since that
 * method reads its size.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.CloudVideoInfoData;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoInfo;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudPlayAdapterInterface;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudPlayCallback;

import java.util.List;

public class AliCloudVideoListPlayerWrapper implements CloudPlayAdapterInterface{
    /**
     * Static, so it is shared by every wrapper instance. If it is null, getNextCloudVideoUrl fails
     * on size().
     */
    public static List<AliCloudVideoInfo> mCloudList;
    private Context mContext;
    private CloudPlayCallback mCallback;
    private int mPosition;
    AliCloudVideoInfo mAliCloudVideoInfo;
    private ALiCloudVideoPresenterImpl aliCloudVideoPresenter;

    public AliCloudVideoListPlayerWrapper(Context context, Intent intent, CloudPlayCallback callback) {
        mContext = context;
        mCallback = callback;
        // Defaults to 0, the first recording, when the extra is absent.
        mPosition = intent.getIntExtra("position", 0);
        aliCloudVideoPresenter = new ALiCloudVideoPresenterImpl();
    }

    @Override
    public void getPreviousCloudVideoUrl(String deviceId) {
        // 最前一个视频
        if (mPosition <= 0) {
            mCallback.noPreviousFile();
        } else {
            mAliCloudVideoInfo = getPreviousCloudVideo();

            if (mAliCloudVideoInfo == null) {
                mCallback.noPreviousFile();

            } else {
                mCallback.showLoadingDialog();
                aliCloudVideoPresenter.getCloudVideoUrl(deviceId, mAliCloudVideoInfo.getFileName() , callBack,mPosition);
            }
        }
    }

    @Override
    public void getNextCloudVideoUrl(String deviceId) {
        // 最后一个视频
        if (mPosition >= mCloudList.size()-1) {

            mCallback.noNextFile();
        } else {

            // Example: with five items and position 3, next moves to 4 and loads item 4. Another
            // next then sees 4 >= 4 and reports noNextFile.
            mAliCloudVideoInfo = getNextCloudVideo();

            if (mAliCloudVideoInfo == null) {
                mCallback.noNextFile();

            } else {
                mCallback.showLoadingDialog();
                aliCloudVideoPresenter.getCloudVideoUrl(deviceId, mAliCloudVideoInfo.getFileName() , callBack,mPosition);
            }
        }
    }

    /**
     * Moves mPosition before the bounds check. An out-of-range result returns null but leaves the
     * index moved, and a later failed URL request does not undo the step either.
     */
    private AliCloudVideoInfo getPreviousCloudVideo() {

        mPosition--;

        if (mPosition >= 0 && mPosition <  mCloudList.size()) {
            return mCloudList.get(mPosition);
        }
        return null;
    }

    private AliCloudVideoInfo getNextCloudVideo() {

        mPosition++;

        if (mPosition >= 0 && mPosition <  mCloudList.size()) {
            return mCloudList.get(mPosition);
        }

        return null;
    }

    /**
     * The position argument is ignored. On success, the item used is whatever mAliCloudVideoInfo
     * holds at reply time, and an empty url or missing item produces no callback at all. The
     * "cloudlist" tag marks the data as coming from this list.
     */
    ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack callBack = new ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack() {
        @Override
        public void getCloudVideoUrlSuccess(String url,String deviceId,int position) {
            if(!TextUtils.isEmpty(url) && mAliCloudVideoInfo != null){
                CloudVideoInfoData cloudVideoInfoData = new CloudVideoInfoData(url, deviceId, mAliCloudVideoInfo.getBeginTime(), "cloudlist");
                mCallback.getCloudUrlSuccess(cloudVideoInfoData.getUrl(),cloudVideoInfoData);
            }
        }

        @Override
        public void getCloudVideoUrlFail() {
            mCallback.getCloudUrlFail(mContext.getString(R.string.toast_get_data_failed));
        }

    };
}
