package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvirex.biz.msg_list.AliAlarmMessageInfo;

import java.util.List;

/**
 * Steps through the static Ali message list, skipping entries with no event picture URL, and
 * reports each result to the callback.
 */
public class MessagePictureAliWrapper implements MessagePictureAdapterInterface {

    private Context mContext;
    private Intent mIntent;
    private MessagePictureCallback mCallback;
    /**
     * Shared by all instances; it must be assigned before nextMessage is called.
     */
    public static List<AliAlarmMessageInfo> mAliMsgList;
    private int mPosition;

    public MessagePictureAliWrapper(Context context, Intent intent, MessagePictureCallback callback){
        mContext = context;
        mIntent = intent;
        mCallback = callback;
        // Starting index comes from the "position" extra, 0 if absent.
        mPosition = mIntent.getIntExtra("position", 0);
    }
    @Override

    public void nextMessage() {
        // Already at the last index: report no next without scanning.
        if (mPosition >= mAliMsgList.size() - 1 ){
            mCallback.noNext();
            return;
        }
        AliAlarmMessageInfo messageData = getNextMessage();
        if (messageData == null){
            mCallback.noNext();
        }else {
            mCallback.nextMessage(messageData);
        }
    }

    @Override
    public void previousMessage() {
        if (mPosition <= 0){
            mCallback.noPrevious();
            return;
        }
        AliAlarmMessageInfo messageData = getPreviousMessage();
        if (messageData == null){
            mCallback.noPrevious();
        }else {
            mCallback.previousMessage(messageData);
        }
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    private AliAlarmMessageInfo getPreviousMessage() {
        // Position moves one step before the scan and is not restored on failure; from 3 with
        // entries 0 to 2 lacking pictures, null is returned and mPosition ends at 2.
        mPosition --;
        for (int i = mPosition; i >= 0; i--) {
            AliAlarmMessageInfo messageData = mAliMsgList.get(i);
            if (!TextUtils.isEmpty(messageData.getEventPicUrl())) {
                mPosition = i;
                return messageData;
            }
        }
        return null;
    }

    private AliAlarmMessageInfo getNextMessage(){
        mPosition ++;
        // Example: size 5 at position 1, entries 2 and 3 without a URL, entry 4 with one: entry 4
        // is returned and mPosition becomes 4.
        for (int i = mPosition; i < mAliMsgList.size(); i++) {
            AliAlarmMessageInfo messageData = mAliMsgList.get(i);
            if (!TextUtils.isEmpty(messageData.getEventPicUrl())) {
                mPosition = i;
                return messageData;
            }
        }
        return null;
    }
}
