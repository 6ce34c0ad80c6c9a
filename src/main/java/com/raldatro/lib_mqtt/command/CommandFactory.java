/*
 * Builds each camera command as a JSON object and wraps it in an Executor. Every public method
 * starts from base, which writes the command code and the camera id. Each method then adds its own
 * fields and finishes in build, which hands the camera id, the code and the serialized text to
 * Executor. The only shared state is the Gson instance, so the methods can be called in any order;
 * a command is tied to a camera only by the id read at the moment of the call.
 */
package com.raldatro.lib_mqtt.command;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_mqtt.bean.device_wifis.DeviceWifisResponseEvent;
import com.raldatro.lib_mqtt.bean.light.LightTime;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.List;

/**
 * Builds the MQTT commands sent to the camera in CameraStatus.UID. Each payload is a JSON object
 * {"cmd":N,"to_id":uid,...}; the camera answers with the same cmd (see ResponseDispatcher).
 */
public class CommandFactory {

    /**
     * Command codes, some written in hex and some in decimal. Each goes out unchanged as the cmd
     * field.
     */
    public static final int CMD_MOTION_SENSITIVITY = 66338;
    public static final int CMD_RECORD_STREAM = 66340;
    public static final int CMD_SD_FORMAT = 0x10332;
    public static final int CMD_TIME_ZONE = 66357;
    public static final int CMD_BUZZER = 66392;
    public static final int CMD_FIRMWARE_UPDATE = 66400;
    public static final int CMD_FIRMWARE_PROGRESS = 66401;
    public static final int CMD_FIRMWARE_REBOOT = 66402;
    public static final int CMD_MSG_PUSH = 66406;
    public static final int CMD_WIFI_LIST = 66416;
    public static final int CMD_WIFI_SWITCH = 66417;
    public static final int CMD_VOICE_WARM_MODE = 66433;
    public static final int CMD_LIGHT_MODE = 66435;
    public static final int CMD_HUMAN_DETECTION = 66436;
    public static final int CMD_LIGHT_TIME = 66438;
    public static final int CMD_4G_SIGNAL = 0x10390;
    public static final int CMD_NETWORK_STATUS = 0x10391;
    public static final int CMD_PUSH_TIME_PERIOD = 66454;
    public static final int CMD_ALARM_SOUND_SCHEDULE = 66461;
    public static final int CMD_RECORD_SCHEDULE = 66462;
    public static final int CMD_FLASH_ALARM_SCHEDULE = 66463;
    public static final int CMD_FLASH_ALARM_SWITCH = 66464;
    public static final int CMD_FLASH_MODE = 66465;
    public static final int CMD_SD_CAPACITY = 0x10397;
    public static final int CMD_SD_FORMAT_PROGRESS = 0x10398;
    public static final int CMD_AUTO_FOCUS = 66459;
    public static final int CMD_CUSTOM_VOICE = 66466;
    public static final int CMD_MOTION_TYPE = 66467;
    public static final int CMD_HUMAN_AREA = 66470;
    public static final int CMD_MOTION_AREA = 66471;
    /**
     * Relay switches with codes of their own. setCustomSwitch takes either of these or
     * CMD_CUSTOM_SWITCH as its cmd.
     */
    public static final int CMD_RELAY_1 = 0x103A8;
    public static final int CMD_RELAY_2 = 0x103A9;
    public static final int CMD_CUSTOM_SWITCH = 66474;
    public static final int CMD_CRUISE_SET = 66475;
    public static final int CMD_MARK_RED = 66476;
    public static final int CMD_RECORD_TYPE = 66478;
    public static final int CMD_PRIVACY_MASK_GET = 0x103B0;
    public static final int CMD_PRIVACY_MASK_SET = 0x103B1;
    public static final int CMD_PLAYBACK_SPEED = 66483;
    public static final int CMD_CLARITY = 66484;
    public static final int CMD_PRESET_GET = 0x103C0;
    public static final int CMD_PRESET_ADD = 0x103C1;
    public static final int CMD_PRESET_DELETE = 0x103C2;
    public static final int CMD_PRESET_MODIFY = 0x103C3;
    public static final int CMD_PRESET_SEE = 0x103C4;
    public static final int CMD_PTZ_RESET = 0x103C5;

    /**
     * Gson instances can be used from several threads at once, so every method shares this one to
     * turn schedules and lists into JSON trees.
     */
    private static final Gson GSON = new Gson();

    /**
     * Reads CameraStatus.UID when called, so a command built before the current camera changes
     * keeps the old id in its payload.
     */
    private static JsonObject base(int cmd) {
        JsonObject json = new JsonObject();
        json.addProperty("cmd", cmd);
        json.addProperty("to_id", CameraStatus.UID);
        return json;
    }

    /**
     * The code is read back from the object rather than passed in, so the Executor's code always
     * matches the cmd field in the payload. toString fixes the payload text at this point.
     */
    private static Executor build(JsonObject json) {
        return new Executor(CameraStatus.UID, json.get("cmd").getAsInt(), json.toString());
    }

    /**
     * Shared by the single-value setters, which give {"cmd":cmd,"to_id":uid,"value":value}. For
     * example, setMotionDetectionCommand(3) sends cmd 66338 with value 3.
     */
    private static Executor value(int cmd, int value) {
        JsonObject json = base(cmd);
        json.addProperty("value", value);
        return build(json);
    }

    public static Executor setMotionDetectionCommand(int sensitivity) {
        return value(CMD_MOTION_SENSITIVITY, sensitivity);
    }

    public static Executor setRecordStream(int quality) {
        return value(CMD_RECORD_STREAM, quality);
    }

    public static Executor setBuzzerStatusCommand(int status) {
        return value(CMD_BUZZER, status);
    }

    public static Executor setVoiceWarmMode(int voiceId) {
        return value(CMD_VOICE_WARM_MODE, voiceId);
    }

    public static Executor setLightModel(int mode) {
        return value(CMD_LIGHT_MODE, mode);
    }

    public static Executor setHumanDetectionCommand(int enable) {
        return value(CMD_HUMAN_DETECTION, enable);
    }

    /**
     * Sends enable as the value of CMD_AUTO_FOCUS, in the same shape as the other single-value
     * setters.
     */
    public static Executor getAutoFocusCommand(int enable) {
        return value(CMD_AUTO_FOCUS, enable);
    }

    public static Executor setMotionTypeCommand(int type) {
        return value(CMD_MOTION_TYPE, type);
    }

    public static Executor setHumanMotionAreaCommand(int area) {
        return value(CMD_HUMAN_AREA, area);
    }

    public static Executor setFlashAlarmSwitch(int enable) {
        return value(CMD_FLASH_ALARM_SWITCH, enable);
    }

    /** 0 smart flash, 1 continuous flashing. */
    public static Executor setFlashMode(int mode) {
        return value(CMD_FLASH_MODE, mode);
    }

    /** The 25 motion area cells as a mask, the first cell the highest bit. */
    public static Executor setMotionAreaCommand(int area) {
        return value(CMD_MOTION_AREA, area);
    }

    public static Executor setAlarmVideoMarkRed(int markRed) {
        return value(CMD_MARK_RED, markRed);
    }

    public static Executor setRecordType(int type) {
        return value(CMD_RECORD_TYPE, type);
    }

    /** cmd is the switch's own command (relay 1/2 or 66474), value 0 off / 1 on. */
    public static Executor setCustomSwitch(int cmd, int value) {
        return value(cmd, value);
    }

    /**
     * Queries like this one carry only cmd and to_id.
     */
    public static Executor getSdCapacity() {
        return build(base(CMD_SD_CAPACITY));
    }

    public static Executor formatSdCard() {
        return build(base(CMD_SD_FORMAT));
    }

    public static Executor getSdFormatProgress() {
        return build(base(CMD_SD_FORMAT_PROGRESS));
    }

    public static Executor get4GSig() {
        return build(base(CMD_4G_SIGNAL));
    }

    /**
     * The caller picks the code, for example CMD_WIFI_LIST. The payload carries nothing beyond cmd
     * and to_id.
     */
    public static Executor getDeviceWifiList(int cmd) {
        return build(base(cmd));
    }

    /**
     * Only the SSID is taken from the scan entry; its signal is not sent. wifi must not be null,
     * because getSsid is called on it. The password goes into the payload as given.
     */
    public static Executor setDeviceWifi(DeviceWifisResponseEvent.WifilistBean wifi, String password) {
        JsonObject json = base(CMD_WIFI_SWITCH);
        json.addProperty("ssid", wifi.getSsid());
        json.addProperty("password", password);
        return build(json);
    }

    public static Executor getFirmwareUpdateCommand(String url, String version, String md5) {
        // url, version and md5 are added as strings exactly as passed, with no checks here.
        JsonObject json = base(CMD_FIRMWARE_UPDATE);
        json.addProperty("url", url);
        json.addProperty("version", version);
        json.addProperty("md5", md5);
        return build(json);
    }

    public static Executor getFirmwareProgress() {
        return build(base(CMD_FIRMWARE_PROGRESS));
    }

    public static Executor getFirmwareReboot() {
        return build(base(CMD_FIRMWARE_REBOOT));
    }

    /** Alarm message push switch with its single daily time window. */
    public static Executor setMsgpushSchedule(int enable, CommonScheduleBean schedule) {
        // Gson turns the schedule object into a tree, so the schedule's own field names become the
        // keys inside msgpush_schedule.
        JsonObject json = base(CMD_MSG_PUSH);
        json.addProperty("msgpush_enable", enable);
        json.add("msgpush_schedule", GSON.toJsonTree(schedule));
        return build(json);
    }

    /** Alarm message push switch with its weekly time periods. */
    public static Executor getPushPlanTimePeriod(int enable, ScheduleBean schedule) {
        // Uses the same switch field as setMsgpushSchedule, but code 66454 and the weekly
        // ScheduleBean under newmsg_push_schedule.
        JsonObject json = base(CMD_PUSH_TIME_PERIOD);
        json.addProperty("msgpush_enable", enable);
        json.add("newmsg_push_schedule", GSON.toJsonTree(schedule));
        return build(json);
    }

    /** A weekly plan (alarm sound, recording or flash alarm), under the device property its command stands for. */
    public static Executor setSchedule(int cmd, ScheduleBean schedule) {
        JsonObject json = base(cmd);
        // Only two codes are checked: 66461 maps to alarm_sound_schedule and 66462 to
        // newrecord_schedule. Every other cmd, CMD_FLASH_ALARM_SCHEDULE included, falls through to
        // flash_alarm_time_schedule. For example, setSchedule(CMD_RECORD_SCHEDULE, s) sends cmd
        // 66462 with the plan under newrecord_schedule.
        json.add(cmd == CMD_ALARM_SOUND_SCHEDULE ? "alarm_sound_schedule" : cmd == CMD_RECORD_SCHEDULE
                ? "newrecord_schedule" : "flash_alarm_time_schedule", GSON.toJsonTree(schedule));
        return build(json);
    }

    /** The daily recording window of a camera without weekly plans, under its record_schedule property. */
    public static Executor setRecordSchedule(CommonScheduleBean schedule) {
        // Uses the same code as the weekly recording plan. The payload differs from
        // setSchedule(CMD_RECORD_SCHEDULE, ...) only in this key and in the schedule type.
        JsonObject json = base(CMD_RECORD_SCHEDULE);
        json.add("record_schedule", GSON.toJsonTree(schedule));
        return build(json);
    }

    /** The PTZ cruise: switch (1 on) and mode (1 panoramic, 2 along the presets). */
    public static Executor setCruise(int cruiseSwitch, int cruiseModel) {
        // Both values go out as given, with no checks: setCruise(1, 2) sends cruise_switch 1 and
        // cruise_model 2.
        JsonObject json = base(CMD_CRUISE_SET);
        json.addProperty("cruise_switch", cruiseSwitch);
        json.addProperty("cruise_model", cruiseModel);
        return build(json);
    }

    public static Executor setLightModelTime(LightTime.LightScheduleBean schedule) {
        JsonObject json = base(CMD_LIGHT_TIME);
        // Only the inner schedule bean is sent, under light_schedule, the key that the LightTime
        // wrapper and LightTimeResponseEvent also use.
        json.add("light_schedule", GSON.toJsonTree(schedule));
        return build(json);
    }

    public static Executor setCustomVoice(long voiceId, String url) {
        return customVoice("set", voiceId, url);
    }

    public static Executor deleteCustomVoice(long voiceId, String url) {
        return customVoice("del", voiceId, url);
    }

    /**
     * Shared by set and delete: the action string picks the operation, and both send the voice id
     * and the url. For example, deleteCustomVoice(7, u) sends action del, value 7 and url u.
     */
    private static Executor customVoice(String action, long voiceId, String url) {
        JsonObject json = base(CMD_CUSTOM_VOICE);
        json.addProperty("action", action);
        json.addProperty("value", voiceId);
        json.addProperty("url", url);
        return build(json);
    }

    public static Executor getPrivacyMaskGet() {
        return build(base(CMD_PRIVACY_MASK_GET));
    }

    /**
     * Sends the mode and the weekly schedule together, the two fields PrivacyMaskSetResponseEvent
     * returns.
     */
    public static Executor getPrivacyMaskSet(int mode, ScheduleBean schedule) {
        JsonObject json = base(CMD_PRIVACY_MASK_SET);
        json.addProperty("ptz_hide_mode", mode);
        json.add("ptz_hide_schedule", GSON.toJsonTree(schedule));
        return build(json);
    }

    public static Executor getPresetPosition() {
        return build(base(CMD_PRESET_GET));
    }

    /**
     * Only the name is sent; the new preset's coordinateID comes back in
     * AddPresetPositionResponseEvent.
     */
    public static Executor addPresetPosition(String name) {
        JsonObject json = base(CMD_PRESET_ADD);
        json.addProperty("name", name);
        return build(json);
    }

    public static Executor deletePresetPosition(List<DeletePresetPositionParam.CoordinateIdBean> ids) {
        JsonObject json = base(CMD_PRESET_DELETE);
        // Gson writes each item's coordinateID, giving an array such as
        // [{"coordinateID":3},{"coordinateID":5}]; an empty list sends an empty array.
        json.add("ptz_coordinate", GSON.toJsonTree(ids));
        return build(json);
    }

    public static Executor modifyPresetPositon(int coordinateId, String name) {
        JsonObject json = base(CMD_PRESET_MODIFY);
        json.addProperty("coordinateID", coordinateId);
        json.addProperty("name", name);
        return build(json);
    }

    public static Executor seePresetPosition(int coordinateId) {
        // Carries only coordinateID; no name is sent.
        JsonObject json = base(CMD_PRESET_SEE);
        json.addProperty("coordinateID", coordinateId);
        return build(json);
    }

    public static Executor setPtzReset() {
        return build(base(CMD_PTZ_RESET));
    }
}
