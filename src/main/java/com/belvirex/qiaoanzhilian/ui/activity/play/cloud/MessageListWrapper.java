package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.cloud_storage.CloudVideoURLModel;
import com.belvirex.common.bean.cloud.BackupCsData;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoURLModelImpl;
import com.raldatro.lib_common_data.bean.MessageData;

import java.util.List;

/**
 * Navigates the cached message list. Entries whose upload failed (empty image URL and flag "-1")
 * are reported as failures instead of being played.
 */
public class MessageListWrapper implements CloudPlayAdapterInterface {
    public static List<MessageData> mMsgList;//消息缓存
    /**
     * Set once an upload-failure message has been shown and never cleared in this class. From then
     * on, navigation skips failed entries.
     */
    private boolean isPromptCloudUpLoadFail = false;//加标识提示
    private int mPosition;
    private Context mContext;
    private CloudPlayCallback mCallback;
    private CloudVideoURLModelImpl mMsgListModelImpl;

    public MessageListWrapper(Context mContext, Intent intent, CloudPlayCallback mCallback) {
        this.mContext = mContext;
        this.mCallback = mCallback;
        // Defaults to 0 when the intent has no "position" extra.
        this.mPosition = intent.getIntExtra("position", 0);
        this.mMsgListModelImpl = new CloudVideoURLModelImpl();
    }

    @Override
    public void getPreviousCloudVideoUrl(String deviceId) {
        if (mPosition <= 0){
            mCallback.noPreviousFile();
            return;
        }

        final MessageData videoContent = getPreviousCloudVideo();
        //没有找到可用的video，提示没有前文件
        if (videoContent == null){
            mCallback.noPreviousFile();
        }else{ //找到video：上传失败则提示，否则获取播放地址
            // An entry counts as a failed upload only when both hold: it has no image URL and its
            // flag is "-1", compared ignoring case.
            if (TextUtils.isEmpty(videoContent.getImageUrl()) && "-1".equalsIgnoreCase(videoContent.getFlag())) {
                isPromptCloudUpLoadFail = true;
                mCallback.getCloudUrlFail(mContext.getString(R.string.cloud_video_upload_exception));
            }else{
                mCallback.showLoadingDialog();
                getCloudVideoUrl(videoContent,deviceId);
            }
        }
    }

    @Override
    public void getNextCloudVideoUrl(String deviceId) {
        //越界判断
        if (mPosition >= mMsgList.size() -1) {
            mCallback.noNextFile();
            return;
        }
        //获取下一个视频
        final MessageData videoContent = getNextCloudVideo();
        //没有找到可用的video，提示没有下文件
        if (videoContent == null) {
            mCallback.noNextFile();
        }else {
            //找到video：上传失败则提示，否则获取播放地址
            if (TextUtils.isEmpty(videoContent.getImageUrl()) && "-1".equalsIgnoreCase(videoContent.getFlag())) {
                isPromptCloudUpLoadFail = true;
                mCallback.getCloudUrlFail(mContext.getString(R.string.cloud_video_upload_exception));
            }else {
                mCallback.showLoadingDialog();
                getCloudVideoUrl(videoContent,deviceId);
            }
        }
    }

    /**
     * 获取视频的播放地址
     * @param messageData 根据EventId获取播放地址
     */
    private void getCloudVideoUrl(final MessageData messageData, String deviceId) {
        // A URL is requested only when both the event id and the image URL are present.
        if (!TextUtils.isEmpty(messageData.getEvent_id()) && !TextUtils.isEmpty(messageData.getImageUrl())) {

            mMsgListModelImpl.getVideoURLByEventId(messageData, deviceId, new CloudVideoURLModel.URLCallback() {
                @Override
                public void onGetURLSuccess(EventVideoRsp eventVideoRsp) {
                    String url = "" + eventVideoRsp.getIndex_info().getPlay_url();
                    BackupCsData backupCsData = new BackupCsData();
                    backupCsData.setSource_bucket_name(messageData.getBucket_name()); //视频对应的bucket
                    // The date is taken from the message's event date field.
                    backupCsData.setSource_date(messageData.getEvent_date()); //视频对应的日期
                    backupCsData.setSource_endpoint(messageData.getEnd_point()); //视频对应的endpoint
                    backupCsData.setSource_event_id_list(messageData.getEvent_id());
                    mCallback.getCloudUrlSuccess(url, backupCsData);
                }

                @Override
                public void onGetURLFailed() {
                    mCallback.getCloudUrlFail(mContext.getString(R.string.net_error_try_again_later));
                }

                @Override
                public void onGetURLFailedResult(String errorCode) {
                    if ("E_012_001".equalsIgnoreCase(errorCode)) {
                        mCallback.getCloudUrlFail(mContext.getString(R.string.E_012_001));
                    }else {
                        mCallback.getCloudUrlFail(mContext.getString(R.string.data_get_fail));
                    }
                }
            });
        }
    }

    /**
     * 上一条
     *
     */
    private MessageData getPreviousCloudVideo() {
        mPosition --;
        //未提示过上传失败时按顺序取
        if (!isPromptCloudUpLoadFail){
            if (mPosition >= 0 && mPosition < mMsgList.size()) {
                return mMsgList.get(mPosition);
            }else {
                return null;
            }
        }else {
            // Walks backward from the new index to the nearest entry that is not a failed upload.
            for (int i = mPosition; i > 0; i--) {
                MessageData message = mMsgList.get(i);
                //跳过上传失败的消息
                boolean isImageMsg = TextUtils.isEmpty(message.getImageUrl())
                        && "-1".equalsIgnoreCase(message.getFlag());
                if (!isImageMsg) {
                    // Position jumps over the skipped failures, so the next step starts from the
                    // entry actually returned.
                    mPosition = i;
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * 下一条
     *
     */
    private MessageData getNextCloudVideo() {
        mPosition ++;
        if (!isPromptCloudUpLoadFail) { //未提示过上传失败时按顺序取
            if (mPosition >= 0 && mPosition < mMsgList.size()) {
                return mMsgList.get(mPosition);
            } else {
                return null;
            }
        } else {
            // Walks forward to the first entry that is not a failed upload. Running off the end
            // returns null.
            for (int i = mPosition; i < mMsgList.size(); i++) {
                MessageData message = mMsgList.get(i);
                //跳过上传失败的消息
                boolean isImageMsg = TextUtils.isEmpty(message.getImageUrl())
                        && "-1".equalsIgnoreCase(message.getFlag());
                if (!isImageMsg) {
                    // Position jumps over the skipped failures, so the next step starts from the
                    // entry actually returned.
                    mPosition = i;
                    return message;
                }
            }
        }
        return null;
    }
}
