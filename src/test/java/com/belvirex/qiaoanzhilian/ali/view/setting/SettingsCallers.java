package com.belvirex.qiaoanzhilian.ali.view.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.testing.TestHosts;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The settings screens' callers: the device list's "more" dialog, and the player's P2P connection. */
public final class SettingsCallers {

    private SettingsCallers() {
    }

    /** What earlier tests left in the app's static state: the P2P cameras, the firmware kind, the countdown. */
    public static void reset() {
        P2PManager.mP2PCameraList.clear();
        PlayerStatus.devVersion = "mqtt";
        TimeDownUtil.getInstance().onTimeDestroy();
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
    }

    /** Screens opened by a test, ended (newest first) by closeAll so none of them answers the next test's events. */
    private static final List<ActivityController<?>> sOpened = new ArrayList<>();

    /** A screen started with intent, as the system starts it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        sOpened.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (int i = sOpened.size() - 1; i >= 0; i--) {
            sOpened.get(i).pause().stop().destroy();
        }
        sOpened.clear();
    }

    /** The device list with its devices loaded and MQTT up. */
    public static NewMainDeviceListActivity deviceList(int devices) {
        NewMainDeviceListActivity main = open(NewMainDeviceListActivity.class, null);
        TestHosts.waitFor("the list", () -> MainPageHelper.getDeviceListData().size() == devices);
        TestHosts.waitFor("MQTT", () -> MqttManager.getMqttService() != null && MqttManager.getMqttService().isConnected());
        return main;
    }

    /** The intent the "more" dialog's settings entry of the list's row position starts. */
    public static Intent settingsIntent(NewMainDeviceListActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_much_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.rl_device_setting).performClick();
        return next(main);
    }

    /** The P2P session and channel the player opens to the device, up. */
    public static P2PCamera connect(String uid, String password) {
        P2PCamera camera = DeviceUtil.getCamera(uid);
        camera.TK_connect(uid, "admin", password);
        camera.TK_start(0);
        TestHosts.waitFor("the P2P channel", () -> camera.isChannelConnected(0));
        return camera;
    }

    /** The next screen an activity of the app starts (permission requests skipped). */
    public static Intent next(Activity activity) {
        Intent next = TestHosts.nextStarted(activity);
        return next.getComponent() == null ? next(activity) : next;
    }
}
