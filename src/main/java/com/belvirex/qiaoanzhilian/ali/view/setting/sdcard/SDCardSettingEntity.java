/*
 * Shared state for the SD card screen: the device settings, the camera, capacity figures derived
 * by refreshSDCardData, and flags for whether the card status has been fetched, whether a card
 * exists, and whether formatting was requested on launch.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ali.original.manager.SharePreferenceManager;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;

public class SDCardSettingEntity {
    public static final int SD_CARD_FORMAT_TIME_OUT_TIME = 10000;

    public DeviceSettingEntity mSetting;

    public float mFreeSize;
    public float mUseCapacity;
    public float mTotalSize;
    public int mProgress;
    public P2PCamera mCamera;
    public boolean isSetSdCard;

    public boolean mSDCardIsGet=false;
    public boolean mSDCardExist;
    public boolean isFormatSd = false;

    public byte[] recordData;
    public int recordType;

    public SDCardSettingEntity(DeviceSettingEntity deviceSettingEntity) {
        this.mSetting = deviceSettingEntity;
        recordType = -1;
        isSetSdCard = false;
    }

    private void initSDCardData()
    {
        // Any stored status above zero counts as a card being present.
        mSDCardExist = SharePreferenceManager.getInstance().getStorageStatus() > 0;
        refreshSDCardData(   SharePreferenceManager.getInstance().getStorageTotalCapacity(),
                             SharePreferenceManager.getInstance().getStorageRemainingCapacity());
    }

    /**
     * Sizes are divided by 1000 and rounded to two decimals, and the used share is truncated to a
     * whole percent. For total 32000 and free 8000: 32.0, 8.0, used 24.0, progress 75. With both
     * at 0, 0/0 gives NaN, which casts to a progress of 0.
     */
    public void refreshSDCardData(float totalSize,float freeSize)
    {
        mTotalSize = ToRoundHalf(totalSize/1000);
        mFreeSize = ToRoundHalf(freeSize/1000);
        float userSize = totalSize - freeSize;
        mUseCapacity = ToRoundHalf(userSize/1000);
        mProgress =(int)( userSize/totalSize * 100);
    }

    private float ToRoundHalf(float value)
    {
        // Rounds to two decimals, for example 12.345 becomes 1234.5, rounds to 1235, and ends as
        // 12.35.
        return (float) Math.round(value * 100) / 100;
    }


    private void showStorageStatus() {

        switch (SharePreferenceManager.getInstance().getStorageStatus())
        {
            default:
                return;
        }
    }

}
