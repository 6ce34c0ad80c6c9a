// Part of the Aliyun IoT SDK stand-in (no Maven registry serves the SDK): the small in-process cloud
// that answers the API client, logs the app in and pushes down the mobile channel. Tests and the
// device stand-ins seed it through its public methods.
package com.aliyun.iot.aep.sdk.apiclient;

import android.text.TextUtils;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IoT cloud the stand-in SDK talks to, kept in memory.
 * <ul>
 * <li>Session: login(authCode) with any non-empty code logs the app in; requests with auth type
 * "iotAuth" get code 401 until then.</li>
 * <li>Devices: addDevice(productKey, deviceName, iotId) makes one known; deviceReportToken marks it
 * as having joined the network with the app's bind token, which /awss/token/check and
 * /awss/token/user/bind require; "/awss/time/window/user/bind" binds an online device nobody owns
 * (6221 when it is not online).</li>
 * <li>Properties: "/thing/properties/set" {iotId, items} and reportProperties store them and push
 * {"iotId", "items": {name: {"value", "time"}}} on "/thing/properties"; "/thing/properties/get"
 * returns {name: {"value", "time"}}.</li>
 * <li>Alarm events and their recordings: addAlarmEvent; "/vision/customer/event/query",
 * "/vision/customer/vod/getbyeventid", "/vision/customer/event/delete/byeventids".</li>
 * <li>Device services: "/thing/service/invoke" {iotId, identifier, args} answers {code, data}. Preset
 * positions, the SD card (with format progress) and the rest answer from the device's state; data
 * set with setServiceData is answered as it is (e.g. record lists); any other service answers {}.</li>
 * <li>Account: "/uc/unbindAccountAndDev" {iotId} (403 when another account owns it),
 * "/uc/setDeviceNickName" {iotId, nickName}; "/thing/status/get" {iotId} -> {"status": 1 online |
 * 3 offline} (setOnline; devices are online by default).</li>
 * <li>Firmware: setFirmware; "/thing/ota/info/queryByUser", "/thing/ota/confirmByUser",
 * "/thing/ota/progress/getByUser" (each progress query moves the upgrade on by half).</li>
 * </ul>
 */
public class StandInCloud {

    public static final int CODE_OK = 200;
    public static final int CODE_NOT_LOGGED_IN = 401;
    public static final int CODE_NOT_YOURS = 403;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_BAD_PARAMS = 460;
    /** Bind: the device is already bound to this account. */
    public static final int CODE_ALREADY_BOUND = 2064;
    /** Bind or token check: the device has not reported this bind token (or is someone else's). */
    public static final int CODE_TOKEN_INVALID = 6608;

    /** Time-window bind: the device is not online. */
    public static final int CODE_NOT_ONLINE = 6221;

    public static final String TOPIC_PROPERTIES = "/thing/properties";
    public static final String TOPIC_EVENTS = "/thing/events";

    private static final StandInCloud INSTANCE = new StandInCloud();

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final List<IMobileDownstreamListener> mListeners = new CopyOnWriteArrayList<>();
    private final Gson mGson = new Gson();

    private String mIdentity;
    /** "productKey/deviceName" -> device. */
    private final Map<String, Device> mDevices = new HashMap<>();
    /** iotId -> property name -> {"value", "time"}. */
    private final Map<String, JSONObject> mProperties = new HashMap<>();
    private final List<AlarmEvent> mEvents = new ArrayList<>();
    /** iotId -> state of the device's services. */
    private final Map<String, DeviceState> mStates = new HashMap<>();

    private static class Device {
        String productKey;
        String deviceName;
        String iotId;
        String reportedToken;
        String owner;
    }

    private static class DeviceState {
        final Map<String, JSONObject> serviceData = new HashMap<>();
        /** coordinateID -> name, in the order added. */
        final Map<Integer, String> presets = new java.util.LinkedHashMap<>();
        int sdTotalMb = 30000;
        int sdRemainMb = 25000;
        /** -1 when no format has been asked for. */
        int formatProgress = -1;
        String firmwareVersion = "1.0.0";
        String newFirmwareVersion = "";
        /** -1 when no upgrade runs. */
        int upgradeStep = -1;
        boolean online = true;
        String nickName;
    }

    private static class AlarmEvent {
        String iotId;
        long time;
        JSONObject event;
        JSONObject vod;
    }

    public static StandInCloud get() {
        return INSTANCE;
    }

    /** Runs work on the cloud's worker thread, after the work already queued. */
    public void execute(Runnable runnable) {
        mWorker.execute(runnable);
    }

    /** Forgets the session, devices, properties and events (listeners stay). */
    public synchronized void reset() {
        mIdentity = null;
        mDevices.clear();
        mProperties.clear();
        mEvents.clear();
        mStates.clear();
    }

    // ---- session ----

    public synchronized boolean login(String authCode) {
        if (TextUtils.isEmpty(authCode)) {
            return false;
        }
        mIdentity = "identity-" + authCode;
        return true;
    }

    public synchronized boolean logout() {
        boolean wasLoggedIn = mIdentity != null;
        mIdentity = null;
        return wasLoggedIn;
    }

    public synchronized boolean isLoggedIn() {
        return mIdentity != null;
    }

    /** The cloud's one region. */
    public String getShortRegionId() {
        return "0";
    }

    // ---- seeding (tests and device stand-ins) ----

    public synchronized void addDevice(String productKey, String deviceName, String iotId) {
        Device device = new Device();
        device.productKey = productKey;
        device.deviceName = deviceName;
        device.iotId = iotId;
        mDevices.put(productKey + "/" + deviceName, device);
    }

    /** The device has joined the network and reported the app's bind token to the cloud. */
    public synchronized void deviceReportToken(String productKey, String deviceName, String token) {
        Device device = mDevices.get(productKey + "/" + deviceName);
        if (device != null) {
            device.reportedToken = token;
        }
    }

    /** Whether an account has bound the device (the maker's server asks this for cameras found on the LAN). */
    public synchronized boolean isBound(String productKey, String deviceName) {
        Device device = mDevices.get(productKey + "/" + deviceName);
        return device != null && device.owner != null;
    }

    /** The device reports property values ({name: value}); they are stored and pushed to the app. */
    public void reportProperties(String iotId, JSONObject values) {
        JSONObject pushed = storeProperties(iotId, values);
        push(TOPIC_PROPERTIES, message(iotId, "items", pushed));
    }

    /** The device reports an event, e.g. "NetworkTypeChange" with its value object. */
    public void postEvent(String iotId, String identifier, Object value) {
        JSONObject body = message(iotId, "identifier", identifier);
        try {
            body.put("value", value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        push(TOPIC_EVENTS, body);
    }

    /**
     * Adds an alarm event (its JSON must hold "eventId") at the given time, with the recording the
     * app gets for it ({"fileName", "vodUrl" (plain; sent URL-encoded), "beginTime"}) or null.
     */
    public synchronized void addAlarmEvent(String iotId, long timeMillis, JSONObject event, JSONObject vod) {
        AlarmEvent alarm = new AlarmEvent();
        alarm.iotId = iotId;
        alarm.time = timeMillis;
        alarm.event = event;
        alarm.vod = vod;
        mEvents.add(alarm);
    }

    /** The data a device service answers with from now on (e.g. "QueryRecordList"). */
    public synchronized void setServiceData(String iotId, String identifier, JSONObject data) {
        state(iotId).serviceData.put(identifier, data);
    }

    public synchronized void setOnline(String iotId, boolean online) {
        state(iotId).online = online;
    }

    /** The device's firmware and the newer one offered to it ("" for none). */
    public synchronized void setFirmware(String iotId, String currentVersion, String newVersion) {
        DeviceState state = state(iotId);
        state.firmwareVersion = currentVersion;
        state.newFirmwareVersion = newVersion;
    }

    private DeviceState state(String iotId) {
        DeviceState state = mStates.get(iotId);
        if (state == null) {
            state = new DeviceState();
            mStates.put(iotId, state);
        }
        return state;
    }

    // ---- channel ----

    public void addDownstreamListener(IMobileDownstreamListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDownstreamListener(IMobileDownstreamListener listener) {
        mListeners.remove(listener);
    }

    private void push(final String topic, final JSONObject body) {
        execute(new Runnable() {
            @Override
            public void run() {
                String data = body.toString();
                for (IMobileDownstreamListener listener : mListeners) {
                    if (listener.shouldHandle(topic)) {
                        listener.onCommand(topic, data);
                    }
                }
            }
        });
    }

    // ---- API ----

    IoTResponse handle(IoTRequest request) {
        JSONObject params;
        try {
            params = new JSONObject(mGson.toJson(request.getParams()));
        } catch (JSONException e) {
            return response(CODE_BAD_PARAMS, "params are not JSON", null);
        }
        if ("iotAuth".equals(request.getAuthType()) && !isLoggedIn()) {
            return response(CODE_NOT_LOGGED_IN, "identityId is empty", null);
        }
        String path = request.getPath() == null ? "" : request.getPath();
        try {
            switch (path) {
                case "/thing/properties/get":
                    return getProperties(params);
                case "/thing/properties/set":
                    return setProperties(params);
                case "/awss/token/check":
                    return checkToken(params);
                case "/awss/token/user/bind":
                    return bind(params);
                case "/awss/time/window/user/bind":
                    return timeWindowBind(params);
                case "/awss/enrollee/product/filter":
                    return response(CODE_OK, "success", params.optJSONArray("iotDevices"));
                case "/vision/customer/event/query":
                    return queryEvents(params);
                case "/vision/customer/vod/getbyeventid":
                    return vodByEvent(params);
                case "/vision/customer/event/delete/byeventids":
                    return deleteEvents(params);
                case "/thing/status/get":
                    return status(params);
                case "/uc/unbindAccountAndDev":
                    return unbind(params);
                case "/uc/setDeviceNickName":
                    return setNickName(params);
                case "/thing/service/invoke":
                    return invokeService(params);
                case "/thing/ota/info/queryByUser":
                    return firmwareInfo(params);
                case "/thing/ota/confirmByUser":
                    return confirmUpgrade(params);
                case "/thing/ota/progress/getByUser":
                    return upgradeProgress(params);
                default:
                    return response(CODE_NOT_FOUND, "api not found: " + path, null);
            }
        } catch (JSONException e) {
            return response(CODE_BAD_PARAMS, e.getMessage(), null);
        }
    }

    private synchronized IoTResponse getProperties(JSONObject params) throws JSONException {
        String iotId = params.getString("iotId");
        JSONObject stored = mProperties.get(iotId);
        return response(CODE_OK, "success", new JSONObject(stored == null ? "{}" : stored.toString()));
    }

    private IoTResponse setProperties(JSONObject params) throws JSONException {
        String iotId = params.getString("iotId");
        Object items = params.get("items");
        // Items may come as a map or as its JSON text.
        JSONObject values = items instanceof JSONObject ? (JSONObject) items : new JSONObject(String.valueOf(items));
        JSONObject pushed = storeProperties(iotId, values);
        push(TOPIC_PROPERTIES, message(iotId, "items", pushed));
        return response(CODE_OK, "success", new JSONObject());
    }

    /** Stores {name: value} and returns what is pushed: {name: {"value", "time"}}. */
    private synchronized JSONObject storeProperties(String iotId, JSONObject values) {
        JSONObject stored = mProperties.get(iotId);
        if (stored == null) {
            stored = new JSONObject();
            mProperties.put(iotId, stored);
        }
        JSONObject pushed = new JSONObject();
        long now = System.currentTimeMillis();
        try {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                JSONObject entry = new JSONObject();
                entry.put("value", values.get(name));
                entry.put("time", now);
                stored.put(name, entry);
                pushed.put(name, new JSONObject(entry.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return pushed;
    }

    private synchronized IoTResponse checkToken(JSONObject params) throws JSONException {
        Device device = mDevices.get(params.getString("productKey") + "/" + params.getString("deviceName"));
        String token = params.getString("token");
        if (device == null || !token.equals(device.reportedToken)) {
            return response(CODE_TOKEN_INVALID, "device has not reported the token", null);
        }
        return response(CODE_OK, "success", new JSONObject());
    }

    private synchronized IoTResponse bind(JSONObject params) throws JSONException {
        Device device = mDevices.get(params.getString("productKey") + "/" + params.getString("deviceName"));
        String token = params.getString("token");
        if (device != null && mIdentity.equals(device.owner)) {
            return response(CODE_ALREADY_BOUND, "device already bound to this account", null);
        }
        if (device == null || device.owner != null || !token.equals(device.reportedToken)) {
            return response(CODE_TOKEN_INVALID, "bind token check failed", null);
        }
        device.owner = mIdentity;
        JSONObject data = new JSONObject();
        data.put("iotId", device.iotId);
        return response(CODE_OK, "success", data);
    }

    /** Binds an online device that nobody has bound (it is in its binding window), without a token. */
    private synchronized IoTResponse timeWindowBind(JSONObject params) throws JSONException {
        Device device = mDevices.get(params.getString("productKey") + "/" + params.getString("deviceName"));
        if (device == null || !state(device.iotId).online) {
            return response(CODE_NOT_ONLINE, "device is not online", null);
        }
        if (mIdentity.equals(device.owner)) {
            return response(CODE_ALREADY_BOUND, "device already bound to this account", null);
        }
        if (device.owner != null) {
            return response(CODE_TOKEN_INVALID, "device is bound to another account", null);
        }
        device.owner = mIdentity;
        JSONObject data = new JSONObject();
        data.put("iotId", device.iotId);
        return response(CODE_OK, "success", data);
    }

    /** Events of the device in [beginTime, endTime] (ms), newest first, one page. */
    private synchronized IoTResponse queryEvents(JSONObject params) throws JSONException {
        String iotId = params.getString("iotId");
        long begin = params.getLong("beginTime");
        long end = params.getLong("endTime");
        int pageStart = params.optInt("pageStart", 0);
        int pageSize = params.optInt("pageSize", 20);
        List<AlarmEvent> found = new ArrayList<>();
        for (AlarmEvent alarm : mEvents) {
            if (alarm.iotId.equals(iotId) && alarm.time >= begin && alarm.time <= end) {
                found.add(alarm);
            }
        }
        Collections.sort(found, new Comparator<AlarmEvent>() {
            @Override
            public int compare(AlarmEvent a, AlarmEvent b) {
                return Long.compare(b.time, a.time);
            }
        });
        JSONArray list = new JSONArray();
        for (int i = pageStart * pageSize; i < found.size() && list.length() < pageSize; i++) {
            list.put(new JSONObject(found.get(i).event.toString()));
        }
        JSONObject data = new JSONObject();
        data.put("eventList", list);
        return response(CODE_OK, "success", data);
    }

    private synchronized IoTResponse vodByEvent(JSONObject params) throws JSONException {
        String iotId = params.getString("iotId");
        String eventId = params.getString("eventId");
        JSONArray vodList = new JSONArray();
        for (AlarmEvent alarm : mEvents) {
            if (alarm.iotId.equals(iotId) && eventId.equals(alarm.event.optString("eventId")) && alarm.vod != null) {
                JSONObject vod = new JSONObject(alarm.vod.toString());
                try {
                    vod.put("vodUrl", URLEncoder.encode(alarm.vod.getString("vodUrl"), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                vodList.put(vod);
            }
        }
        JSONObject data = new JSONObject();
        data.put("vodList", vodList);
        return response(CODE_OK, "success", data);
    }

    private synchronized IoTResponse deleteEvents(JSONObject params) throws JSONException {
        String iotId = params.getString("iotId");
        JSONArray ids = params.getJSONArray("eventIds");
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            idList.add(ids.getString(i));
        }
        Iterator<AlarmEvent> it = mEvents.iterator();
        while (it.hasNext()) {
            AlarmEvent alarm = it.next();
            if (alarm.iotId.equals(iotId) && idList.contains(alarm.event.optString("eventId"))) {
                it.remove();
            }
        }
        return response(CODE_OK, "success", new JSONObject());
    }

    private synchronized IoTResponse invokeService(JSONObject params) throws JSONException {
        String identifier = params.getString("identifier");
        JSONObject args = params.optJSONObject("args");
        if (args == null) {
            args = new JSONObject();
        }
        DeviceState state = state(params.getString("iotId"));
        JSONObject seeded = state.serviceData.get(identifier);
        if (seeded != null) {
            return response(CODE_OK, "success", new JSONObject(seeded.toString()));
        }
        JSONObject data = new JSONObject();
        switch (identifier) {
            case "GetPresetPosition": {
                JSONArray list = new JSONArray();
                for (Map.Entry<Integer, String> preset : state.presets.entrySet()) {
                    list.put(new JSONObject().put("coordinateID", preset.getKey()).put("name", preset.getValue()));
                }
                data.put("OperationResult", new JSONObject().put("status", 0).put("ptz_coordinate", list));
                break;
            }
            case "AddPresetPosition": {
                int id = 1;
                while (state.presets.containsKey(id)) {
                    id++;
                }
                String name = args.optString("name");
                state.presets.put(id, name);
                data.put("OperationResult", new JSONObject().put("status", 0).put("coordinateID", id).put("name", name));
                break;
            }
            case "DeletePresetPosition": {
                JSONArray ids = args.optJSONArray("ptz_coordinate");
                JSONArray deleted = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    int id = ids.getJSONObject(i).getInt("coordinateID");
                    if (state.presets.remove(id) != null) {
                        deleted.put(new JSONObject().put("coordinateID", id));
                    }
                }
                data.put("OperationResult", new JSONObject().put("status", 0).put("ptz_coordinate", deleted));
                break;
            }
            case "ModifyPresetPosition":
            case "SeePresetPosition": {
                int id = args.getInt("coordinateID");
                boolean known = state.presets.containsKey(id);
                if (known && "ModifyPresetPosition".equals(identifier)) {
                    state.presets.put(id, args.optString("name"));
                }
                data.put("OperationResult", new JSONObject().put("status", known ? 0 : -1).put("coordinateID", id)
                        .put("name", known ? state.presets.get(id) : ""));
                break;
            }
            case "GetSdCardInfo":
                data.put("StorageTotalCapacity", state.sdTotalMb);
                data.put("StorageRemainCapacity", state.sdRemainMb);
                data.put("SupportFormatProg", 1);
                break;
            case "FormatStorageMedium":
            case "NewFormatStorageMedium":
                state.sdRemainMb = state.sdTotalMb;
                state.formatProgress = 0;
                break;
            case "GetSdCardFormatProg":
                // Each query moves a running format on by half; without one the card counts as done.
                state.formatProgress = state.formatProgress < 0 ? 100 : Math.min(100, state.formatProgress + 50);
                data.put("formatprog", state.formatProgress);
                break;
            case "GetBatteryStatus":
                data.put("BatterysInfo", new JSONArray().put(new JSONObject().put("C", 100).put("V", 8400).put("Type", 0)));
                break;
            case "Get4GNetworkQuality":
                data.put("G4Signal", 31);
                break;
            default:
                break;
        }
        return response(CODE_OK, "success", data);
    }

    private synchronized IoTResponse status(JSONObject params) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("status", state(params.getString("iotId")).online ? 1 : 3);
        data.put("time", System.currentTimeMillis());
        return response(CODE_OK, "success", data);
    }

    private synchronized IoTResponse unbind(JSONObject params) throws JSONException {
        String iotId = params.getString("iotId");
        for (Device device : mDevices.values()) {
            if (iotId.equals(device.iotId) && device.owner != null) {
                if (!device.owner.equals(mIdentity)) {
                    return response(CODE_NOT_YOURS, "device bound to another account", null);
                }
                device.owner = null;
                device.reportedToken = null;
            }
        }
        return response(CODE_OK, "success", new JSONObject());
    }

    private synchronized IoTResponse setNickName(JSONObject params) throws JSONException {
        state(params.getString("iotId")).nickName = params.getString("nickName");
        return response(CODE_OK, "success", new JSONObject());
    }

    private synchronized IoTResponse firmwareInfo(JSONObject params) throws JSONException {
        DeviceState state = state(params.getString("iotId"));
        JSONObject data = new JSONObject();
        data.put("currentVersion", state.firmwareVersion);
        data.put("version", state.newFirmwareVersion.isEmpty() ? state.firmwareVersion : state.newFirmwareVersion);
        return response(CODE_OK, "success", data);
    }

    private synchronized IoTResponse confirmUpgrade(JSONObject params) throws JSONException {
        DeviceState state = state(params.getString("iotId"));
        if (state.newFirmwareVersion.isEmpty()) {
            return response(CODE_BAD_PARAMS, "no new firmware", null);
        }
        state.upgradeStep = 0;
        return response(CODE_OK, "success", new JSONObject());
    }

    private synchronized IoTResponse upgradeProgress(JSONObject params) throws JSONException {
        DeviceState state = state(params.getString("iotId"));
        JSONObject data = new JSONObject();
        if (state.upgradeStep < 0) {
            data.put("step", -1);
            data.put("desc", "no upgrade");
        } else {
            state.upgradeStep = Math.min(100, state.upgradeStep + 50);
            data.put("step", state.upgradeStep);
            if (state.upgradeStep == 100) {
                data.put("desc", "success");
                state.firmwareVersion = state.newFirmwareVersion;
                state.newFirmwareVersion = "";
                state.upgradeStep = -1;
            } else {
                data.put("desc", "upgrading");
            }
        }
        return response(CODE_OK, "success", data);
    }

    private static JSONObject message(String iotId, String key, Object value) {
        JSONObject body = new JSONObject();
        try {
            body.put("iotId", iotId);
            body.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return body;
    }

    private static IoTResponse response(int code, String message, Object data) {
        JSONObject raw = new JSONObject();
        try {
            raw.put("code", code);
            raw.put("message", message);
            raw.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new IoTResponse(code, message, data, raw.toString());
    }
}
