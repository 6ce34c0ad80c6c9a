/*
 * Answers yes/no capability questions about a device by reading string flags from the device's
 * original feature map, and builds a list of playback speeds. The methods are static and keep no
 * state, so they can be called in any order. Most checks return false when the device or its map
 * is null. Otherwise they look up one or two numeric-string keys, cast the value to String and
 * compare it ignoring case, so a missing key reads as unsupported. A stored value that is not a
 * String makes the cast throw ClassCastException. Two checks read other parts of the device
 * object, and two return a fixed answer.
 */
package com.belvirex.biz_dm.config;

import android.text.TextUtils;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地（直连）模式下，设备属性配置类；
 * 属性从设备的原始能力表中读取
 */
public class LocalModeDeviceConfig {
    /**
     * 是否支持标清/高清/超清的清晰度
     */
    public static boolean supportClarity3(NewDeviceInfo deviceInfo) {
        // A null device or a null feature map short-circuits to false before any lookup. Every
        // map-based check below uses this same guard.
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature()!= null) {
            String clarity = (String)deviceInfo.getOriginalDeviceFeature().get("10005");
            // Only the word third_order, in any letter case, gives true. A missing key yields
            // null, which equalsIgnoreCase treats as no match.
            return "third_order".equalsIgnoreCase(clarity);
        }
        return false;
    }

    /**
     * Reads key 10012 and returns true only for Y or y. N, any other text and a missing key all
     * count as unsupported.
     */
    public static boolean panoDevice(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10012");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持唤醒
     */
    public static boolean supportWakeup(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10011, with the same rule: Y in any case is true, anything else is false.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10011");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持指示灯开关控制
     */
    public static boolean supportIndicatorLightSwitch(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10014; only Y or y enables the switch.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10014");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 是否支持自动追踪开关
     */
    public static boolean isSupportAutoTracking(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10004. An absent entry gives false rather than throwing.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10004");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持人脸识别
     */
    public static boolean supportFaceRecognition(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Reads key 10024, the same key supportHumanDetect reads, so the two methods return
            // the same value for any device.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10024");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * Key 10019; true only when the stored value equals Y ignoring case.
     */
    public static boolean supportCloudPlatform(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10019");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 区域侦测报警
     */
    public static final boolean supportAreaDetectAlarm(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10020; any value other than Y or y, including an empty string, gives false.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10020");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持白光模式
     */
    public static final boolean supportWhiteLightModel(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10021, with the same Y-only rule.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10021");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 指示灯蓝/黄开关控制
     * true:具备指示灯蓝/黄开关控制;false:不具备指示灯蓝/黄开关控制
     */
    public static final boolean supportYellowLightControl(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10022; true only for Y in either case.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10022");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持人形侦测功能
     */
    public static final boolean supportHumanDetect(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Same key as supportFaceRecognition, so changing one key without the other leaves
            // them in step.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10024");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持内置语音报警能力
     */
    public static boolean supportOptionVoiceAlarm(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10026 is also one of the two keys that noVoiceDevice requires to be N. Here only
            // Y gives true.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10026");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否是无内置语音能力的摄像头
     */
    public static boolean noVoiceDevice(NewDeviceInfo deviceInfo) {
        // Fetches the map once, then reads two keys from it.
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            Map<String, Object> deviceFeatures = deviceInfo.getOriginalDeviceFeature();
            String support1 = (String) deviceFeatures.get("10026");
            String support2 = (String) deviceFeatures.get("10028");
            // Both keys must be present and hold N. For example, 10026=N with 10028=N gives true,
            // but 10026=N with 10028 absent gives false, because a missing value is not N.
            return "N".equalsIgnoreCase(support1)
                    && "N".equalsIgnoreCase(support2);
        }
        return false;
    }

    /**
     * 是否支持二维码绑定
     */
    public static boolean supportQrCodeBind(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Reads two alternative keys for the same capability.
            Map<String, Object> deviceFeature = deviceInfo.getOriginalDeviceFeature();
            String support1 = (String) deviceFeature.get("10003");
            String support2 = (String) deviceFeature.get("10009");
            // Either key holding Y is enough. For example, 10003=N with 10009=Y gives true, and
            // both absent gives false.
            return "Y".equalsIgnoreCase(support1)
                    || "Y".equalsIgnoreCase(support2);
        }
        return false;
    }

    /**
     * 是否支持4G流量详情界面
     */
    public static boolean support4GDetail(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10030; only Y or y gives true.
            String support1 = (String) deviceInfo.getOriginalDeviceFeature().get("10030");
            return "Y".equalsIgnoreCase(support1);
        }
        return false;
    }

    /**
     * 是否支持图像翻转操作
     */
    public static boolean supportImageFlip(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10015, with the same Y-only rule.
            String support1 = (String) deviceInfo.getOriginalDeviceFeature().get("10015");
            return "Y".equalsIgnoreCase(support1);
        }
        return false;
    }

    /**
     * 是否支持对讲模式的区分
     */
    public static boolean intercomMode(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10008 holds a mode word rather than Y or N, so this method reads the same key as
            // isTalkSimplex.
            String feature = (String) deviceInfo.getOriginalDeviceFeature().get("10008");
            // True for either known mode, double or single, in any case. A missing or unrecognised
            // value gives false.
            return "double".equalsIgnoreCase(feature)
                    || "single".equalsIgnoreCase(feature);
        }
        return false;

    }
    /**
     * 对讲模式是否是单工，true表示单工，false双工
     */
    public static boolean isTalkSimplex(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10008");
            // False covers double as well as a missing or unknown value, so false alone does not
            // prove two-way talk. intercomMode tells whether the key held a known mode at all.
            return "single".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否是4G摄像头
     */
    public static boolean is4GDevice(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10036; only Y or y gives true.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10036");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 支持视频标记
     */
    public static boolean supportVideoMarkRed(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10037 reports the capability only. isVideoMarkRed reads whether the mark is
            // currently set.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10037");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持侦测选项功能
     */
    public static boolean supportDetectionOption(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10025, with the same Y-only rule.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10025");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持物理遮蔽（设备能力中physical_privacy_cover为Y）
     */
    public static boolean privacyMaskMode(NewDeviceInfo deviceInfo) {
        // Unlike the map-based checks, this reads the typed feature object's
        // physical_privacy_cover field. supportPrivacyMaskMode reads key 10017 of the raw map
        // instead, so the two results come from separate sources.
        return deviceInfo != null && deviceInfo.getDeviceFeature() != null &&
                "Y".equalsIgnoreCase(deviceInfo.getDeviceFeature().getPhysical_privacy_cover());
    }

    /**
     * 报警语音-支持个性化
     */
    public static final boolean supportCustomizedVoice(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10027; any value other than Y or y gives false.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10027");
            return "Y".equalsIgnoreCase(support);
        }
        return false;

    }

    /**
     * 实时屏幕变焦
     */
    public static final boolean supportZoom(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10032; only Y in any case enables zoom.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10032");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 支持录像多时间段设置
     */
    public static final boolean supportRecordMultiTimePeroidSet(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10040, with the same Y-only rule.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10040");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 支持智能补光多时间段设置
     */
    public static final boolean supportLightMultiTimePeroidSet(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10041, with the same Y-only rule.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10041");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 支持推送多时间段设置
     */
    public static final boolean supportAlarmPushMultiTimePeroidSet(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10038; true only for Y or y.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10038");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持电梯呼叫报警开关
     */
    public static final boolean supportElevatorCallAlarmSwitch(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10002; a missing entry gives false.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10002");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 物理遮蔽功能
     */
    public static final boolean supportPrivacyMaskMode(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10017 of the raw map, as distinct from the typed field that privacyMaskMode
            // uses.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10017");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持在视频拍摄设置里面设置事件视频全天录像
     * true 支持在视频拍摄设置里面设置事件视频全天录像
     */
    public static final boolean supportEventVideoFullDayVideoSet(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10034; only Y or y gives true.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10034");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否有人体移动追踪功能
     * true:有人体移动追踪功能
     */
    public static final boolean supportPersonTrack(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10039, with the same Y-only rule.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10039");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持继电器开关一
     */
    public static final boolean supportRelaySwitchOne(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10033 for the first relay; the second relay uses a different key, 10035.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10033");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持继电器开关二
     */
    public static final boolean supportRelaySwitchTwo(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10035. It is independent of the first relay, so either can be supported without
            // the other.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10035");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 滚轮控制云台
     */
    public static final boolean supportWheelControlPtz(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10042; only Y or y gives true.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10042");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 本地属性中视频标记红是否开启
     */
    public static boolean isVideoMarkRed(NewDeviceInfo deviceInfo) {
        // Checks each link of the chain (device, device info, local properties) for null, because
        // any of them may be absent. This is the only check here that does not use the feature
        // maps.
        if( deviceInfo != null
                && deviceInfo.getDeviceInfo() != null
                && deviceInfo.getDeviceInfo().getLocalProperties() != null){
            // Reads a current setting rather than a capability, using case-sensitive equals. Only
            // the exact string 1 counts as on; 0, empty or null give false.
            return "1".equals(deviceInfo.getDeviceInfo().getLocalProperties().getVideo_standard_red());
        }
        return false;
    }

    /**
     * Key 10044; true only for Y or y.
     */
    public static boolean supportSyncPhoneTime(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10044");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 是否支持录像快进倍率播放：true：支持；false：不支持；
     */
    public static boolean supportFastPlayback(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10043");
            // Key 10043 may hold a list of speeds instead of Y, so any non-empty value other than
            // N counts as support. For example, 2X|4X or 2x gives true, N or n gives false, and an
            // empty or missing value gives false.
            if (!TextUtils.isEmpty(support)) {
                if ("N".equalsIgnoreCase(support)) {
                    return false;
                } else return true;
            } else return false;
        }
        return false;
    }

    /**
     * Reads the same key 10043 as the other playback-speed methods.
     */
    public static boolean onlySupport2XFastPlayBack(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature()!= null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10043");

            if (!TextUtils.isEmpty(support)) {
                // The whole value must equal 2x ignoring case. A value listing several speeds,
                // such as 2X|4X, gives false even though it includes 2X.
                return "2x".equalsIgnoreCase(support);
            } else return false;
        }
        return false;
    }


    /**
     * Builds the speed options from fastest to slowest, querying 16, 4 and 2 in that order. 1X is
     * always appended last, so the list is never empty. For example, key 10043 = 2X|4X gives [4X,
     * 2X, 1X], and a null device or missing key gives [1X].
     */
    public static List<String> getSupportFastPlaybackMultipleList(NewDeviceInfo deviceInfo) {
        List<String> list = new ArrayList<>();
        if (isSupportFastPlaybackMultiple(deviceInfo, "16")) {
            list.add("16X");
        }
        if (isSupportFastPlaybackMultiple(deviceInfo, "4")) {
            list.add("4X");
        }
        if (isSupportFastPlaybackMultiple(deviceInfo, "2")) {
            list.add("2X");
        }
        list.add("1X");
        return list;
    }


    /**
     * The multiple is passed as a bare number such as 2. The X suffix is added during matching.
     */
    public static boolean isSupportFastPlaybackMultiple(NewDeviceInfo deviceInfo, String multiple) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10043");

            // A missing or empty value means no multiple is supported.
            if (support == null || TextUtils.isEmpty(support)) return false;
            // 倍率以"|"分隔，如"2X|4X"
            String[] supports = support.split("\\|");


            if (supports != null && supports.length > 0) {
                for (String item : supports) {
                    // Matching is by substring, accepting either letter case of X. With multiple
                    // 2, the item 2X matches. A plain Y value matches nothing, so this gives false
                    // even where supportFastPlayback gives true.
                    if (item.contains(multiple + "X")
                            || item.contains(multiple + "x")) {
                        return true;
                    }
                }
                // No item matched. For example, multiple 16 against 2X|4X ends here.
                return false;
            } else return false;

        }

        return false;
    }

    /**
     * 是否支持播放暂停
     */
    public static boolean supportPlaybackPause(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10010; only Y or y gives true.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10010");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * true:支持预分配通道数; false:非预分配
     */

    public static boolean supportPredistribution(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10046. False also covers a missing key, not only an explicit N.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10046");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 预置位
     * true:支持预置位设置
     */
    public static boolean supportPresetPosition(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10048, with the same Y-only rule.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10048");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 云台巡航
     */
    public static boolean supportCruiseSet(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10047; true only for Y in either case.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10047");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 云台是否有初始化/水平校准功能  true：支持
     */
    public static boolean supportPtzReset(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10051; any other value gives false.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10051");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * Key 10052; true only for Y or y.
     */
    public static boolean supportSlidingMultipleSwitch(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10052");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持虚拟云台控制
     */
    public static boolean supportFakePtzControl(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10045, with the same Y-only rule.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10045");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 支持实时预览和回放同通道录像播放
     */
    public static boolean supportLivePlaybackSameChannel(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10049; a missing entry gives false.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10049");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * Key 10054; only Y or y gives true.
     */
    public static boolean supportSoundAlarmPeriodSet(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10054");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * Key 10068, with the same Y-only rule.
     */
    public static boolean supportSoundFlashLightAlarm(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10068");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 报警推送时间段设置，始终支持
     */
    public static boolean supportAlarmPushTimePeriodSet(NewDeviceInfo deviceInfo) {
        // Ignores its argument, so a null device also gets true.
        return true;
    }


    /**
     * Key 10056. Unlike supportAlarmPushTimePeriodSet, this reads the device and can return false.
     */
    public static boolean supportNewAlarmPushTimePeriodSet(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature()!= null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10056");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * Key 10057; true only for Y or y.
     */
    public static boolean supportNewVideoTimePeriodSet(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10057");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * Key 10058, with the same Y-only rule.
     */
    public static boolean supportTimingReboot(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10058");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 300万截图
     */
    public static boolean supportScreenshot3MillionPixels(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10063; only Y or y gives true.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10063");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * Key 10066; a missing entry gives false.
     */
    public static boolean supportPlayStop(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10066");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 是否支持回放进度游标
     */
    public static boolean supportPlaybackCursor(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10067, with the same Y-only rule.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10067");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 是否支持设备认证增强
     * true:设备认证增强
     */
    public static boolean supportSecurityEnhance(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10069; true only for Y in either case.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10069");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 500万截图
     */
    public static boolean supportScreenshot5MillionPixels(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10070, independent of the key 10063 check above, so both can be true together.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10070");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 是否支持低功耗的功耗模式: Y：支持,N:不支持
     */
    public static boolean supportLowPowerPowerSavingMode(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10071. The existing comment lists Y and N, but any value other than Y, including
            // absence, gives false.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10071");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 是否支持低功耗的功耗检测灵敏度: Y：支持,N:不支持
     */
    public static boolean supportLowPowerPowerDetectionSensitivity(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10072, with the same Y-only rule.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10072");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }

    /**
     * 新版本固件适配低功耗: Y：适配
     */
    public static boolean supportNewFirmwareWithLowPowerConsumption(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10073; true only for Y or y.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10073");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 枪球联动: Y：支持,N:不支持
     */
    public static boolean SupportGunBallLinkage(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getOriginalDeviceFeature() != null) {
            // Key 10074; any other value gives false.
            String support = (String) deviceInfo.getOriginalDeviceFeature().get("10074");
            return "Y".equalsIgnoreCase(support);
        }
        return false;
    }


    /**
     * 云存储，始终不支持
     */
    public static boolean SupportCloudStorage(NewDeviceInfo deviceInfo) {
        // Ignores the argument, so the result never depends on the device, and null is accepted.
        return false;
    }

}
