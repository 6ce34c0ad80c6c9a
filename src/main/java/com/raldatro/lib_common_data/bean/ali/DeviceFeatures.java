/*
 * Holds a device's feature settings as plain text values, one String field per feature, with a
 * getter and setter for each. Nothing here parses, checks or converts a value: a setter stores
 * whatever reference it is given, null included, and the matching getter hands back that same
 * reference. Three fields can be reached through two accessor pairs each (video_standard_red,
 * network_signal_quality_iccid_imei_display and playback_suspended), so a write through either
 * pair is seen by both getters. Every other field stands alone, even where its name resembles
 * another field's name.
 */
package com.raldatro.lib_common_data.bean.ali;

/**
 * No constructor is declared, so the compiler-supplied no-argument one is used and every field
 * starts as null until a setter runs. equals, hashCode and toString are not overridden, so two
 * instances holding the same strings still compare by identity and print as the default Object
 * form.
 */
public class DeviceFeatures {

    /**
     * The fields have no access modifier and are package-private, so any class in this package can
     * read or write them directly without going through the accessors below. A direct write and a
     * setter call have the same effect because the setters do nothing besides the assignment.
     */
    String newalarm_message_push_time_setting;

    String newvideo_time_setting;

    String sound_alarm_period_set;

    /**
     * This is the only field behind two accessor pairs, getSupport_video_red/setSupport_video_red
     * and getVideo_standard_red/setVideo_standard_red; all four read or write this one slot.
     */
    String video_standard_red;

    String degree360_panoramic;

    String presence_of_frontend_ports;

    String indicator_light_switch;

    String image_rollovers;

    /**
     * The double underscore makes this a separate field from payment_cloud_storage_version further
     * down; a value stored in one is never copied into the other, and each has its own getter and
     * setter.
     */
    String payment_cloud_storage__version;

    String automatic_tracking;

    String area_detection_and_alarm;

    String optional_voice_alarm;

    String humanoid_detection_switch;

    String decoding_type;

    String soft_light_lamp_lighting_control;

    String intercom_model;

    String play_the_proportion;

    String echo_scan_code_binding_device;

    /**
     * yuntai_control and false_yuntai_control are separate fields with separate accessor pairs;
     * setting one leaves the other as it was.
     */
    String yuntai_control;

    String clarity;

    String remote_wakening;

    /**
     * Also independent of both payment_cloud_storage version fields; no accessor here touches more
     * than one of the three.
     */
    String payment_cloud_storage;

    String forward_sweep_code;

    String motion_detection_switch;

    String physical_privacy_cover;

    String white_light_lamp_light_mode;

    String human_detection_two;

    String elevator_call_alarm_switch;

    String battery_management;

    String zoom;

    String wifi_network_support;

    String buzzer_alarm;

    /**
     * Single-underscore counterpart of payment_cloud_storage__version; the two can hold different
     * values at the same time, and a caller must use the accessor whose name matches the field it
     * means.
     */
    String payment_cloud_storage_version;

    String the_user_records_alarm_information;

    /**
     * relay_slip_switch, relay_slip_switch_one and relay_slip_switch_two are three distinct
     * fields; none of the accessors below derive one from another.
     */
    String relay_slip_switch;

    /**
     * Reached through two accessor pairs, getNetwork_signal_quality/setNetwork_signal_quality and
     * the pair named after the full field name, so either setter replaces the value both getters
     * return.
     */
    String  network_signal_quality_iccid_imei_display;

    String support_wheel_control_ptz;

    String whether_4G_device;

    String multi_time_period_setting_for_recording;

    String lighting_settings_for_multiple_time_periods;

    String setting_the_time_period_for_pushing_alarm_messages;

    String event_video_full_day_video_options;

    String human_tracking;

    String relay_slip_switch_one;

    String relay_slip_switch_two;

    String false_yuntai_control;

    String playback_fast_forward;

    /**
     * Backs both getPlayback_pause/setPlayback_pause and
     * getPlayback_suspended/setPlayback_suspended; there is no separate pause field.
     */
    String playback_suspended;

    String predistribution_switch;

    String cruise_setting;

    String preset_positions;

    String ptz_reset;

    String sliding_multiple_switch;

    String pager_433_switch;

    String support_new_play_back;

    String support_timing_reboot;

    /**
     * The 3-million and 5-million pixel screenshot fields are independent strings; setting one
     * does not clear or change the other.
     */
    String support_screenshot_3_million_pixels;

    String support_phone_reminder;

    String support_play_stop;

    String support_cs_wakeup_device;

    String support_low_power_night_mode;

    String support_low_voltage_reminder;

    String support_battery_power;

    String support_playback_cursor;

    String support_flash_light_alarm;

    String support_security_enhance;

    String support_screenshot_5_million_pixels;

    String support_low_power_power_saving_mode;

    String support_low_power_detection_sensitivity;

    String support_new_firmware_with_low_power_consumption;

    String support_gun_ball_linkage;

    /**
     * Each accessor pair from here on follows one pattern: the getter returns the stored
     * reference, or null if nothing was set, and the setter overwrites it with no null check,
     * trimming or format rule. An empty string and null therefore stay distinguishable to callers.
     */
    public String getNewalarm_message_push_time_setting() {
        return newalarm_message_push_time_setting;
    }

    public void setNewalarm_message_push_time_setting(String newalarm_message_push_time_setting) {
        this.newalarm_message_push_time_setting = newalarm_message_push_time_setting;
    }

    public String getNewvideo_time_setting() {
        return newvideo_time_setting;
    }

    public void setNewvideo_time_setting(String newvideo_time_setting) {
        this.newvideo_time_setting = newvideo_time_setting;
    }

    public String getSound_alarm_period_set() {
        return sound_alarm_period_set;
    }

    public void setSound_alarm_period_set(String sound_alarm_period_set) {
        this.sound_alarm_period_set = sound_alarm_period_set;
    }

    /**
     * The property name here differs from the field it reads: this returns video_standard_red, the
     * same value getVideo_standard_red returns. For example, after setSupport_video_red("x"),
     * getVideo_standard_red() also gives "x".
     */
    public String getSupport_video_red() {
        return video_standard_red;
    }

    /**
     * Writes video_standard_red, so this and setVideo_standard_red overwrite each other; whichever
     * of the two setters ran last decides what both getters return.
     */
    public void setSupport_video_red(String video_standard_red) {
        this.video_standard_red = video_standard_red;
    }

    public String getDegree360_panoramic() {
        return degree360_panoramic;
    }

    public void setDegree360_panoramic(String degree360_panoramic) {
        this.degree360_panoramic = degree360_panoramic;
    }

    public String getPresence_of_frontend_ports() {
        return presence_of_frontend_ports;
    }

    public void setPresence_of_frontend_ports(String presence_of_frontend_ports) {
        this.presence_of_frontend_ports = presence_of_frontend_ports;
    }

    public String getIndicator_light_switch() {
        return indicator_light_switch;
    }

    public void setIndicator_light_switch(String indicator_light_switch) {
        this.indicator_light_switch = indicator_light_switch;
    }

    public String getImage_rollovers() {
        return image_rollovers;
    }

    public void setImage_rollovers(String image_rollovers) {
        this.image_rollovers = image_rollovers;
    }

    /**
     * Under JavaBeans naming this pair exposes a property whose name keeps the double underscore,
     * distinct from the property exposed by getPayment_cloud_storage_version.
     */
    public String getPayment_cloud_storage__version() {
        return payment_cloud_storage__version;
    }

    public void setPayment_cloud_storage__version(String payment_cloud_storage__version) {
        this.payment_cloud_storage__version = payment_cloud_storage__version;
    }

    public String getAutomatic_tracking() {
        return automatic_tracking;
    }

    public void setAutomatic_tracking(String automatic_tracking) {
        this.automatic_tracking = automatic_tracking;
    }

    public String getArea_detection_and_alarm() {
        return area_detection_and_alarm;
    }

    public void setArea_detection_and_alarm(String area_detection_and_alarm) {
        this.area_detection_and_alarm = area_detection_and_alarm;
    }

    public String getOptional_voice_alarm() {
        return optional_voice_alarm;
    }

    public void setOptional_voice_alarm(String optional_voice_alarm) {
        this.optional_voice_alarm = optional_voice_alarm;
    }

    public String getHumanoid_detection_switch() {
        return humanoid_detection_switch;
    }

    public void setHumanoid_detection_switch(String humanoid_detection_switch) {
        this.humanoid_detection_switch = humanoid_detection_switch;
    }

    public String getDecoding_type() {
        return decoding_type;
    }

    public void setDecoding_type(String decoding_type) {
        this.decoding_type = decoding_type;
    }

    public String getSoft_light_lamp_lighting_control() {
        return soft_light_lamp_lighting_control;
    }

    public void setSoft_light_lamp_lighting_control(String soft_light_lamp_lighting_control) {
        this.soft_light_lamp_lighting_control = soft_light_lamp_lighting_control;
    }

    public String getIntercom_model() {
        return intercom_model;
    }

    public void setIntercom_model(String intercom_model) {
        this.intercom_model = intercom_model;
    }

    public String getPlay_the_proportion() {
        return play_the_proportion;
    }

    public void setPlay_the_proportion(String play_the_proportion) {
        this.play_the_proportion = play_the_proportion;
    }

    public String getEcho_scan_code_binding_device() {
        return echo_scan_code_binding_device;
    }

    public void setEcho_scan_code_binding_device(String echo_scan_code_binding_device) {
        this.echo_scan_code_binding_device = echo_scan_code_binding_device;
    }

    public String getYuntai_control() {
        return yuntai_control;
    }

    public void setYuntai_control(String yuntai_control) {
        this.yuntai_control = yuntai_control;
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public String getRemote_wakening() {
        return remote_wakening;
    }

    public void setRemote_wakening(String remote_wakening) {
        this.remote_wakening = remote_wakening;
    }

    public String getPayment_cloud_storage() {
        return payment_cloud_storage;
    }

    public void setPayment_cloud_storage(String payment_cloud_storage) {
        this.payment_cloud_storage = payment_cloud_storage;
    }

    public String getForward_sweep_code() {
        return forward_sweep_code;
    }

    public void setForward_sweep_code(String forward_sweep_code) {
        this.forward_sweep_code = forward_sweep_code;
    }

    public String getMotion_detection_switch() {
        return motion_detection_switch;
    }

    public void setMotion_detection_switch(String motion_detection_switch) {
        this.motion_detection_switch = motion_detection_switch;
    }

    public String getPhysical_privacy_cover() {
        return physical_privacy_cover;
    }

    public void setPhysical_privacy_cover(String physical_privacy_cover) {
        this.physical_privacy_cover = physical_privacy_cover;
    }

    public String getWhite_light_lamp_light_mode() {
        return white_light_lamp_light_mode;
    }

    public void setWhite_light_lamp_light_mode(String white_light_lamp_light_mode) {
        this.white_light_lamp_light_mode = white_light_lamp_light_mode;
    }

    public String getHuman_detection_two() {
        return human_detection_two;
    }

    public void setHuman_detection_two(String human_detection_two) {
        this.human_detection_two = human_detection_two;
    }

    public String getElevator_call_alarm_switch() {
        return elevator_call_alarm_switch;
    }

    public void setElevator_call_alarm_switch(String elevator_call_alarm_switch) {
        this.elevator_call_alarm_switch = elevator_call_alarm_switch;
    }

    public String getBattery_management() {
        return battery_management;
    }

    public void setBattery_management(String battery_management) {
        this.battery_management = battery_management;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getWifi_network_support() {
        return wifi_network_support;
    }

    public void setWifi_network_support(String wifi_network_support) {
        this.wifi_network_support = wifi_network_support;
    }

    public String getBuzzer_alarm() {
        return buzzer_alarm;
    }

    public void setBuzzer_alarm(String buzzer_alarm) {
        this.buzzer_alarm = buzzer_alarm;
    }

    /**
     * Reads only the single-underscore field; a value put in through
     * setPayment_cloud_storage__version is not visible here.
     */
    public String getPayment_cloud_storage_version() {
        return payment_cloud_storage_version;
    }

    public void setPayment_cloud_storage_version(String payment_cloud_storage_version) {
        this.payment_cloud_storage_version = payment_cloud_storage_version;
    }

    public String getThe_user_records_alarm_information() {
        return the_user_records_alarm_information;
    }

    public void setThe_user_records_alarm_information(String the_user_records_alarm_information) {
        this.the_user_records_alarm_information = the_user_records_alarm_information;
    }

    public String getRelay_slip_switch() {
        return relay_slip_switch;
    }

    public void setRelay_slip_switch(String relay_slip_switch) {
        this.relay_slip_switch = relay_slip_switch;
    }

    /**
     * Shorter alias for the same field as getNetwork_signal_quality_iccid_imei_display; both
     * return the identical reference.
     */
    public String getNetwork_signal_quality() {
        return network_signal_quality_iccid_imei_display;
    }

    /**
     * The parameter is named network_signal_quality but is stored into
     * network_signal_quality_iccid_imei_display, so this setter and the full-name setter replace
     * each other's value.
     */
    public void setNetwork_signal_quality(String network_signal_quality) {
        this.network_signal_quality_iccid_imei_display = network_signal_quality;
    }

    /**
     * Full-name accessor for the field also served by getNetwork_signal_quality; under JavaBeans
     * introspection both property names appear and always report the same value.
     */
    public String getNetwork_signal_quality_iccid_imei_display() {
        return network_signal_quality_iccid_imei_display;
    }

    public void setNetwork_signal_quality_iccid_imei_display(String network_signal_quality_iccid_imei_display) {
        this.network_signal_quality_iccid_imei_display = network_signal_quality_iccid_imei_display;
    }


    /**
     * The property keeps the uppercase G from the field name; a tool that matches property names
     * character by character needs that exact spelling.
     */
    public String getWhether_4G_device() {
        return whether_4G_device;
    }

    public void setWhether_4G_device(String whether_4G_device) {
        this.whether_4G_device = whether_4G_device;
    }




    /**
     * Accessors below are not in field declaration order; their position in the class has no
     * effect on behavior, only the names tie each pair to its field.
     */
    public String getSupport_wheel_control_ptz() {
        return support_wheel_control_ptz;
    }

    public void setSupport_wheel_control_ptz(String support_wheel_control_ptz) {
        this.support_wheel_control_ptz = support_wheel_control_ptz;
    }



    /**
     * This recording field, the lighting field and the alarm-push field below are separate from
     * newvideo_time_setting, newalarm_message_push_time_setting and sound_alarm_period_set above,
     * despite the overlapping subject in their names.
     */
    public String getMulti_time_period_setting_for_recording() {
        return multi_time_period_setting_for_recording;
    }

    public void setMulti_time_period_setting_for_recording(String multi_time_period_setting_for_recording) {
        this.multi_time_period_setting_for_recording = multi_time_period_setting_for_recording;
    }

    public String getLighting_settings_for_multiple_time_periods() {
        return lighting_settings_for_multiple_time_periods;
    }

    public void setLighting_settings_for_multiple_time_periods(String lighting_settings_for_multiple_time_periods) {
        this.lighting_settings_for_multiple_time_periods = lighting_settings_for_multiple_time_periods;
    }

    public String getSetting_the_time_period_for_pushing_alarm_messages() {
        return setting_the_time_period_for_pushing_alarm_messages;
    }

    public void setSetting_the_time_period_for_pushing_alarm_messages(String setting_the_time_period_for_pushing_alarm_messages) {
        this.setting_the_time_period_for_pushing_alarm_messages = setting_the_time_period_for_pushing_alarm_messages;
    }

    public String getEvent_video_full_day_video_options() {
        return event_video_full_day_video_options;
    }

    public void setEvent_video_full_day_video_options(String event_video_full_day_video_options) {
        this.event_video_full_day_video_options = event_video_full_day_video_options;
    }

    public String getHuman_tracking() {
        return human_tracking;
    }

    public void setHuman_tracking(String human_tracking) {
        this.human_tracking = human_tracking;
    }

    public String getRelay_slip_switch_one() {
        return relay_slip_switch_one;
    }

    public void setRelay_slip_switch_one(String relay_slip_switch_one) {
        this.relay_slip_switch_one = relay_slip_switch_one;
    }

    public String getRelay_slip_switch_two() {
        return relay_slip_switch_two;
    }

    public void setRelay_slip_switch_two(String relay_slip_switch_two) {
        this.relay_slip_switch_two = relay_slip_switch_two;
    }

    /**
     * Reads false_yuntai_control only; getYuntai_control reads the other field.
     */
    public String getFalse_yuntai_control() {
        return false_yuntai_control;
    }

    public void setFalse_yuntai_control(String false_yuntai_control) {
        this.false_yuntai_control = false_yuntai_control;
    }

    public String getPlayback_fast_forward() {
        return playback_fast_forward;
    }

    public void setPlayback_fast_forward(String playback_fast_forward) {
        this.playback_fast_forward = playback_fast_forward;
    }

    /**
     * Alias getter: returns playback_suspended, the same field getPlayback_suspended reads, so the
     * two always agree.
     */
    public String getPlayback_pause() {
        return playback_suspended;
    }

    /**
     * Writes playback_suspended; a later call to setPlayback_suspended replaces what this stored,
     * and the reverse holds too.
     */
    public void setPlayback_pause(String playback_suspended) {
        this.playback_suspended = playback_suspended;
    }

    public String getPredistribution_switch() {
        return predistribution_switch;
    }

    public void setPredistribution_switch(String predistribution_switch) {
        this.predistribution_switch = predistribution_switch;
    }

    public String getCruise_setting() {
        return cruise_setting;
    }

    public void setCruise_setting(String cruise_setting) {
        this.cruise_setting = cruise_setting;
    }

    public String getPreset_positions() {
        return preset_positions;
    }

    public void setPreset_positions(String preset_positions) {
        this.preset_positions = preset_positions;
    }

    public String getPtz_reset() {
        return ptz_reset;
    }

    public void setPtz_reset(String ptz_reset) {
        this.ptz_reset = ptz_reset;
    }

    public String getSliding_multiple_switch() {
        return sliding_multiple_switch;
    }

    public void setSliding_multiple_switch(String sliding_multiple_switch) {
        this.sliding_multiple_switch = sliding_multiple_switch;
    }

    public String getPager_433_switch() {
        return pager_433_switch;
    }

    public void setPager_433_switch(String pager_433_switch) {
        this.pager_433_switch = pager_433_switch;
    }

    /**
     * The support_ accessors from here on map one-to-one to their same-named fields, with no
     * aliases among them.
     */
    public String getSupport_new_play_back() {
        return support_new_play_back;
    }

    public void setSupport_new_play_back(String support_new_play_back) {
        this.support_new_play_back = support_new_play_back;
    }

    public String getSupport_timing_reboot() {
        return support_timing_reboot;
    }

    public void setSupport_timing_reboot(String support_timing_reboot) {
        this.support_timing_reboot = support_timing_reboot;
    }

    public String getSupport_screenshot_3_million_pixels() {
        return support_screenshot_3_million_pixels;
    }

    public void setSupport_screenshot_3_million_pixels(String support_screenshot_3_million_pixels) {
        this.support_screenshot_3_million_pixels = support_screenshot_3_million_pixels;
    }

    public String getSupport_phone_reminder() {
        return support_phone_reminder;
    }

    public void setSupport_phone_reminder(String support_phone_reminder) {
        this.support_phone_reminder = support_phone_reminder;
    }

    public String getSupport_play_stop() {
        return support_play_stop;
    }

    public void setSupport_play_stop(String support_play_stop) {
        this.support_play_stop = support_play_stop;
    }

    public String getSupport_cs_wakeup_device() {
        return support_cs_wakeup_device;
    }

    public void setSupport_cs_wakeup_device(String support_cs_wakeup_device) {
        this.support_cs_wakeup_device = support_cs_wakeup_device;
    }

    public String getSupport_low_power_night_mode() {
        return support_low_power_night_mode;
    }

    public void setSupport_low_power_night_mode(String support_low_power_night_mode) {
        this.support_low_power_night_mode = support_low_power_night_mode;
    }

    public String getSupport_low_voltage_reminder() {
        return support_low_voltage_reminder;
    }

    public void setSupport_low_voltage_reminder(String support_low_voltage_reminder) {
        this.support_low_voltage_reminder = support_low_voltage_reminder;
    }

    public String getSupport_battery_power() {
        return support_battery_power;
    }

    public void setSupport_battery_power(String support_battery_power) {
        this.support_battery_power = support_battery_power;
    }
    /**
     * Second route to video_standard_red; returns whatever setSupport_video_red or
     * setVideo_standard_red last stored.
     */
    public String getVideo_standard_red() {
        return video_standard_red;
    }

    /**
     * Shares its field with setSupport_video_red, so callers that mix the two names still end up
     * with a single value.
     */
    public void setVideo_standard_red(String video_standard_red) {
        this.video_standard_red = video_standard_red;
    }
    /**
     * Reads the field also returned by getPlayback_pause.
     */
    public String getPlayback_suspended() {
        return playback_suspended;
    }

    /**
     * Shares its field with setPlayback_pause; last write through either name wins.
     */
    public void setPlayback_suspended(String playback_suspended) {
        this.playback_suspended = playback_suspended;
    }

    public String getSupport_playback_cursor() {
        return support_playback_cursor;
    }

    public void setSupport_playback_cursor(String support_playback_cursor) {
        this.support_playback_cursor = support_playback_cursor;
    }

    public String getSupport_flash_light_alarm() {
        return support_flash_light_alarm;
    }

    public void setSupport_flash_light_alarm(String support_flash_light_alarm) {
        this.support_flash_light_alarm = support_flash_light_alarm;
    }

    public String getSupport_security_enhance() {
        return support_security_enhance;
    }

    public void setSupport_security_enhance(String support_security_enhance) {
        this.support_security_enhance = support_security_enhance;
    }

    /**
     * Independent of the 3-million-pixel screenshot field; both may be set, both may be null.
     */
    public String getSupport_screenshot_5_million_pixels() {
        return support_screenshot_5_million_pixels;
    }

    public void setSupport_screenshot_5_million_pixels(String support_screenshot_5_million_pixels) {
        this.support_screenshot_5_million_pixels = support_screenshot_5_million_pixels;
    }

    /**
     * The three support_low_power fields from here and support_low_power_night_mode above are four
     * separate values with no link between them in this class.
     */
    public String getSupport_low_power_power_saving_mode() {
        return support_low_power_power_saving_mode;
    }

    public void setSupport_low_power_power_saving_mode(String support_low_power_power_saving_mode) {
        this.support_low_power_power_saving_mode = support_low_power_power_saving_mode;
    }

    public String getSupport_low_power_detection_sensitivity() {
        return support_low_power_detection_sensitivity;
    }

    public void setSupport_low_power_detection_sensitivity(String support_low_power_detection_sensitivity) {
        this.support_low_power_detection_sensitivity = support_low_power_detection_sensitivity;
    }

    public String getSupport_new_firmware_with_low_power_consumption() {
        return support_new_firmware_with_low_power_consumption;
    }

    public void setSupport_new_firmware_with_low_power_consumption(String support_new_firmware_with_low_power_consumption) {
        this.support_new_firmware_with_low_power_consumption = support_new_firmware_with_low_power_consumption;
    }

    /**
     * Last accessor pair; like the rest it returns null until the setter has been called.
     */
    public String getSupport_gun_ball_linkage() {
        return support_gun_ball_linkage;
    }

    /**
     * Stores the reference as given, with no copy or validation, matching every other setter in
     * the class.
     */
    public void setSupport_gun_ball_linkage(String support_gun_ball_linkage) {
        this.support_gun_ball_linkage = support_gun_ball_linkage;
    }
}
