/*
 * Robolectric tests of the camera's alarm-sound screen. Setup registers one online camera whose
 * `alarm_sound_select` is 1. The helpers lay out the list, read a row or its name, and read the
 * selection from the camera's MQTT state. One test picks a built-in sound and checks the camera
 * value, the check marks, the toast and result code 104. The other enables a feature entry and
 * grants the recording permissions, then records by press and release on the record view. It names
 * the recording, checks upload and selection on the server and camera, and deletes it by long
 * press.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The camera's alarm sound, a built-in one or a voice recorded here, set over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class VoiceWarmSettingActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;
    private RestServer.Device mDevice;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // A starting selection of 1 is why row 1 carries the check mark when the screen opens.
        mDevice = TestHosts.device(account, UID, "nick_name", "Hall", "online_status", "1", "properties.alarm_sound_select", "1");
    }

    private VoiceWarmSettingActivity open() {
        TestHosts.openDeviceList(1);
        Intent intent = new Intent();
        intent.putExtra("dev_uid", UID);
        return Robolectric.buildActivity(VoiceWarmSettingActivity.class, intent).setup().get();
    }

    private static RecyclerView list(VoiceWarmSettingActivity screen) {
        RecyclerView list = screen.findViewById(R.id.voice_warm_recycleView);
        list.measure(0, 0);
        // 5000 px tall, so all 11 or 12 rows get view holders.
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static View row(VoiceWarmSettingActivity screen, int position) {
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(VoiceWarmSettingActivity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.tv_voice_name)).getText().toString();
    }

    private int soundOnCamera() {
        // Reads the value the camera holds, not what the screen shows, so tests see only what was
        // actually sent.
        return mHosts.mqtt.state(UID).get("alarm_sound_select").getAsInt();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and point (5, 5) lies inside the view. The event is
        // dispatched directly instead of through a click, because the record view acts on press
        // and release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
        TestHosts.idle();
    }

    @Test
    public void aBuiltInSoundIsSetOnTheCamera() {
        VoiceWarmSettingActivity screen = open();
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.iv_voice_selected).getVisibility());
        // The record area is hidden on a camera without the `feature_list` entry the second test
        // adds.
        assertEquals(View.GONE, screen.findViewById(R.id.cl_record).getVisibility());

        // For built-in sounds the row position equals the sound value sent, so tapping row 3 sets
        // 3 on the camera.
        TestHosts.click(row(screen, 3));
        // Waits for both the camera's value and the success toast, since the toast comes only
        // after the camera answers.
        TestHosts.waitFor("the camera's answer", () -> soundOnCamera() == 3
                && screen.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row(screen, 3).findViewById(R.id.iv_voice_selected).getVisibility());
        // The old row's mark becomes INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row(screen, 1).findViewById(R.id.iv_voice_selected).getVisibility());

        TestHosts.click(screen.findViewById(R.id.return_back));
        assertEquals(104, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRecordedVoiceIsUploadedSetOnTheCameraAndDeleted() throws Exception {
        // The feature entry must be on the device before `open`, since the screen decides then
        // whether to show the record area.
        mDevice.info.add("feature_list", JsonParser.parseString("[2044]"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VoiceWarmSettingActivity screen = open();
        View record = screen.findViewById(R.id.cl_record);
        assertEquals(View.VISIBLE, record.getVisibility());

        touch(record, MotionEvent.ACTION_DOWN);
        // The bytes are written after the press begins, so they are in the voice file when the
        // release uploads it. The last assertion compares the uploaded file against them.
        try (FileOutputStream mic = new FileOutputStream(PathConfig.PATH_CUSTOM_VOICE)) {
            mic.write("#!AMR\n recorded voice".getBytes());   // what the microphone recorded
        }
        // Real time is slept, so that just over two seconds pass between press and release.
        Thread.sleep(2100);
        touch(record, MotionEvent.ACTION_UP);
        // Releasing opens a dialog asking for the voice's name.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input)).setText("Bark");
        TestHosts.click(name.findViewById(R.id.bt_confirm));

        // Eleven rows plus the new voice make 12. The new voice is listed first, at position 0.
        TestHosts.waitFor("the new voice", () -> list(screen).getAdapter().getItemCount() == 12);
        assertEquals("Bark", name(screen, 0));
        String id = mDevice.voicePackets.get(0).get("voice_packet_id").getAsString();
        // The camera is set to the voice-packet id the server assigned to the upload.
        assertEquals(Integer.parseInt(id), soundOnCamera());
        assertEquals("#!AMR\n recorded voice", new String(mDevice.voiceFiles.values().iterator().next()));

        // A long press on the voice row opens a delete confirmation. Confirming removes the packet
        // on the server and sets the camera's selection to 0, leaving 11 rows.
        row(screen, 0).performLongClick();
        TestHosts.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        TestHosts.waitFor("the deletion", () -> list(screen).getAdapter().getItemCount() == 11);
        assertEquals(0, mDevice.voicePackets.size());
        assertEquals(0, soundOnCamera());
    }
}
