/*
 * Turns a raw device message into a typed event. The constructor fills mEventTypes with the cmd
 * constants from CommandFactory, each mapped to the event class that decodes it. dispatch parses
 * the text once into a JSON tree, reads its cmd, looks up the class and has Gson build that class
 * from the same tree. Several cmds share one class, so a receiver tells them apart with getCmd.
 * Callers reach the single instance through getInstance; the map is written only in the
 * constructor and dispatch only reads it.
 */
package com.raldatro.lib_mqtt.command.response;

import com.belvirex.basic.log.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldatro.lib_mqtt.bean.custom_switch.CustomSwitchSetResponseEvent;
import com.raldatro.lib_mqtt.bean.custom_voice.CustomVoiceSetResponseEvent;
import com.raldatro.lib_mqtt.bean.device_buzzer.DeviceBuzzerCommandResponseEvent;
import com.raldatro.lib_mqtt.bean.device_upgrade.DeviceUpgradeResponseEvent;
import com.raldatro.lib_mqtt.bean.device_wifis.DeviceWifisResponseEvent;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.bean.first_command.FirstCommandResponseEvent;
import com.raldatro.lib_mqtt.bean.g4.G4SigRspEvent;
import com.raldatro.lib_mqtt.bean.light.LightTimeResponseEvent;
import com.raldatro.lib_mqtt.bean.network_status.NetworkStatusResponseEvent;
import com.raldatro.lib_mqtt.bean.no_disturb.MsgPushResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.AddPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.GetPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.ModifyPresetPositonNameResponseEvent;
import com.raldatro.lib_mqtt.bean.privacy_mask.PrivacyMaskGetResponseEvent;
import com.raldatro.lib_mqtt.bean.privacy_mask.PrivacyMaskSetResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCapacityResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCardFormatProgressResponseEvent;
import com.raldatro.lib_mqtt.bean.warm_msg_push.NewPushTimePeriodSetResponseEvent;
import com.raldatro.lib_mqtt.bean.wifi_switch.WifiSwitchResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.event.ResponseEvent;

import java.util.HashMap;
import java.util.Map;

/** Parses a device's MQTT message into the ResponseEvent subclass its cmd stands for. */
public class ResponseDispatcher {

    private static final String TAG = "ResponseDispatcher";

    /**
     * Volatile makes the double-checked locking in getInstance work: another thread cannot see a
     * non-null reference before the constructor's writes, including the filled map, are visible to
     * it.
     */
    private static volatile ResponseDispatcher sInstance;

    /**
     * One Gson is reused for every dispatch call and is not rebuilt per message.
     */
    private final Gson mGson = new Gson();
    /**
     * Keyed by cmd; a cmd with no key makes dispatch fall back to the ResponseEvent base class.
     */
    private final Map<Integer, Class<? extends ResponseEvent>> mEventTypes = new HashMap<>();

    private ResponseDispatcher() {
        // Every cmd in this array decodes to the same shared class, which the loop below registers
        // for each of them.
        int[] fifth = {CommandFactory.CMD_MOTION_SENSITIVITY, CommandFactory.CMD_RECORD_STREAM, CommandFactory.CMD_TIME_ZONE,
                CommandFactory.CMD_VOICE_WARM_MODE, CommandFactory.CMD_LIGHT_MODE, CommandFactory.CMD_HUMAN_DETECTION,
                CommandFactory.CMD_AUTO_FOCUS, CommandFactory.CMD_MOTION_TYPE, CommandFactory.CMD_HUMAN_AREA, CommandFactory.CMD_MOTION_AREA,
                CommandFactory.CMD_FLASH_ALARM_SWITCH, CommandFactory.CMD_FLASH_MODE,
                CommandFactory.CMD_MARK_RED, CommandFactory.CMD_RECORD_TYPE, CommandFactory.CMD_PLAYBACK_SPEED,
                CommandFactory.CMD_CLARITY, CommandFactory.CMD_PRESET_SEE, CommandFactory.CMD_PTZ_RESET};
        for (int cmd : fifth) {
            mEventTypes.put(cmd, FifthCommandResponseEvents.class);
        }
        // These puts run after the loop, and HashMap.put replaces an existing key, so if a
        // constant here equals one in the array, the mapping written later wins.
        mEventTypes.put(CommandFactory.CMD_SD_FORMAT, FirstCommandResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_SD_FORMAT_PROGRESS, SdCardFormatProgressResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_SD_CAPACITY, SdCapacityResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_4G_SIGNAL, G4SigRspEvent.class);
        mEventTypes.put(CommandFactory.CMD_NETWORK_STATUS, NetworkStatusResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_BUZZER, DeviceBuzzerCommandResponseEvent.class);
        // The update, progress and reboot cmds all decode to one class; a receiver branches on
        // getCmd to tell the stage.
        mEventTypes.put(CommandFactory.CMD_FIRMWARE_UPDATE, DeviceUpgradeResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_FIRMWARE_PROGRESS, DeviceUpgradeResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_FIRMWARE_REBOOT, DeviceUpgradeResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_MSG_PUSH, MsgPushResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_PUSH_TIME_PERIOD, NewPushTimePeriodSetResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_WIFI_LIST, DeviceWifisResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_WIFI_SWITCH, WifiSwitchResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_LIGHT_TIME, LightTimeResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_CUSTOM_VOICE, CustomVoiceSetResponseEvent.class);
        // The custom switch cmd and both relay cmds share one event class in the same way.
        mEventTypes.put(CommandFactory.CMD_CUSTOM_SWITCH, CustomSwitchSetResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_RELAY_1, CustomSwitchSetResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_RELAY_2, CustomSwitchSetResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_PRIVACY_MASK_GET, PrivacyMaskGetResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_PRIVACY_MASK_SET, PrivacyMaskSetResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_PRESET_GET, GetPresetPositionResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_PRESET_ADD, AddPresetPositionResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_PRESET_DELETE, DeletePresetPositionResponseEvent.class);
        mEventTypes.put(CommandFactory.CMD_PRESET_MODIFY, ModifyPresetPositonNameResponseEvent.class);
    }

    public static ResponseDispatcher getInstance() {
        // The first check runs without the lock so later calls never synchronize; the second
        // check, inside the lock, stops two threads that both saw null from each building an
        // instance.
        if (sInstance == null) {
            synchronized (ResponseDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new ResponseDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * A message with an unknown cmd becomes a plain ResponseEvent; one that is not a JSON object
     * becomes an empty ResponseEvent (cmd 0), so there is always an event to post.
     */
    public ResponseEvent dispatch(String response) {
        try {
            // Throws for malformed text and for JSON that is not an object, such as an array or a
            // bare number; the catch below turns both into a base event.
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            // getAsInt also accepts a numeric string such as "5"; a missing key gives 0, which is
            // then looked up like any other key.
            int cmd = json.has("cmd") ? json.get("cmd").getAsInt() : 0;
            Class<? extends ResponseEvent> type = mEventTypes.get(cmd);
            // Gson reads from the tree parsed above and skips JSON keys that have no matching
            // field; for example a message whose cmd equals CMD_SD_CAPACITY comes back as an
            // SdCapacityResponseEvent.
            return mGson.fromJson(json, type == null ? ResponseEvent.class : type);
        } catch (RuntimeException e) {
            // The whole raw message is logged, so the failing input can be seen.
            LogUtil.e(TAG, "cannot parse response: " + response);
            return new ResponseEvent();
        }
    }
}
