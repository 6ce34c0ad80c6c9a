/*
 * One Robolectric test of the message centre, opened from the device list's message button. It
 * covers own devices, including one on the ALILV solution, and two devices shared by another
 * account with different permission lists. It checks which devices are listed and which list
 * screen each row opens.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.message.AliMessageListActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The message centre lists the devices whose alarms the user may read and opens each one's list. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
    }

    @Test
    public void listsOwnAndAlarmSharedDevicesAndOpensThePlatformsList() {
        RestServer.Account friend = TestHosts.account("13800000002", "secret2");
        TestHosts.device(mAccount, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1");
        TestHosts.device(mAccount, "ali-iot-1", "nick_name", "Garden", "solution", "ALILV", "online_status", "1");
        // Of the two shared devices, only this one, shared with 201 and 204, is listed. The one
        // shared with 201 and 203 is left out, so four devices give three rows.
        TestHosts.device(friend, "AAAA-000003-BCDEF", "nick_name", "Shop", "online_status", "1")
                .shares.put(mAccount.userId, Arrays.asList(201, 204));
        TestHosts.device(friend, "AAAA-000004-BCDEF", "nick_name", "Office", "online_status", "1")
                .shares.put(mAccount.userId, Arrays.asList(201, 203));
        NewMainDeviceListActivity main = TestHosts.openDeviceList(4);
        TestHosts.click(main.findViewById(R.id.rl_message_list));
        Intent intent = TestHosts.nextStarted(main);
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());

        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        RecyclerView list = centre.findViewById(R.id.recycler_view_message_device);
        list.measure(0, 0);
        // Laid out so the rows have view holders to read and click.
        list.layout(0, 0, 1080, 4000);
        assertEquals(3, list.getAdapter().getItemCount());
        // Own devices come first and the shared one last, at position 2.
        assertEquals("Shop", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_camera_name)).getText());

        // A plain camera's row opens `MessageListActivity`, and the ALILV device's row opens
        // `AliMessageListActivity`. Both pass the device as `dev_uid`.
        TestHosts.click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent own = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("AAAA-000001-BCDEF", own.getStringExtra("dev_uid"));
        TestHosts.click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent ali = shadowOf(centre).getNextStartedActivity();
        assertEquals(AliMessageListActivity.class.getName(), ali.getComponent().getClassName());
        assertEquals("ali-iot-1", ali.getStringExtra("dev_uid"));
    }
}
