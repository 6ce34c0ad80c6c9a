/*
 * Base for the main device-list screen: it holds the P2P message handler, the device adapter and a
 * refresh flag for subclasses, and provides navigation to the add, player, share and message
 * screens. As the P2P camera listener, it forwards session, channel, IO-control and debug events
 * to mP2PHandler as Messages, and leaves frame callbacks empty. A subclass must assign mP2PHandler
 * for any event to be delivered. onDestroy clears pending messages and drops the handler, after
 * which callbacks are discarded.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvirex.basic.component.ActivityManager;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz_am.ali.AliAccountHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.common.CommonManager;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.qiaoanzhilian.ali.data.bean.WifiListBean;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.LanSearchActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.ApConnectActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.WaitingForVoiceTipsActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.message.AliMessageListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.NewShareDeviceActivity;
import com.belvirex.qiaoanzhilian.ui.activity.LenovoLoginActivity;
import com.belvirex.qiaoanzhilian.ui.activity.gun_ball.GunBallCameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.PanoramaPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageListActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.tutk.IOTC.Camera;

public abstract class NewMainBaseActivity extends BelvirexBaseActivity implements IRegisterIOTCListener {
    /**
     * Assigned by subclasses; while it is null every P2P event is dropped, and messages run on the
     * Looper this handler was created with.
     */
    public Handler mP2PHandler = null;
    public DeviceListRecyclerAdapter mDeviceAdapter;
    public boolean mOnRefresh = false;
    /**
     * Wraps the given Wi-Fi string and a 5 GHz check of the current network in a WifiListBean,
     * sent as the connect_wifi_info extra.
     */
    public void toWaitingForVoiceTipsActivity(String wifiString) {
        WifiListBean wifiListBean = new WifiListBean(wifiString, CommonUtil.isWifi5G(this));
        Intent intent = new Intent(this, WaitingForVoiceTipsActivity.class);
        intent.putExtra("connect_wifi_info", wifiListBean);
        startActivity(intent);
    }

    /**
     * Tied to permission request code 1024; the screen's result returns under
     * MAIN_TO_AP_REQUEST_CODE (768).
     */
    @PermissionUtil.PermissionHelper(requestCode = 1024, permissionResult = true)
    protected void toAPConnectActivity() {
        Intent ap_connect_intent = new Intent(this, ApConnectActivity.class);
        startActivityForResult(ap_connect_intent, MainDeviceListConstant.MAIN_TO_AP_REQUEST_CODE);
    }

    /**
     * Tied to permission request code 1025; the result returns under code 769.
     */
    @PermissionUtil.PermissionHelper(requestCode = 1025, permissionResult = true)
    protected void toLanSearchActivity() {
        Intent search_intent = new Intent(this, LanSearchActivity.class);
        startActivityForResult(search_intent, MainDeviceListConstant.MAIN_TO_LOCAL_SERACH_ADD_DEVICE_REQUEST_CODE);
    }

    /**
     * Closes the waiting dialog, then picks the player: panorama when a model is set and
     * DeviceConfig reports pano, else the gun-ball linkage player when supported, else the
     * standard one. The device and list position travel as the DEVICE_INFO and position extras.
     */
    protected void toPlayerActivity(NewDeviceInfo deviceInfo, int pos) {
        NormalDialog.getInstance().dismissWaitingDialog();
        Intent playerIntent = new Intent();
        playerIntent.putExtra("DEVICE_INFO", deviceInfo);
        playerIntent.putExtra("position", pos);
        if (deviceInfo.getDeviceModel() != null && DeviceConfig.panoDevice(deviceInfo)) {//支持全景的
            playerIntent.setClass(this, PanoramaPlayerActivity.class);
        } else if (DeviceConfig.SupportGunBallLinkage(deviceInfo)) {
            playerIntent.setClass(this, GunBallCameraPlayerActivity.class);
        } else {
            playerIntent.setClass(this, CameraPlayerActivity.class);
        }
        startActivity(playerIntent);
    }

    /**
     * Ends the session: platform logout, then stored token and user id set to empty strings, then
     * login opens with CLEAR_TOP and every tracked activity is finished. When the package check
     * matches, an alternate login activity is used.
     */
    protected void handleTokenError() {
        AliAccountHelper.logout();
        SharedPrefsManager.putString("login_token", "");
        SharedPrefsManager.putString("login_userid", "");
        Intent intent = new Intent(this, LoginActivity.class);
        if (CommonManager.isLenovoApp(getPackageName())) {
            intent.setClass(this, LenovoLoginActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActivityManager.getInstance().finishAllActivity();
    }

    protected void toShareDeviceActivity(NewDeviceInfo deviceInfo) {
        Intent intent = new Intent(NewMainBaseActivity.this, NewShareDeviceActivity.class);
        intent.putExtra("DEVICE_INFO", deviceInfo);
        startActivity(intent);
    }

    /**
     * Does nothing for a null device; when isPlatformAli holds, the device goes to
     * AliMessageListActivity, otherwise to MessageListActivity.
     */
    protected void toMsgListActivity(NewDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("dev_uid", deviceInfo.getUId());
            intent.putExtra("DEVICE_INFO", deviceInfo);
            if (deviceInfo.isPlatformAli()) {
                intent.setClass(this, AliMessageListActivity.class);
            } else {
                intent.setClass(this, MessageListActivity.class);
            }
            startActivity(intent);
        }
    }

    /**
     * 以下是p2p监听在Main处理的方法
     */
    @Override
    public void receiveSessionInfo(Camera mCamera, int nResultCode) {
        // Any exception, including one from the P2PCamera cast, is only logged here; the other
        // forwarding callbacks have no such catch.
        try {
            if (mCamera == null) return;
            if (mP2PHandler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("requestDevice", ((P2PCamera) mCamera).getUUID());
                Message msg = mP2PHandler.obtainMessage();
                // what holds the raw session result code, which shares the same number space as
                // IO-control types and STS_CHANGE_DEBUGINFO (95), so the handler must be able to
                // tell them apart.
                msg.what = nResultCode;
                msg.setData(bundle);
                mP2PHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receiveChannelInfo(Camera mCamera, int avChannel, int nResultCode) {
        if (mCamera == null) return;
        Bundle bundle;
        Message msg;
        // Read into a local once, so a clearHandler running between the check and the send cannot
        // turn the send into a NullPointerException.
        Handler handler = mP2PHandler;
        if (handler != null) {
            bundle = new Bundle();
            bundle.putString("requestDevice", ((P2PCamera) mCamera).getUUID());
            // sessionChannel tells the handler which AV channel of the device the result refers
            // to.
            bundle.putInt("sessionChannel", avChannel);
            msg = handler.obtainMessage();
            msg.what = nResultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveFrameData(Camera mCamera, int avChannel, int bufSize, int frameIndex, boolean isKeyFrame) {
    }

    @Override
    public void receiveFrameData(Camera mCamera, int avChannel, Bitmap bmp, boolean isHumanExist) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera mCamera, int avChannel, byte[] buf, int length, int frmNo, byte[] i_frame, boolean isIframe, int codecId) {

    }

    @Override
    public void receiveFrameInfo(Camera mCamera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }


    @Override
    public void receiveIOCtrlData(Camera mCamera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if (mCamera == null) return;
        Handler handler = mP2PHandler;
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("requestDevice", ((P2PCamera) mCamera).getUUID());
            bundle.putInt("sessionChannel", avChannel);
            // The raw IO-control payload travels under data, while what holds the message type.
            bundle.putByteArray("data", data);
            Message msg = handler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void retStartListen(Camera mCamera, int channel, Boolean success) {

    }

    @Override
    public void retStartChannel(Camera mCamera, int result, int avChannel) {

    }

    @Override
    public void debugChannelInfo(Camera mCamera, int channel, int log) {
        // All three debug callbacks log before the null-camera check and forward only the value in
        // arg1; channel, message type and payload are not sent.
        LogUtil.i("debugChannelInfo:" + log);
        if (mCamera == null) return;
        Handler handler = mP2PHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = MainDeviceListConstant.STS_CHANGE_DEBUGINFO;
            msg.arg1 = log;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void debugIOCtrlData(Camera mCamera, int avChannel, int avIOCtrlMsgType, int log, byte[] data) {
        LogUtil.i("debugIOCtrlData:" + log);
        if (mCamera == null) return;
        Handler handler = mP2PHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = MainDeviceListConstant.STS_CHANGE_DEBUGINFO;
            msg.arg1 = log;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void debugSessionInfo(Camera mCamera, int log) {
        LogUtil.i("debugSessionInfo:" + log);
        if (mCamera == null) return;
        Handler handler = mP2PHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = MainDeviceListConstant.STS_CHANGE_DEBUGINFO;
            msg.arg1 = log;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearHandler();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message and runnable, and nulling the
     * field makes later callbacks skip sending.
     */
    private void clearHandler() {
        if (mP2PHandler != null) {
            mP2PHandler.removeCallbacksAndMessages(null);
            mP2PHandler = null;
        }
    }
}
