/*
 * Answers yes/no questions about a device's capabilities, each as a static method taking a
 * NewDeviceInfo. Most methods first call isLocal and, for a device in local mode, delegate to the
 * matching LocalModeDeviceConfig method; otherwise they read one DeviceFeatures getter through
 * yes(), which accepts only "Y" in any case. Some methods read other values instead, such as
 * ratio, intercom model, playback speed, clarity, the numeric feature list or a user habit. A null
 * device or feature set gives false from the positive checks and true from the notSupport checks.
 */
package com.belvirex.biz_dm.config;

import android.text.TextUtils;

import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.ali.DeviceFeatures;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * What a device supports: from the feature list the server sends with the device ("Y" = supported),
 * or, in local (hotspot) mode, from the device's own feature table (LocalModeDeviceConfig).
 */
public class DeviceConfig {
    /** Gun-ball (two-lens) linkage. */
    public static boolean SupportGunBallLinkage(NewDeviceInfo deviceInfo) {
        // A local device is judged only by its own feature table; the server feature set is read
        // only when not local.
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.SupportGunBallLinkage(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_gun_ball_linkage);
    }

    /** Picture is 4:3 instead of 16:9. */
    public static boolean is4Bi3PlayRatio(NewDeviceInfo deviceInfo) {
        // Has no local branch, and only the exact string "4:3" matches.
        return deviceInfo != null && deviceInfo.getDeviceFeature() != null
                && "4:3".equals(deviceInfo.getDeviceFeature().getPlay_the_proportion());
    }

    public static boolean is4GDevice(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.is4GDevice(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getWhether_4G_device);
    }

    /** 4G data card of China Unicom: remaining data comes from the flow package query (CT cards use the card query). */
    public static boolean isCUQueryFlowPkg(NewDeviceInfo deviceInfo) {
        // is4GDevice returns false for null, so the carrier is read only from a non-null device,
        // and it must equal "CU" exactly.
        return is4GDevice(deviceInfo) && "CU".equals(deviceInfo.getNetworkCarrier());
    }

    /** Battery level can be read. */
    public static boolean isSupportGetBattery(NewDeviceInfo deviceInfo) {
        // Reads the same battery_management value as supportPirAndPowerManage, so the two always
        // agree.
        return yes(deviceInfo, DeviceFeatures::getBattery_management);
    }

    /** Alarm recordings can be marked red on the time line. */
    public static boolean isSupportVideoMarkRed(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportVideoMarkRed(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_video_red);
    }

    /** Half-duplex intercom: the phone is muted while talking. */
    public static boolean isTalkSimplex(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.isTalkSimplex(deviceInfo);
        }
        // intercom_model "single" in any case gives true; "double" or a missing value gives false.
        return deviceInfo != null && deviceInfo.getDeviceFeature() != null
                && "single".equalsIgnoreCase(deviceInfo.getDeviceFeature().getIntercom_model());
    }

    /**
     * Red marking of alarm recordings is switched on: the device's own setting, or, for own-platform
     * devices without the mark-red command (feature 2049), the user's habit "video_mark_red" of the device.
     */
    public static boolean isVideoMarkRed(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.isVideoMarkRed(deviceInfo);
        }
        // For an own-platform device that supports red marking but has no feature 2049 (or no
        // feature list at all), the switch comes from the user's habit map. If 2049 is present,
        // the device's own flag below decides instead.
        if (isSupportVideoMarkRed(deviceInfo) && deviceInfo.isPlatformBelvirex()
                && (deviceInfo.getFeatureList() == null || !deviceInfo.getFeatureList().contains(2049))) {
            // The habit key is "video_mark_red" followed directly by the uid; a missing habit or
            // any value other than "1" means off.
            UserHabitInfoBean habit = OldDeviceConfig.mHabitInfoBeanList.get("video_mark_red" + deviceInfo.getUId());
            return habit != null && "1".equals(habit.getHabit_value());
        }
        // Every other supporting device uses its own flag; a device that does not support red
        // marking is always off.
        return isSupportVideoMarkRed(deviceInfo) && deviceInfo.getVieoStandardRed();
    }

    /** Neither voice alarm nor buzzer. */
    public static boolean noVoiceDevice(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.noVoiceDevice(deviceInfo);
        }
        // Both values must be "N". If either is missing, equalsIgnoreCase is false, so the device
        // counts as having voice.
        return deviceInfo != null && deviceInfo.getDeviceFeature() != null
                && "N".equalsIgnoreCase(deviceInfo.getDeviceFeature().getOptional_voice_alarm())
                && "N".equalsIgnoreCase(deviceInfo.getDeviceFeature().getBuzzer_alarm());
    }

    public static boolean notSupportAlarmPushTimePeriodSet(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            // The local table is asked the positive question and the answer is negated, the same
            // pattern as every notSupport method.
            return !LocalModeDeviceConfig.supportAlarmPushTimePeriodSet(deviceInfo);
        }
        return !yes(deviceInfo, DeviceFeatures::getThe_user_records_alarm_information);
    }

    public static boolean notSupportAreaDetectAlarm(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return !LocalModeDeviceConfig.supportAreaDetectAlarm(deviceInfo);
        }
        return !yes(deviceInfo, DeviceFeatures::getArea_detection_and_alarm);
    }

    /** No cloud storage offer for the device. */
    public static boolean notSupportCloudFunctionV2(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return !LocalModeDeviceConfig.SupportCloudStorage(deviceInfo);
        }
        return !yes(deviceInfo, DeviceFeatures::getPayment_cloud_storage);
    }

    /** No pan-tilt head. */
    public static boolean notSupportCloudPlatform(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return !LocalModeDeviceConfig.supportCloudPlatform(deviceInfo);
        }
        return !yes(deviceInfo, DeviceFeatures::getYuntai_control);
    }

    public static boolean notSupportImageFlip(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return !LocalModeDeviceConfig.supportImageFlip(deviceInfo);
        }
        return !yes(deviceInfo, DeviceFeatures::getImage_rollovers);
    }

    /** No fill light to control. */
    public static boolean notSupportLight(NewDeviceInfo deviceInfo) {
        // No local branch; a local device also reads the server feature set.
        return !yes(deviceInfo, DeviceFeatures::getSoft_light_lamp_lighting_control);
    }

    public static boolean notSupportTalk(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return !LocalModeDeviceConfig.intercomMode(deviceInfo);
        }
        // Talk counts as supported only for intercom_model "single" or "double" in any case. A
        // null device, null features or any other value means not supported.
        return deviceInfo == null || deviceInfo.getDeviceFeature() == null
                || !("single".equalsIgnoreCase(deviceInfo.getDeviceFeature().getIntercom_model())
                || "double".equalsIgnoreCase(deviceInfo.getDeviceFeature().getIntercom_model()));
    }

    public static boolean onlySupport2XFastPlayBack(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.onlySupport2XFastPlayBack(deviceInfo);
        }
        // The whole value must equal "2x" in any case, so "2X|4X" gives false.
        return deviceInfo != null && deviceInfo.getDeviceFeature() != null
                && "2x".equalsIgnoreCase(deviceInfo.getDeviceFeature().getPlayback_fast_forward());
    }

    /** Fisheye (360 degree) camera. */
    public static boolean panoDevice(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.panoDevice(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getDegree360_panoramic);
    }

    /** 4G signal, ICCID and IMEI can be shown. */
    public static boolean support4GDetail(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.support4GDetail(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getNetwork_signal_quality_iccid_imei_display);
    }

    public static boolean supportAlarmPushMultiTimePeroidSet(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportAlarmPushMultiTimePeroidSet(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSetting_the_time_period_for_pushing_alarm_messages);
    }

    public static boolean supportAutoTrack(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.isSupportAutoTracking(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getAutomatic_tracking);
    }

    public static boolean supportBatteryPower(NewDeviceInfo deviceInfo) {
        // Like isSupportGetBattery, notSupportLight, supportLowPowerNightMode,
        // supportLowVoltageReminder, supportPager433, supportPhoneReminder,
        // supportPirAndPowerManage and is4Bi3PlayRatio, this has no local branch.
        return yes(deviceInfo, DeviceFeatures::getSupport_battery_power);
    }

    /** Three stream qualities (SD/HD/super HD). */
    public static boolean supportClarity3(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportClarity3(deviceInfo);
        }
        // Only "third_order" in any case counts.
        return deviceInfo != null && deviceInfo.getDeviceFeature() != null
                && "third_order".equalsIgnoreCase(deviceInfo.getDeviceFeature().getClarity());
    }

    public static boolean supportCruiseSet(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportCruiseSet(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getCruise_setting);
    }

    /** Own recorded alarm voices (feature 2044). */
    public static boolean supportCustomizedVoice(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportCustomizedVoice(deviceInfo);
        }
        // Looks for Integer 2044 in the numeric feature list rather than in DeviceFeatures; a null
        // device or null list gives false.
        return deviceInfo != null && deviceInfo.getFeatureList() != null && deviceInfo.getFeatureList().contains(2044);
    }

    /** Choice between motion and human detection. */
    public static boolean supportDetectionOption(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportDetectionOption(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getHuman_detection_two);
    }

    public static boolean supportElevatorCallAlarmSwitch(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportElevatorCallAlarmSwitch(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getElevator_call_alarm_switch);
    }

    public static boolean supportEventVideoFullDayVideoSet(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportEventVideoFullDayVideoSet(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getEvent_video_full_day_video_options);
    }

    /** No real pan-tilt: swipes pan the (cropped) picture. */
    public static boolean supportFakePtzControl(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportFakePtzControl(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getFalse_yuntai_control);
    }

    public static boolean supportFastPlayback(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportFastPlayback(deviceInfo);
        }
        // Any non-empty value other than "N" counts, so "2X|4X" and "2x" are both true, while an
        // empty or missing value is false.
        return deviceInfo != null && deviceInfo.getDeviceFeature() != null
                && !TextUtils.isEmpty(deviceInfo.getDeviceFeature().getPlayback_fast_forward())
                && !"N".equalsIgnoreCase(deviceInfo.getDeviceFeature().getPlayback_fast_forward());
    }

    /** 4G data card that can be recharged. */
    public static boolean supportFlowCardRecharge(NewDeviceInfo deviceInfo) {
        // Needs both a 4G device and a non-empty ICCID. When is4GDevice is false, getICCID is
        // never called, so a null device never reaches it.
        return is4GDevice(deviceInfo) && !TextUtils.isEmpty(deviceInfo.getICCID());
    }

    /** Not described by the server's feature list. */
    public static boolean supportGarbageClassificationVoiceAlarm(NewDeviceInfo deviceInfo) {
        return false;
    }

    public static boolean supportHumanDetect(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportHumanDetect(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getHumanoid_detection_switch);
    }

    public static boolean supportLightMultiTimePeroidSet(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportLightMultiTimePeroidSet(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getLighting_settings_for_multiple_time_periods);
    }

    /** SD playback runs on the live channel (IOCTRL 66332 instead of 66330). */
    public static boolean supportLivePlaybackSameChannel(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportLivePlaybackSameChannel(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_new_play_back);
    }

    public static boolean supportLowPowerNightMode(NewDeviceInfo deviceInfo) {
        return yes(deviceInfo, DeviceFeatures::getSupport_low_power_night_mode);
    }

    public static boolean supportLowPowerPowerDetectionSensitivity(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportLowPowerPowerDetectionSensitivity(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_low_power_detection_sensitivity);
    }

    public static boolean supportLowPowerPowerSavingMode(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportLowPowerPowerSavingMode(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_low_power_power_saving_mode);
    }

    public static boolean supportLowVoltageReminder(NewDeviceInfo deviceInfo) {
        return yes(deviceInfo, DeviceFeatures::getSupport_low_voltage_reminder);
    }

    public static boolean supportNewAlarmPushTimePeriodSet(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportNewAlarmPushTimePeriodSet(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getNewalarm_message_push_time_setting);
    }

    public static boolean supportNewFirmwareWithLowPowerConsumption(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportNewFirmwareWithLowPowerConsumption(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_new_firmware_with_low_power_consumption);
    }

    public static boolean supportNewVideoTimePeriodSet(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportNewVideoTimePeriodSet(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getNewvideo_time_setting);
    }

    public static boolean supportOptionVoiceAlarm(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportOptionVoiceAlarm(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getOptional_voice_alarm);
    }

    public static boolean supportPager433(NewDeviceInfo deviceInfo) {
        return yes(deviceInfo, DeviceFeatures::getPager_433_switch);
    }

    public static boolean supportPersonTrack(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportPersonTrack(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getHuman_tracking);
    }

    public static boolean supportPhoneReminder(NewDeviceInfo deviceInfo) {
        return yes(deviceInfo, DeviceFeatures::getSupport_phone_reminder);
    }

    public static boolean supportPirAndPowerManage(NewDeviceInfo deviceInfo) {
        // Same feature as isSupportGetBattery.
        return yes(deviceInfo, DeviceFeatures::getBattery_management);
    }

    /** Live view stops after 15 unattended minutes. */
    public static boolean supportPlayStop(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportPlayStop(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_play_stop);
    }

    public static boolean supportPlaybackPause(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportPlaybackPause(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getPlayback_suspended);
    }

    public static boolean supportPlayblackCursor(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportPlaybackCursor(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_playback_cursor);
    }

    public static boolean supportPredistribution(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportPredistribution(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getPredistribution_switch);
    }

    public static boolean supportPresetPosition(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportPresetPosition(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getPreset_positions);
    }

    public static boolean supportPrivacyMaskMode(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportPrivacyMaskMode(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getPhysical_privacy_cover);
    }

    public static boolean supportPtzReset(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportPtzReset(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getPtz_reset);
    }

    public static boolean supportRecordMultiTimePeroidSet(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportRecordMultiTimePeroidSet(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getMulti_time_period_setting_for_recording);
    }

    public static boolean supportRelaySwitchOne(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportRelaySwitchOne(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getRelay_slip_switch_one);
    }

    public static boolean supportRelaySwitchTwo(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportRelaySwitchTwo(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getRelay_slip_switch_two);
    }

    public static boolean supportScreenshot3MillionPixels(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportScreenshot3MillionPixels(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_screenshot_3_million_pixels);
    }

    public static boolean supportScreenshot5MillionPixels(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportScreenshot5MillionPixels(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_screenshot_5_million_pixels);
    }

    public static boolean supportSecurityEnhance(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportSecurityEnhance(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_security_enhance);
    }

    public static boolean supportSlidingMultipleSwitch(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportSlidingMultipleSwitch(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSliding_multiple_switch);
    }

    public static boolean supportSoundAlarmPeriodSet(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportSoundAlarmPeriodSet(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSound_alarm_period_set);
    }

    public static boolean supportSoundFlashlightAlarm(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportSoundFlashLightAlarm(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_flash_light_alarm);
    }

    /** Devices on the server get their time from it; only local (hotspot) mode syncs the phone time. */
    public static boolean supportSyncPhoneTime(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportSyncPhoneTime(deviceInfo);
        }
        // Always false outside local mode, whatever the feature set says.
        return false;
    }

    public static boolean supportTimingReboot(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportTimingReboot(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_timing_reboot);
    }

    public static boolean supportWakeUp(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportWakeup(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getRemote_wakening);
    }

    public static boolean supportWakeup(NewDeviceInfo deviceInfo) {
        // Alias with the other capitalisation; it gives exactly the same answer.
        return supportWakeUp(deviceInfo);
    }

    /** Not described by the server's feature list. */
    public static boolean supportWeaMaskVoiceAlarm(NewDeviceInfo deviceInfo) {
        return false;
    }

    public static boolean supportWheelControlPtz(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportWheelControlPtz(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getSupport_wheel_control_ptz);
    }

    public static boolean supportWhiteLightModel(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportWhiteLightModel(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getWhite_light_lamp_light_mode);
    }

    public static boolean supportYellowLightControl(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportYellowLightControl(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getIndicator_light_switch);
    }

    public static boolean supportZoom(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.supportZoom(deviceInfo);
        }
        return yes(deviceInfo, DeviceFeatures::getZoom);
    }

    /** Playback speeds, fastest first, always ending with "1X" (feature value e.g. "2X|4X"). */
    public static List<String> getSupportFastPlaybackMultipleList(NewDeviceInfo deviceInfo) {
        if (isLocal(deviceInfo)) {
            return LocalModeDeviceConfig.getSupportFastPlaybackMultipleList(deviceInfo);
        }
        // A missing device or feature set leaves value null, and the method then returns just
        // ["1X"].
        String value = deviceInfo != null && deviceInfo.getDeviceFeature() != null
                ? deviceInfo.getDeviceFeature().getPlayback_fast_forward() : null;
        List<String> list = new ArrayList<>();
        // This array fixes the order of the result. For "2X|4X" the upper-cased value contains
        // "4X" and "2X" but not "16X", giving [4X, 2X, 1X]. For "16x" alone it gives [16X, 1X].
        for (String multiple : new String[]{"16", "4", "2"}) {
            if (value != null && value.toUpperCase().contains(multiple + "X")) {
                list.add(multiple + "X");
            }
        }
        list.add("1X");
        return list;
    }

    /** S1 models (battery cameras that sleep and are woken before connecting). */
    public static boolean isS1Device(String deviceModel) {
        // Prefix test after upper-casing, so "s1…" also matches; null gives false.
        return deviceModel != null && deviceModel.toUpperCase().startsWith("S1");
    }

    /**
     * A null device counts as not local, so callers fall through to their server branch, which
     * handles null itself.
     */
    private static boolean isLocal(NewDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.isLocalMode();
    }

    /**
     * True only when the device, its feature set and the chosen value all exist and the value is
     * "Y" in any case; "N", an empty string or null all give false.
     */
    private static boolean yes(NewDeviceInfo deviceInfo, Function<DeviceFeatures, String> feature) {
        return deviceInfo != null && deviceInfo.getDeviceFeature() != null
                && "Y".equalsIgnoreCase(feature.apply(deviceInfo.getDeviceFeature()));
    }
}
