package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.p2p.P2PManager;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttHelper;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainPagePresenter;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The player tests' set-up: a signed-in owner with one own-platform camera on the REST server and the simulated
 * TUTK device, in the app's device list and P2P camera list as the device list has them, and the player opened
 * as a row tap opens it (DEVICE_INFO + position).
 */
final class PlayerScreen {

    static final String UID = "BLVX00000000000001";
    static final String PASSWORD = "campw1";
    private static final java.util.List<P2PCamera> sCameras = new ArrayList<>();
    private final java.util.List<RestServer.Device> mOthers = new ArrayList<>();

    final Hosts hosts = TestHosts.start();
    final RestServer.Account owner = TestHosts.signIn(TestHosts.account("13800000013", "secret13"));
    final RestServer.Device device;
    final SimCamera.Cam cam;
    NewDeviceInfo info;
    P2PCamera camera;
    ActivityController<CameraPlayerActivity> controller;

    /** features: device_feature names whose value is "Y", or name=value pairs. */
    PlayerScreen(String... features) {
        device = TestHosts.device(owner, UID, "nick_name", "Hall", "device_model", "Q8", "device_passwd", PASSWORD,
                "solution", "BELVIREX", "device_version", "1.0.0", "online_status", "1");
        JsonObject feature = new JsonObject();
        for (String f : features) {
            String[] nv = f.split("=", 2);
            feature.addProperty(nv[0], nv.length > 1 ? nv[1] : "Y");
        }
        device.info.add("device_feature", feature);
        cam = hosts.cameras.add(UID, PASSWORD);
    }

    /** Another camera of the owner, after this one in the list; its simulated device online or not. */
    SimCamera.Cam other(String uid, String nickName, boolean online) {
        mOthers.add(TestHosts.device(owner, uid, "nick_name", nickName, "device_model", "Q8", "device_passwd", PASSWORD,
                "solution", "BELVIREX", "device_version", "1.0.0", "online_status", online ? "1" : "0"));
        SimCamera.Cam other = hosts.cameras.add(uid, PASSWORD);
        other.online = online;
        return other;
    }

    /** The devices as the list holds them (from the server's records) and their P2P cameras. */
    PlayerScreen listed() {
        ArrayList<NewDeviceInfo> list = new ArrayList<>();
        P2PManager.mP2PCameraList.clear();
        for (RestServer.Device each : all()) {
            JsonObject record = each.info.deepCopy();
            record.addProperty("relation_type", 1);
            NewDeviceInfo entry = new NewDeviceInfo(new Gson().fromJson(record, DeviceInfo.class));
            list.add(entry);
            new NewMainPagePresenter(null).addToCameraList(entry, list.size() - 1);
        }
        info = list.get(0);
        MainPageHelper.setDeviceListData(list);
        camera = P2PManager.mP2PCameraList.get(0);
        sCameras.addAll(P2PManager.mP2PCameraList);
        return this;
    }

    private java.util.List<RestServer.Device> all() {
        java.util.List<RestServer.Device> all = new ArrayList<>();
        all.add(device);
        all.addAll(mOthers);
        return all;
    }

    /** The app's MQTT connection, as the device list starts it before a player opens. */
    PlayerScreen withMqtt() {
        MqttHelper.getInstance().initMqtt();
        TestHosts.waitFor("MQTT", () -> MqttManager.getMqttService().isConnected());
        return this;
    }

    /** The camera's MQTT-side state (its record's properties on the server). */
    JsonObject mqttState() {
        return hosts.mqtt.state(UID);
    }

    /** After a test: runs what its last clicks posted and closes its cameras' sessions (their threads end). */
    static void close() {
        TestHosts.idle();
        for (P2PCamera camera : sCameras) {
            camera.disconnect();
        }
        sCameras.clear();
    }

    CameraPlayerActivity open() {
        // the system's sticky connectivity state, which the player's network receiver gets when it registers
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPlayerActivity.class);
        intent.putExtra("DEVICE_INFO", info);
        intent.putExtra("position", 0);
        controller = Robolectric.buildActivity(CameraPlayerActivity.class, intent).setup();
        return controller.get();
    }

    /** Midnight of the camera's day daysAgo days back, epoch seconds. */
    long day(int daysAgo) {
        Calendar calendar = Calendar.getInstance(PlayerIoctrls.zone(cam));
        calendar.add(Calendar.DATE, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** Opens the player and waits for the camera's pictures on its monitor. */
    CameraPlayerActivity live() {
        CameraPlayerActivity player = open();
        TestHosts.waitFor("pictures on the monitor", () -> player.mSoftMonitor.getVideoWidth() > 0
                && player.mPlayBtn.getVisibility() == View.GONE);
        return player;
    }
}
