/*
 * Holds the app-wide push setup for each phone maker's push SDK and the screens that a tapped
 * notification or an expired login opens. init must run first, because the Aliyun, Xiaomi and
 * Huawei calls read the static application field and tokenErrorToLogin reads APP_ID.
 * Build.MANUFACTURER picks the path: Huawei devices skip Aliyun init and fetch an HMS token on a
 * background thread, which goes straight to a PushModelImpl. Aliyun device ids are cached in
 * ALI_TOKEN and reported through the shared PushPresenterImpl, while an OPPO register id is handed
 * to the caller's callback. Every notification helper opens the main activity route and names its
 * target screen in the INTENT_FROM extra.
 */
package com.belvirex.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.CommonManager;
import com.belvirex.common.router.RoutePath;
import com.belvirex.common.util.AppUtil;
import com.belvirex.common.util.UiThreadUtil;
import com.belvirex.push.biz.PushModel;
import com.belvirex.push.oppo.OppoRegisterResultCallback;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * Static-only holder: the private constructor blocks instances, and every field is shared
 * process-wide state.
 */
public class PushManager {
    /**
     * Null until init runs; registerAliPush, setMIAlias and the Huawei token thread use it without
     * a null check.
     */
    public static Application application;
    public static final String TAG = "Drew";

    /**
     * Cached Aliyun device id, empty until a registration succeeds; once set, registerAliPush
     * reports it again without registering.
     */
    public static String ALI_TOKEN = "";

    private PushManager() {
    }

    /**
     * Set to the package name by init; tokenErrorToLogin uses it to pick which login screen to
     * open.
     */
    public static String APP_ID = "";
    public static String MI_APP_ID = "";
    public static String MI_APP_KEY = "";
    public static String OPPO_APP_KEY = "";
    public static String OPPO_APP_SECRET = "";
    public static final String MANUFACTURER_HUAWEI = "huawei";
    public static final String MANUFACTURER_XIAOMI = "xiaomi";
    public static final String MANUFACTURER_OPPO = "oppo";
    public static final String OPPO_APP_ID = "3666286";
    public static final String MANUFACTURER_VIVO = "vivo";

    /**
     * Only stores values and registers nothing; the SDK init and register methods below must still
     * be called separately.
     */
    public static  void init(Application app, String miAppId, String miAppKey, String oppoKey, String oppoSecret) {
        application = app;
        APP_ID = app.getPackageName();
        MI_APP_ID = miAppId;
        MI_APP_KEY = miAppKey;

        OPPO_APP_KEY = oppoKey;
        OPPO_APP_SECRET = oppoSecret;
    }

    //华为以外的机型初始化阿里云推送
    public static void initOtherPush(Application application) {
        try {
            // Huawei devices take the HMS token path instead, so they return before any Aliyun
            // setup.
            if (MANUFACTURER_HUAWEI.equalsIgnoreCase(Build.MANUFACTURER)) {//华为
                return;
            }
            initAliPush(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by manufacturer; devices other than Huawei and Xiaomi fall through and nothing is
     * removed.
     */
    public static void deleteToken(Context context, String alias) {
        String manufacturer1 = Build.MANUFACTURER;
        if (MANUFACTURER_HUAWEI.equalsIgnoreCase(manufacturer1)) {
            deleteHuaWeiToken(alias);
        } else if (MANUFACTURER_XIAOMI.equalsIgnoreCase(manufacturer1)) {
            deleteMIAlias(alias, context);
        }
    }

    //小米
    public static void initMIPush(Application application, String miId, String miKey) {
        // Registers only in the app's main process, so extra processes of the same app don't
        // register a second time; the logger below is installed in every process.
        if (shouldInit(application)) {
            MiPushClient.registerPush(application, miId, miKey);
        }
        //打开Log
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content, Throwable t) {
                LogUtil.d(content);
            }

            @Override
            public void log(String content) {
                LogUtil.d(content);
            }
        };
        Logger.setLogger(application, newLogger);
    }

    //阿里云
    private static void initAliPush(Context context) {
        // Must run before PushServiceFactory.getCloudPushService in registerAliPush; initOtherPush
        // is the caller that does this off Huawei devices.
        PushServiceFactory.init(context);
    }

    /**
     * Two paths: with a cached id it reports at once; otherwise it registers first and reports
     * from the success callback.
     */
    public static void registerAliPush() {
        LogUtil.e("pushlog", "ali registerAliPush");
        if (!TextUtils.isEmpty(ALI_TOKEN)) {//已有token时直接上报
            LogUtil.e("pushlog", "deviceId=" + ALI_TOKEN);
            PushPresenterImpl.getInstance().onReportToken(ALI_TOKEN, PushChannel.A_LI);
        } else {
            final CloudPushService pushService = PushServiceFactory.getCloudPushService();
            pushService.register(application, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.e("pushlog", "init ali push success");
                    String aliToken = pushService.getDeviceId();
                    // An empty device id after a successful registration leaves ALI_TOKEN empty,
                    // so the next call tries to register again.
                    if (!TextUtils.isEmpty(aliToken)) {
                        ALI_TOKEN = aliToken;
                        LogUtil.e("pushlog", "deviceId=" + aliToken);
                        PushPresenterImpl.getInstance().onReportToken(aliToken, PushChannel.A_LI);
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    // Failure is only logged; nothing is reported and no retry is scheduled here.
                    LogUtil.e("pushlog", "init ali push failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                }
            });
        }
    }

    /**
     * True only when a running process has both this pid and the bare package name; for example, a
     * process named "com.example.app:push" with our pid does not match "com.example.app", so it
     * returns false.
     */
    private static boolean shouldInit(Application app) {
        ActivityManager am = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = app.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //小米
    public static void setMIAlias(String alias) {
        // The callback is null, so the alias result is never observed here; uses the static
        // application, so init must have run.
        MiPushClient.setAlias(application.getApplicationContext(), alias, null);
    }

    public static void deleteMIAlias(String alias, Context context) {
        MiPushClient.unsetAlias(context, alias, null);
    }

    //华为
    public static void getHuaWeiToken() {
        getToken();
    }

    /**
     * Runs on a new thread so the blocking HMS token request stays off the caller's thread; only
     * ApiException is caught.
     */
    private static void getToken() {
        LogUtil.i(TAG, "get token: begin");

        // get token
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(application).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(application).getToken(appId, "HCM");
                    Log.i(TAG, "get token:" + token);
                    // An empty token is logged but never sent to the server.
                    if (!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token);
                    }
                    LogUtil.i(TAG, "get token: " + token);
                } catch (ApiException e) {
                    LogUtil.i(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    private static void sendRegTokenToServer(String token) {
        Log.i(TAG, "sending token to server. token:" + token);

        // Uses its own PushModelImpl with empty callbacks, so a failed Huawei upload is not
        // resent, unlike the retry path in PushPresenterImpl.
        new PushModelImpl().onReportToken(token, AppUtil.getAppVersionCode(), PushChannel.HUA_WEI, new PushModel.ReportCallback() {
            @Override
            public void onReportSuccess() {
            }

            @Override
            public void onReportFailed(String channel) {
            }
        });
    }

    public static void deleteHuaWeiToken(String token) {
        LogUtil.i(TAG, "get token: begin");
    }

    //跳转到消息中心
    public static void toMessageListActivity(Context mContext, String alarmDeviceUid) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(mContext, RoutePath.MAIN_ACTIVITY_PATH));
        intent.putExtra("dev_uid", alarmDeviceUid);
        intent.putExtra("OnRefresh", "OnRefresh");
        intent.putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION");
        // A non-Activity context such as a notification receiver needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity; CLEAR_TOP reuses an existing main activity and clears the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    //跳转到播放页
    public static void toPlayActivity(Context mContext, String alarmDeviceUid) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(mContext, RoutePath.MAIN_ACTIVITY_PATH));
        intent.putExtra("dev_uid", alarmDeviceUid);
        intent.putExtra("OnRefresh", "OnRefresh");
        intent.putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION_ON_TOUCH_CALL");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Same launch again, tagged with the emergency-call INTENT_FROM value.
     */
    public static void toDeviceSetActivity(Context mContext, String alarmDeviceUid) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(mContext, RoutePath.MAIN_ACTIVITY_PATH));
        intent.putExtra("dev_uid", alarmDeviceUid);
        intent.putExtra("OnRefresh", "OnRefresh");
        intent.putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION_ELEVATOR_EMERGENCY_CALL");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到云续费页面
     */
    public static void toCloudStorageRenewal(Context mContext, String alarmDeviceUid) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(mContext, RoutePath.MAIN_ACTIVITY_PATH));
        intent.putExtra("dev_uid", alarmDeviceUid);
        intent.putExtra("OnRefresh", "OnRefresh");
        intent.putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION_CLOUD_STORAGE_RENEWAL");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }
    /***
     * 跳转到流量充值页面
     */
    public static void toTrafficPacketActivity(Context mContext, String alarmDeviceUid) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(mContext, RoutePath.MAIN_ACTIVITY_PATH));
        intent.putExtra("dev_uid", alarmDeviceUid);
        intent.putExtra("OnRefresh", "OnRefresh");
        intent.putExtra("INTENT_FROM", "INTENT_FROM_NOTIFICATION_LT_FLOW_CARD");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * 是否登录了，以及token是否存在
     */
    public static boolean isLogin(Context mContext) {
        SharedPreferences belvirex_share_prefs = mContext.getSharedPreferences("belvirex_share_prefs", mContext.MODE_PRIVATE);
        String login_token = belvirex_share_prefs.getString("login_token", "");
        String login_userid = belvirex_share_prefs.getString("login_userid", "");
        boolean isLogin = true;
        if (TextUtils.isEmpty(login_token)) {
            isLogin = false;
        }
        if (TextUtils.isEmpty(login_userid)) {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 重新进登录页的方法
     */
    public static void tokenErrorToLogin(Context mContext) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Blanks both login values before navigating, so the session no longer counts as
                // logged in.
                SharedPrefsManager.putString("login_token", "");
                SharedPrefsManager.putString("login_userid", "");
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                // The package name held in APP_ID picks between two login routes.
                if (CommonManager.isLenovoApp(APP_ID)) {
                    mainIntent.setComponent(new ComponentName(mContext, RoutePath.LENOVO_LOGIN_ACTIVITY_PATH));
                } else {
                    mainIntent.setComponent(new ComponentName(mContext, RoutePath.LOGIN_ACTIVITY_PATH));
                }
                // Only an Activity context may start an activity without NEW_TASK; any other
                // context gets FLAG_ACTIVITY_NEW_TASK instead.
                if (mContext instanceof Activity) {
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(mainIntent);
                // Runs after the login screen is started, closing the activities the app's
                // ActivityManager tracks.
                com.belvirex.basic.component.ActivityManager.getInstance().finishAllActivity();
            }
        });

    }

    //vivo
    public static boolean isSupportVivoPush(Application application) {
        return PushClient.getInstance(application).isSupport();
    }

    //OPPO
    public static boolean isSupportOppoPush(Application application) {
        // Asks the OPPO (Heytap) SDK whether this device supports its push service.
        return HeytapPushManager.isSupportPush();
    }

    /*
     * 打开VIVO推送总开关
     */
    public static void initVivoPushAndOpenPush(Application application) {
        LogUtil.i("pushlog", "初始化vivo推送");
        PushClient.getInstance(application).initialize();
        openVivoPush(application);
    }

    /*
     * 开启VIVO推送总开关
     */
    public static void openVivoPush(Application application) {
        LogUtil.i("pushlog", "开启vivo push服务");
        PushClient.getInstance(application).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                // State 0 is treated as success; any other code is logged as a failure, with the
                // code in brackets.
                if (i != 0) {
                    LogUtil.i("pushlog", "打开vivo push异常[" + i + "]");
                } else {
                    LogUtil.i("pushlog", "打开vivo push成功");
                }
            }
        });
    }

    /*
     * 关闭push推送总开关
     */
    public static void closeVivoPush(Application application) {
        // Same result handling as openVivoPush; the outcome is only logged.
        PushClient.getInstance(application).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                if (i != 0) {
                    LogUtil.i("pushlog", "关闭push异常[" + i + "]");
                } else {
                    LogUtil.i("pushlog", "关闭push成功");
                }
            }
        });
    }

    /*
     * 注册别名
     */
    public static void setVivoAlias(Application application, final String alias) {
        LogUtil.i("pushlog", "开始设置别名");
        // The alias result is only logged; callers get no signal if binding fails.
        PushClient.getInstance(application).bindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                if (i != 0) {
                    LogUtil.i("pushlog", "设置别名异常[" + i + "]");
                } else {
                    LogUtil.i("pushlog", "设置别名成功 alias=" + alias);
                }
            }
        });
    }

    /*
     * 解除注册别名
     */
    public static void cancelVivoAlias(Application application) {
        // Result code handled as in the other vivo listeners and only logged.
        PushClient.getInstance(application).unBindAlias("", new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                if (i != 0) {
                    LogUtil.i("pushlog", "取消别名异常[" + i + "]");
                } else {
                    LogUtil.i("pushlog", "取消别名成功");
                }
            }
        });
    }

    //OPPO
    public static void registerOppoPush(Application application, String oppoAppId, String oppoAppSecret, final OppoRegisterResultCallback oppoRegisterResultCallback) {
        HeytapPushManager.register(application, oppoAppId, oppoAppSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int code, String registerId) {
                // Code 0 means success, and only then is the caller's callback invoked; on failure
                // the second argument is logged as the message and the callback is never called,
                // so callers must not wait on it.
                if (code == 0) {
                    LogUtil.i("pushlog", "注册成功：registerId=" + registerId);
                    oppoRegisterResultCallback.registerSuccess(registerId);
                } else {
                    LogUtil.i("pushlog", "注册失败：code=" + code + ",msg=" + registerId);
                }
            }

            // The other Heytap result callbacks are left empty and ignored.
            @Override
            public void onUnRegister(int i) {

            }

            @Override
            public void onGetPushStatus(int i, int i1) {

            }

            @Override
            public void onGetNotificationStatus(int i, int i1) {

            }

            @Override
            public void onSetPushTime(int i, String s) {

            }
        });
    }

}
