/*
 * Wraps three Aliyun IoT API calls, all sent by send() over HTTPS with iotAuth, into callbacks the
 * firmware screen understands. Reading the firmware turns the cloud's version pair into a
 * FirmwareUpdateData that says whether a newer version exists. An upgrade starts with
 * confirmUpgrade(), which stores its callback in mUpgradeCallback. getFirmwareUpgradeInfo()
 * reports through that same field, so it needs a confirmUpgrade() first. Each progress call is a
 * single query; repeating it is up to the caller.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.raldatro.lib_common_data.bean.ali.AliFirmwareInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Firmware of an Aliyun-platform device through the IoT API: reads the current / new version
 * (/thing/ota/info/queryByUser), confirms the upgrade (/thing/ota/confirmByUser) and polls its
 * progress (/thing/ota/progress/getByUser, data.step 0..100).
 */
public class AliFirmwareUpgradeImpl implements AliFirmwareUpgrade {

    private static final String TAG = "AliFirmwareUpgradeImpl";

    /**
     * Set by confirmUpgrade() and used by that call and every later progress query; a new confirm
     * replaces it.
     */
    private ConfirmUpgradeCallback mUpgradeCallback;

    /**
     * Steps of a confirmed upgrade.
     */
    public interface ConfirmUpgradeCallback {
        void updateWait();

        void updateProgress(AliFirmwareInfo info);

        void updateSuccess();

        void updateFail();
    }

    @Override
    public void getFirmware(CameraDetailEntity entity, final GetFirmwareCallback callback) {
        // The device's UId serves as the iotId of the request.
        getFirmware(entity.mDevice.getUId(), callback);
    }

    protected void getFirmware(String iotId, final GetFirmwareCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        // The answer's data is read for currentVersion and version.
        send("/thing/ota/info/queryByUser", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                callback.getFirmwareFailed();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                JSONObject data = dataOf(response);
                if (data == null) {
                    callback.getFirmwareFailed();
                    return;
                }
                FirmwareUpdateData updateData = new FirmwareUpdateData();
                String current = data.getString("currentVersion");
                String version = data.getString("version");
                updateData.setCurrentVersion(current);
                updateData.setNewVersion(version);
                // A new version exists only when version is non-empty and differs from
                // currentVersion. For example, 1.0.3 against 1.0.2 is new; an equal or missing
                // version is not.
                updateData.setHasNew(version != null && !version.isEmpty() && !version.equals(current));
                callback.getFirmwareSuccess(updateData);
            }
        });
    }

    protected void confirmUpgrade(String iotId, ConfirmUpgradeCallback callback) {
        mUpgradeCallback = callback;
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        send("/thing/ota/confirmByUser", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mUpgradeCallback.updateFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Only code 200 counts as accepted, and it is reported as a wait, not success,
                // since the upgrade itself is followed through the progress queries.
                if (response.getCode() == 200) {
                    mUpgradeCallback.updateWait();
                } else {
                    mUpgradeCallback.updateFail();
                }
            }
        });
    }

    public void confirmUpgrade(CameraDetailEntity entity, ConfirmUpgradeCallback callback) {
        confirmUpgrade(entity.mDevice.getUId(), callback);
    }

    /**
     * One progress query; step 100 reports success, a negative step failure.
     */
    public void getFirmwareUpgradeInfo(String iotId, String version) {
        // The target version is sent along with iotId, so progress is asked for that version.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("version", version);
        send("/thing/ota/progress/getByUser", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mUpgradeCallback.updateFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                JSONObject data = dataOf(response);
                if (data == null) {
                    mUpgradeCallback.updateFail();
                    return;
                }
                AliFirmwareInfo info = new AliFirmwareInfo();
                Integer step = data.getInteger("step");
                // A missing step counts as 0, which is reported as progress.
                info.setStep(step == null ? 0 : step);
                info.setDesc(data.getString("desc"));
                // Checked in order: a negative step fails, and a step of 100 or more succeeds only
                // with desc "success" in any case. Everything else is reported as progress, e.g.
                // step 45, or step 100 with another desc.
                if (info.getStep() < 0) {
                    mUpgradeCallback.updateFail();
                } else if (info.getStep() >= 100 && "success".equalsIgnoreCase(info.getDesc())) {
                    mUpgradeCallback.updateSuccess();
                } else {
                    mUpgradeCallback.updateProgress(info);
                }
            }
        });
    }

    private static JSONObject dataOf(IoTResponse response) {
        // Any code other than 200, or no data, yields null, which every caller treats as failure;
        // the code is logged.
        if (response.getCode() != 200 || response.getData() == null) {
            LogUtil.e(TAG, "code=" + response.getCode());
            return null;
        }
        try {
            return JSON.parseObject(response.getData().toString());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void send(String path, String apiVersion, Map<String, Object> params, IoTCallback callback) {
        // Every request shares scheme and auth type; only path, API version and parameters vary.
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setScheme(Scheme.HTTPS)
                .setApiVersion(apiVersion)
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        // A client is obtained per request, and the result comes back on the given IoTCallback.
        new IoTAPIClientFactory().getClient().send(request, callback);
    }
}
