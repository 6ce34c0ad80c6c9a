/*
 * Checks that the guide-video area of the list starts GuideVideoActivity, that the activity built
 * from that same intent sets the full-screen window flag, and that its back button finishes it.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide video opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class GuideVideoTest {

    @Test
    public void theGuideOpensFullScreenAndBackClosesIt() {
        RestServer.Account account = MainScreen.signedIn();
        TestHosts.device(account, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        NewMainDeviceListActivity main = open(1);
        main.findViewById(R.id.rl_guide_video_container).performClick();
        Intent guide = started(main);
        assertEquals(GuideVideoActivity.class.getName(), guide.getComponent().getClassName());

        GuideVideoActivity video = Robolectric.buildActivity(GuideVideoActivity.class, guide).setup().get();
        // The flag is tested with a bitwise AND because the window flags hold several bits at
        // once.
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Pending looper work runs before the back tap, so the click lands on a settled screen.
        TestHosts.idle();
        video.findViewById(R.id.iv_back).performClick();
        assertTrue(video.isFinishing());
    }
}
