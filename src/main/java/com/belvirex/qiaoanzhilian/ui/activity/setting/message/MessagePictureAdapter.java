/*
 * Picks a platform-specific message-picture implementation for the device passed in an Intent and
 * forwards navigation calls to it. The constructor reads the device from the "DEVICE_INFO" extra
 * and creates a Belvirex or Ali wrapper with the same context, intent and callback. nextMessage,
 * previousMessage and getPosition forward to that wrapper. When no wrapper was created, the first
 * two do nothing and getPosition returns 0.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import android.content.Context;
import android.content.Intent;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public class MessagePictureAdapter implements MessagePictureAdapterInterface {

    private Context mContext;
    private Intent mIntent;
    private MessagePictureCallback mCallback;
    private NewDeviceInfo mDevice;
    /**
     * Stays null when the extra is missing or the device matches neither platform; every
     * forwarding method checks for that.
     */
    MessagePictureAdapterInterface mAdapter;

    public MessagePictureAdapter(Context context, Intent intent, MessagePictureCallback callback){
        mContext = context;
        mIntent = intent;
        mCallback = callback;
        initWrapper();
    }

    private void initWrapper() {
        // The device is read from the Intent under the "DEVICE_INFO" key; the wrappers get the
        // same Intent.
        mDevice = (NewDeviceInfo) mIntent.getSerializableExtra("DEVICE_INFO");

        if (mDevice != null){
            // Belvirex is checked first, so a device flagged for both platforms gets the Belvirex
            // wrapper.
            if (mDevice.isPlatformBelvirex()){
                mAdapter = new MessagePictureBelvirexWrapper(mContext,mIntent,mCallback);
            }else if (mDevice.isPlatformAli()){
                mAdapter = new MessagePictureAliWrapper(mContext,mIntent,mCallback);
            }
        }
    }

    @Override
    public void nextMessage() {
        if (mAdapter != null){
            mAdapter.nextMessage();
        }
    }

    @Override
    public void previousMessage() {
        if (mAdapter != null){
            mAdapter.previousMessage();
        }
    }

    @Override
    public int getPosition() {
        if (mAdapter != null){
            return mAdapter.getPosition();
        }
        // With no wrapper, position 0 is reported instead of failing.
        return 0;
    }

}
