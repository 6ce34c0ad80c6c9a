package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.PlayerIoctrls;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttHelper;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The gun-ball tests' set-up: a signed-in owner with one own-platform gun-ball camera (device feature
 * support_gun_ball_linkage) on the REST server and the simulated TUTK device, in the app's device list and P2P
 * camera list as the device list has them; the players opened as their callers open them.
 */
final class GunBallScreen {

    static final String UID = "BLVXGUNBALL0000001";
    static final String PASSWORD = "gunpw1";

    final Hosts hosts = TestHosts.start();
    final RestServer.Account owner = TestHosts.signIn(TestHosts.account("13800000016", "secret16"));
    final RestServer.Device device;
    final SimCamera.Cam cam;
    NewDeviceInfo info;
    P2PCamera camera;
    /** The live player's, once live() opened it. */
    ActivityController<GunBallCameraPlayerActivity> liveController;

    /** fields: device_info name/value pairs besides the gun-ball feature ("device_feature.x", "properties.x", ...). */
    GunBallScreen(String... fields) {
        List<String> all = new ArrayList<>(Arrays.asList("nick_name", "Gate", "device_model", "GB1", "device_passwd",
                PASSWORD, "solution", "BELVIREX", "device_version", "1.0.0", "online_status", "1",
                // the zone of the camera's clock (PlayerIoctrls' default, Asia/Shanghai), as its record gives it
                "properties.time_zone", "GMT+08:00",
                "device_feature.support_gun_ball_linkage", "Y"));
        all.addAll(Arrays.asList(fields));
        device = TestHosts.device(owner, UID, all.toArray(new String[0]));
        cam = hosts.cameras.add(UID, PASSWORD);
        listed();
    }

    /** The device as the list holds it (from the server's record) and its P2P camera. */
    private void listed() {
        JsonObject record = device.info.deepCopy();
        record.addProperty("relation_type", 1);
        info = new NewDeviceInfo(new Gson().fromJson(record, DeviceInfo.class));
        ArrayList<NewDeviceInfo> list = new ArrayList<>();
        list.add(info);
        MainPageHelper.setDeviceListData(list);
        P2PManager.mP2PCameraList.clear();
        // as the device list makes it: the display name first, then the uid
        camera = P2PManager.getInstance().createCamera(0, info.getNickName(), UID, "admin", info.getDevicePasswd());
        P2PManager.mP2PCameraList.add(camera);
    }

    /** The app's MQTT connection, as the device list starts it before a player opens. */
    GunBallScreen withMqtt() {
        MqttHelper.getInstance().initMqtt();
        TestHosts.waitFor("MQTT", () -> MqttManager.getMqttService().isConnected());
        return this;
    }

    /** Opens an activity as its caller does: DEVICE_INFO, and the list position for the live player. */
    <T extends Activity> ActivityController<T> open(Class<T> activity) {
        // the system's sticky connectivity state, which the players' network receivers get when they register
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        intent.putExtra("DEVICE_INFO", info);
        if (activity == GunBallCameraPlayerActivity.class) {
            intent.putExtra("position", 0);
        }
        return Robolectric.buildActivity(activity, intent).setup();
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

    /** The live player with both channels' pictures on their monitors. */
    GunBallCameraPlayerActivity live() {
        liveController = open(GunBallCameraPlayerActivity.class);
        GunBallCameraPlayerActivity player = liveController.get();
        TestHosts.waitFor("both channels' pictures", () -> player.mSoftMonitor.getVideoWidth() > 0
                && player.mSoftMonitor2.getVideoWidth() > 0);
        return player;
    }
}
