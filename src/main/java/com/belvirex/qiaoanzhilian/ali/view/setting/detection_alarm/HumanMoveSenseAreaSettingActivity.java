/*
 * Lets the user switch cells of a detection-area grid on and off, drawn over the device's
 * snapshot. It then saves the choice by one of four routes, chosen by platform and mode: an MQTT
 * command, a P2P IO control, an Ali local-mode call or an Ali property update. The starting state
 * comes from the intent extras, and some Belvirex cases also ask the camera for it over P2P.
 * Replies arrive through the IOTC listener (via handler), the Ali channel listener or an EventBus
 * event; on success each reply calls quit, which hands the area back with result code 101.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
import com.belvirex.qiaoanzhilian.ali.data.bean.HumanMoveSenseAreaData;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人形检测区域设置
 */
public class HumanMoveSenseAreaSettingActivity extends BaseActivity {
    /**
     * Used only by the Ali channel log line.
     */
    private static final String TAG = "HumanMoveSenseAreaSetti";
    @BindView(R.id.save_all)
    Button save_all;
    @BindView(R.id.function_tv)
    TextView function_tv;
    @BindView(R.id.region_bg_v)
    ImageView region_bg_v;
    private ArrayList<HumanMoveSenseAreaData> moveSenseAreaDataArrayList;
    private P2PCamera mCamera = null;
    private NewDeviceInfo mDevice = null;
    /**
     * Null means no area was supplied or received, and saving is then refused; 1 marks a selected
     * cell.
     */
    private byte[] area_enable;//检测区域各格的开关状态
    /**
     * Four bytes that become the high half of the 8-character bit string on the MQTT and Ali save
     * paths; they are read from the extras and never changed.
     */
    private byte[] reserved;
    /**
     * Starts as the "count" extra, becomes the number of selected cells on each save, and is
     * returned to the caller.
     */
    private int nextCount = 0;
    private boolean isLocalMonitor = false;

    @Override
    protected int getLayoutId() {
        return R.layout.move_sense_area_setting_human_detect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each item pairs a grid ImageView with a showType of 0 or 1.
        moveSenseAreaDataArrayList = HumanMoveSenseAreaData.getInstance().getMoveSenseAreaDataArrayList(this);
        // Must run first: initDeviceAndCamera reads mDevice, and initView reads the extras read
        // here.
        initData();
        initDeviceAndCamera();
        // finish() in initDeviceAndCamera does not end onCreate, so a missing camera returns here.
        if (isFinishing()) {
            return;
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Ali listener is active only between onResume and onPause, so property replies that
        // arrive while the screen is hidden are not handled.
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }

    private void initView() {
        function_tv.setText(getString(R.string.select_all));
        // The snapshot is loaded only if a head path exists; otherwise the grid shows over the
        // layout's own background.
        String headPath = MyBitmapUtil.getHeadPath(mDevice.getUId());
        if (!TextUtils.isEmpty(headPath)) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.menu_item_large_bg);
            Glide.with(this).load(headPath).apply(options).into(region_bg_v);
        }
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(getString(R.string.check_area_set));
        //单项点击 切换选中状态并修改item背景
        for (int i = 0; i < moveSenseAreaDataArrayList.size(); i++) {
            final int position = i;
            moveSenseAreaDataArrayList.get(i).getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemViewShow(position);
                }
            });
        }
        // Local Belvirex monitoring draws the grid from the area passed in, asks the camera for the
        // current area, and listens for the reply. Old Belvirex firmware asks and listens without
        // drawing first. Every other case draws only what was passed in.
        if (isLocalMonitor && mDevice.isPlatformBelvirex()) {
            initGridLayout();
            getSenseArea();
            mCamera.registerIOTCListener(iRegisterIOTCListener);
        } else {
            if (FirmwareUtil.isOldVersion() && mDevice.isPlatformBelvirex()) {
                mCamera.registerIOTCListener(iRegisterIOTCListener);
                getSenseArea();
            } else {
                initGridLayout();
            }
        }
    }

    private void initDeviceAndCamera() {
        // For non-Belvirex devices this block is skipped and mCamera stays null, so every P2P step
        // later is skipped by its platform test or null check.
        if (mDevice.isPlatformBelvirex()) {
            // Only Belvirex devices use a P2P camera. The first camera whose UID matches, ignoring
            // case, is used.
            for (P2PCamera camera : P2PManager.mP2PCameraList) {
                if (mDevice.getUId().equalsIgnoreCase(camera.getUID())) {
                    mCamera = camera;
                    break;
                }
            }
            if (mDevice == null || mCamera == null) {
                finish();
            }
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // DEVICE_INFO is required; count and isLocalMonitor default to 0 and false, and
        // area_enable or reserved stay null if absent.
        mDevice = (NewDeviceInfo) bundle.getSerializable("DEVICE_INFO");
        nextCount = getIntent().getIntExtra("count", 0);
        isLocalMonitor = getIntent().getBooleanExtra("isLocalMonitor", isLocalMonitor);
        area_enable = bundle.getByteArray("area_enable");
        reserved = bundle.getByteArray("reserved");
        // Registered before the camera check, so it is in place even when the activity finishes
        // early; releaseMqtt in onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.function_tv)
    void selectAllArea() {
        // The button stays disabled while every cell is set to showType 1 and painted red.
        save_all.setEnabled(false);
        for (int i = 0; i < moveSenseAreaDataArrayList.size(); i++) {
            setTrueItemBackground(moveSenseAreaDataArrayList.get(i).getImageView());
            moveSenseAreaDataArrayList.get(i).setShowType(1);
        }
        save_all.setEnabled(true);
    }

    @OnClick(R.id.save_all)
    void saveAllArea() {
        saveAreaClick();
    }

    @OnClick(R.id.return_back)
    void returnBack() {
        quit();
    }

    /**
     * Also runs on back press, so leaving without saving returns the extras unchanged, apart from
     * the area and count after a failed P2P save.
     */
    private void quit() {
        Intent intent = new Intent();
        intent.putExtra("area_enable", area_enable);
        intent.putExtra("reserved", reserved);
        intent.putExtra("nextCount", nextCount);
        intent.putExtra("DEVICE_INFO", mDevice);
        setResult(101, intent);
        finish();
    }

    private void getSenseArea() {
        if (mCamera != null) {
            // The answer is parsed in handler when it comes back through receiveIOCtrlData with
            // message type 32795.
            mCamera.sendIOCtrl(0, 32794, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(0));
        }
    }

    /**
     * 保存人形检测区域设置
     */
    private void saveAreaClick() {
        // Without area_enable there is nothing to fill, so the user only sees a toast.
        if (area_enable != null) {
            nextCount = getSelectCount();
            // An area with no selected cell is rejected with a toast and nothing is sent.
            if (nextCount != 0) {
                // Copies each cell's showType into area_enable by index; the grid must not have
                // more items than area_enable has bytes.
                for (int i = 0; i < moveSenseAreaDataArrayList.size(); i++) {
                    area_enable[i] = (byte) moveSenseAreaDataArrayList.get(i).getShowType();
                }
                // The waiting dialog also closes itself after 5 seconds if no reply comes.
                showToDismissDialog(getString(R.string.saving));
                if (mDevice.isPlatformBelvirex() && mCamera != null) {
                    // Belvirex on new firmware, not in local monitoring, saves through MQTT; local
                    // monitoring or old firmware uses the P2P branch below.
                    if (!isLocalMonitor && !FirmwareUtil.isOldVersion()) {
                        byte[] area_enable_buf = new byte[8];
                        System.arraycopy(area_enable, 0, area_enable_buf, 0, 4);
                        System.arraycopy(reserved, 0, area_enable_buf, 4, 4);
                        char[] binaryArr = new char[8];
                        // Both arrays need at least 4 bytes. reserved fills the first four places
                        // and area_enable the last four, so reserved gives the leading characters
                        // of the string.
                        byte[] area_enable_buf2 = new byte[8];
                        System.arraycopy(reserved, 0, area_enable_buf2, 0, 4);
                        System.arraycopy(area_enable, 0, area_enable_buf2, 4, 4);
                        // Bytes of 1 and 0 become '1' and '0'; any other value leaves that char
                        // unset.
                        for (int i = 0; i < area_enable_buf2.length; i++) {
                            if (area_enable_buf2[i] == 1) {
                                binaryArr[i] = '1';
                            } else if (area_enable_buf2[i] == 0) {
                                binaryArr[i] = '0';
                            }
                        }
                        // Example: reserved {0,0,0,0} and area_enable {1,0,1,1} give "00001011",
                        // which CommonUtil.binaryToInt turns into the sent value.
                        int value = CommonUtil.binaryToInt(new String(binaryArr));
                        // The device's answer comes back as a FifthCommandResponseEvents handled
                        // in onResponse.
                        mqttSenseAreaSetting(value);
                    } else {
                        byte[] area_enable_buf = new byte[4];
                        byte[] area_enable_new = new byte[area_enable.length];
                        // Reverses the array and stores it back in the field, e.g. {1,0,1,1}
                        // becomes {1,1,0,1}. Case 32793 in handler reverses it again on success,
                        // so quit returns the first order.
                        for (int i=0; i<area_enable_new.length; i++) {
                            area_enable_new[i] = area_enable[area_enable.length - i - 1];
                        }

                        area_enable = area_enable_new;
                        System.arraycopy(area_enable, 0, area_enable_buf, 0, 4);
                        byte[] mItemDirection2 = new byte[4];
                        StringBuilder stringBuilder = new StringBuilder();
                        // Reading the reversed buffer from the end brings back the first order:
                        // {1,1,0,1} gives "1011", which bitToByte packs into the first payload
                        // byte. The other three bytes stay 0.
                        for (int i = area_enable_buf.length - 1; i >= 0; i--) {
                            stringBuilder.append(area_enable_buf[i]);
                        }
                        mItemDirection2[0] = CommonUtil.bitToByte(stringBuilder.toString());
                        // The device's result is handled in handler when it arrives as message
                        // type 32793.
                        mCamera.sendIOCtrl(0, 32792, mItemDirection2);
                    }
                } else if (mDevice.isPlatformAli()) {
                    // Builds the same 8-character value as the MQTT branch. Local mode hands it to
                    // AliLocalModeSettingsCtrl; otherwise it is sent as the PersonDetectArea
                    // property, and the answer comes through iMobileMsgListener.
                    byte[] area_enable_buf = new byte[8];
                    System.arraycopy(area_enable, 0, area_enable_buf, 0, 4);
                    System.arraycopy(reserved, 0, area_enable_buf, 4, 4);
                    char[] binaryArr = new char[8];
                    byte[] area_enable_buf2 = new byte[8];
                    System.arraycopy(reserved, 0, area_enable_buf2, 0, 4);
                    System.arraycopy(area_enable, 0, area_enable_buf2, 4, 4);
                    for (int i = 0; i < area_enable_buf2.length; i++) {
                        if (area_enable_buf2[i] == 1) {
                            binaryArr[i] = '1';
                        } else if (area_enable_buf2[i] == 0) {
                            binaryArr[i] = '0';
                        }
                    }
                    int value = CommonUtil.binaryToInt(new String(binaryArr));
                    if (mDevice.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().setHumanoidDetectionArea(value);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("PersonDetectArea", value);
                        SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), params);
                    }
                }
            } else {
                ToastUtil.showShort(R.string.please_select_detection_area);
            }
        } else {
            ToastUtil.showToast(R.string.get_zone_detection_fail_unable_save, Toast.LENGTH_SHORT);
        }

    }

    /**
     * 获取选中状态（showType 为 1）的项的个数
     */
    private int getSelectCount() {
        int count = 0;//选中项的个数
        for (int i = 0; i < moveSenseAreaDataArrayList.size(); i++) {
            if (moveSenseAreaDataArrayList.get(i).getShowType() == 1) {
                count++;
            }
        }
        return count;
    }

    //对于 选项矩阵中的 单项 当为 选中时 为 取消选中的状态 当为 取消选中时 为 选中的状态
    private void setItemViewShow(int position) {
        // Any showType other than 1 becomes 1, so the toggle always ends at 0 or 1.
        if (moveSenseAreaDataArrayList.get(position).getShowType() == 1) {
            moveSenseAreaDataArrayList.get(position).setShowType(0);
        } else {
            moveSenseAreaDataArrayList.get(position).setShowType(1);
        }
        setItemView(moveSenseAreaDataArrayList.get(position).getShowType(), moveSenseAreaDataArrayList.get(position).getImageView());
    }

    /**
     * 解析设备返回的人形侦测区域并刷新显示
     */
    private void handleHumanMotionAreaSetting(byte[] bAlarmArea) {
        // Only the first byte is used. Elements 4 to 7 of CommonUtil.byteToBit's result become the
        // four cells, and the grid is redrawn. Null or empty data throws, which is caught and
        // logged, and the area is left as it was.
        try {
            byte b = bAlarmArea[0];
            byte[] buf = CommonUtil.byteToBit(b);
            area_enable = new byte[4];
            System.arraycopy(buf, 4, area_enable, 0, 4);
            LogUtil.i("获取人形侦测区域：" + Arrays.toString(area_enable));
            initGridLayout(); //加载渲染
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 这里是选中色块背景渲染
     */
    private void setTrueItemBackground(ImageView img) {
        img.setBackgroundResource(R.color.region_red_bg);
    }

    private void setFalseItemBackground(ImageView img) {
        img.setBackgroundResource(R.color.transparent_color);
    }

    private void setItemView(int mChoose, ImageView imageView) {
        if (mChoose == 1) {
            setTrueItemBackground(imageView);
        } else {
            setFalseItemBackground(imageView);
        }
    }

    /**
     * 渲染矩阵块
     */
    private void initGridLayout() {
        // Only the first min(grid size, area_enable length) cells are set; any further cells keep
        // their current state.
        if (area_enable != null && area_enable.length > 0) {
            for (int i = 0; i < moveSenseAreaDataArrayList.size(); i++) {
                if (i < moveSenseAreaDataArrayList.size() && i < area_enable.length) {
                    // The raw byte is stored, so only 1 paints red; any other value shows as clear
                    // and is not counted by getSelectCount.
                    moveSenseAreaDataArrayList.get(i).setShowType(area_enable[i]);
                    setItemView(moveSenseAreaDataArrayList.get(i).getShowType(), moveSenseAreaDataArrayList.get(i).getImageView());
                }
            }
        }
    }

    //region 监听返回
    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {

        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            LogUtil.i("receiveSessionInfo" + resultCode);
            if (camera == mCamera) {
                if (handler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                    Message message = handler.obtainMessage();
                    // Session and channel result codes are used as the message type, so they go
                    // through the same switch as IO control types and only close the dialog.
                    message.what = resultCode;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            LogUtil.i("receiveChannelInfo" + resultCode);
            if (mCamera == camera) {
                if (handler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                    bundle.putInt("sessionChannel", avChannel);
                    Message message = handler.obtainMessage();
                    message.what = resultCode;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
            LogUtil.i("receiveIOCtrlData" + avChannel);
            if (mCamera == camera) {
                if (handler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("sessionChannel", avChannel);
                    bundle.putByteArray("data", data);
                    Message message = handler.obtainMessage();
                    message.what = avIOCtrlMsgType;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        }
    };

    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String msg) {
            LogUtil.i(TAG, "topic = " + topic + "msg = " + msg);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only /thing/properties messages whose items hold PersonDetectArea are
                    // handled; all others return without closing the waiting dialog.
                    if ("/thing/properties".equals(topic)) {
                        JSONObject bodyJson = JSON.parseObject(msg);
                        JSONObject itemsJson = (JSONObject) bodyJson.get("items");
                        if (itemsJson == null || !itemsJson.containsKey("PersonDetectArea")) {
                            return;
                        }
                        JSONObject pdAreaJson = (JSONObject) itemsJson.get("PersonDetectArea");
                        if (pdAreaJson != null) {
                            // The confirmed value is stored on the device object, which quit hands
                            // back to the caller.
                            int pdAreaValue = (Integer) pdAreaJson.get("value");
                            if (mDevice != null) {
                                mDevice.setPdArea(pdAreaValue);
                            }
                            ToastUtil.showShort(R.string.detection_area_set_success);
                            quit();
                        } else {
                            ToastUtil.showShort(R.string.detection_area_set_fail);
                        }
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                }
            });
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            byte[] data = null;
            Bundle bundle = msg.getData();
            data = bundle.getByteArray("data");
            int sessionChannel = bundle.getInt("sessionChannel");
            LogUtil.i("what=" + msg.what + ",channel:" + sessionChannel);
            // Only 32795 (area read) and 32793 (save result) are acted on; every message, whatever
            // its type, ends by closing the waiting dialog.
            switch (msg.what) {
                case 32795:
                    handleHumanMotionAreaSetting(data);
                    break;
                case 32793:
                    if (data != null && data.length > 3) {
                        // The first four bytes are read as a little-endian int, where 0 means the
                        // save worked; payloads shorter than 4 bytes are ignored.
                        int result = P2PPacket.byteArrayToInt_Little(data, 0);
                        if (result == 0) {
                            ToastUtil.showToast(R.string.detection_area_set_success, Toast.LENGTH_SHORT);
                            // Reverses the array a second time, undoing the reversal done before
                            // sending, so quit returns cells in grid order.
                            byte[] area_enable_new = new byte[area_enable.length];
                            for (int i=0; i<area_enable_new.length; i++) {
                                area_enable_new[i] = area_enable[area_enable.length - i - 1];
                            }

                            area_enable = area_enable_new;
                            quit();

                        } else {
                            ToastUtil.showToast(R.string.detection_area_set_fail, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };
    //endregion

    /**
     * MQTT 保存人形检测设置 返回值
     *
     * @param event Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        LogUtil.i("FifthCommandResponseEvents.getStatus() = " + event.getStatus());
        LogUtil.i("FifthCommandResponseEvents.getCmd() = " + event.getCmd());
        if (event != null) {
            // Only command 66470 with status 0 counts as success: the area value is stored on the
            // device and the screen closes. Every other event, whatever its command, shows the
            // failure toast.
            if (66470 == event.getCmd() && event.getStatus() == 0) {
                int areaDim = event.getValue();
                CommonUtil.intToByteArray(areaDim);
                if (mDevice != null) {
                    mDevice.setPdArea(areaDim);
                }
                ToastUtil.showShort(R.string.detection_area_set_success);
                quit();
            } else {
                ToastUtil.showShort(R.string.detection_area_set_fail);
            }

            // A successful 66357 also shows a time-zone toast, after the failure toast above.
            if (66357 == event.getCmd() && event.getStatus() == 0) {
                ToastUtil.showShort(R.string.time_zone_callback);
            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }

    private void mqttSenseAreaSetting(int areaValue) {
        CameraStatus.UID = mDevice.getUId();
        DeviceListUtil.getInstance().dispatch(CommandFactory.setHumanMotionAreaCommand(areaValue));
    }

    private void releaseMqtt() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The IOTC listener is removed whenever a camera was found, even on paths that never
        // registered it.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(iRegisterIOTCListener);
        }
        releaseMqtt();
    }

    @Override
    public void onBackPressedSupport() {
        // quit sets the result before the base back handling runs.
        quit();
        super.onBackPressedSupport();
    }

    private void showToDismissDialog(String message) {
        NormalDialog.getInstance().showWaitingDialog(this, message, true);
        if (handler != null) {
            // The delayed dismiss is not cancelled, so it still runs after a reply has already
            // closed the dialog or opened a later one.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }, 5000);
        }
    }

}
