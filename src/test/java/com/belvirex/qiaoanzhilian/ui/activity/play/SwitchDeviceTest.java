package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Switching to another camera from the title. */
@RunWith(RobolectricTestRunner.class)
public class SwitchDeviceTest {

    private static final String YARD = "BLVX00000000000002";

    @After
    public void close() {
        PlayerScreen.close();
    }

    @Test
    public void theOtherCamerasPicturesAfterPickingItsNameInTheTitle() throws InterruptedException {
        PlayerScreen screen = new PlayerScreen();
        screen.other(YARD, "Yard", true);
        CameraPlayerActivity player = screen.listed().live();
        P2PCamera yard = P2PManager.mP2PCameraList.get(1);
        TextView title = player.findViewById(R.id.title_tv);
        assertEquals("Hall", title.getText().toString());

        TestHosts.click(title);
        PopupWindow names = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = names.getContentView().findViewById(R.id.spinner_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Yard", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_cameras_name)).getText());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Yard", title.getText().toString());

        // the player tears the old camera down on a thread of its own and loads the picked one a second later:
        // that second passes on the wall clock too, or the late teardown stops the picked camera's pictures
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHosts.waitFor("the yard's pictures", () -> player.mCamera == yard && yard.getLastFrame(0) != null
                && player.mSoftMonitor.getVideoWidth() > 0);
        assertEquals(YARD, player.mDeviceInfo.getUId());
    }
}
