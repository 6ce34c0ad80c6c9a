/*
 * Collects the home router's Wi-Fi name and password for a camera and then either starts the
 * hotspot handshake or moves to the next setup screen. initData reads the intent extras, initView
 * builds the presenter, the WifiUtil helper and the network popup, and then prefills the fields.
 * toConnectCamera checks the fields and calls nextStep. In the hotspot flow, nextStep either polls
 * the presenter for a device UID or opens ManuallyConnectApHotspotActivity through myHandle.
 * mWifiBean and the static sNewStaCipher carry the chosen network into later screens. The polling
 * runnable, the scan runnable and the manual-connect message all run on myHandle, which onDestroy
 * clears.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_dm.add_device.AddDevicePresenter;
import com.belvirex.biz_dm.add_device.AliHelper;
import com.belvirex.biz_dm.bean.AddDeviceBean;
import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.belvirex.biz_dm.view.IAddDeviceView;
import com.belvirex.biz_dm.view.IApConnctView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.constant.PlatformConstant;
import com.belvirex.common.constant.UIConstant;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.wifi.WPAUtil;
import com.belvirex.common.wifi.WifiBean;
import com.belvirex.common.wifi.WifiSwitchUtil;
import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.lib_common_ui.dialog.CommonConfirmDialog;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.dialog.IPCConfirmDialog;
import com.belvirex.lib_common_ui.dialog.LoadingDialog;
import com.belvirex.lib_common_ui.dialog.WiFiSwitchFailDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.PopupWindowListView;
import com.belvirex.lib_common_ui.view.ShowAndClearEditText;
import com.belvirex.lib_common_ui.view.TextClickableSpan;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.WifiListBean;
import com.belvirex.qiaoanzhilian.ali.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as both the hotspot-connect view and the add-device view for AddDevicePresenter, which
 * reports UID lookups back through the getDeviceUid callbacks.
 */
public class ApConnectActivity extends BaseActivity implements IApConnctView, IAddDeviceView {

    /**
     * This is the handler message code, not an add type. It shares the value 1 with AP_ADD, but
     * the two are compared against different things (msg.what and addType).
     */
    private static final int GO_TO_MANUAL_CONNECT = 1;
    /**
     * When the add_type extra holds this value, nextStep sends mWifiBean to the QR-code add screen
     * instead of polling the device.
     */
    public static final int REVERSE_SCAN_CODE = 2;     // 二维码扫码配网
    /**
     * This is also the default for the add_type extra, so an intent without that extra follows the
     * hotspot flow.
     */
    public static final int AP_ADD = 1;

    // 1.输入框
    @BindView(R.id.et_input_wifi_name)
    TextView et_input_wifi_name;

    /**
     * Both btnOtherWayClick and toConnectCamera trim the password before storing it, so leading
     * and trailing spaces are never sent.
     */
    @BindView(R.id.et_input_wifi_password)
    ShowAndClearEditText et_input_wifi_password;

    @BindView(R.id.constraintLayout3)
    ConstraintLayout clWifiName;

    /**
     * The connect button runs the full field validation in toConnectCamera, and the back icon
     * closes the screen.
     */
    @OnClick({R.id.tv_select_wifi_connect, R.id.iv_return_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_wifi_connect:
                toConnectCamera();
                break;
            case R.id.iv_return_back:
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_other_way_add)
    void btnOtherWayClick() {
        // Sends the SSID and password in the fields with a new bean whose MAC is the literal
        // "wifiMac", not the address held in mWifiBean.
        mWifiBean.setSsid(et_input_wifi_name.getText().toString().trim());
        mWifiBean.setPwd(et_input_wifi_password.getText().toString().trim());
        WifiBean wifiBean = new WifiBean();
        wifiBean.setSsid(mWifiBean.getSsid());
        wifiBean.setPwd(mWifiBean.getPwd());
        wifiBean.setMac("wifiMac");
        Router.toAddByQrCodeActivity(this, wifiBean, false);
    }

    // 2.摄像头图片
    @BindView(R.id.iv_wifi_pic)
    ImageView ivWifiPic;

    @BindView(R.id.tv_include_ap_middle)
    TextView txWifiPic;

    @BindView(R.id.title_tv)
    TextView tx_title_name;

    @BindView(R.id.tx_select_wifi)
    TextView txSelectWifi;

    /**
     * getPhoneWiFiSSid replaces this helper with a new instance, so nothing should keep its own
     * reference to the old one.
     */
    private WifiUtil wifiAdmin;  //wifi对象管理器

    /**
     * This is the device hotspot SSID from the intent. nextStep calls equals on it in the hotspot
     * flow, so it must be non-null there, and deviceIsSupport5G reads it to decide 5G support.
     */
    private String ap_ssid;
    /**
     * The two lists are parallel: the adapter shows wifiNameList, and the item click reads
     * wifiList at the same position. They must therefore always be filled and cleared together.
     */
    List<String> wifiNameList = new ArrayList<>();
    List<WifiListBean> wifiList = new ArrayList<>();

    PopupWindow popupWindow;
    PopupWindowListView listView;
    ArrayAdapter<String> mWifiListAdapter;

    /**
     * getDeviceUid fetches this token once, and every later poll in getUidRunnable reuses it.
     */
    String token;
    private int addType;  // 1=ap, 2=扫码
    /**
     * This encryption map comes from WPAUtil. getEncryption matches its values against scan
     * capability text and reads the first character of the key as a digit.
     */
    private HashMap mHashMap;

    /**
     * This is the network preselected by the caller, and it may be null. initConnectWifi prefills
     * the fields from it, and toConnectCamera uses it for the 5G check.
     */
    private WifiListBean mConnectWifi;
    /**
     * This counts the polls left for getUidRunnable. getDeviceUid resets it each time a lookup
     * starts.
     */
    int count = 10;

    private AddDevicePresenter presenter;
    /**
     * This bean carries the SSID, password, phone MAC and cipher to the next screen.
     * getPhoneWiFiSSid swaps it for a new instance.
     */
    private WifiBean mWifiBean;

    private boolean mHasPermission;
    /**
     * Because this field is static, it is shared by every instance in the process, and a cipher
     * chosen on one visit is still set the next time the screen opens. It starts at 3, and
     * getEncryption yields 1, 2 or 3.
     */
    private static int sNewStaCipher = 3;

    /**
     * onRequestPermissionsResult handles only results that carry this code and passes every other
     * result to the superclass.
     */
    private final int PERMISSION_REQUEST_CODE = 0;

    /**
     * The reference is kept so that showLenovoTipDialog, which runs on every onResume, does not
     * stack a second copy over one already showing.
     */
    private ConfirmOrCancelDialog lenovaTipdialog;

    @SuppressLint("HandlerLeak")
    private Handler myHandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The isFinishing check stops a queued message from opening a new screen after the
            // user has left this one.
            if (msg.what == GO_TO_MANUAL_CONNECT && !isFinishing()) {
                // The cipher is copied into the bean at this point because sNewStaCipher may have
                // changed after the last list selection.
                mWifiBean.setsNewStaCipher(sNewStaCipher);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Intent manuallyConnectApHotspotIntent = new Intent(ApConnectActivity.this, ManuallyConnectApHotspotActivity.class);
                manuallyConnectApHotspotIntent.putExtra("connect_wifi_info", mConnectWifi);
                manuallyConnectApHotspotIntent.putExtra("ap_ssid", ap_ssid);
                manuallyConnectApHotspotIntent.putExtra("wifi", mWifiBean);
                startActivity(manuallyConnectApHotspotIntent);

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on during setup so that a long device lookup is not cut short by sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData must run before initView, because initConnectWifi reads mConnectWifi and
        // ap_ssid, and getEncryption needs mHashMap.
        initData();
        initView();
        requestPermission();
    }


    private void initData() {
        ap_ssid = getIntent().getStringExtra("ap_ssid");
        addType = getIntent().getIntExtra("add_type", AP_ADD);
        mConnectWifi = (WifiListBean) getIntent().getSerializableExtra("connect_wifi_info");
        mHashMap = WPAUtil.getEncryptTypes();
    }


    private void initView() {
        presenter = new AddDevicePresenter(this);
        wifiAdmin = new WifiUtil(this);
        et_input_wifi_password.requestFocus();
        et_input_wifi_password.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        tx_title_name.setText(getResources().getString(R.string.wifi_connect));
        ivWifiPic.setBackgroundResource(R.drawable.wifi_pic);
        txWifiPic.setTextColor(Color.WHITE);
        mWifiBean = new WifiBean();
        // The phone's own Wi-Fi MAC goes into the bean here. btnOtherWayClick sends a separate
        // bean and leaves this one untouched.
        mWifiBean.setMac(wifiAdmin.getWifiMacAddress());
        initPopWindow();
        initConnectWifi();
    }

    /**
     * With no preselected SSID, the user must pick a network, so the name field is clickable and
     * the select link is shown. With one, the field is locked unless the network is 5G and the
     * device lacks 5G. For example, a 5G network with an ap_ssid containing "JA-C10R" stays
     * locked, while the same network with an ap_ssid lacking every marker stays selectable.
     */
    private void initConnectWifi() {
        if (mConnectWifi == null || TextUtils.isEmpty(mConnectWifi.getSsid())) {
            txSelectWifi.setVisibility(View.VISIBLE);
            et_input_wifi_name.setClickable(true);
        } else {
            // Passwords are saved per SSID under "ap_wifi_pwd" plus the SSID by toConnectCamera.
            // An unknown SSID gives an empty field.
            String strPsw = SharedPrefsManager.getString("ap_wifi_pwd" + mConnectWifi.getSsid(), "");
            et_input_wifi_name.setText(mConnectWifi.getSsid());
            et_input_wifi_password.setText(strPsw);
            mWifiBean.setSsid(mConnectWifi.getSsid());
            // The caller's encryption value becomes the cipher unless the user later picks another
            // network from the popup.
            sNewStaCipher = mConnectWifi.getEncryption();
            if (!deviceIsSupport5G() && mConnectWifi.isIs5G()) {
                txSelectWifi.setVisibility(View.VISIBLE);
                et_input_wifi_name.setClickable(true);
            } else {
                et_input_wifi_name.setClickable(false);
            }
        }
    }

    /**
     * The permissions are requested only when missing. The outcome arrives in
     * onRequestPermissionsResult, which closes the screen if any permission is denied.
     */
    private void requestPermission() {
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.CONFIG_NETWORK_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PermissionConstant.CONFIG_NETWORK_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume. showLenovoTipDialog itself skips the dialog when it is
        // already visible or was confirmed before.
        if (CommonManager.isLenovoApp(getPackageName())) {
            showLenovoTipDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages stops pending polls, the queued scan and a queued
        // manual-connect jump from running against a destroyed activity.
        myHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The checks run in order: empty name, then the 5G restriction, then empty password, then
     * length. An empty password asks for confirmation and, if accepted, skips both the length
     * check and the saving of the password. A password of 32 characters is rejected, and one of 31
     * is saved and accepted.
     */
    @Override
    public void toConnectCamera() {
        String wifiName = et_input_wifi_name.getText().toString().trim();
        String wifiPassWord = et_input_wifi_password.getText().toString().trim();
        if (TextUtils.isEmpty(wifiName)) {
            ToastUtil.showShort(R.string.please_select_wifi);
            return;
        }
        mWifiBean.setSsid(wifiName);
        mWifiBean.setPwd(wifiPassWord);


        // The 5G warning applies only while the typed name still equals the preselected network.
        // Another SSID typed or picked from the list passes, since the list already leaves out 5G
        // networks for such devices.
        if (null != mConnectWifi && !deviceIsSupport5G() && mConnectWifi.getSsid().equals(mWifiBean.getSsid()) && mConnectWifi.isIs5G()) {
            showNotSupport5GPromptDialog();
            return;
        }

        if (TextUtils.isEmpty(mWifiBean.getPwd())) {
            CommonOptionDialog optionDialog = new CommonOptionDialog(this);
            optionDialog.setContent(getResources().getString(R.string.wifi_passwd_null_tips));
            optionDialog.setNagetive(getResources().getString(R.string.no));
            optionDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
                @Override
                public void okClick() {
                    optionDialog.dismissDialog();
                    nextStep();
                }
            });
            optionDialog.showDialog();
            return;
        }

        if (!TextUtils.isEmpty(mWifiBean.getPwd()) && mWifiBean.getPwd().length() > 31) {
            ToastUtil.showToast(getResources().getString(R.string.password_too_long_tips));
            return;
        }
        // The password is stored before moving on, so that initConnectWifi, getPhoneWiFiSSid and
        // the popup can prefill it on later visits.
        SharedPrefsManager.putString("ap_wifi_pwd" + wifiName, wifiPassWord);
        nextStep();
    }

    /**
     * When addType is neither AP_ADD nor REVERSE_SCAN_CODE, nextStep does nothing.
     */
    private void nextStep() {
        if (addType == AP_ADD) {
            //判断手机是否连接AP热点
            String currentSSID = wifiAdmin.getCurrentSSID();
            // If the phone is already on the device hotspot, the UID lookup starts at once.
            // Otherwise the user is sent to join the hotspot manually.
            if (ap_ssid.equals(currentSSID)) {
                showLoadingDialog();
                // A count of 10 gives one immediate request plus ten polls two seconds apart, so
                // the loading dialog closes about 22 seconds in if nothing succeeds.
                getDeviceUid(10);
            } else {
                // Even with a zero delay, the message is queued on myHandle, so the manual screen
                // opens after the current click handling returns.
                myHandle.sendEmptyMessageDelayed(GO_TO_MANUAL_CONNECT, 0);
            }
        } else if (addType == REVERSE_SCAN_CODE) {
            Router.toAddByQrCodeActivity(this, mWifiBean, false);
        }
    }

    /**
     * This method turns Wi-Fi on and, if that succeeds, reads the current SSID into a new
     * mWifiBean and prefills both fields. The earlier bean's SSID and password are discarded.
     */
    private void getPhoneWiFiSSid() {
        wifiAdmin = new WifiUtil(this);
        boolean result = wifiAdmin.openWifi();

        if (result) {
            // On 5G, the dialog opens while the SSID read continues, so the fields are filled
            // behind it.
            if (CommonUtil.isWifi5G(this)) {
                showIPCConfirmDialog();
            }

            mWifiBean = new WifiBean();
            String ssid = "unknown ssid";
            int retry_count = 0;
            // The SSID is read up to three times while it is still "unknown ssid" in any letter
            // case. For example, if the first read gives that value and the second gives a real
            // name, the loop stops after two reads.
            while (retry_count < 3 && "unknown ssid".equalsIgnoreCase(ssid)) {
                ssid = wifiAdmin.getSSID().replace("\"", "");
                retry_count++;
            }

            mWifiBean.setSsid(ssid);
            mWifiBean.setMac(wifiAdmin.getWifiMacAddress());
            et_input_wifi_name.setText(mWifiBean.getSsid());
            if (!TextUtils.isEmpty(mWifiBean.getSsid())) {
                String strPsw = SharedPrefsManager.getString("ap_wifi_pwd" + mWifiBean.getSsid(), "");
                et_input_wifi_password.setText(strPsw);
            }
        }

    }

    /**
     * Confirming just closes the dialog. Cancelling opens a second choice: exit setup, which
     * finishes the activity, or open the system Wi-Fi settings to switch to a 2.4G network.
     */
    private void showIPCConfirmDialog() {
        IPCConfirmDialog ipcConfirmDialog = new IPCConfirmDialog(this);
        ipcConfirmDialog.setOkClickListener(new IPCConfirmDialog.OkClickListener() {
            @Override
            public void okClick() {
                ipcConfirmDialog.dismissDialog();
            }
        });
        ipcConfirmDialog.setCancelClickListener(new IPCConfirmDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                ipcConfirmDialog.dismissDialog();
                CommonOptionDialog commonOptionDialog = new CommonOptionDialog(ApConnectActivity.this);
                commonOptionDialog.setContent(getResources().getString(R.string.not_support_5g_except_c10));
                commonOptionDialog.setNagetive(getResources().getString(R.string.exit_network_config));
                commonOptionDialog.setPositive(getResources().getString(R.string.switch_to_2_4g));
                commonOptionDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
                    @Override
                    public void okClick() {
                        commonOptionDialog.dismissDialog();
                        //切换到wifi设置页面
                        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 110);
                    }
                });
                commonOptionDialog.setCancelClickListener(new CommonOptionDialog.CancelClickListener() {
                    @Override
                    public void cancelClick() {
                        commonOptionDialog.dismissDialog();
                        finish();
                    }
                });
                commonOptionDialog.showDialog();
            }
        });
        ipcConfirmDialog.showDialog();
    }

    /**
     * 联想 提示
     */
    private void showLenovoTipDialog() {
        if (lenovaTipdialog != null && lenovaTipdialog.isShowing()) {//lenovo
            return;
        }
        if (SharedPrefsManager.getBoolean("is_show_lenovo_add_dialog", true)) {
            String content = getString(R.string.distribution_network_prompt);
            String sTip = getString(R.string.lenovo_privacy_agreement);
            // indexOf returns -1 when the agreement text is absent from the prompt, and in that
            // case no clickable span is added.
            final int sIndex = content.indexOf(sTip);
            SpannableString spannableString = new SpannableString(content);
            if (sIndex >= 0) {
                spannableString.setSpan(new TextClickableSpan(ApConnectActivity.this) {
                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                    }
                }, sIndex, sIndex + sTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            lenovaTipdialog = new ConfirmOrCancelDialog(this, getString(R.string.tips));
            lenovaTipdialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
                @Override
                public void onLeftBtnClick() {
                    finish();
                }

                @Override
                public void onRightBtnClick() {
                    lenovaTipdialog.dismiss();
                    SharedPrefsManager.putBoolean("is_show_lenovo_add_dialog", false);
                }

                @Override
                public void onKeyBack() {
                    finish();
                }
            });
            lenovaTipdialog.setContent(spannableString);//lenovo
            lenovaTipdialog.show();
        }
    }

    //选择wifi列表
    @OnClick({R.id.tx_select_wifi, R.id.constraintLayout3})
    void selectWiFi() {
        getWifiList();
    }

    /**
     * The popup is anchored to the main layout and reuses one adapter over wifiNameList. Each new
     * scan therefore only has to refresh the adapter rather than rebuild the popup.
     */
    private void initPopWindow() {

        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow, null);
        contentView.setBackgroundColor(Color.WHITE);
        // The width is the screen width minus 72dp. For example, at 1080px and density 3, 1080 -
        // 216 = 864px. A result of 0 or less falls back to full width.
        int with = getPopWindowWith();
        if (with > 0) {
            popupWindow = new PopupWindow(findViewById(R.id.mainLayout), with, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(findViewById(R.id.mainLayout), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popupWindow.setContentView(contentView); // 设置布局视图
        listView = contentView.findViewById(R.id.list);
        mWifiListAdapter = new ArrayAdapter<>(this, R.layout.popuwindow_ap_list_item, wifiNameList); // 显示在listView上的内容
        listView.setAdapter(mWifiListAdapter);
        popupWindow.setFocusable(true); // 设置可获得焦点
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This undoes the 0.6 dimming that mGetWifiListRunnable applies when the popup
                // opens.
                backgroundAlpha(1f);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The position check guards against a click landing after the lists have been
                // cleared by a new scan.
                if (position < wifiList.size()) {
                    WifiListBean wifiInfo = wifiList.get(position);
                    et_input_wifi_name.setText(wifiInfo.getSsid());
                    // Choosing a network sets the cipher that toSendMsgActivity and the
                    // manual-connect message later send.
                    sNewStaCipher = wifiInfo.getEncryption();
                    String strPsw = SharedPrefsManager.getString("ap_wifi_pwd" + wifiInfo.getSsid(), "");
                    et_input_wifi_password.setText(strPsw);
                }
            }
        });
    }

    private int getPopWindowWith() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize.x - CommonUtil.dp2px(this, 72);
    }

    /**
     * The alpha applies to this whole window: 0.6 dims it behind the popup, and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Each run uses up one of the count polls and reschedules itself after two seconds. When count
     * reaches 0, it only closes the loading dialog, so the user stays on this screen.
     * getDeviceUidSuccess and getDeviceUidFailure can end the chain early by removing it.
     */
    Runnable getUidRunnable = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                count--;
                presenter.getDeviceUid(false, mWifiBean, token);
                myHandle.postDelayed(getUidRunnable, 2000);
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    };
    /**
     * Clears both lists first so repeated scans don't accumulate. Skips empty SSIDs and the device
     * hotspots matched by isBelvirexAp, since those can't serve as the router.
     */
    private Runnable mGetWifiListRunnable = new Runnable() {
        @Override
        public void run() {
            wifiNameList.clear();
            wifiList.clear();
            // The scan runs on the main thread through myHandle, and an empty or null result shows
            // a failure toast instead of the popup.
            List<ScanResult> wifiScanResult = wifiAdmin.scanToGetWifiList();
            if (wifiScanResult != null && wifiScanResult.size() > 0) {
                for (int i = 0; i < wifiScanResult.size(); i++) {
                    ScanResult scanResult = wifiScanResult.get(i);
                    String wifiSSID = scanResult.SSID.replace("\"", "");
                    if (TextUtils.isEmpty(wifiSSID) || CommonUtil.isBelvirexAp(wifiSSID)) {
                        continue;
                    }
                    addWifiToList(scanResult, wifiSSID);
                }

                if (wifiNameList.size() <= 0) {
                    ToastUtil.showShort(R.string.request_data_failed_please_try_again);
                } else {
                    mWifiListAdapter.notifyDataSetChanged();
                    // The list is capped at eight visible rows and scrolls beyond that.
                    listView.setMaxItemCount(8);
                    popupWindow.showAsDropDown(clWifiName);
                    backgroundAlpha(0.6f);
                }
            } else {
                ToastUtil.showToast(R.string.data_get_fail, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Any running chain is removed first, so a repeated call restarts with a fresh count instead
     * of running two polling loops at once.
     */
    private void getDeviceUid(int countTime) {
        token = AliHelper.getInstance().getToken(mWifiBean);
        myHandle.removeCallbacks(getUidRunnable);
        count = countTime;
        presenter.getDeviceUid(false, mWifiBean, token);
        myHandle.postDelayed(getUidRunnable, 2000);
    }


    @Override
    public void getDeviceUidError() {
    }

    /**
     * The presenter may call this from another thread, so the work moves to the UI thread. It acts
     * only while the loading dialog is showing, so a reply that arrives after polling ended, or
     * after another reply was handled, is ignored.
     */
    @Override
    public void getDeviceUidSuccess(final SendData2DeviceBean deviceIdBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    if (deviceIdBean != null) {
                        myHandle.removeCallbacks(getUidRunnable);
                        myHandle.removeMessages(GO_TO_MANUAL_CONNECT);
                        // id2 is saved before the firmware check, so it is stored even when the
                        // flow does not continue.
                        SharedPrefsManager.putString("id2", deviceIdBean.getId2());
                        // An empty or "BELVIREX" firmware solution proceeds whatever the result.
                        // "ALI" proceeds only when result is "success". Any other case has already
                        // stopped polling and stays on this screen.
                        if (TextUtils.isEmpty(deviceIdBean.getFirmware_solution()) || "BELVIREX".equalsIgnoreCase(deviceIdBean.getFirmware_solution())) {
                            toSendMsgActivity(deviceIdBean);
                        } else if ("ALI".equalsIgnoreCase(deviceIdBean.getFirmware_solution()) && "success".equalsIgnoreCase(deviceIdBean.getResult())) {
                            toSendMsgActivity(deviceIdBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * A failure stops polling only when the phone is on a device hotspot and mobile data is on. In
     * that case the user is asked to turn mobile data off. Any other failure lets the remaining
     * polls continue.
     */
    @Override
    public void getDeviceUidFailure(boolean isCountActive) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wifiAdmin.isBelvirexDeviceAP() && WifiUtil.getMobileDataState(ApConnectActivity.this, null)) {
                    LogUtil.i("jsm, isApWifi && getMobileDataState");
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        myHandle.removeMessages(GO_TO_MANUAL_CONNECT);
                        showClose4gFlowDialog();
                        myHandle.removeCallbacks(getUidRunnable);
                    }
                }
            }
        });

    }

    /**
     * The cipher, the Wi-Fi bean and the device reply are bundled into one AddDeviceBean, which is
     * the only extra SendMsgToDeviceActivity receives from here.
     */
    private void toSendMsgActivity(SendData2DeviceBean deviceIdBean) {
        AddDeviceBean addDeviceBean = new AddDeviceBean();
        addDeviceBean.setCipher(sNewStaCipher);
        addDeviceBean.setWifi(mWifiBean);
        addDeviceBean.setSendto(deviceIdBean);
        Intent intent = new Intent(ApConnectActivity.this, SendMsgToDeviceActivity.class);
        intent.putExtra("add_device_bean", addDeviceBean);
        startActivity(intent);
    }

    private CommonConfirmDialog close4gFlowDialolg;

    /**
     * A new dialog is built only when none is showing and the activity is still alive, so repeated
     * failures do not stack copies.
     */
    private void showClose4gFlowDialog() {
        if (!isFinishing() && (close4gFlowDialolg == null || !close4gFlowDialolg.isShowing())) {
            close4gFlowDialolg = new CommonConfirmDialog(this);
            close4gFlowDialolg.setContent(getString(R.string.please_close_4g_flow));
            close4gFlowDialolg.setOkClickListener(new CommonConfirmDialog.OkClickListener() {
                @Override
                public void okClick() {
                    close4gFlowDialolg.dismissDialog();
                }
            });
            close4gFlowDialolg.showDialog();
        }
    }

    /**
     * Posting the scan defers it to a later pass of the main loop instead of running it inside the
     * click handler.
     */
    private void getWifiList() {
        myHandle.post(mGetWifiListRunnable);
    }

    /**
     * An empty or null ap_ssid counts as supporting 5G. Otherwise the device supports it only if
     * the SSID contains one of the three model markers or starts with the JAA prefix. For example,
     * "JA-C10T_01" gives true.
     */
    private boolean deviceIsSupport5G() {
        if (TextUtils.isEmpty(ap_ssid)) {
            return true;
        }
        return ap_ssid.contains("JA-C10R") ||
                ap_ssid.contains("JA-C10C") ||
                ap_ssid.contains("JA-C10T") ||
                ap_ssid.startsWith(UIConstant.START_WITH_JAA);
    }

    /**
     * The text between the first character and the first "]" of the capabilities string is
     * compared with each map value, and the last match wins. For example, "[WPA2-PSK][ESS]" gives
     * "WPA2-PSK". A key starting with '2' gives 2. A key starting with '1' becomes 10, which, like
     * no match or a thrown exception (for example, capabilities without "]"), ends as 3.
     */
    private int getEncryption(ScanResult scanResult) {
        byte encryptType = 0;
        try {
            String wifiCapabilities = scanResult.capabilities;
            String result = wifiCapabilities.substring(1, wifiCapabilities.indexOf("]"));
            Iterator<String> keyIterator = mHashMap.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (mHashMap.get(key).equals(result)) {
                    encryptType = (byte) (key.charAt(0) - '0' == 1 ? 10 : key.charAt(0) - '0');
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }

        if (encryptType == 1) { // 不加密
            return 1;
        } else if (encryptType == 2) { // WPA
            return 2;
        }

        return 3;
    }

    /**
     * 5G networks are listed only when the device supports 5G, otherwise they are dropped. No
     * de-duplication is done, so one SSID heard on several access points appears once per scan
     * result.
     */
    private void addWifiToList(ScanResult scanResult, String wifiSSID) {
        if (deviceIsSupport5G()) {
            WifiListBean wifiListBean = new WifiListBean(wifiSSID,getEncryption(scanResult), wifiAdmin.is5GWifi(scanResult));
            wifiNameList.add(wifiSSID);
            wifiList.add(wifiListBean);
        } else {
            if (!wifiAdmin.is5GWifi(scanResult)) {
                WifiListBean wifiListBean =new WifiListBean(wifiSSID, getEncryption(scanResult),false);
                wifiNameList.add(wifiSSID);
                wifiList.add(wifiListBean);
            }
        }
    }

    WiFiSwitchFailDialog notSupport5GDialog;

    public void showNotSupport5GPromptDialog() {
        // isFDHome is true only when one of the two platform package constants equals this package
        // string, and it is passed on to the dialog.
        boolean isFDHome = ("com.belvirex.qiaoanzhilian.gp".equals(PlatformConstant.PKG_NAME_MAO_YAN)
                || "com.belvirex.qiaoanzhilian.gp".equals(PlatformConstant.PKG_NAME_COWELF));
        notSupport5GDialog = new WiFiSwitchFailDialog(this, isFDHome);
        notSupport5GDialog.setOkClickListener(new WiFiSwitchFailDialog.OkClickListener() {
            @Override
            public void okClick() {
                // Clearing the name and rescanning makes the user choose again, and the list then
                // leaves out 5G networks.
                notSupport5GDialog.dismissDialog();
                et_input_wifi_name.setText("");
                getWifiList();
            }
        });
        notSupport5GDialog.setCancelClickListener(new WiFiSwitchFailDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                notSupport5GDialog.dismissDialog();
            }
        });
        notSupport5GDialog.showDialog();
    }


    /**
     * Any denied permission shows a toast and closes the screen, since the network list cannot be
     * scanned without it. An empty result array leaves hasAllPermission true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean hasAllPermission = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermission = false;
                    break;
                }
            }
            if (hasAllPermission) {
                mHasPermission = true;
            } else {
                mHasPermission = false;
                //没有权限，无法扫描wifi列表，直接退出该界面
                ToastUtil.showToast(R.string.failed_get_permission_will_quit, Toast.LENGTH_LONG);
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ap_connect_layout;
    }


    /**
     * This builds a bean holding only ap_ssid, with no password, and returns whether
     * WifiSwitchUtil could find and join that hotspot.
     */
    private boolean tryConnectAp() {
        WifiBean apWifi = new WifiBean();
        apWifi.setSsid(ap_ssid);
        WifiSwitchUtil wifiSwitchUtil = new WifiSwitchUtil(this);
        return wifiSwitchUtil.findAndConnect(apWifi, null);
    }

    LoadingDialog loadingDialog;

    /**
     * A new dialog is created only when none is showing. The manual-connect message, the end of
     * polling, and the success and failure callbacks each close it.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loading));
            loadingDialog.show();
        }
    }

    /**
     * On Android 10 (Q) and later, this joins the fixed network through connectToRouterAp, and on
     * earlier versions through findAndConnect. It then asks WifiUtil to disconnect from that same
     * SSID.
     */
    private void testAPSwitch() {
        WifiSwitchUtil switchTo = new WifiSwitchUtil(this);
        WifiBean apWifi = new WifiBean();
        apWifi.setSsid("chanpin-2.4G");
        apWifi.setPwd("YOUR_WIFI_PASSWORD");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            switchTo.connectToRouterAp(apWifi);
        } else {
            switchTo.findAndConnect(apWifi, null);
        }
        WifiUtil wifiUtil = new WifiUtil(this);
        wifiUtil.disconnectWifi(apWifi.getSsid());
    }
}
