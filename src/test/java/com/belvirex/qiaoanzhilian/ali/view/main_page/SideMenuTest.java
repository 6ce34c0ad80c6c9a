/*
 * Checks the side menu of the device list. It covers the account label and the entries for
 * personal information, local files, messages, the common-problem page and about us. Under zh, the
 * cloud entries pass along every camera's uid. The menu button slides the list aside and back.
 * @Before builds a list of one plain camera and one ALILV camera and keeps the opened activity for
 * the tests.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.started;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvirex.biz.about_us.CommonProblemActvity;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.AboutUsActivity;
import com.belvirex.qiaoanzhilian.ali.view.LocalVideoBelvirexActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudStorageSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.backup.CloudVideoBackupDeviceListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.personal.PersonalInformationActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageActivity;
import com.belvirex.testing.TestHosts;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The side menu's entries. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private NewMainDeviceListActivity mMain;

    @Before
    public void hosts() {
        RestServer.Account account = MainScreen.signedIn();
        TestHosts.device(account, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        TestHosts.device(account, "a1Bcd2Ef3Gh", "nick_name", "Garden", "solution", "ALILV", "online_status", "1");
        mMain = open(2);
    }

    private void tap(int entry) {
        // Entries are tapped directly by view id on the activity, with no sliding of the menu
        // first.
        mMain.findViewById(entry).performClick();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // The label is searched from the decor view, so it is found anywhere in the window.
        assertEquals("13800000001", MainScreen.text(mMain.getWindow().getDecorView(), R.id.account_id_tv));
        tap(R.id.rl_personal_information);
        assertEquals(PersonalInformationActivity.class.getName(), startedClass(mMain));
        tap(R.id.rl_local_document);
        assertEquals(LocalVideoBelvirexActivity.class.getName(), startedClass(mMain));
        tap(R.id.rl_message_list);
        assertEquals(MessageActivity.class.getName(), startedClass(mMain));
        tap(R.id.rl_common_problem);
        // The common-problem entry passes its page address as "url" and the localized
        // common_problem string as "title".
        Intent faq = started(mMain);
        assertEquals(CommonProblemActvity.class.getName(), faq.getComponent().getClassName());
        assertEquals("http://en.help.example/", faq.getStringExtra("url"));
        assertEquals(mMain.getString(R.string.common_problem), faq.getStringExtra("title"));
        tap(R.id.rl_about_us);
        assertEquals(AboutUsActivity.class.getName(), startedClass(mMain));
    }

    @Test
    @Config(qualifiers = "zh")
    public void theCloudEntriesTakeTheCamerasAlong() {
        tap(R.id.rl_cloud_storage);
        ShadowActivity.IntentForResult settings = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(CloudStorageSetActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Request code 4, and device_list holds both uids in the list's order, the ALILV camera
        // included.
        assertEquals(4, settings.requestCode);
        assertEquals(Arrays.asList("AAAA-000001-BCDEF", "a1Bcd2Ef3Gh"), settings.intent.getStringArrayListExtra("device_list"));
        tap(R.id.rl_cloud_storage_favorites);
        assertEquals(CloudVideoBackupDeviceListActivity.class.getName(), startedClass(mMain));
    }

    @Test
    public void theMenuButtonSlidesTheListAsideAndBack() {
        View above = mMain.findViewById(android.R.id.content);
        // Climbs from the content view to the view directly under SlidingMenu, whose translationX
        // is what moves.
        while (!(above.getParent() instanceof SlidingMenu)) {
            above = (View) above.getParent();
        }
        mMain.findViewById(R.id.tv_slidingmenu_switch).performClick();
        // A positive shift after the first tap shows the list slid aside.
        assertTrue(above.getTranslationX() > 0);
        TestHosts.idle(); // ButterKnife takes the next click once the looper ran
        mMain.findViewById(R.id.tv_slidingmenu_switch).performClick();
        // The second tap must return the list to exactly 0.
        assertEquals(0f, above.getTranslationX(), 0f);
    }
}
