/*
 * Wraps each camera, keyed by iotId, in an IPCDevice whose methods build the args for one cloud
 * service and pass them to invoke. invoke sends an HTTPS request through the Ali IoT API client,
 * and its failure or response goes to complete, which posts the outcome to the main looper. A
 * transport failure gives success false with the exception message. A response counts as success
 * only with code 200 and always carries the raw reply as data.
 */
package com.belvirex.qiaoanzhilian.ali.original.manager;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.basic.log.LogUtil;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the services of Ali cameras through the IoT cloud ("/thing/service/invoke" with iotId,
 * identifier and args). Each answer reaches the IPanelCallback as the cloud's whole reply, JSON
 * text {"code": 200, "data": {...}}; success is code 200. Callbacks run on the main thread.
 */
public class IPCManager {

    private static final String TAG = "IPCManager";

    private static IPCManager sInstance;
    /**
     * Bound to the main looper, so callbacks can touch views whatever thread the API client
     * answers on.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Guarded by getDevice's synchronization; entries are never removed, so a device lives as long
     * as the manager.
     */
    private final Map<String, IPCDevice> mDevices = new HashMap<>();

    public static synchronized IPCManager getInstance() {
        if (sInstance == null) {
            sInstance = new IPCManager();
        }
        return sInstance;
    }

    /**
     * Repeated calls with the same iotId return the same IPCDevice. A null iotId is a valid
     * HashMap key and also gets a device.
     */
    public synchronized IPCDevice getDevice(String iotId) {
        IPCDevice device = mDevices.get(iotId);
        if (device == null) {
            // Made on first request; the constructor only stores the id, so no network call
            // happens here.
            device = new IPCDevice(iotId);
            mDevices.put(iotId, device);
        }
        return device;
    }

    /** One camera's services. */
    public static class IPCDevice {

        private final String mIotId;

        IPCDevice(String iotId) {
            mIotId = iotId;
        }

        /** Wakes a sleeping (battery) camera; the answer is only logged. */
        public void wakeUp() {
            // With a null callback, complete returns at once, so only the logs in invoke show the
            // outcome.
            invoke("WakeUp", new HashMap<>(), null);
        }

        public void reboot(IPanelCallback callback) {
            invoke("Reboot", new HashMap<>(), callback);
        }

        /** data: {"G4Signal": 0..31}. */
        public void get4GNetworkQuality(IPanelCallback callback) {
            invoke("Get4GNetworkQuality", new HashMap<>(), callback);
        }

        /** data: {"BatterysInfo": [{"C", "V", "Type"}]}. */
        public void getBatteryStatus(IPanelCallback callback) {
            invoke("GetBatteryStatus", new HashMap<>(), callback);
        }

        /** data: {"StorageTotalCapacity", "StorageRemainCapacity", "sdcard_status", "sdcard_excepreason"}. */
        public void getSdCardInfo(IPanelCallback callback) {
            invoke("GetSdCardInfo", new HashMap<>(), callback);
        }

        public void formatStorageMedium(IPanelCallback callback) {
            invoke("FormatStorageMedium", new HashMap<>(), callback);
        }

        /** Starts a format whose progress getSdCardFormatProg reports. */
        public void newFormatStorageMedium(IPanelCallback callback) {
            invoke("NewFormatStorageMedium", new HashMap<>(), callback);
        }

        public void getSdCardFormatProg(IPanelCallback callback) {
            invoke("GetSdCardFormatProg", new HashMap<>(), callback);
        }

        /** Turns the camera; actionType STOP (-1) stops it. */
        public void PTZActionControl(int actionType, int speed, IPanelCallback callback) {
            Map<String, Object> args = new HashMap<>();
            // Any negative code, not only STOP's -1, sends the separate stop service with empty
            // args and ignores speed. For LEFT (0) with speed 5, args become {"ActionType": 0,
            // "Speed": 5}.
            if (actionType < 0) {
                invoke("StopPTZActionControl", args, callback);
                return;
            }
            args.put("ActionType", actionType);
            args.put("Speed", speed);
            invoke("PTZActionControl", args, callback);
        }

        /** data: {"num", "datalist": "t1,t2,"} (seconds). */
        public void queryAlarmTimeList(long beginTime, long endTime, int pageSize, IPanelCallback callback) {
            Map<String, Object> args = new HashMap<>();
            args.put("BeginTime", beginTime);
            args.put("EndTime", endTime);
            // The page size goes out under the name QuerySize.
            args.put("QuerySize", pageSize);
            invoke("QueryAlarmTimeList", args, callback);
        }

        /**
         * data: {"RecordList": [{"BeginTime", "EndTime"}]} for streamType 0, or
         * {"TimeListBase64V1"} (8-byte records: start, duration) for streamType 99.
         */
        public void queryCardRecordList(long beginTime, long endTime, int pageSize, int streamType, IPanelCallback callback) {
            Map<String, Object> args = new HashMap<>();
            args.put("BeginTime", beginTime);
            args.put("EndTime", endTime);
            args.put("QuerySize", pageSize);
            // Type selects the reply format described above.
            args.put("Type", streamType);
            invoke("QueryRecordList", args, callback);
        }

        /** data: {"OperationResult": {"ptz_coordinate": [{"coordinateID", "name"}]}}. */
        public void getPresetPosition(IPanelCallback callback) {
            invoke("GetPresetPosition", new HashMap<>(), callback);
        }

        /** data: {"OperationResult": {"coordinateID", "name", "status"}}. */
        public void addPresetPosition(String name, IPanelCallback callback) {
            Map<String, Object> args = new HashMap<>();
            args.put("name", name);
            invoke("AddPresetPosition", args, callback);
        }

        public void deletePresetPosition(List<DeletePresetPositionParam.CoordinateIdBean> deleteList, IPanelCallback callback) {
            // Each bean becomes {"coordinateID": id}, so deleting presets 1 and 3 sends
            // {"ptz_coordinate": [{"coordinateID": 1}, {"coordinateID": 3}]}. An empty list sends
            // an empty array; a null list throws before any request.
            List<Map<String, Object>> ids = new ArrayList<>();
            for (DeletePresetPositionParam.CoordinateIdBean bean : deleteList) {
                Map<String, Object> id = new HashMap<>();
                id.put("coordinateID", bean.getCoordinateID());
                ids.add(id);
            }
            Map<String, Object> args = new HashMap<>();
            args.put("ptz_coordinate", ids);
            invoke("DeletePresetPosition", args, callback);
        }

        public void modifyPresetPosition(int coordinateID, String name, IPanelCallback callback) {
            Map<String, Object> args = new HashMap<>();
            args.put("coordinateID", coordinateID);
            args.put("name", name);
            invoke("ModifyPresetPosition", args, callback);
        }

        /** Turns the camera to the preset. */
        public void seePresetPosition(int coordinateID, IPanelCallback callback) {
            Map<String, Object> args = new HashMap<>();
            args.put("coordinateID", coordinateID);
            invoke("SeePresetPosition", args, callback);
        }

        private void invoke(String identifier, Map<String, Object> args, IPanelCallback callback) {
            // The service name and its arguments travel as identifier and args, next to the
            // camera's iotId.
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", mIotId);
            params.put("identifier", identifier);
            params.put("args", args);
            IoTRequest request = new IoTRequestBuilder()
                    .setPath("/thing/service/invoke")
                    .setScheme(Scheme.HTTPS)
                    .setApiVersion("1.0.2")
                    .setAuthType("iotAuth")
                    .setParams(params)
                    .build();
            // A new factory and client are made for every call. The reply arrives through this
            // callback, and complete moves it to the main thread.
            new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    LogUtil.e(TAG, identifier + " " + mIotId + " failed: " + e);
                    // e.getMessage() may be null, so data can be null on failure.
                    complete(callback, false, e.getMessage());
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                    LogUtil.d(TAG, identifier + " " + mIotId + " code=" + response.getCode());
                    // Any other code also passes the raw reply text, so callers can read the
                    // cloud's error from data when success is false.
                    complete(callback, response.getCode() == 200, response.getRawData());
                }
            });
        }

        private void complete(IPanelCallback callback, boolean success, Object data) {
            // Calls without a callback, such as wakeUp, end here and post nothing.
            if (callback == null) {
                return;
            }
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(success, data);
                }
            });
        }
    }
}
