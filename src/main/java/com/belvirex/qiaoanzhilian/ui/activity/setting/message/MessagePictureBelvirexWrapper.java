package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.raldatro.lib_common_data.bean.MessageData;

import java.util.List;

/**
 * Steps through the static message list, skipping only entries that have no image and flag "-1",
 * and reports each result to the callback.
 */
public class MessagePictureBelvirexWrapper implements MessagePictureAdapterInterface {
    private Context mContext;
    private Intent mIntent;
    private MessagePictureCallback mCallback;
    /**
     * Shared by all instances; it must be assigned before nextMessage is called.
     */
    public static List<MessageData> mMsgList;
    private int mPosition;

    public MessagePictureBelvirexWrapper(Context context, Intent intent, MessagePictureCallback callback){
        mContext = context;
        mIntent = intent;
        mCallback = callback;
        // Starting index comes from the "position" extra, 0 if absent.
        mPosition = mIntent.getIntExtra("position", 0);
    }
    @Override
    public void previousMessage() {
        // Already at the first index: report no previous without scanning.
        if (mPosition <= 0){
            mCallback.noPrevious();
            return;
        }
        MessageData messageData = getPreviousMessage();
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

    @Override
    public void nextMessage() {
        if (mPosition >= mMsgList.size() - 1 ){
            mCallback.noNext();
            return;
        }
        MessageData messageData = getNextMessage();
        if (messageData == null){
            mCallback.noNext();
        }else {
            mCallback.nextMessage(messageData);
        }
    }

    private MessageData getPreviousMessage() {
        // Position moves one step before the scan and is not restored when nothing is found.
        mPosition --;
        for (int i = mPosition; i >= 0; i--) {
            MessageData messageData = mMsgList.get(i);
            // Skipped only when both hold: empty image URL and flag "-1" in any case. An empty
            // image with any other flag, or a null flag, is still shown.
            boolean badStatus = TextUtils.isEmpty(messageData.getImageUrl()) && "-1".equalsIgnoreCase(messageData.getFlag());
            if (!badStatus) {
                mPosition = i;
                return messageData;
            }
        }
        return null;
    }

    private MessageData getNextMessage(){
        // Example: size 4 at position 0, entry 1 bad, entry 2 not: entry 2 is returned and
        // mPosition becomes 2.
        mPosition ++;
        for (int i = mPosition; i < mMsgList.size(); i++) {
            MessageData messageData = mMsgList.get(i);
            boolean badStatus = TextUtils.isEmpty(messageData.getImageUrl()) && "-1".equalsIgnoreCase(messageData.getFlag());
            if (!badStatus) {
                mPosition = i;
                return messageData;
            }
        }
        return null;
    }
}
