/*
 * Bridges the SD card settings screen to the camera, through the local-mode controller or the
 * cloud device panel, and reports results through SDCardWrapperCallback. Cloud queries and format
 * commands answer via IPanelCallback with JSON text that is parsed here. Local-mode requests
 * answer later as EventBus events handled by the onResponse subscribers, so those only arrive
 * between onCreate registering the wrapper and onDestroy unregistering it. On the cloud path,
 * querySDCard is the only place that can switch formatting to the progress-reporting command, so
 * it needs to run before doSDCardFormat for that choice to be made.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.raldatro.lib_mqtt.bean.first_command.FirstCommandResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCapacityResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCardFormatProgressResponseEvent;
import com.raldatro.lib_mqtt.global.CameraStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AliSDCardWrapper extends BaseWrapper implements SDCardSettingFunction {

    private static final String TAG = "AliSDCardWrapper";
    private Activity mActivity;
    private SDCardSettingEntity mEntity;
    private SDCardWrapperCallback mCallback;

    public AliSDCardWrapper(Activity activity, SDCardSettingEntity entity, SDCardWrapperCallback callback) {
        this.mActivity = activity;
        this.mEntity = entity;
        this.mCallback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets the three @Subscribe onResponse methods receive local-mode replies;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void querySDCard() {
        // Local mode only sends the request here; the answer comes back later as an
        // SdCapacityResponseEvent, handled in the matching onResponse below.
        if (mEntity.mSetting.mLocalMode) {
            AliLocalModeSettingsCtrl.getInstance().getSdCapacity();
        } else {
            //设置录像质量
            mCallback.setRecordQuality();
            // The result is posted with runOnUiThread, so the screen callback runs on the main
            // thread whatever thread delivers the panel reply.
            IPCManager.getInstance().getDevice(mEntity.mSetting.mDevice.getUId()).getSdCardInfo(new IPanelCallback() {
                @Override
                public void onComplete(boolean b, @Nullable Object o) {
                    LogUtil.d(TAG, "querySDCard:" + b + "  obj:" + (o != null ? o.toString() : "null"));
                    // A failed call or a null result reports nothing, so the screen keeps whatever
                    // it showed before.
                    if (b == true && o != null) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(o.toString());
                            JSONObject data = jsonObject.getJSONObject("data");
                            int storageTotalCapacity = data.getInteger("StorageTotalCapacity");
                            int storageRemainCapacity = data.getInteger("StorageRemainCapacity");
                            // Only a value of exactly 1 turns progress-reporting format on, and
                            // nothing here sets it back to false, so once set it stays true for
                            // this wrapper.
                            if (data.containsKey("SupportFormatProg")) {
                                if (data.getInteger("SupportFormatProg") == 1) {
                                    isSupportFormatProg = true;
                                }
                            }
                            // The four-argument callback is used only when both the status and the
                            // exception reason are present; otherwise only the two capacities are
                            // passed on.
                            if (data.containsKey("sdcard_status") && data.containsKey("sdcard_excepreason")) {
                                int sdcard_status = data.getInteger("sdcard_status");
                                int sdcard_excepreason = data.getInteger("sdcard_excepreason");
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCallback.getSdCardCallBack(storageTotalCapacity, storageRemainCapacity, sdcard_status, sdcard_excepreason);
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCallback.getSdCardCallBack(storageTotalCapacity, storageRemainCapacity);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    @Override
    public void setRecordPlan() {

    }

    @Override
    public void setRunnable(Runnable runnable) {

    }

    /**
     * Format without progress reporting: a successful reply is passed to the screen straight away
     * as code 0.
     */
    private void oldFormat() {
        IPCManager.getInstance().getDevice(mEntity.mSetting.mDevice.getUId()).formatStorageMedium(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                LogUtil.d(TAG, "formatStorageMedium:" + b + "  obj:" + (o != null ? o.toString() : "null"));
                if (b == true) {
                    mCallback.sdcardFormatCallback(0);
                }
            }
        });
    }

    /**
     * Set only by querySDCard; doSDCardFormat reads it to choose between newFormat and oldFormat.
     */
    private boolean isSupportFormatProg = false;

    /**
     * Format with progress reporting: after a successful reply, the progress dialog opens on the
     * UI thread and the first progress query is sent.
     */
    private void newFormat() {
        IPCManager.getInstance().getDevice(mEntity.mSetting.mDevice.getUId()).newFormatStorageMedium(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object obj) {
                if (success) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.showSdCardProgressDialog(mActivity.getString(R.string.formatting));
                            getSDCardFormatProgress();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void doSDCardFormat() {
        // In local mode only the command is sent; its acknowledgement arrives as a
        // FirstCommandResponseEvent with cmd 0x00010332.
        if (mEntity.mSetting.mDevice.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().formatSdCard();
        } else {
            if (isSupportFormatProg) {
                newFormat();
            } else {
                oldFormat();
            }
        }
    }

    @Override
    public void getSDCardFormatProgress() {
        if (mEntity.mSetting.mDevice.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().getFormatSdProgress();
        } else {
            // Only a successful reply whose data holds formatprog produces a progress value; any
            // other outcome falls through to the failure callback.
            IPCManager.getInstance().getDevice(mEntity.mSetting.mDevice.getUId()).getSdCardFormatProg(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, @Nullable Object obj) {

                    if (success && obj != null) {
                        JSONObject jsonObject = JSON.parseObject(obj.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.containsKey("formatprog")) {
                            int formatprog = data.getInteger("formatprog");
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCallback.sdcardFormatProgress(formatprog);
                                }
                            });
                            return;
                        }
                    }
                    // Unlike the progress value, the failure is reported on whatever thread runs
                    // this panel callback.
                    mCallback.sdcardFormatProgressFail();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FirstCommandResponseEvent response) {
        // Only the format command's acknowledgement is handled. Status 0 starts progress polling
        // and opens the progress dialog, -1 shows a failure toast, and any other status only
        // dismisses the wait dialog.
        if (response != null && 0x00010332 == response.getCmd()) {
            mCallback.dismissFormatSdWaitDialog();
            if (response.getStatus() == 0) {
                CameraStatus.UID = mEntity.mSetting.mDevice.getUId();
                getSDCardFormatProgress();
                mCallback.showSdCardProgressDialog(mActivity.getString(R.string.formatting));
            } else if (response.getStatus() == -1) {
                //命令失败
                ToastUtil.showShort(R.string.sdcard_formatting_failed);
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(SdCardFormatProgressResponseEvent response) {
        // Passes on the raw progress value only for progress events whose cmd is 0x00010398.
        if (0x00010398 == response.getCmd()) {
            mCallback.sdcardFormatProgress(response.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(SdCapacityResponseEvent response) {

        // An empty status string means only capacities were reported. A status that is not a
        // number throws inside the try and is only logged, so no callback is made.
        if (TextUtils.isEmpty(response.getSdcard_status())) {
            mCallback.getSdCardCallBack(response.getSdcard_total(), response.getSdcard_free());
        } else {
            try {
                int sdCardStatus = Integer.parseInt(response.getSdcard_status());
                mCallback.getSdCardCallBack(response.getSdcard_total(), response.getSdcard_free(), sdCardStatus, response.getSdcard_excepreason());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
