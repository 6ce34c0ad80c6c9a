/*
 * Builds a flat, mutable snapshot of one camera from a server DeviceInfo. The constructor copies
 * the top-level fields and, when present, the nested properties; any field it does not reach keeps
 * its Java default. Screens then read these copies through getters and overwrite them through
 * setters, which change only this object and never the held DeviceInfo. Some values are worked out
 * on read rather than stored: the platform from the solution text, ownership from the relation
 * type, permissions from ownership plus share data, online state from the live DeviceInfo, and a
 * numeric firmware version parsed from text.
 */
package com.raldatro.lib_common_data.bean.ali;

import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;
import com.raldatro.lib_common_data.constant.SharePermission;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The app's view of one camera: the server's DeviceInfo flattened, plus the state the screens change locally. */
public class NewDeviceInfo implements Serializable {

    /**
     * isPlatformAli compares this constant with mPlatform, ignoring case. Any other solution
     * value, including null, makes the device count as the other platform.
     */
    private static final String PLATFORM_ALI = "ALILV";

    /**
     * mUId starts as the device id, the same value as mDeviceid. setUId can change it alone, while
     * mDeviceid has no setter and keeps the server's id.
     */
    private String mUId;
    private String mDeviceid;
    private String mNickName;
    private String mDeviceModel;
    private String mDevicePasswd;
    private String mDeviceVersion;
    /**
     * Holds the server's solution field. getSolution returns it, and setPlatform replaces it,
     * which also flips the results of isPlatformAli and isPlatformBelvirex.
     */
    private String mPlatform;
    /**
     * selfDevice treats every non-zero value as the user's own device, so 0 is the only value that
     * marks a shared one.
     */
    private int mRelationType;
    private String mMqttUrl;
    private List<Integer> mFeatureList;
    /**
     * The permission codes that hasAlarmPushMsgPermission searches. When this is null, a non-owner
     * gets no permission.
     */
    private List<Integer> mSharePermission;
    private DeviceFeatures mDeviceFeature;
    private Map<String, Object> mOriginalDeviceFeature;
    private String mCsDisplay;
    private String mCsType;
    private String mCloudStoragePauseState;
    private String mCsBuyGuide;
    private String mCsExpireTime;
    private String mCsPkgName;
    private String mIsClaimVas;
    /**
     * Filled from the server record's boolean, but setIsExistUnclaimedPkg can later replace it
     * from a text flag.
     */
    private boolean mExistUnclaimedPkg;
    private String mVasType;
    private String mFlowCardVasType;
    private String mLeftUsage;
    private boolean mHasNew;
    private String mNetworkCarrier;
    private String mNetworkType;
    private String mIccid;
    private String mImei;
    private String mTimeZone;
    /**
     * Both isIsDls and getSupportIsDls read this same field.
     */
    private boolean mIsDls;
    private int mMdSensitivity;
    private int mMsgPushEnable;
    private String mPushRate;
    private int mFlipMirror;
    private int mPtzHideMode;
    private ScheduleBean mPtzHideSchedule;
    private int mLightMode;
    private CommonScheduleBean mLightSchedule;
    private int mRecordType;
    private ScheduleBean mNewRecordSchedule;
    private ScheduleBean mNewMsgPushSchedule;
    private CommonScheduleBean mOldMsgPushSchedule;
    private ScheduleBean mAlarmSoundSchedule;
    private int mAlarmSoundSelect;
    private ScheduleBean mFlashAlarmTimeSchedule;
    private int mFlashAlarmSwitch;
    private int mFlashMode;
    private CommonScheduleBean mFixedTimeRebootBean;
    private int mAutoTrack;
    private int mPersonTrackEnable;
    private int mCruiseSwitch;
    private int mCruiseModel;
    /**
     * The constructor never fills this field, so it stays null until setCruiseSet. It is separate
     * from mCruiseSwitch and mCruiseModel, which come from the properties and have no setters.
     */
    private CruiseSettingBean mCruiseSet;
    /**
     * Stored as text. setVariableZoom takes an int and stores its decimal form.
     */
    private String mVariableZoom;
    private String mVideoStandardRed;
    private int mDetectType;
    private int mPdArea;
    /**
     * mLocalMode and mIsFourselect come from no server field; each is false until its setter is
     * called.
     */
    private boolean mLocalMode;
    private boolean mIsFourselect;
    /**
     * The constructor always creates this before its null check, and no setter replaces it, so
     * getAliInfo never returns null.
     */
    private AliInfo mAliInfo;
    /**
     * Kept exactly as passed and may be null. No setter in this class writes into it, so it keeps
     * the values the server sent.
     */
    private DeviceInfo mDeviceInfo;
    private int mBuzzer;
    private int mLed;
    private int mRecordQuality;
    private int mStreamVideoQuality;
    private int mWhiteLightSwitch;
    private int mYellowLight;
    private String mRelay1Switch;
    private String mRelay2Switch;
    /**
     * mPtzCoverState comes from the properties and has only a getter. mPtzCovreStatus is a
     * separate field, set only through its setter, so the two can hold different values.
     */
    private String mPtzCoverState;
    private String mPtzCovreStatus;
    private String mHelpBtnPushSwitch;
    private int mPersonDetection;
    private int mMdArea;
    private String mSdcardFeature;
    private boolean mHideMemoryCardCapcity;
    private String mIPAddress;
    private String mMacAddress;
    private CommonScheduleBean mRecordSchedule;
    private FunctionListBean mFunctionList;
    private String mIsSupportRegionalDetection;
    /**
     * When this is null, or its status is null, getTelephoneCallInfoStatus reports "unopen".
     */
    private TelephoneInfo mTelephoneInfo;
    private String mSSID;
    /**
     * Only the exact text "1" gives a non-owner cloud storage permission in
     * hasCloudStoragePermission.
     */
    private String mIsShareCloud;

    /**
     * A null deviceInfo gives an object whose AliInfo exists but whose other fields all keep Java
     * defaults: null, 0 or false.
     */
    public NewDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        mAliInfo = new AliInfo();
        if (deviceInfo == null) {
            return;
        }
        // mUId and mDeviceid start from the same device_id, so they are equal until setUId is
        // called.
        mUId = deviceInfo.getDevice_id();
        mDeviceid = deviceInfo.getDevice_id();
        mNickName = deviceInfo.getNick_name();
        mDeviceModel = deviceInfo.getDevice_model();
        mDevicePasswd = deviceInfo.getDevice_passwd();
        mDeviceVersion = deviceInfo.getDevice_version();
        mPlatform = deviceInfo.getSolution();
        mRelationType = deviceInfo.getRelation_type();
        mMqttUrl = deviceInfo.getMqtt_url();
        mFeatureList = deviceInfo.getFeature_list();
        mSharePermission = deviceInfo.getShare_permission();
        mDeviceFeature = deviceInfo.getDevice_feature();
        mOriginalDeviceFeature = deviceInfo.getOriginal_device_feature();
        mCsDisplay = deviceInfo.getCs_display();
        mCsType = deviceInfo.getCs_type();
        mCloudStoragePauseState = deviceInfo.getCs_pause_state();
        mCsBuyGuide = deviceInfo.getCs_buy_guide();
        mCsExpireTime = deviceInfo.getCs_expire_time();
        mCsPkgName = deviceInfo.getCs_pkg_name();
        mIsClaimVas = deviceInfo.getIs_claim_vas();
        mExistUnclaimedPkg = deviceInfo.isIs_exist_unclaimed_pkg();
        mVasType = deviceInfo.getVas_type();
        mFlowCardVasType = deviceInfo.getFlow_card_vas_type();
        mLeftUsage = deviceInfo.getLeft_usage();
        mHasNew = deviceInfo.isHas_new();
        mIsShareCloud = deviceInfo.getIs_share_cloud();
        // When the server sent no properties, every field filled below stays at its default. For
        // example, mMdSensitivity is 0 and getTelephoneCallInfoStatus returns "unopen".
        DeviceInfo.DeviceProperties properties = deviceInfo.getProperties();
        if (properties != null) {
            mNetworkCarrier = properties.getNetwork_carrier();
            mNetworkType = properties.getNetwork_type();
            mIccid = properties.getIccid();
            mImei = properties.getImei();
            mTimeZone = properties.getTime_zone();
            mIsDls = properties.isIs_dls();
            mMdSensitivity = properties.getMd_sensitivity();
            mMsgPushEnable = properties.getMsgpush_enable();
            mPushRate = properties.getPush_rate();
            mFlipMirror = properties.getFlip_mirror();
            mPtzHideMode = properties.getPtz_hide_mode();
            mPtzHideSchedule = properties.getPtz_hide_schedule();
            mLightMode = properties.getLight_mode();
            mLightSchedule = properties.getLight_schedule();
            mRecordType = properties.getRecord_type();
            mNewRecordSchedule = properties.getNewrecord_schedule();
            mNewMsgPushSchedule = properties.getNewmsg_push_schedule();
            mOldMsgPushSchedule = properties.getMsgpush_schedule();
            mAlarmSoundSchedule = properties.getAlarm_sound_schedule();
            mAlarmSoundSelect = properties.getAlarm_sound_select();
            mFlashAlarmTimeSchedule = properties.getFlash_alarm_time_schedule();
            mFlashAlarmSwitch = properties.getFlash_alarm_switch();
            mFlashMode = properties.getFlash_mode();
            mFixedTimeRebootBean = properties.getFixed_time_reboot();
            mAutoTrack = properties.getAuto_track();
            mPersonTrackEnable = properties.getPerson_track_enable();
            mCruiseSwitch = properties.getCruise_switch();
            mCruiseModel = properties.getCruise_model();
            mVariableZoom = properties.getVariable_zoom();
            mVideoStandardRed = properties.getVideo_standard_red();
            mDetectType = properties.getDetect_type();
            mPdArea = properties.getPd_area();
            mBuzzer = properties.getBuzzer();
            mLed = properties.getLed();
            mRecordQuality = properties.getRecord_quality();
            mStreamVideoQuality = properties.getStream_video_quality();
            mWhiteLightSwitch = properties.getWhite_light_switch();
            mYellowLight = properties.getYellow_light();
            mRelay1Switch = properties.getRelay1_switch();
            mRelay2Switch = properties.getRelay2_switch();
            mPtzCoverState = properties.getPtz_cover_state();
            mHelpBtnPushSwitch = properties.getHelp_btn_push_switch();
            mPersonDetection = properties.getPerson_detection();
            mMdArea = properties.getMd_area();
            mSdcardFeature = properties.getSdcard_feature();
            mHideMemoryCardCapcity = properties.isHide_memory_card_capacity();
            mIPAddress = properties.getIp_address();
            mMacAddress = properties.getMac_address();
            mRecordSchedule = properties.getRecord_schedule();
            mFunctionList = properties.getFunction_list();
            mTelephoneInfo = properties.getTelephone_info();
            mSSID = properties.getSsid();
        }
    }

    public String getUId() {
        return mUId;
    }

    public void setUId(String uId) {
        mUId = uId;
    }

    public String getDeviceid() {
        return mDeviceid;
    }

    public String getNickName() {
        return mNickName;
    }

    /**
     * Changes only this copy. getDeviceInfo still returns the record with the server's nick name.
     */
    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getDevicePasswd() {
        return mDevicePasswd;
    }

    public void setDevicePasswd(String devicePasswd) {
        mDevicePasswd = devicePasswd;
    }

    public String getDeviceVersion() {
        return mDeviceVersion;
    }

    /**
     * Returns mPlatform, the same text that the platform checks compare.
     */
    public String getSolution() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public int getRelationType() {
        return mRelationType;
    }

    public String getMqttUrl() {
        return mMqttUrl;
    }

    /**
     * Like the other setters, this updates only this object's copy, not mDeviceInfo.
     */
    public void setMqttUrl(String mqttUrl) {
        mMqttUrl = mqttUrl;
    }

    public List<Integer> getFeatureList() {
        return mFeatureList;
    }

    public List<Integer> getSharePermission() {
        return mSharePermission;
    }

    public DeviceFeatures getDeviceFeature() {
        return mDeviceFeature;
    }

    public Map<String, Object> getOriginalDeviceFeature() {
        return mOriginalDeviceFeature;
    }

    public String getCSDisplay() {
        return mCsDisplay;
    }

    public void setCSDisplay(String csDisplay) {
        mCsDisplay = csDisplay;
    }

    public String getCSType() {
        return mCsType;
    }

    public String getCloudStoragePauseState() {
        return mCloudStoragePauseState;
    }

    public String getCsBuyGuide() {
        return mCsBuyGuide;
    }

    public void setCsBuyGuide(String csBuyGuide) {
        mCsBuyGuide = csBuyGuide;
    }

    public String getCsExpireTime() {
        return mCsExpireTime;
    }

    public String getCsPkgName() {
        return mCsPkgName;
    }

    public String getIsClaimVas() {
        return mIsClaimVas;
    }

    public boolean isExistUnclaimedPkg() {
        return mExistUnclaimedPkg;
    }

    /**
     * "Y" when the device has a package waiting to be claimed.
     */
    public void setIsExistUnclaimedPkg(String existUnclaimedPkg) {
        // The match is exact and case-sensitive: "Y" gives true, while "y", "N" or null all give
        // false.
        mExistUnclaimedPkg = "Y".equals(existUnclaimedPkg);
    }

    public String getVasType() {
        return mVasType;
    }

    public String getFlowCardVasType() {
        return mFlowCardVasType;
    }

    public String getLeftUsage() {
        return mLeftUsage;
    }

    public void setLeftUsage(String leftUsage) {
        mLeftUsage = leftUsage;
    }

    public boolean getHasNew() {
        return mHasNew;
    }

    public void setHasNew(boolean hasNew) {
        mHasNew = hasNew;
    }

    public String getNetworkCarrier() {
        return mNetworkCarrier;
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(String networkType) {
        mNetworkType = networkType;
    }

    public String getICCID() {
        return mIccid;
    }

    public String getIMei() {
        return mImei;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public boolean isIsDls() {
        return mIsDls;
    }

    public int getMdSensitivity() {
        return mMdSensitivity;
    }

    public void setMdSensitivity(int mdSensitivity) {
        mMdSensitivity = mdSensitivity;
    }

    public int getMsgPushEnable() {
        return mMsgPushEnable;
    }

    public void setMsgPushEnable(int msgPushEnable) {
        mMsgPushEnable = msgPushEnable;
    }

    public String getPushRate() {
        return mPushRate;
    }

    public void setPushRate(String pushRate) {
        mPushRate = pushRate;
    }

    public int getFlipMirror() {
        return mFlipMirror;
    }

    public int getPtzHideMode() {
        return mPtzHideMode;
    }

    public ScheduleBean getPtzHideSchedule() {
        return mPtzHideSchedule;
    }

    public int getLightMode() {
        return mLightMode;
    }

    public void setLightMode(int lightMode) {
        mLightMode = lightMode;
    }

    public CommonScheduleBean getLightSchedule() {
        return mLightSchedule;
    }

    public void setLightSchedule(CommonScheduleBean lightSchedule) {
        mLightSchedule = lightSchedule;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public void setRecordType(int recordType) {
        mRecordType = recordType;
    }

    public ScheduleBean getNewRecordSchedule() {
        return mNewRecordSchedule;
    }

    public void setNewRecordSchedule(ScheduleBean newRecordSchedule) {
        mNewRecordSchedule = newRecordSchedule;
    }

    public ScheduleBean getNewMsgPushSchedule() {
        return mNewMsgPushSchedule;
    }

    public void setNewMsgPushSchedule(ScheduleBean newMsgPushSchedule) {
        mNewMsgPushSchedule = newMsgPushSchedule;
    }

    public CommonScheduleBean getOldMsgPushSchedule() {
        return mOldMsgPushSchedule;
    }

    public ScheduleBean getAlarmSoundSchedule() {
        return mAlarmSoundSchedule;
    }

    public void setAlarmSoundSchedule(ScheduleBean alarmSoundSchedule) {
        mAlarmSoundSchedule = alarmSoundSchedule;
    }

    public int getAlarmSoundSelect() {
        return mAlarmSoundSelect;
    }

    public void setAlarmSoundSelect(int alarmSoundSelect) {
        mAlarmSoundSelect = alarmSoundSelect;
    }

    public ScheduleBean getFlashAlarmTimeSchedule() {
        return mFlashAlarmTimeSchedule;
    }

    public void setFlashAlarmTimeSchedule(ScheduleBean flashAlarmTimeSchedule) {
        mFlashAlarmTimeSchedule = flashAlarmTimeSchedule;
    }

    public int getFlashAlarmSwitch() {
        return mFlashAlarmSwitch;
    }

    public void setFlashAlarmSwitch(int flashAlarmSwitch) {
        mFlashAlarmSwitch = flashAlarmSwitch;
    }

    public int getFlashMode() {
        return mFlashMode;
    }

    public void setFlashMode(int flashMode) {
        mFlashMode = flashMode;
    }

    public CommonScheduleBean getFixedTimeRebootBean() {
        return mFixedTimeRebootBean;
    }

    public void setFixedTimeRebootBean(CommonScheduleBean fixedTimeRebootBean) {
        mFixedTimeRebootBean = fixedTimeRebootBean;
    }

    public int getAutoTrack() {
        return mAutoTrack;
    }

    public int getPerson_track_enable() {
        return mPersonTrackEnable;
    }

    public int getCruise_switch() {
        return mCruiseSwitch;
    }

    public int getCruise_model() {
        return mCruiseModel;
    }

    public CruiseSettingBean getCruiseSet() {
        return mCruiseSet;
    }

    public void setCruiseSet(CruiseSettingBean cruiseSet) {
        mCruiseSet = cruiseSet;
    }

    public String getVariableZoom() {
        return mVariableZoom;
    }

    public void setVideoStandardRed(String videoStandardRed) {
        mVideoStandardRed = videoStandardRed;
    }

    public void setDetectType(int detectType) {
        mDetectType = detectType;
    }

    public void setPdArea(int pdArea) {
        mPdArea = pdArea;
    }

    public boolean isLocalMode() {
        // False unless a caller set it, since the constructor never reads a local-mode value.
        return mLocalMode;
    }

    public void setLocalMode(boolean localMode) {
        mLocalMode = localMode;
    }

    public boolean getIsFourselect() {
        return mIsFourselect;
    }

    public void setIsFourselect(boolean isFourselect) {
        mIsFourselect = isFourselect;
    }

    public AliInfo getAliInfo() {
        return mAliInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /** The maker's own platform keeps the server record as its platform info. */
    public DeviceInfo getBelvirexInfo() {
        return mDeviceInfo;
    }

    public AliProperties getAliProperties() {
        // Because mAliInfo always exists, this returns null only until setAliProperties is called
        // on that AliInfo.
        return mAliInfo == null ? null : mAliInfo.getAliProperties();
    }

    public boolean isPlatformAli() {
        // For example, "alilv" and "ALILV" both give true. A null mPlatform gives false because
        // equalsIgnoreCase returns false for null.
        return PLATFORM_ALI.equalsIgnoreCase(mPlatform);
    }

    public boolean isPlatformBelvirex() {
        // Defined as the negation of isPlatformAli, so a null or unknown solution also counts as
        // this platform.
        return !isPlatformAli();
    }

    public boolean selfDevice() {
        // Relation type 1 gives true and 0 gives false. Any other non-zero value also gives true.
        return mRelationType != 0;
    }

    public boolean isDeviceOnline() {
        // Reads the held record on every call rather than a copied field, so the result tracks
        // that object. A null record, or any status other than 1, gives false.
        return mDeviceInfo != null && mDeviceInfo.getOnline_status() == 1;
    }

    public boolean isCSExpire() {
        // The match ignores case, so "expired" also counts; null gives false.
        return "EXPIRED".equalsIgnoreCase(mCsDisplay);
    }

    public boolean getSupportIsDls() {
        // Same field and result as isIsDls.
        return mIsDls;
    }

    public boolean getVieoStandardRed() {
        // True only for the exact text "1"; null, "0" or "01" all give false.
        return "1".equals(mVideoStandardRed);
    }

    public void setVariableZoom(int variableZoom) {
        // For example, 3 is stored as "3", which getVariableZoom then returns as text.
        mVariableZoom = String.valueOf(variableZoom);
    }

    /** The owner always may; a shared user only with the alarm-message permission. */
    public boolean hasAlarmPushMsgPermission() {
        // Trace: with relation type 0 and a null permission list, the result is false. With
        // relation type 0 and a list that holds PERMISSION_204_ALARM_MESSAGE, the result is true.
        // Any non-zero relation type gives true without checking the list.
        return selfDevice() || (mSharePermission != null && mSharePermission.contains(SharePermission.PERMISSION_204_ALARM_MESSAGE));
    }

    public int getBuzzer() {
        return mBuzzer;
    }

    public void setBuzzer(int buzzer) {
        mBuzzer = buzzer;
    }

    public int getLed() {
        return mLed;
    }

    public void setLed(int led) {
        mLed = led;
    }

    public int getRecordQuality() {
        return mRecordQuality;
    }

    public void setRecordQuality(int recordQuality) {
        mRecordQuality = recordQuality;
    }

    public int getStreamVideoQuality() {
        return mStreamVideoQuality;
    }

    public void setStreamVideoQuality(int streamVideoQuality) {
        mStreamVideoQuality = streamVideoQuality;
    }

    public int getWhiteLightSwitch() {
        return mWhiteLightSwitch;
    }

    public void setWhiteLightSwitch(int whiteLightSwitch) {
        mWhiteLightSwitch = whiteLightSwitch;
    }

    public int getYellowLight() {
        return mYellowLight;
    }

    public void setYellowLight(int yellowLight) {
        mYellowLight = yellowLight;
    }

    public String getRelay1Switch() {
        return mRelay1Switch;
    }

    public void setRelay1Switch(String relay1Switch) {
        mRelay1Switch = relay1Switch;
    }

    public String getRelay2Switch() {
        return mRelay2Switch;
    }

    public void setRelay2Switch(String relay2Switch) {
        mRelay2Switch = relay2Switch;
    }

    public String getPtzCoverState() {
        return mPtzCoverState;
    }

    public String getPtzCovreStatus() {
        // Returns only the locally set value, which is null until setPtzCovreStatus is called.
        // This is independent of getPtzCoverState.
        return mPtzCovreStatus;
    }

    public void setPtzCovreStatus(String ptzCovreStatus) {
        mPtzCovreStatus = ptzCovreStatus;
    }

    public String getHelpBtnPushSwitch() {
        return mHelpBtnPushSwitch;
    }

    public void setHelpBtnPushSwitch(String helpBtnPushSwitch) {
        mHelpBtnPushSwitch = helpBtnPushSwitch;
    }

    public int getPersonDetection() {
        return mPersonDetection;
    }

    public void setPersonDetection(int personDetection) {
        mPersonDetection = personDetection;
    }

    public int getMdArea() {
        return mMdArea;
    }

    public void setMdArea(int mdArea) {
        mMdArea = mdArea;
    }

    public String getSdcardFeature() {
        return mSdcardFeature;
    }

    public boolean getHideMemoryCardCapcity() {
        return mHideMemoryCardCapcity;
    }

    public String getIPAddress() {
        return mIPAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public CommonScheduleBean getRecordSchedule() {
        return mRecordSchedule;
    }

    public void setRecordSchedule(CommonScheduleBean recordSchedule) {
        mRecordSchedule = recordSchedule;
    }

    public FunctionListBean getFunctionList() {
        return mFunctionList;
    }

    public void setIsSupportRegionalDetection(String isSupportRegionalDetection) {
        mIsSupportRegionalDetection = isSupportRegionalDetection;
    }

    public TelephoneInfo getTelephoneInfo() {
        return mTelephoneInfo;
    }

    public void setTelephoneInfo(TelephoneInfo telephoneInfo) {
        mTelephoneInfo = telephoneInfo;
    }

    public void setAutoTrack(int autoTrack) {
        mAutoTrack = autoTrack;
    }

    public void setCloudStoragePauseState(String cloudStoragePauseState) {
        mCloudStoragePauseState = cloudStoragePauseState;
    }

    public void setFlipMirror(int flipMirror) {
        mFlipMirror = flipMirror;
    }

    public void setPerson_track_enable(int personTrackEnable) {
        mPersonTrackEnable = personTrackEnable;
    }

    public void setPtzHideMode(int ptzHideMode) {
        mPtzHideMode = ptzHideMode;
    }

    public void setPtzHideSchedule(ScheduleBean ptzHideSchedule) {
        mPtzHideSchedule = ptzHideSchedule;
    }

    /** The Wi-Fi network the device is on. */
    public String getSSID() {
        return mSSID;
    }

    public void setSSID(String ssid) {
        mSSID = ssid;
    }

    public int getDetectionType() {
        // Returns mDetectType, the same field that setDetectType writes.
        return mDetectType;
    }

    public int getPdArea() {
        return mPdArea;
    }

    public void setDeviceVersion(int deviceVersion) {
        // Stores the decimal text, so getDeviceVersionInt returns the same int afterwards.
        mDeviceVersion = String.valueOf(deviceVersion);
    }

    public int getDeviceVersionInt() {
        try {
            // Examples: "105" gives 105, while "1.0.5", an empty string, null and values beyond
            // int range all throw NumberFormatException and give 0.
            return Integer.parseInt(mDeviceVersion);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "unopen", "open" or "expired"; a device without phone-reminder info counts as unopen. */
    public String getTelephoneCallInfoStatus() {
        // Trace: a null mTelephoneInfo gives "unopen", a present object with a null status also
        // gives "unopen", and a status of "open" is returned as is.
        return mTelephoneInfo == null || mTelephoneInfo.getStatus() == null ? "unopen" : mTelephoneInfo.getStatus();
    }

    /** The owner always may; a shared user when the owner shared the cloud recordings. */
    public boolean hasCloudStoragePermission() {
        // An owner gets true whatever mIsShareCloud holds. A non-owner needs it to equal exactly
        // "1", so a null value gives false.
        return selfDevice() || "1".equals(mIsShareCloud);
    }

    /** What the Aliyun platform adds to a device: its thing-model properties. */
    public static class AliInfo implements Serializable {
        /**
         * Null until setAliProperties is called, because nothing in this class fills it from the
         * server record.
         */
        private AliProperties mAliProperties;

        public AliProperties getAliProperties() {
            return mAliProperties;
        }

        public void setAliProperties(AliProperties aliProperties) {
            mAliProperties = aliProperties;
        }
    }

    /** The phone-reminder (call on alarm) service of the device. */
    public static class TelephoneInfo implements Serializable {
        /**
         * Has no setter in this class, so it keeps whatever value the object was built with, and
         * is otherwise null.
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
