/*
 * Holds the mutable state that one Aliyun player screen shares between its parts, as public fields
 * read and written directly. The constructor reads the device from the intent and resolves its
 * camera and time zone. setDeviceInfo repeats most of that when the device is switched. The
 * selected day starts as today, formatted from mCalendar.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.common.bean.base.AlarmRecordTimeBean;
import com.belvirex.common.bean.base.PlaybackBean;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * State of the Aliyun player screen: the device (extra DEVICE_INFO; gotoAp = local AP mode), the
 * selected day, screen / video geometry and the live, playback, record and intercom flags.
 */
public class PlayerEntity {

    /** Shared with the player adapters, which run outside the entity. */
    public static boolean mIsInterComing;
    public static boolean mIsLiveRecording;
    public static boolean mIsPlaybackRecording;
    public static boolean isPlayBackFast;

    public NewDeviceInfo mDeviceInfo;
    public String mDevUID;
    public P2PCamera mCamera;
    public boolean mLocalMode;
    public int mRequestCode;

    /**
     * Locale.US keeps the digits of the yyyy-MM-dd day string Western whatever the phone's
     * language; PlayerDataRepo formats mCalendar with it each time the day is read.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Starts at the current time in the default zone; moving it changes the day that searchDate
     * and PlayerDataRepo produce.
     */
    public Calendar mCalendar = Calendar.getInstance();
    public String searchDate;
    public String deviceTimeZone;
    public String gmtTimeZone;
    public int isDayLightTime;

    public PlayerStatus.VideoType mVideoType = PlayerStatus.VideoType.LIVING;
    public PlayerStatus.ScreenMode mScreenMode = PlayerStatus.ScreenMode.PORTRAIT;
    public int mScreenWidth;
    public int mScreenHeight;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mMonitorHeight;
    public int mMonitorPortInitHeight;

    public int mPreviewDefinition;
    public int currentVolume;
    public boolean mVolumeOn;
    public boolean mLivingCountingDown;
    public boolean mPlaybackPanelOpened;
    public boolean isPlaybackPause;
    public boolean isPrivavyHide;
    public boolean mCheckingPermission;
    public boolean misShowCloudPlayMonitor;
    public boolean mShowItemSDCard = true;
    public boolean isNetWorkConnect = true;
    public boolean isWifiConnect;
    public boolean isMobileConnect;

    public View mPlayerBg;
    public Bitmap mPlayerBgBitmap;
    public List<PlaybackBean> mPlaybackBeanList = new ArrayList<>();
    public List<AlarmRecordTimeBean> mAlarmRecordBeanList = new ArrayList<>();
    public List<CloudThumbnailListRsp.EventImageInfo> mListData = new ArrayList<>();

    public PlayerEntity(Intent intent) {
        mDeviceInfo = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
        if (mDeviceInfo != null) {
            mDevUID = mDeviceInfo.getUId();
            // Local mode is on when the device says so or when the opener passed gotoAp as true;
            // the extra can only turn it on, never off.
            mLocalMode = mDeviceInfo.isLocalMode() || intent.getBooleanExtra("gotoAp", false);
            mCamera = DeviceUtil.getCamera(mDevUID);
            deviceTimeZone = mDeviceInfo.getTimeZone();
        }
        // Set even when DEVICE_INFO is missing, so searchDate is never null after construction,
        // while the UID, camera and zone stay null in that case.
        searchDate = dateFormat.format(mCalendar.getTime());
    }

    /**
     * Switches the entity to another device (the title spinner), with its camera and zone.
     */
    public void setDeviceInfo(NewDeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        // mLocalMode is not recomputed here, and with a null device the previous UID, camera and
        // time zone are kept.
        if (deviceInfo != null) {
            mDevUID = deviceInfo.getUId();
            mCamera = DeviceUtil.getCamera(mDevUID);
            deviceTimeZone = deviceInfo.getTimeZone();
        }
    }
}
