/*
 * Shows the Wi-Fi networks a camera device can see and lets the user move the device to one of
 * them by entering its password. It has three transport paths. Belvirex devices with newer
 * firmware use MQTT commands sent through DeviceListUtil, and their replies arrive as EventBus
 * events. Older Belvirex firmware uses IOTC ioctl calls on a P2PCamera, whose listener forwards
 * replies to mHandler on the main thread. Ali devices use SettingsCtrl property updates, with
 * replies arriving on a ChannelManager listener. connected_WiFi marks the device's current
 * network, which can't be chosen; onCreate must resolve the device and camera before onResume
 * sends each list request.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.wifi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.common.util.MainUtil;
import com.belvirex.lib_common_ui.base.BasicViewHolder;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.raldatro.lib_common_data.bean.ali.AliWifiSetBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.device_wifis.DeviceWifisResponseEvent;
import com.raldatro.lib_mqtt.bean.wifi_switch.WifiSwitchResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.command.util.ObjectToJson;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络控制页面
 */
public class NewWifiListActivity extends BaseActivity {
    private static final String TAG = "NewWifiListActivity";
    /**
     * Request code passed to requestPermissions in initPermission; onRequestPermissionsResult
     * handles only this code and hands any other code to the superclass.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    // 网络控制管理页面
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.not_wifi_prompt_tv)
    TextView notWifiPromptTv;
    private WifiListAdapter wifiListAdapter;
    private P2PCamera mCamera;
    /**
     * Whether the password field of the open dialog shows plain text; each dialog resets it to
     * false, so a new dialog always opens masked even if the last one was left showing the text.
     */
    private boolean isShowPass = false;
    private DeviceSettingEntity mEntity;
    /**
     * Set only in setWiFi, just before the IOTC set request is sent; quit reads it to decide
     * whether to broadcast the change and return RESULT_OK.
     */
    private boolean isSettingWiFi = false;
    private boolean mHasPermission;
    /**
     * SSID the device is on now. It starts from the "wifiSSID" extra and is overwritten by each
     * list or set reply; rows with this SSID are labelled connected and tapping them does nothing.
     */
    private String connected_WiFi;
    private NewDeviceInfo mDevice;
    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Holds the eye icon of the most recently opened dialog; each manageWiFiDialog call overwrites
     * it, and that dialog's click listener reads it back.
     */
    private ImageView show_hide_password_iv;
    /**
     * Raw access points from the IOTC list reply, in the device's order; initView builds list from
     * it, so row positions index both lists alike.
     */
    private List<SWifiAp> m_wifiList;

    /**
     * Rows given to the adapter on all three paths; on the MQTT and Ali paths it is the reply's
     * own list object with empty SSIDs removed.
     */
    private List<DeviceWifisResponseEvent.WifilistBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_belvirex_net_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: parseIntent fills mEntity, mDevice and connected_WiFi, which
        // initDeviceAndCamera reads; the list itself is only requested later, in onResume.
        initPermission();

        parseIntent();

        initDeviceAndCamera();
    }

    private void initPermission() {
        mHasPermission = PermissionUtil.checkPermissions(this, PermissionConstant.LOCATION_PERMISSIONS);
        if (!mHasPermission) {
            // The answer comes back asynchronously in onRequestPermissionsResult, which closes the
            // page if any permission is refused.
            ActivityCompat.requestPermissions(this, PermissionConstant.LOCATION_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    private void parseIntent() {
        titleTv.setText(getString(R.string.wifi_network));
        Intent intent = getIntent();
        if (intent != null) {
            // mDevice picks the platform branch throughout the page, while mEntity.mDevice
            // supplies the UID for commands; both come only from the starting intent.
            mEntity = (DeviceSettingEntity) intent.getSerializableExtra("DEVICE_SETTING_ENTITY");
            mDevice = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
            connected_WiFi = intent.getStringExtra("wifiSSID");
            // Only Belvirex devices get replies over EventBus. Ali devices reply through the
            // ChannelManager listener registered in onResume.
            if (mDevice.isPlatformBelvirex()) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * For Belvirex devices, swaps mEntity.mDevice for the matching entry in the main page list and
     * picks the P2PCamera with the same UID. UIDs are compared ignoring case. If no camera
     * matches, mCamera stays null and the IOTC path in initWifiData closes the page.
     */
    private void initDeviceAndCamera() {
        // Only Belvirex devices need a refreshed device entry and a camera; the Ali branch does
        // nothing here, and its requests use mDevice's UID.
        if (mDevice.isPlatformBelvirex()) {
            if (!TextUtils.isEmpty(mEntity.mDevice.getUId())) {
                for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                    NewDeviceInfo info = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(i);
                    if (mEntity.mDevice.getUId().equalsIgnoreCase(info.getUId())) {
                        // The main page's entry replaces the passed one, so later UID and password
                        // reads use the main list's copy of the device.
                        mEntity.mDevice = info;
                        LogUtil.i("onCreate获取设备详细" + mEntity.mDevice.toString());
                        break;
                    }
                }

                for (P2PCamera camera : P2PManager.mP2PCameraList) {
                    if (mEntity.mDevice.getUId().equalsIgnoreCase(camera.getUID())) {
                        mCamera = camera;
                        LogUtil.i("onCreate获取相机详细" + mCamera);
                        break;
                    }
                }
            }
        } else if (mDevice.isPlatformAli()) {
        }
    }

    /**
     * 初始化网络控制管理页面数据
     */
    private void initWifiData() {
        // Sends one list request per call; it runs from onResume and from the refresh button, so
        // each return to the page asks again. The reply arrives asynchronously at the path's
        // listener, which closes the waiting dialog.
        if (mDevice.isPlatformBelvirex()) {
            // 检查固件版本是否支持mqtt命令
            if (!FirmwareUtil.isOldVersion()) {
                NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.getting), true);
                mqttRequest();
            } else {
                // IOTC版本
                if (mEntity.mDevice == null || mCamera == null) {
                    finish();
                    return;
                }

                m_wifiList = new ArrayList<>();

                // The listener is registered before the request goes out, so the reply can't
                // arrive with no one to receive it; onDestroy unregisters it.
                mCamera.registerIOTCListener(iRegisterIOTCListener);

                NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.getting), true);
                // The request body comes from SMsgAVIoctrlListWifiApReq and is sent on channel 0;
                // mHandler parses the device's answer under message type 66369.
                mCamera.sendIOCtrl(0, 66368, SMsgAVIoctrlListWifiApReq.parseContent());
            }
        } else if (mDevice.isPlatformAli()) {
            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.getting), true);
            Map<String, Object> mapResult = new HashMap<>();
            // The Ali device is asked for its list by setting the GetWifiListInfo property to an
            // empty value; the reply comes back under the same key in iMobileMsgListener.
            mapResult.put("GetWifiListInfo", "");
            SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), mapResult);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDevice.isPlatformAli()) {
            // Registered before initWifiData sends the Ali request, so the reply reaches this
            // page; onPause removes it, so replies that arrive while the page is paused go
            // unhandled.
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        } else if (mDevice.isPlatformBelvirex()) {
        }
        initWifiData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        } else if (mDevice.isPlatformBelvirex()) {
        }
    }

    /**
     * 更新WIFI
     */
    @OnClick(R.id.update_tv)
    void updateWifi() {
        if (list != null) {
            // Emptying list and notifying the adapter clears the rows on screen at once, while the
            // new request started by initWifiData is still pending.
            list.clear();
        }
        if (wifiListAdapter != null) {
            wifiListAdapter.notifyDataSetChanged();
        }
        initWifiData();
    }

    /**
     * 处理返回键
     */
    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // The back action handled here returns result code 36 with an empty intent; quit instead
        // returns RESULT_OK, and only after a set-WiFi request was sent.
        setResult(36, intent);
        finish();
    }

    private void mqttRequest() {
        // The shared CameraStatus.UID is pointed at this device before each MQTT dispatch; the set
        // command in manageWiFiDialog does the same.
        CameraStatus.UID = mEntity.mDevice.getUId();
        // The reply is delivered to onResponse(DeviceWifisResponseEvent), which fills list and the
        // adapter; this method only sends the command and wires the clicks.
        DeviceListUtil.getInstance().dispatch(CommandFactory.getDeviceWifiList(66416));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes list, the same list the adapter draws from, so the
                // dialog opens for the row that was tapped.
                DeviceWifisResponseEvent.WifilistBean result = list.get(i);
                manageWiFiDialog(result);
            }
        });
    }

    private void initView() {
        // The rows are drawn from the networks the device listed, in m_wifiList's order.
        list = new ArrayList<>();
        for (SWifiAp ap : m_wifiList) {
            DeviceWifisResponseEvent.WifilistBean bean = new DeviceWifisResponseEvent.WifilistBean();
            // MainUtil.byteToSsid turns the fixed SSID bytes into text for the row; the signal
            // value is copied as is for the strength icon.
            bean.setSsid(MainUtil.byteToSsid(ap.ssid));
            bean.setSignal(ap.signal);
            list.add(bean);
        }
        wifiListAdapter = new WifiListAdapter(list);
        listView.setAdapter(wifiListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                LogUtil.i("选中" + position);
                try {
                    SWifiAp result = m_wifiList.get(position);
                    // Tapping the connected network does nothing; any other row opens the SWifiAp
                    // dialog, whose confirm button calls setWiFi.
                    if (!MainUtil.byteToSsid(result.ssid).equals(connected_WiFi)) {
                        manageWiFiDialog(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // 设置WiFi
    private void setWiFi(String password, SWifiAp result) {
        byte[] lssid = result.ssid;
        byte lmode = result.mode;
        byte lenctype = result.enctype;

        //摄像机当前连接的wifi不做操作
        if (new String(lssid).trim().equals(connected_WiFi)) {
            ToastUtil.showToast(R.string.cannot_select_connected_wifi, Toast.LENGTH_SHORT);
            return;
        }
        if (mDevice.isPlatformBelvirex()) {
            if (!mCamera.isSessionConnected()) {
                LogUtil.w("==== ! mCamera.isSessionConnected() ====");
                // If the P2P session is down, it reconnects as user "admin" with the device's
                // stored password and starts channel 0 before sending the set request.
                mCamera.TK_connect(mEntity.mDevice.getUId(), "admin", mEntity.mDevice.getDevicePasswd());
                mCamera.TK_start(0);
            }

            if (mCamera == null || (lssid == null)) {
                return;
            }

            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.remote_device_connection), true);
            LogUtil.e("lssid:" + lssid + ",lmode:" + lmode + ",lenctype:" + lenctype);
            // The flag is set before the request is sent, so quit broadcasts the change and
            // returns RESULT_OK even if the user leaves before the device answers.
            isSettingWiFi = true;
            // Mode and encryption type are the bytes the device reported for this access point;
            // only the password comes from the user. The answer arrives in mHandler as message
            // type 66371.
            mCamera.commandSetWifiReq(lssid, password.getBytes(), lmode, lenctype);
        } else if (mDevice.isPlatformAli()) {
        }

    }

    /**
     * Overload for rows built from WifilistBean (the MQTT and Ali lists); its confirm button sends
     * the set command itself instead of going through setWiFi.
     */
    private void manageWiFiDialog(DeviceWifisResponseEvent.WifilistBean wifilistBean) {
        // 摄像机当前连接的wifi不做操作
        if (wifilistBean.getSsid().equals(connected_WiFi)) {
            return;
        }

        isShowPass = false;
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_modify_wifi, null);
        TextView wifi_name_tv = view.findViewById(R.id.wifi_name_tv);
        String wifiName = wifilistBean.getSsid();
        wifi_name_tv.setText(wifiName);
        final EditText input_share_account_et = view.findViewById(R.id.input_share_account_et);
        show_hide_password_iv = view.findViewById(R.id.show_hide_password_iv);
        // If the dialog can't be shown, the method returns before any button is wired.
        try {
            alertDialog.setView(view);
            alertDialog.show();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // The password is trimmed, so spaces typed at either end are not sent to the
                // device.
                String password = input_share_account_et.getText().toString().trim();
                CameraStatus.UID = mEntity.mDevice.getUId();
                if (mDevice.isPlatformBelvirex()) {
                    // For Belvirex, the answer comes back as WifiSwitchResponseEvent.
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setDeviceWifi(wifilistBean, password));
                } else if (mDevice.isPlatformAli()) {
                    // The Ali reply arrives as the WifiSet key in iMobileMsgListener, which closes
                    // this waiting dialog.
                    NormalDialog.getInstance().showWaitingDialog(NewWifiListActivity.this, getString(R.string.setting), true);
                    Map<String, Object> mapResult = new HashMap<>();
                    AliWifiSetBean bean = new AliWifiSetBean();
                    bean.setSsid(wifilistBean.getSsid());
                    bean.setPassword(password);
                    // The AliWifiSetBean holding the SSID and password is turned into JSON text,
                    // which becomes the value of the WifiSet property.
                    mapResult.put("WifiSet", ObjectToJson.javabeanToJson(bean));
                    SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), mapResult);
                }

            }
        });
        show_hide_password_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between masked and plain text and swaps the icon to match; the
                // shared isShowPass field holds the current state.
                if (isShowPass) {
                    isShowPass = false;
                    show_hide_password_iv.setImageResource(R.drawable.login_hide_password_bg);
                    input_share_account_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPass = true;
                    show_hide_password_iv.setImageResource(R.drawable.login_show_password_bg);
                    input_share_account_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Refocusing and moving the caret to the end keeps the cursor after the last
                // character when the transformation method changes.
                input_share_account_et.requestFocus();
                input_share_account_et.setSelection(input_share_account_et.getText().length());
            }
        });
        // After 200 ms, the Timer's own thread calls showKeyboard, which moves the work to the UI
        // thread; cancel ends that Timer thread after its single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                showKeyboard(input_share_account_et);
            }
        }, 200);

    }

    /**
     * 显示修改WIFI密码的对话框
     */
    private void manageWiFiDialog(final SWifiAp result) {
        isShowPass = false;
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_modify_wifi, null);
        TextView wifi_name_tv = (TextView) view.findViewById(R.id.wifi_name_tv);
        String wifiName = MainUtil.byteToSsid(result.ssid);
        wifi_name_tv.setText(wifiName);
        final EditText input_share_account_et = (EditText) view.findViewById(R.id.input_share_account_et);
        show_hide_password_iv = (ImageView) view.findViewById(R.id.show_hide_password_iv);
        try {
            alertDialog.setView(view);
            alertDialog.show();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                String password = input_share_account_et.getText().toString().trim();
                setWiFi(password, result);
            }
        });
        show_hide_password_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowPass) {
                    isShowPass = false;
                    show_hide_password_iv.setImageResource(R.drawable.login_hide_password_bg);
                    input_share_account_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPass = true;
                    show_hide_password_iv.setImageResource(R.drawable.login_show_password_bg);
                    input_share_account_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                input_share_account_et.requestFocus();
                input_share_account_et.setSelection(input_share_account_et.getText().length());
            }
        });
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                showKeyboard(input_share_account_et);
            }
        }, 200);

    }

    /**
     * Posts to the UI thread because the Timer thread calls it; toggleSoftInput flips the
     * keyboard's current state instead of forcing it open.
     */
    private void showKeyboard(final EditText editText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (editText != null) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();// 获取焦点
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 切换软键盘显示

                }
            }
        });
    }

    @OnClick(R.id.return_rl)
    void ReturnBack() {
        quit();
    }

    private void quit() {
        if (isSettingWiFi) {
            // The "changeNetWork" broadcast carries the device UID under "dev_uid"; it is sent
            // only after an IOTC set request was issued.
            Intent intent = new Intent("changeNetWork");
            intent.putExtra("dev_uid", mEntity.mDevice.getUId());
            sendBroadcast(intent);

            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches parseIntent, which registers with EventBus only for Belvirex devices.
        if (mDevice.isPlatformBelvirex()) {
            EventBus.getDefault().unregister(this);
        }

        if (mCamera != null && iRegisterIOTCListener != null) {
            mCamera.unregisterIOTCListener(iRegisterIOTCListener);
        }

        if (mHandler != null) {
            // Removing queued messages and nulling mHandler keeps late IOTC replies from updating
            // views after destruction; the listener's null check then drops any later callback.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key runs quit, which finishes the page, and the event is still passed on to
            // super.
            quit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array skips the loop and leaves allGranted true, so
            // mHasPermission becomes true.
            boolean allGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                mHasPermission = true;
            } else {
                mHasPermission = false;
                // Any refused permission shows a toast and closes the page; the page isn't usable
                // without the location permissions.
                ToastUtil.showToast(R.string.failed_get_permission_will_quit, 1);
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * WiFi列表适配器
     */
    private class WifiListAdapter extends BaseAdapter {
        /**
         * Rows to draw; null, as with the no-argument constructor, gives a count of zero.
         */
        List<DeviceWifisResponseEvent.WifilistBean> list = null;

        public WifiListAdapter() {
        }

        public WifiListAdapter(List<DeviceWifisResponseEvent.WifilistBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public DeviceWifisResponseEvent.WifilistBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // A recycled row view is reused as is; only a new one is inflated, and its
                // children are then filled for this position.
                view = LayoutInflater.from(NewWifiListActivity.this).inflate(R.layout.adapter_belvirex_net_control, null);
            }
            ImageView signal_intensity_iv = (ImageView) BasicViewHolder.get(view, R.id.signal_intensity_iv);
            TextView wifi_ssid_tv = (TextView) BasicViewHolder.get(view, R.id.wifi_ssid_tv);
            TextView connect_state_tv = (TextView) BasicViewHolder.get(view, R.id.connect_state_tv);
            try {
                DeviceWifisResponseEvent.WifilistBean result = list.get(position);

                if (result != null) {
                    String ssid = result.getSsid();
                    wifi_ssid_tv.setText(ssid);

                    // The row whose SSID equals connected_WiFi is labelled connected in the
                    // title-bar color; every other row is labelled not connected in gray.
                    if (ssid.equals(connected_WiFi)) {
                        connect_state_tv.setText(getString(R.string.connected));
                        connect_state_tv.setTextColor(ContextCompat.getColor(NewWifiListActivity.this, R.color.top_titlebar));
                    } else {
                        connect_state_tv.setText(getString(R.string.no_connected));
                        connect_state_tv.setTextColor(ContextCompat.getColor(NewWifiListActivity.this, R.color.txt_gray));
                    }

                    int signal = result.getSignal();
                    // 信号强度页面
                    if (signal < 35) {
                        signal_intensity_iv.setBackgroundResource(R.drawable.ic_strength2);
                    } else if (signal < 70) {
                        signal_intensity_iv.setBackgroundResource(R.drawable.ic_strength3);
                    } else {
                        signal_intensity_iv.setBackgroundResource(R.drawable.ic_strength4);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

    }

    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String msg) {
            LogUtil.i(TAG, "topic = " + topic + "msg = " + msg);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the "/thing/properties" topic is handled; messages on any other topic
                    // are just logged.
                    if ("/thing/properties".equals(topic)) {
                        try {
                            JSONObject response = (JSONObject) JSON.parseObject(msg.toString());
                            JSONObject newinfo = (JSONObject) response.get("items");
                            if (newinfo != null) {
                                // The reply nests its data: items.GetWifiListInfo.value is itself
                                // a JSON string with current_ssid and wifilist, which Gson parses
                                // into DeviceWifiResponse.
                                if(newinfo.containsKey("GetWifiListInfo")){
                                    JSONObject controlInfo = (JSONObject) newinfo.get("GetWifiListInfo");
                                    if(controlInfo !=null){
                                        String value = (String) controlInfo.get("value");
                                        LogUtil.d("value is = " + value);
                                        Gson gson = new Gson();
                                        DeviceWifiResponse wifi = gson.fromJson(value, DeviceWifiResponse.class);
                                        connected_WiFi = wifi.getCurrent_ssid();
                                        List<DeviceWifisResponseEvent.WifilistBean> wifilist = wifi.getWifilist();

                                        list = new ArrayList<>();
                                        // list now points at the reply's own list, so the
                                        // removeAll below edits wifilist too.
                                        list = wifilist;
                                        //过滤数据
                                        List<DeviceWifisResponseEvent.WifilistBean> assLists = new ArrayList<>();
                                        // Entries with an empty SSID are collected first and
                                        // removed in one call, so indexes don't shift during the
                                        // loop; SSIDs "A", "", "B" leave rows "A" and "B".
                                        for (int i = 0; i < list.size(); i++) {
                                            String ssid = list.get(i).getSsid();
                                            if (TextUtils.isEmpty(ssid)) {
                                                assLists.add(wifilist.get(i));
                                            }
                                        }

                                        //移除要过滤的数据
                                        list.removeAll(assLists);

                                        wifiListAdapter = new WifiListAdapter(list);
                                        listView.setAdapter(wifiListAdapter);
                                        // Because wifilist and list are the same object, this sees
                                        // the size after filtering; if nothing is left, the views
                                        // keep their earlier visibility.
                                        if (wifilist != null && wifilist.size() > 0) {
                                            notWifiPromptTv.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                        }

                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                DeviceWifisResponseEvent.WifilistBean result = list.get(i);
                                                manageWiFiDialog(result);
                                            }
                                        });
                                    }else{
                                        ToastUtil.showToast(getString(R.string.set_fail));
                                    }
                                    // The waiting dialog closes whether or not the reply carried a
                                    // value.
                                    NormalDialog.getInstance().dismissWaitingDialog();

                                }
                                // The WifiSet reply echoes an AliWifiSetBean; its SSID becomes
                                // connected_WiFi, and setWifiSuccess then returns it to the caller
                                // and closes the page.
                                if (newinfo.containsKey("WifiSet")) {
                                    JSONObject controlInfo = (JSONObject) newinfo.get("WifiSet");
                                    if(controlInfo !=null){
                                        String value = (String) controlInfo.get("value");
                                        Gson gson = new Gson();
                                        AliWifiSetBean wifiSetBean = gson.fromJson(value, AliWifiSetBean.class);

                                        LogUtil.d("ssid = " + wifiSetBean.getSsid());
                                        connected_WiFi = wifiSetBean.getSsid();
                                        setWifiSuccess();
                                        ToastUtil.showToast(getString(R.string.set_success));
                                    }else{
                                        ToastUtil.showToast(getString(R.string.set_fail));
                                    }
                                    NormalDialog.getInstance().dismissWaitingDialog();

                                }
                            }
                        } catch (Exception e) {
                            // Any parse or cast failure in either branch is printed and the
                            // message dropped.
                            e.printStackTrace();
                        }

                    }
                }
            });

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Only receiveIOCtrlData puts "data" in the bundle; session and channel messages carry
            // none.
            byte[] byteArray = data.getByteArray("data");
            int sessionChannel = 0;
            switch (msg.what) {
                case 66369:
                    // IOCTRL获取设备WiFi回调
                    sessionChannel = P2PPacket.byteArrayToInt_Little(byteArray, 0);
                    LogUtil.e("设备WiFi数量" + sessionChannel);
                    int position = 4;
                    m_wifiList.clear();
                    // 40 is the 4-byte count plus the 36 bytes read for each record (32 SSID bytes
                    // and 4 single bytes), the least a reply with one record can have.
                    if (sessionChannel > 0 && byteArray.length >= 40) {
                        for (int i = 0; i < sessionChannel; i++) {
                            // Record i begins at 4 + i * SWifiAp.getTotalSize(), so record 0
                            // starts right after the count; the loop stops early once a start lies
                            // past the end of the buffer.
                            position = 4 + i * AVIOCTRLDEFs.SWifiAp.getTotalSize();
                            if (position >= byteArray.length) {
                                break;
                            }

                            byte[] ssid = new byte[32];

                            System.arraycopy(byteArray, position, ssid, 0, 32);
                            // After the 32 SSID bytes come the mode, encryption type, signal and
                            // status, at offsets 32 to 35 of the record.
                            byte lmode = byteArray[position + 32];
                            byte lenctype = byteArray[position + 33];
                            byte lsignal = byteArray[position + 34];
                            byte lstatus = byteArray[position + 35];

                            String ssidStr = MainUtil.byteToSsid(ssid);
                            // Records with a blank SSID are dropped, so m_wifiList can hold fewer
                            // entries than the count said.
                            if (!ssidStr.equals("") && !ssidStr.isEmpty()) {
                                m_wifiList.add(new SWifiAp(ssid, lmode, lenctype, lsignal, lstatus));
                            }
                        }
                    }
                    if (m_wifiList != null && m_wifiList.size() > 0) {
                        notWifiPromptTv.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // initView builds the rows and click handler only when at least one named
                        // network is left; otherwise only the no-Wi-Fi prompt shows.
                        initView();
                    } else {
                        listView.setVisibility(View.GONE);
                        notWifiPromptTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 66371: {
                    // 返回是否设置WIFI是否成功的回调
                    if (byteArray == null || byteArray.length <= 3) {
                        break;
                    }
                    sessionChannel = P2PPacket.byteArrayToInt_Little(byteArray, 0);
                    LogUtil.e("更改摄像机WiFi回调结果: " + sessionChannel);
                    // Result 0 means success: after the toast the main thread waits 2.5 s, then
                    // quit broadcasts the change because isSettingWiFi is set. Any other value is
                    // appended to the failure text, so result 3 shows the message followed by "3".
                    if (sessionChannel == 0) {
                        ToastUtil.showToast(R.string.chang_wifi_success_please_wait, Toast.LENGTH_SHORT);
                        SystemClock.sleep(2500);
                        quit();
                    } else {
                        ToastUtil.showToast(getString(R.string.change_wifi_failed) + sessionChannel, Toast.LENGTH_SHORT);
                    }
                    break;
                }
            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };

    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {
        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            LogUtil.i("receiveSessionInfo" + resultCode);
            // Copying mHandler to a local means the null check and the send use the same
            // reference, even if onDestroy nulls the field in between.
            Handler handler = mHandler;
            // Callbacks for cameras other than this page's mCamera are ignored.
            if (mCamera == camera && null != handler) {
                Bundle bundle = new Bundle();
                bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());

                Message msg = handler.obtainMessage();
                // The session result code becomes the message type, so it reaches a case only if
                // it equals 66369 or 66371; otherwise it just dismisses the waiting dialog.
                msg.what = resultCode;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            LogUtil.i("receiveChannelInfo" + resultCode);
            Handler handler = mHandler;
            if (mCamera == camera && null != handler) {
                Bundle bundle = new Bundle();
                bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                bundle.putInt("sessionChannel", avChannel);

                Message msg = handler.obtainMessage();
                msg.what = resultCode;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
            LogUtil.i("receiveIOCtrlData" + avChannel);
            Handler handler = mHandler;
            if (mCamera == camera && null != handler) {
                Bundle bundle = new Bundle();
                bundle.putInt("sessionChannel", avChannel);
                bundle.putByteArray("data", data);

                Message msg = handler.obtainMessage();
                // The ioctl type selects the case in mHandler, and the payload travels under
                // "data" for parsing there.
                msg.what = avIOCtrlMsgType;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    };



    /**
     * 设置成功
     */
    private void setWifiSuccess() {
        // Shared end of the MQTT and Ali set flows: it returns connected_WiFi under
        // "connected_WiFi" with RESULT_OK and closes the page.
        ToastUtil.showToast(getString(R.string.set_success), Toast.LENGTH_LONG);
        Intent intent = new Intent();
        intent.putExtra("connected_WiFi", connected_WiFi);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(DeviceWifisResponseEvent event) {
        LogUtil.i("getStatus = " + event.getStatus());
        LogUtil.i("getCmd" + event.getCmd());
        // 获取Mqtt命令返回的数据
        if (event != null
                && 66416 == event.getCmd()) {
            // Any reply to the list command 66416 closes the waiting dialog; only status 0
            // updates the list.
            NormalDialog.getInstance().dismissWaitingDialog();
            int status = event.getStatus();
            if (status == 0) {
                List<DeviceWifisResponseEvent.WifilistBean> wifilist = event.getWifilist();
                list = new ArrayList<>();
                // As on the Ali path, list aliases the event's list, and the empty-SSID entries
                // are then removed from that same object.
                list = wifilist;
                //过滤数据
                List<DeviceWifisResponseEvent.WifilistBean> assLists = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    String ssid = list.get(i).getSsid();
                    if (TextUtils.isEmpty(ssid)) {
                        assLists.add(wifilist.get(i));
                    }
                }

                //移除要过滤的数据
                list.removeAll(assLists);


                // connected_WiFi is updated before the adapter is built, so the connected label
                // falls on the row the device reported.
                connected_WiFi = event.getCurrent_ssid();
                wifiListAdapter = new WifiListAdapter(list);
                listView.setAdapter(wifiListAdapter);
                if (wifilist != null && wifilist.size() > 0) {
                    notWifiPromptTv.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(WifiSwitchResponseEvent event) {
        LogUtil.i("getStatus = " + event.getStatus());
        LogUtil.i("getCmd" + event.getCmd());
        // 获取Mqtt命令返回的数据
        if (event != null
                && 66417 == event.getCmd()) {
            int status = event.getStatus();
            if (status == 0) {
                connected_WiFi = event.getSsid();
                wifiListAdapter.notifyDataSetChanged();
                setWifiSuccess();
            }
        }
    }
}
