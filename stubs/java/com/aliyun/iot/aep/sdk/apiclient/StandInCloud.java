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
 * <li>Cloud recordings: addCloudFile; "/vision/customer/vod/cloudfile/query" (a day's files, newest
 * first, a page at a time), "/vision/customer/vod/cloudfile/get" (its address, sent URL-encoded),
 * "/vision/customer/vod/cloudfile/delete".</li>
 * <li>Device services: "/thing/service/invoke" {iotId, identifier, args} answers {code, data}. Preset
 * positions, the SD card (with format progress), the PTZ motion, the SD-card recordings
 * ("QueryRecordList": Type 0 a JSON RecordList, Type 99 the binary TimeListBase64V1) and alarm
 * times ("QueryAlarmTimeList"), the batteries ("GetBatteryStatus") and the 4G signal ("Get4GNetworkQuality")
 * answer from the device's state (addCardRecord, addAlarmTime, addBattery, set4GSignal; the last two 404 for a
 * device never added); data set with setServiceData is answered as it is; any other service answers {}.</li>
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
    private final List<CloudFile> mCloudFiles = new ArrayList<>();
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
        /** SD-card recordings {begin, end} (epoch seconds) and alarm times, ascending. */
        final List<long[]> cardRecords = new ArrayList<>();
        final List<Long> alarmTimes = new ArrayList<>();
        /** The PTZ action the camera is turning in, -1 while still. */
        int ptzAction = -1;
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
        /** Its batteries, {"C": charge in %, "V": voltage in mV, "Type": 0 its own}, and the 4G signal it measures (0..31). */
        final JSONArray batteries = new JSONArray();
        int g4Signal;
    }

    private static class CloudFile {
        String iotId;
        String fileName;
        long beginTime;
        long endTime;
        String snapshotUrl;
        String vodUrl;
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
        mCloudFiles.clear();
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

    /** A cloud recording of the device between two times (epoch seconds), with its picture and plain address. */
    public synchronized void addCloudFile(String iotId, String fileName, long beginTime, long endTime,
                                          String snapshotUrl, String vodUrl) {
        CloudFile file = new CloudFile();
        file.iotId = iotId;
        file.fileName = fileName;
        file.beginTime = beginTime;
        file.endTime = endTime;
        file.snapshotUrl = snapshotUrl;
        file.vodUrl = vodUrl;
        mCloudFiles.add(file);
    }

    /** The names of the device's cloud recordings. */
    public synchronized List<String> cloudFileNames(String iotId) {
        List<String> names = new ArrayList<>();
        for (CloudFile file : mCloudFiles) {
            if (file.iotId.equals(iotId)) {
                names.add(file.fileName);
            }
        }
        return names;
    }

    /** The data a device service answers with from now on (e.g. "QueryRecordList"). */
    public synchronized void setServiceData(String iotId, String identifier, JSONObject data) {
        state(iotId).serviceData.put(identifier, data);
    }

    /** The device's SD card: its size and free space in MB (0 and 0: no card). */
    public synchronized void setSdCard(String iotId, int totalMb, int remainMb) {
        state(iotId).sdTotalMb = totalMb;
        state(iotId).sdRemainMb = remainMb;
    }

    /** A battery of the device: its charge in %, voltage in mV and Type (0 its own). */
    public synchronized void addBattery(String iotId, int charge, int millivolts, int type) {
        try {
            state(iotId).batteries.put(new JSONObject().put("C", charge).put("V", millivolts).put("Type", type));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The 4G signal the device measures, 0..31. */
    public synchronized void set4GSignal(String iotId, int signal) {
        state(iotId).g4Signal = signal;
    }

    /** A recording on the device's SD card between two times (epoch seconds). */
    public synchronized void addCardRecord(String iotId, long beginTime, long endTime) {
        List<long[]> records = state(iotId).cardRecords;
        records.add(new long[]{beginTime, endTime});
        Collections.sort(records, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });
    }

    /** An alarm the device recorded at the time (epoch seconds). */
    public synchronized void addAlarmTime(String iotId, long time) {
        List<Long> times = state(iotId).alarmTimes;
        times.add(time);
        Collections.sort(times);
    }

    /** The PTZ action (ActionType) the camera is turning in, -1 while it stands still. */
    public synchronized int ptzAction(String iotId) {
        return state(iotId).ptzAction;
    }

    /** The device's preset positions, coordinateID -> name. */
    public synchronized Map<Integer, String> presets(String iotId) {
        return new java.util.LinkedHashMap<>(state(iotId).presets);
    }

    /** The value of a property of the device, or null. */
    public synchronized Object property(String iotId, String name) {
        JSONObject stored = mProperties.get(iotId);
        JSONObject entry = stored == null ? null : stored.optJSONObject(name);
        return entry == null ? null : entry.opt("value");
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

    /** Whether the device was added to the cloud (addDevice). */
    private boolean known(String iotId) {
        for (Device device : mDevices.values()) {
            if (iotId.equals(device.iotId)) {
                return true;
            }
        }
        return false;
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
                case "/vision/customer/vod/cloudfile/query":
                    return queryCloudFiles(params);
                case "/vision/customer/vod/cloudfile/get":
                    return cloudFile(params);
                case "/vision/customer/vod/cloudfile/delete":
                    return deleteCloudFiles(params);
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

    /** Files starting in [beginTime, endTime] (s), newest first (sortType 1) or oldest first, querySize of them. */
    private synchronized IoTResponse queryCloudFiles(JSONObject params) throws JSONException {
        String iotId = params.getString("iotId");
        long begin = params.getLong("beginTime");
        long end = params.getLong("endTime");
        final boolean newestFirst = params.optInt("sortType", 1) == 1;
        List<CloudFile> found = new ArrayList<>();
        for (CloudFile file : mCloudFiles) {
            if (file.iotId.equals(iotId) && file.beginTime >= begin && file.beginTime <= end) {
                found.add(file);
            }
        }
        Collections.sort(found, new Comparator<CloudFile>() {
            @Override
            public int compare(CloudFile a, CloudFile b) {
                return newestFirst ? Long.compare(b.beginTime, a.beginTime) : Long.compare(a.beginTime, b.beginTime);
            }
        });
        int size = params.optInt("querySize", 20);
        JSONArray list = new JSONArray();
        for (int i = 0; i < found.size() && i < size; i++) {
            CloudFile file = found.get(i);
            list.put(new JSONObject().put("fileName", file.fileName).put("beginTime", file.beginTime)
                    .put("endTime", file.endTime).put("snapshotUrl", file.snapshotUrl));
        }
        JSONObject data = new JSONObject();
        data.put("cloudFileList", list);
        data.put("nextValid", found.size() > size);
        return response(CODE_OK, "success", data);
    }

    private synchronized IoTResponse cloudFile(JSONObject params) throws JSONException {
        String iotId = params.getString("iotId");
        String name = params.getString("fileName");
        for (CloudFile file : mCloudFiles) {
            if (file.iotId.equals(iotId) && file.fileName.equals(name)) {
                try {
                    return response(CODE_OK, "success", new JSONObject().put("vodUrl", URLEncoder.encode(file.vodUrl, "UTF-8")));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return response(CODE_NOT_FOUND, "no such cloud file", null);
    }

    private synchronized IoTResponse deleteCloudFiles(JSONObject params) throws JSONException {
        String iotId = params.getString("iotId");
        JSONArray names = params.getJSONArray("fileNameList");
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < names.length(); i++) {
            nameList.add(names.getString(i));
        }
        Iterator<CloudFile> it = mCloudFiles.iterator();
        while (it.hasNext()) {
            CloudFile file = it.next();
            if (file.iotId.equals(iotId) && nameList.contains(file.fileName)) {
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
            case "PTZActionControl":
                state.ptzAction = args.getInt("ActionType");
                break;
            case "StopPTZActionControl":
                state.ptzAction = -1;
                break;
            case "QueryRecordList":
                cardRecords(state, args, data);
                break;
            case "QueryAlarmTimeList": {
                StringBuilder list = new StringBuilder();
                int num = 0;
                for (long time : state.alarmTimes) {
                    if (time >= args.getLong("BeginTime") && time <= args.getLong("EndTime") && num < args.getInt("QuerySize")) {
                        list.append(time).append(',');
                        num++;
                    }
                }
                data.put("num", num);
                data.put("datalist", list.toString());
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
                if (!known(params.getString("iotId"))) {
                    return response(CODE_NOT_FOUND, "no such device", null);
                }
                data.put("BatterysInfo", new JSONArray(state.batteries.toString()));
                break;
            case "Get4GNetworkQuality":
                if (!known(params.getString("iotId"))) {
                    return response(CODE_NOT_FOUND, "no such device", null);
                }
                data.put("G4Signal", state.g4Signal);
                break;
            default:
                break;
        }
        return response(CODE_OK, "success", data);
    }

    /**
     * The recordings overlapping [BeginTime, EndTime], oldest first, QuerySize of them. Type 0: {"RecordList":
     * [{"BeginTime", "EndTime"}]}; Type 99: {"TimeListBase64V1"}, 8 bytes a recording (start as a little-endian int,
     * its length in seconds as a little-endian short, 2 spare) and a closing block whose start is where the next
     * page begins.
     */
    private static void cardRecords(DeviceState state, JSONObject args, JSONObject data) throws JSONException {
        long begin = args.getLong("BeginTime");
        long end = args.getLong("EndTime");
        int size = args.getInt("QuerySize");
        List<long[]> page = new ArrayList<>();
        for (long[] record : state.cardRecords) {
            if (record[0] < end && record[1] > begin && page.size() < size) {
                page.add(record);
            }
        }
        if (args.optInt("Type") == 99) {
            java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(8 * (page.size() + 1)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            for (long[] record : page) {
                bytes.putInt((int) record[0]).putShort((short) (record[1] - record[0])).putShort((short) 0);
            }
            bytes.putInt((int) (page.isEmpty() ? end : page.get(page.size() - 1)[1])).putInt(0);
            data.put("TimeListBase64V1", android.util.Base64.encodeToString(bytes.array(), android.util.Base64.NO_WRAP));
        } else {
            JSONArray list = new JSONArray();
            for (long[] record : page) {
                list.put(new JSONObject().put("BeginTime", record[0]).put("EndTime", record[1]));
            }
            data.put("RecordList", list);
        }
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
