package com.belvirex.qiaoanzhilian.ali.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.common.CommonManager;
import com.belvirex.common.router.RoutePath;
import com.belvirex.common.wifi.WifiBean;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.AddByQrCodeActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.buy.NewBuyCloudActivity;
import com.belvirex.qiaoanzhilian.ali.view.play.AliCameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.message.AliMessageListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudVideoListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageListActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_qrcode.activity.CaptureActivity;

/** Opens the app's screens with the extras they read. */
public class Router {

    /** Request code of the QR scan; the scanned text comes back in the extra "result". */
    public static final int REQUEST_QR_CODE_CAPTURE = 1;
    /** Request code of the cloud list opened from the player; it answers 1211 + TIMEINMILLIS. */
    public static final int REQUEST_CLOUD_VIDEO_LIST_WITH_TIME = 1210;

    public static void toQrCodeCaptureActivity(Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, REQUEST_QR_CODE_CAPTURE);
    }

    /** Shows the QR code the camera scans to join the Wi-Fi (or, for 4G cameras, to bind). */
    public static void toAddByQrCodeActivity(Activity activity, WifiBean wifiBean, boolean is4GAdd) {
        Intent intent = new Intent(activity, AddByQrCodeActivity.class);
        intent.putExtra("WIFI_BEAN", wifiBean);
        intent.putExtra("is4GAdd", is4GAdd);
        activity.startActivity(intent);
    }

    /** Live view of a Belvirex camera reached over its own hotspot (local mode). */
    public static void apModeToCameraPlayerActivity(Activity activity, NewDeviceInfo deviceInfo) {
        Intent intent = new Intent(activity, CameraPlayerActivity.class);
        intent.putExtra("DEVICE_INFO", deviceInfo);
        intent.putExtra("dev_uid", deviceInfo.getUId());
        intent.putExtra("gotoAp", true);
        activity.startActivity(intent);
    }

    /** Live view of an Ali camera reached over its own hotspot (local mode). */
    public static void aliApModeToAliCameraPlayerActivity(Activity activity, NewDeviceInfo deviceInfo) {
        Intent intent = new Intent(activity, AliCameraPlayerActivity.class);
        intent.putExtra("DEVICE_INFO", deviceInfo);
        intent.putExtra("gotoAp", true);
        activity.startActivity(intent);
    }

    /** The cloud storage order page; redPkg offers the free package instead. */
    public static void toBuyCloudActivity(Activity activity, NewDeviceInfo deviceInfo, int position, boolean redPkg) {
        Intent intent = new Intent(activity, NewBuyCloudActivity.class);
        intent.putExtra("DEVICE_INFO", deviceInfo);
        intent.putExtra("position", position);
        intent.putExtra("red_pkg", redPkg);
        activity.startActivity(intent);
    }

    public static void toCloudVideoListActivity(Activity activity, NewDeviceInfo deviceInfo, int position) {
        Intent intent = new Intent(activity, CloudVideoListActivity.class);
        intent.putExtra("DEVICE_INFO", deviceInfo);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /** The cloud list on the given day; the day picked there comes back as result 1211. */
    public static void toCloudVideoListActivityWithTime(Activity activity, NewDeviceInfo deviceInfo, long timeInMillis, int position) {
        Intent intent = new Intent(activity, CloudVideoListActivity.class);
        intent.putExtra("DEVICE_INFO", deviceInfo);
        intent.putExtra("position", position);
        intent.putExtra("TIMEINMILLIS", timeInMillis);
        activity.startActivityForResult(intent, REQUEST_CLOUD_VIDEO_LIST_WITH_TIME);
    }

    /** Back to the device list, closing the screens above it; the list is reloaded. */
    public static void toMainDeviceListActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, RoutePath.MAIN_ACTIVITY_PATH));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("OnRefresh", "OnRefresh");
        activity.startActivity(intent);
    }

    /** The alarm messages of a device in the list; unknown devices are ignored. */
    public static void toMsgListActivity(Activity activity, String uid) {
        NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(uid);
        if (deviceInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, deviceInfo.isPlatformAli() ? AliMessageListActivity.class : MessageListActivity.class);
        intent.putExtra("dev_uid", deviceInfo.getUId());
        intent.putExtra("DEVICE_INFO", deviceInfo);
        activity.startActivity(intent);
    }

    /** The token was refused: forget it and go to the login screen. */
    public static void tokenErrorToLogin(Context context) {
        SharedPrefsManager.putString("login_token", "");
        Intent intent = new Intent();
        String path = CommonManager.isLenovoApp(context.getPackageName())
                ? RoutePath.LENOVO_LOGIN_ACTIVITY_PATH : RoutePath.LOGIN_ACTIVITY_PATH;
        intent.setComponent(new ComponentName(context, path));
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
