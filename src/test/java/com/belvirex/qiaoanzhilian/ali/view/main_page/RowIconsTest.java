/*
 * Checks the row icons of the device list under the zh qualifier. It covers the cloud icon for
 * each cs_display value and where its taps lead, and the renewal dialog for an expired service. It
 * also covers the 4G badge with its free-package claim and recharge page, and the phone-reminder
 * icon with its settings screen. camera() puts the shared fields in front of each device's own
 * fields. icon() reads which drawable a background was made from. asked() searches the REST
 * server's request log.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.row;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudCardActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.phone_reminder.PhoneReminderSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudVideoListActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonParser;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The cloud, 4G and phone-reminder icons of each row, their taps, and the free data package. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class RowIconsTest {

    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mAccount = MainScreen.signedIn();
    }

    private RestServer.Device camera(String uid, String... fields) {
        // The six default strings are three key-value pairs and come first, followed by the
        // caller's pairs; four extra strings give an array of 10.
        String[] all = new String[fields.length + 6];
        System.arraycopy(new String[]{"online_status", "1", "device_version", "1.0.0", "device_model", "C9"}, 0, all, 0, 6);
        System.arraycopy(fields, 0, all, 6, fields.length);
        return TestHosts.device(mAccount, uid, all);
    }

    private static int icon(View row, int id) {
        // The drawable resource id a view's background was created from, compared against
        // R.drawable values.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private boolean asked(String path) {
        // True if the path was requested at any time during the test, not only after the latest
        // tap.
        return TestHosts.server().requests.contains(path);
    }

    @Test
    public void theCloudIconFollowsEachCamerasServiceAndOpensItsScreen() {
        camera("AAAA-000001-BCDEF", "nick_name", "Open", "cs_display", "OPEN", "device_feature.payment_cloud_storage", "Y");
        camera("AAAA-000002-BCDEF", "nick_name", "Old", "cs_display", "UN_OPEN", "cs_type", "OLD_CS",
                "device_feature.payment_cloud_storage", "Y");
        camera("AAAA-000003-BCDEF", "nick_name", "Gift", "cs_display", "UN_OPEN", "is_claim_vas", "true",
                "device_feature.payment_cloud_storage", "Y");
        camera("AAAA-000004-BCDEF", "nick_name", "None", "cs_display", "NOT_SUPPORT", "device_feature.payment_cloud_storage", "Y");
        NewMainDeviceListActivity main = open(4);
        // OPEN gives clound_selected; UN_OPEN gives clound_normal, or red_pkg when is_claim_vas is
        // "true"; NOT_SUPPORT hides the icon.
        assertEquals(R.drawable.clound_selected, icon(row(main, 0), R.id.tv_cloud_op));
        assertEquals(R.drawable.clound_normal, icon(row(main, 1), R.id.tv_cloud_op));
        assertEquals(R.drawable.red_pkg, icon(row(main, 2), R.id.tv_cloud_op));
        assertEquals(View.GONE, row(main, 3).findViewById(R.id.tv_cloud_op).getVisibility());

        // An open service leads to the cloud video list with the device info, while OLD_CS leads
        // to the card page with page_type "2" and its cs_type.
        row(main, 0).findViewById(R.id.tv_cloud_op).performClick();
        Intent list = started(main);
        assertEquals(CloudVideoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("AAAA-000001-BCDEF", ((NewDeviceInfo) list.getSerializableExtra("DEVICE_INFO")).getUId());
        row(main, 1).findViewById(R.id.tv_cloud_op).performClick();
        Intent card = started(main);
        assertEquals(CloudCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("AAAA-000002-BCDEF", card.getStringExtra("dev_uid"));
        assertEquals("2", card.getStringExtra("page_type"));
        assertEquals("OLD_CS", card.getStringExtra("cs_type"));
    }

    @Test
    public void anExpiredCloudServiceAsksToRenew() {
        camera("AAAA-000001-BCDEF", "nick_name", "Late", "cs_display", "EXPIRED", "vas_type", "1",
                "device_feature.payment_cloud_storage", "Y");
        camera("AAAA-000002-BCDEF", "nick_name", "Door");
        NewMainDeviceListActivity main = open(2);
        // EXPIRED shows cloud_has_overdue, and its tap opens a dialog whose bt_cancle button is
        // the one that leads to the vas_page request.
        assertEquals(R.drawable.cloud_has_overdue, icon(row(main, 0), R.id.tv_cloud_op));
        row(main, 0).findViewById(R.id.tv_cloud_op).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancle).performClick();
        TestHosts.waitFor("the renewal page asked for", () -> asked("/v2/pay/vas_page"));
    }

    @Test
    public void aFourGCameraShowsItsRechargeAndTheFreePackageCanBeClaimed() {
        RestServer.Device card = camera("AAAA-000001-BCDEF", "nick_name", "Van", "device_feature.whether_4G_device", "Y",
                "properties.iccid", "8986001234567890123", "flow_card_vas_type", "3", "is_exist_unclaimed_pkg", "true");
        camera("AAAA-000002-BCDEF", "nick_name", "Door");
        NewMainDeviceListActivity main = open(2);
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.iv_4g).getVisibility());
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.iv_4g).getVisibility());
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.iv_red_envelope).getVisibility());

        // With an unclaimed package, the image tap shows a dialog whose confirm claims the
        // package; afterwards left_usage is 1024 in both the list data and the server record, and
        // the envelope hides.
        row(main, 0).findViewById(R.id.roundiv_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        TestHosts.waitFor("the claimed package", () -> "1024".equals(MainPageHelper.getDeviceListData().get(0).getLeftUsage()));
        assertEquals("1024", RestServer.string(card.info, "left_usage"));
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.iv_red_envelope).getVisibility());

        // The 4G badge asks for the same vas_page path as the renewal.
        row(main, 0).findViewById(R.id.iv_4g).performClick();
        TestHosts.waitFor("the recharge page asked for", () -> asked("/v2/pay/vas_page"));
    }

    @Test
    public void thePhoneReminderIconShowsItsStateAndOpensItsSettings() {
        RestServer.Device hall = camera("AAAA-000001-BCDEF", "nick_name", "Hall", "device_feature.support_phone_reminder", "Y",
                "properties.md_sensitivity", "1");
        // Hall's telephone_info status "open" gives icon_call_open, and Door, with none, gets
        // icon_call_unopen.
        hall.info.getAsJsonObject("properties").add("telephone_info", JsonParser.parseString("{\"status\":\"open\"}"));
        camera("AAAA-000002-BCDEF", "nick_name", "Door", "device_feature.support_phone_reminder", "Y");
        NewMainDeviceListActivity main = open(2);
        assertEquals(R.drawable.icon_call_open, icon(row(main, 0), R.id.iv_call));
        assertEquals(R.drawable.icon_call_unopen, icon(row(main, 1), R.id.iv_call));
        row(main, 0).findViewById(R.id.iv_call).performClick();
        // The settings screen is started for a result with request code 16 and carries the device
        // info.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhoneReminderSetActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(16, next.requestCode);
        assertTrue(next.intent.hasExtra("DEVICE_INFO"));
    }
}
