package com.belvirex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.common.AccountManager;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.push.websocket.JWebSocketClientService;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttHelper;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ui.activity.play.CommonUiHelper;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm.NewDetectionAlarmActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;
import com.raldatro.lib_common_data.constant.DeviceConstant;
import com.raldatro.lib_mqtt.global.CameraStatus;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The tests' one helper: starts the host stand-ins once, empties their state and the account kept
 * in memory, seeds accounts and devices, signs in with a token the server issued, and waits for
 * background work while the main looper runs.
 */
public final class TestHosts {

    private TestHosts() {
    }

    /** The running hosts, emptied, with nobody signed in and no MQTT connection left from a test before. */
    public static Hosts start() {
        Hosts hosts = Hosts.start();
        hosts.reset();
        AccountManager.clearAccount();
        bindWebSocketService(Robolectric.buildService(JWebSocketClientService.class).create().get());
        // ButterKnife ignores clicks until a post re-enables them, and an earlier test's post is gone;
        // the app's fast-click guards keep the time of an earlier test's click, on a clock that starts again
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(CommonUtil.class, "sLastClickTime", 0L);
        setStatic(CommonUtil.class, "sLastClickTime2", 0L);
        setStatic(CommonUiHelper.class, "firstTime", 0L);
        // the app's one dialog holder keeps an earlier test's dialogs (a loading dialog still "showing" is not shown again)
        setStatic(NormalDialog.class, "normalDialog", null);
        if (MqttManager.getMqttService() != null) {
            MqttManager.getMqttService().close();
            MqttManager.uninitMqtt();
        }
        // the device list an earlier test loaded
        MainPageHelper.getDeviceListData().clear();
        // the camera an earlier test's player addressed, and its hotspot's rtspAuth flag, as after a fresh start
        CameraStatus.UID = null;
        CameraStatus.mMqttUri = null;
        CameraStatus.SESSION_ID = 0;
        DeviceConstant.setDEVICE_SERVER_DOMAIN(null);
        // a new EventBus: the old one keeps earlier tests' screens, and its main-thread poster stays
        // stuck once a test ended with a post still queued on the main looper
        setStatic(EventBus.class, "defaultInstance", null);
        // the Aliyun channel's listeners: earlier tests' screens stay resumed and would answer this test's pushes
        ((List<?>) field(ChannelManager.getInstance(), "mListeners")).clear();
        return hosts;
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps view, as a finger would (one tap; ButterKnife takes the next once the looper ran). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Hands service's binder to bindService calls for JWebSocketClientService (the main screen binds it with
     * BIND_AUTO_CREATE; Robolectric creates no service and would pass a null binder).
     */
    public static void bindWebSocketService(JWebSocketClientService service) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JWebSocketClientService.class),
                service.onBind(null));
    }

    public static RestServer server() {
        return Hosts.start().server;
    }

    /** An account on the server. */
    public static RestServer.Account account(String user, String password) {
        return server().addAccount(user, password);
    }

    /** Signs account in as a login would: a token from the server, stored by the app's AccountManager. */
    public static RestServer.Account signIn(RestServer.Account account) {
        server().issueToken(account);
        AccountManager.saveAccountInfo(account.user, account.password, account.token, account.userId,
                account.wechatUser != null, account.region);
        return account;
    }

    /** Signs the app in to the Aliyun cloud as the device list does with the auth code its server hands out. */
    public static void aliSignIn(RestServer.Account account) {
        LoginBusiness.authCodeLogin("code-" + account.token, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginFailed(int code, String error) {
            }
        });
        waitFor("the Aliyun login", LoginBusiness::isLogin);
    }

    /**
     * A device of owner on the server with the given device_info fields (name/value pairs); a name
     * "a.b" sets field b of the object a (e.g. "device_feature.remote_wakening", "Y").
     */
    public static RestServer.Device device(RestServer.Account owner, String uid, String... fields) {
        JsonObject info = new JsonObject();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            String[] path = fields[i].split("\\.", 2);
            if (path.length > 1 && !info.has(path[0])) {
                info.add(path[0], new JsonObject());
            }
            (path.length > 1 ? info.getAsJsonObject(path[0]) : info).addProperty(path[path.length - 1], fields[i + 1]);
        }
        return server().addDevice(owner, uid, info);
    }

    /** The device as the device list gives it to the screens: the server's record for account, read into NewDeviceInfo. */
    public static NewDeviceInfo deviceInfo(RestServer.Account account, String uid) {
        for (JsonObject info : server().deviceInfos(account)) {
            if (uid.equals(info.get("device_id").getAsString())) {
                return new NewDeviceInfo(new Gson().fromJson(info, DeviceInfo.class));
            }
        }
        throw new AssertionError(uid + " is not in the device list of " + account.user);
    }

    /**
     * Opens the device list as a signed-in user sees it and waits for its count devices (the list the settings
     * screens read) and for its MQTT connection.
     */
    public static NewMainDeviceListActivity openDeviceList(int count) {
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        MainPageHelper.getDeviceListData().clear();
        NewMainDeviceListActivity main = Robolectric.buildActivity(NewMainDeviceListActivity.class).setup().get();
        waitFor("the device list", () -> MainPageHelper.getDeviceListData().size() == count);
        waitFor("MQTT", () -> MqttManager.getMqttService() != null && MqttManager.getMqttService().isConnected());
        return main;
    }

    /** Runs the main looper until condition holds (background threads meanwhile go on). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The detection-alarm screen once the voice list that it asks for at its start has come: that reply opens the
     * voice screen when it finds a waiting dialog up, as after a tap on the voice row, and other taps show one too.
     */
    public static NewDetectionAlarmActivity voicesLoaded(NewDetectionAlarmActivity screen) {
        waitFor("the voice list", () -> field(screen, "voicePacketListResponse") != null);
        return screen;
    }

    /** The next activity activity starts, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("an activity started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * What the device list leaves behind for the settings screens: the list's entry (deviceInfo) for each device
     * of the signed-in account in MainPageHelper, a P2P camera per own-platform device in P2PManager's list, and
     * the MQTT connection up. Returns the entry of the first uid.
     */
    public static NewDeviceInfo listed(String... uids) {
        MainPageHelper.getDeviceListData().clear();
        P2PManager.mP2PCameraList.clear();
        RestServer.Account account = server().accountById(AccountManager.getUserId());
        for (String uid : uids) {
            NewDeviceInfo info = deviceInfo(account, uid);
            MainPageHelper.getDeviceListData().add(info);
            if (info.isPlatformBelvirex()) {
                P2PCamera camera = P2PManager.getInstance().createCamera(0, info.getNickName(), uid, "admin",
                        info.getDevicePasswd());
                P2PManager.mP2PCameraList.add(camera);
            }
        }
        MqttHelper.getInstance().initMqtt();
        waitFor("MQTT", () -> MqttManager.getMqttService() != null && MqttManager.getMqttService().isConnected());
        return MainPageHelper.getDeviceListData().get(0);
    }
}
