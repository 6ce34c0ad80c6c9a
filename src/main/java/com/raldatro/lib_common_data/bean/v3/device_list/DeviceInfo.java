/*
 * Holds one device from the server's device list: identity, platform, sharing, connection,
 * cloud-storage and data-card status, plus a nested DeviceProperties snapshot of the camera's
 * reported settings. Only device_id, online_status and local_properties have setters, so the other
 * fields can be filled only by reflection-based deserialization. cs_display can be passed to
 * CSDisplay's static checks, which compare it, ignoring case, against OPEN, EXPIRE_SOON, EXPIRED
 * and UN_OPEN. local_properties is held apart from properties and has its own setter.
 */
package com.raldatro.lib_common_data.bean.v3.device_list;

import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.ali.DeviceFeatures;
import com.raldatro.lib_common_data.bean.ali.FunctionListBean;
import com.raldatro.lib_common_data.bean.ali.LocalModeDeviceProperties;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** One device of the server's device list (device_info_list item). */
public class DeviceInfo implements Serializable {

    /**
     * The value used to match this device with entries in other replies that carry a device_id,
     * such as QueryDeviceOwnerResponse and GetDeviceMqttAddressResponse.
     */
    private String device_id;
    private String nick_name;
    private String device_model;
    private String device_passwd;
    private String device_version;
    /** "ALILV" for Aliyun devices, anything else (or empty) for the maker's own platform. */
    private String solution;
    /** 0 own device, 1 shared to me, -1 unknown. */
    private int relation_type = -1;
    /** 1 online. */
    private int online_status;
    /**
     * mqtt_url and mqtt_offline_time are strings as sent; mqtt_offline_time is not parsed here.
     */
    private String mqtt_url;
    private String mqtt_offline_time;
    /**
     * feature_list and share_permission are lists of integer codes whose meanings are not defined
     * here; each is null when its key is missing.
     */
    private List<Integer> feature_list;
    private List<Integer> share_permission;
    /** "1" when the owner shared the cloud recordings too. */
    private String is_share_cloud;
    /**
     * device_feature is the typed form, while original_device_feature is a raw string-to-object
     * map beside it. Its values come back as Object, so callers cast them.
     */
    private DeviceFeatures device_feature;
    private Map<String, Object> original_device_feature;
    /**
     * Feeds CSDisplay's checks. For example, "expire_soon" makes vasOpenedTure true because
     * matching ignores case, while null makes every check false.
     */
    private String cs_display;
    /**
     * The remaining cs_ fields are plain strings. cs_expire_time is not parsed and cs_pause_state
     * is not interpreted here.
     */
    private String cs_type;
    private String cs_pause_state;
    private String cs_buy_guide;
    private String cs_expire_time;
    private String cs_pkg_name;
    /**
     * is_claim_vas is a string while is_exist_unclaimed_pkg is a boolean that defaults to false;
     * the latter's getter is named isIs_exist_unclaimed_pkg.
     */
    private String is_claim_vas;
    private boolean is_exist_unclaimed_pkg;
    /**
     * vas_type and flow_card_vas_type are string categories. left_usage is text, like the summary
     * field of the same name in QueryFlowPkgResponese.
     */
    private String vas_type;
    private String flow_card_vas_type;
    private String left_usage;
    /**
     * has_new defaults to false when the key is absent.
     */
    private boolean has_new;
    /**
     * Null when the reply has no properties block, so check it before reading any setting.
     */
    private DeviceProperties properties;
    /**
     * The getter and setter for this field are camelCase (getLocalProperties, setLocalProperties),
     * while the field itself is snake_case like the others.
     */
    private LocalModeDeviceProperties local_properties;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_passwd() {
        return device_passwd;
    }

    public String getDevice_version() {
        return device_version;
    }

    public String getSolution() {
        return solution;
    }

    public int getRelation_type() {
        return relation_type;
    }

    public int getOnline_status() {
        return online_status;
    }

    /**
     * Changes the online state after loading without touching any other field.
     */
    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getMqtt_url() {
        return mqtt_url;
    }

    public String getMqtt_offline_time() {
        return mqtt_offline_time;
    }

    public List<Integer> getFeature_list() {
        return feature_list;
    }

    public List<Integer> getShare_permission() {
        return share_permission;
    }

    public String getIs_share_cloud() {
        return is_share_cloud;
    }

    public DeviceFeatures getDevice_feature() {
        return device_feature;
    }

    public Map<String, Object> getOriginal_device_feature() {
        return original_device_feature;
    }

    public String getCs_display() {
        return cs_display;
    }

    public String getCs_type() {
        return cs_type;
    }

    public String getCs_pause_state() {
        return cs_pause_state;
    }

    public String getCs_buy_guide() {
        return cs_buy_guide;
    }

    public String getCs_expire_time() {
        return cs_expire_time;
    }

    public String getCs_pkg_name() {
        return cs_pkg_name;
    }

    public String getIs_claim_vas() {
        return is_claim_vas;
    }

    public boolean isIs_exist_unclaimed_pkg() {
        return is_exist_unclaimed_pkg;
    }

    public String getVas_type() {
        return vas_type;
    }

    public String getFlow_card_vas_type() {
        return flow_card_vas_type;
    }

    public String getLeft_usage() {
        return left_usage;
    }

    public boolean isHas_new() {
        return has_new;
    }

    public DeviceProperties getProperties() {
        return properties;
    }

    /**
     * Returns null until setLocalProperties has been called or a deserializer has filled the
     * field.
     */
    public LocalModeDeviceProperties getLocalProperties() {
        return local_properties;
    }

    /**
     * Replaces any earlier value; passing null clears it.
     */
    public void setLocalProperties(LocalModeDeviceProperties local_properties) {
        this.local_properties = local_properties;
    }

    /** The device state the server keeps (settings last reported by the camera). */
    public static class DeviceProperties implements Serializable {
        /**
         * network_carrier, network_type, iccid and imei describe the connection, all as strings.
         */
        private String network_carrier;
        private String network_type;
        private String iccid;
        private String imei;
        /**
         * time_zone is text and is_dls a boolean flag, read through isIs_dls.
         */
        private String time_zone;
        private boolean is_dls;
        /**
         * Most switches, modes and levels are ints that default to 0 when absent, so a missing key
         * reads the same as an explicit 0.
         */
        private int md_sensitivity;
        private int msgpush_enable;
        private String push_rate;
        private int flip_mirror;
        private int ptz_hide_mode;
        /**
         * Schedules use two types, and each field fixes its own type. light_schedule,
         * msgpush_schedule, fixed_time_reboot and record_schedule are CommonScheduleBean;
         * ptz_hide_schedule, newrecord_schedule, newmsg_push_schedule, alarm_sound_schedule and
         * flash_alarm_time_schedule are ScheduleBean.
         */
        private ScheduleBean ptz_hide_schedule;
        private int light_mode;
        private CommonScheduleBean light_schedule;
        private int record_type;
        private ScheduleBean newrecord_schedule;
        /**
         * newmsg_push_schedule and msgpush_schedule are separate fields of different types, as are
         * newrecord_schedule and record_schedule; each getter returns only its own field.
         */
        private ScheduleBean newmsg_push_schedule;
        private CommonScheduleBean msgpush_schedule;
        private ScheduleBean alarm_sound_schedule;
        private int alarm_sound_select;
        private ScheduleBean flash_alarm_time_schedule;
        /** Flash alarm light: on (1) or off (0), and its mode (0 smart flash, 1 continuous). */
        private int flash_alarm_switch;
        private int flash_mode;
        private CommonScheduleBean fixed_time_reboot;
        private int auto_track;
        private int person_track_enable;
        private int cruise_switch;
        private int cruise_model;
        /**
         * variable_zoom and video_standard_red are strings, unlike the int switches around them.
         */
        private String variable_zoom;
        private String video_standard_red;
        private int detect_type;
        private int pd_area;
        /**
         * ssid is a string whose getter, getSsid, sits at the end of this class.
         */
        private String ssid;
        private int buzzer;
        private int led;
        private int record_quality;
        private int stream_video_quality;
        private int white_light_switch;
        private int yellow_light;
        /**
         * relay1_switch, relay2_switch, ptz_cover_state and help_btn_push_switch are strings, so
         * compare them as text rather than to ints.
         */
        private String relay1_switch;
        private String relay2_switch;
        private String ptz_cover_state;
        private String help_btn_push_switch;
        private int person_detection;
        private int md_area;
        /**
         * sdcard_feature is text. hide_memory_card_capacity is a boolean that defaults to false
         * when absent.
         */
        private String sdcard_feature;
        private boolean hide_memory_card_capacity;
        private String ip_address;
        private String mac_address;
        private CommonScheduleBean record_schedule;
        /**
         * function_list and telephone_info are nested objects of other types; both stay null when
         * absent.
         */
        private FunctionListBean function_list;
        private NewDeviceInfo.TelephoneInfo telephone_info;

        public String getNetwork_carrier() {
            return network_carrier;
        }

        public String getNetwork_type() {
            return network_type;
        }

        public String getIccid() {
            return iccid;
        }

        public String getImei() {
            return imei;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public boolean isIs_dls() {
            return is_dls;
        }

        public int getMd_sensitivity() {
            return md_sensitivity;
        }

        public int getMsgpush_enable() {
            return msgpush_enable;
        }

        public String getPush_rate() {
            return push_rate;
        }

        public int getFlip_mirror() {
            return flip_mirror;
        }

        public int getPtz_hide_mode() {
            return ptz_hide_mode;
        }

        public ScheduleBean getPtz_hide_schedule() {
            return ptz_hide_schedule;
        }

        public int getLight_mode() {
            return light_mode;
        }

        public CommonScheduleBean getLight_schedule() {
            return light_schedule;
        }

        public int getRecord_type() {
            return record_type;
        }

        public ScheduleBean getNewrecord_schedule() {
            return newrecord_schedule;
        }

        public ScheduleBean getNewmsg_push_schedule() {
            return newmsg_push_schedule;
        }

        public CommonScheduleBean getMsgpush_schedule() {
            return msgpush_schedule;
        }

        public ScheduleBean getAlarm_sound_schedule() {
            return alarm_sound_schedule;
        }

        public int getAlarm_sound_select() {
            return alarm_sound_select;
        }

        public ScheduleBean getFlash_alarm_time_schedule() {
            return flash_alarm_time_schedule;
        }

        public int getFlash_alarm_switch() {
            return flash_alarm_switch;
        }

        public int getFlash_mode() {
            return flash_mode;
        }

        public CommonScheduleBean getFixed_time_reboot() {
            return fixed_time_reboot;
        }

        public int getAuto_track() {
            return auto_track;
        }

        public int getPerson_track_enable() {
            return person_track_enable;
        }

        public int getCruise_switch() {
            return cruise_switch;
        }

        public int getCruise_model() {
            return cruise_model;
        }

        public String getVariable_zoom() {
            return variable_zoom;
        }

        public String getVideo_standard_red() {
            return video_standard_red;
        }

        public int getDetect_type() {
            return detect_type;
        }

        public int getPd_area() {
            return pd_area;
        }
        public int getBuzzer() {
            return buzzer;
        }

        public int getLed() {
            return led;
        }

        public int getRecord_quality() {
            return record_quality;
        }

        public int getStream_video_quality() {
            return stream_video_quality;
        }

        public int getWhite_light_switch() {
            return white_light_switch;
        }

        public int getYellow_light() {
            return yellow_light;
        }

        public String getRelay1_switch() {
            return relay1_switch;
        }

        public String getRelay2_switch() {
            return relay2_switch;
        }

        public String getPtz_cover_state() {
            return ptz_cover_state;
        }

        public String getHelp_btn_push_switch() {
            return help_btn_push_switch;
        }

        public int getPerson_detection() {
            return person_detection;
        }

        public int getMd_area() {
            return md_area;
        }

        public String getSdcard_feature() {
            return sdcard_feature;
        }

        public boolean isHide_memory_card_capacity() {
            return hide_memory_card_capacity;
        }

        public String getIp_address() {
            return ip_address;
        }

        public String getMac_address() {
            return mac_address;
        }

        public CommonScheduleBean getRecord_schedule() {
            return record_schedule;
        }

        public FunctionListBean getFunction_list() {
            return function_list;
        }

        public NewDeviceInfo.TelephoneInfo getTelephone_info() {
            return telephone_info;
        }

        /**
         * Returns ssid as sent, or null when the key is absent.
         */
        public String getSsid() {
            return ssid;
        }
    }
}
