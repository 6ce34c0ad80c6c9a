/*
 * Lets the user pick a start and a stop time and hands the pair back to the caller in the activity
 * result. parseIntent reads the entity, the mode and the first times; in local mode,
 * initCameraAndDevice finds the camera and registers a listener. initViews then shows the times.
 * The picker callbacks update startTimeStrNew and stopTimeStrNew, which onSaveDataCallBack checks
 * and then either returns at once or packs into a 104-byte command for the camera. The camera's
 * reply goes from the listener through mHandler, which closes the loading dialog and returns the
 * pair on success; onDestroy unregisters the listener and drops queued messages.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.lib_common_ui.dialog.LoadingDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.tutk.IOTC.Camera;

import java.util.Arrays;
import java.util.List;

/**
 * Screen for choosing one start/stop time pair. In cruise mode, or when the device is not a local
 * Belvirex-platform one, it returns the pair right away with result 121. For a local Belvirex-platform
 * device it first sends the pair to the camera and returns only after the camera reports success.
 */
public class SetTimeSlotActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView title_tv;

    private TextView start_time_tv;
    private TextView end_time_tv;

    LoadingDialog loadingDialog;
    DeviceSettingEntity mEntity;
    /**
     * First times, replaced by non-empty "starttime" and "stoptime" extras; the pickers always
     * open at these values, while the chosen times live in the New fields.
     */
    private String startTimeStr = "00:00:00";
    private String stopTimeStr = "23:59:59";
    /**
     * The user's picks, seeded from the first times in initViews; these are the values checked,
     * sent and returned on save.
     */
    private String startTimeStrNew;
    private String stopTimeStrNew;
    /**
     * Read from the "time_slot_type" extra, default 0; only CRUISE_SET (1) skips the device path.
     */
    private int type;
    /**
     * Stays null unless the entity is in local mode, its UID is non-empty and a camera is found
     * for that UID; the send on save and the listener's filter both rely on it.
     */
    private P2PCamera mCamera = null;

    public static final int CRUISE_SET = 1;

    @Override
    public void onBackPressedSupport() {
        // System back returns result 32 with an empty intent, while the on-screen back arrow in
        // back() finishes with no result set.
        setResult(32, new Intent());
        finish();
    }


    @OnClick(R.id.iv_return_back)
    void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_add_time;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Order matters: parseIntent sets startTimeStr and stopTimeStr, which initViews copies and
        // displays.
        parseIntent();
        initViews();
    }

    private void initViews() {
        start_time_tv = findViewById(R.id.start_time_tv);
        end_time_tv = findViewById(R.id.end_time_tv);

        startTimeStrNew = startTimeStr;
        stopTimeStrNew = stopTimeStr;

        start_time_tv.setText(startTimeStrNew);
        end_time_tv.setText(TimeUtil.getStopTimeStr(this, startTimeStrNew, stopTimeStrNew));
        start_time_tv = findViewById(R.id.start_time_tv);
        end_time_tv = findViewById(R.id.end_time_tv);

        title_tv.setText(R.string.select_time_period);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mEntity = (DeviceSettingEntity) intent.getSerializableExtra("DEVICE_SETTING_ENTITY");
            type = intent.getIntExtra("time_slot_type", 0);
            // Camera setup runs before the time extras are read; if it calls finish, parsing and
            // view setup still run to the end.
            if (mEntity != null && mEntity.mLocalMode) {
                initCameraAndDevice();
            }
            String starttime = getIntent().getStringExtra("starttime");
            String stoptime = getIntent().getStringExtra("stoptime");
            if (!TextUtils.isEmpty(starttime)) {
                startTimeStr = starttime;
            }
            if (!TextUtils.isEmpty(stoptime)) {
                stopTimeStr = stoptime;
            }
        }
    }

    @OnClick(R.id.rl_start_time_set_time)
    void onStartTime() {
        showTimePickerDialog("starttime", TimeUtil.getIntHourFromTimeStr(startTimeStr), TimeUtil.getIntMinuteFromTimeStr(startTimeStr));
    }

    @OnClick(R.id.rl_end_time_set_time)
    void onEndTime() {
        showTimePickerDialog("stoptime", TimeUtil.getIntHourFromTimeStr(stopTimeStr), TimeUtil.getIntMinuteFromTimeStr(stopTimeStr));
    }

    @OnClick(R.id.set_time_for_set_record)
    void onSaveDataCallBack() {
        /**
         * 判断 result
         * 1. 设置返回时间段
         * 2. 设置时间段
         */
        int starttime = TimeUtil.getIntHourFromTimeStr(startTimeStrNew) * 60 + TimeUtil.getIntMinuteFromTimeStr(startTimeStrNew);
        int stoptime = TimeUtil.getIntHourFromTimeStr(stopTimeStrNew) * 60 + TimeUtil.getIntMinuteFromTimeStr(stopTimeStrNew);
        // Times are compared as minutes since midnight with seconds dropped: 08:00:00 to 08:10:59
        // gives 480 and 490, a gap of 10, so it is refused, while 08:11:59 gives 11 and passes.
        // When start is not before stop the check is skipped, so 23:00 to 01:00 is accepted.
        if (starttime < stoptime && (stoptime - starttime) <= 10) {
            ToastUtil.showShort(R.string.time_interval_no_less_than_10_minute);
        } else {

            if (type == CRUISE_SET) {
                Intent intent = new Intent();
                intent.putExtra("starttime", startTimeStrNew);
                intent.putExtra("stoptime", stopTimeStrNew);
                setResult(121, intent);
                finish();
            } else {
                // This path needs mCamera. initCameraAndDevice finishes the activity when a
                // Belvirex-platform device has no camera.
                if (mEntity.mLocalMode && mEntity.mDevice.isPlatformBelvirex()) {
                    // Each "HH:mm:ss" string is eight ASCII bytes, copied into the zeroed 104-byte
                    // buffer at offsets 40 and 72; byte 4 is set to 1.
                    byte[] byteStart = startTimeStrNew.getBytes();
                    byte[] byteStop = stopTimeStrNew.getBytes();
                    byte[] sendData = new byte[104];
                    byte isNormal = 1;
                    sendData[4] = isNormal;
                    // timeStart
                    System.arraycopy(byteStart, 0, sendData, 40, byteStart.length);
                    // timeStop
                    System.arraycopy(byteStop, 0, sendData, 72, byteStop.length);
                    // The days come from the device's record schedule, not from this screen. Day i
                    // sets byte 12 + (i - 1) * 4 to 1, so day 1 marks byte 12 and day 7 marks byte
                    // 36, below the start time at 40.
                    List<Integer> week = ((CommonScheduleBean) mEntity.mDevice.getRecordSchedule()).getWeek();
                    LogUtil.e("leleTest", "weeks=" + week);
                    for (int i : week) {
                        sendData[12 + (i - 1) * 4] = isNormal;
                    }
                    LogUtil.e("leleTest", "sendData=" + Arrays.toString(sendData));
                    // No result is set here; the dialog stays up and the screen closes only when
                    // mHandler gets a success reply.
                    showLoading();
                    mCamera.sendIOCtrl(0, IOCTRL_PLATFORM_BELVIREX_SET, sendData);

                } else {
                    // Devices that are not local or not Belvirex-platform get the same immediate
                    // 121 result as the cruise path.
                    Intent intent = new Intent();
                    intent.putExtra("starttime", startTimeStrNew);
                    intent.putExtra("stoptime", stopTimeStrNew);
                    setResult(121, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Start times get seconds "00" and stop times get "59", so a stop picked at 09:00 covers up to
     * 09:00:59; the end label is then redrawn from both times through TimeUtil.getStopTimeStr.
     */
    private void showTimePickerDialog(final String tag, int hour, int minute) {
        new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        if (tag.equals("starttime")) {
                            startTimeStrNew = TimeUtil.getStrIsAdd0(hourOfDay) + ":" + TimeUtil.getStrIsAdd0(minuteOfHour) + ":" + "00";
                            start_time_tv.setText(startTimeStrNew);
                        } else if (tag.equals("stoptime")) {
                            stopTimeStrNew = TimeUtil.getStrIsAdd0(hourOfDay) + ":" + TimeUtil.getStrIsAdd0(minuteOfHour) + ":" + "59";
                            end_time_tv.setText(stopTimeStrNew);
                        }
                        end_time_tv.setText(TimeUtil.getStopTimeStr(SetTimeSlotActivity.this, startTimeStrNew, stopTimeStrNew));
                    }
                }, hour, minute, true).show();
    }

    /**
     * This runs only in local mode. With no device the activity finishes. For a Belvirex-platform
     * device it also finishes when no camera exists for the UID; otherwise it registers the
     * listener that onDestroy removes.
     */
    private void initCameraAndDevice() {
        if (mEntity.mLocalMode) {
            if (mEntity.mDevice == null) {
                finish();
                return;
            }
            if (!TextUtils.isEmpty(mEntity.mDevice.getUId())) {
                mCamera = DeviceUtil.getCamera(mEntity.mDevice.getUId());
            }
            if (mEntity.mDevice.isPlatformBelvirex()) {
                if (mCamera == null) {
                    finish();
                } else {
                    mCamera.registerIOTCListener(iRegisterIOTCListener);
                }
            }
        }
    }

    /**
     * The command type sent on save and the reply type mHandler waits for; mHandler ignores every
     * other message type.
     */
    private static final int IOCTRL_PLATFORM_BELVIREX_SET = 66320;
    private static final int IOCTRL_PLATFORM_BELVIREX_SET_RESP = 66321;
    /**
     * Forwards only replies from this activity's camera, putting the bytes under "data" and the
     * message type in what, so the handling runs on mHandler's thread.
     */
    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {
        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
            if (mCamera != camera || mHandler == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            Message msg = mHandler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Built with no Looper argument, so it handles messages on the thread that created the
     * activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            byte[] data = msg.getData().getByteArray("data");

            // Replies shorter than four bytes are dropped, because the result code is read as an
            // int from offset 0.
            if (data == null || data.length < 4) {
                return;
            }
            switch (msg.what) {
                case IOCTRL_PLATFORM_BELVIREX_SET_RESP:
                    LogUtil.e("leleTest", "IOTYPE_USER_IPCAM_SETRECORD_RESP=" + Arrays.toString(data));
                    int resultCode = P2PPacket.byteArrayToInt_Little(data, 0);
                    // Any reply closes the dialog. Only 0 counts as success; any other code says the
                    // set failed and keeps the screen open.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (resultCode == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("starttime", startTimeStrNew);
                        intent.putExtra("stoptime", stopTimeStrNew);
                        setResult(121, intent);
                        finish();
                    } else {
                        ToastUtil.showShort(R.string.set_fail);
                    }
                    break;

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the listener and clearing queued messages stops a late reply from calling
        // setResult or finish after destruction.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(iRegisterIOTCListener);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showLoading() {
        // A dialog that is already showing is kept, so repeated saves don't stack dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(this, getResources().getString(R.string.setting));
        loadingDialog.show();
    }
}
