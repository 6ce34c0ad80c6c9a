/*
 * Tests the preset panel of the gun-ball live player and its cruise settings entry, with the
 * presets held in the MQTT host's state for the camera. openPanel seeds that state, opens the
 * player through GunBallScreen with MQTT connected, and opens the panel; each test then clicks
 * panel views and checks both the player's presetPositionList and the camera's stored array. Grid
 * items are built directly from the adapter, and name dialogs are filled through the latest
 * dialog. storage() grants storage before each test, since adding a preset writes snapshot files.
 */
package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.PresetMqtt;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set.CruiseSetActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.PresetPositionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The gun-ball player's PTZ presets (kept on the camera over MQTT) and the cruise settings. */
@RunWith(RobolectricTestRunner.class)
public class GunBallPresetTest {

    private GunBallScreen mScreen;
    private GunBallCameraPlayerActivity mPlayer;

    @Before
    public void storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void idle() {
        TestHosts.idle();
    }

    /** The camera with presets named names (ids 1, 2, ...), its live player and its preset panel open. */
    private void openPanel(String[] fields, String... names) {
        // fields go onto the device record as extra name/value pairs, such as the cruise settings.
        mScreen = new GunBallScreen(fields).withMqtt();
        // Seeds the camera's preset array before the player opens, so the panel loads them from
        // the camera's state.
        JsonArray presets = PresetMqtt.presets(mScreen.hosts.mqtt.state(GunBallScreen.UID));
        for (int i = 0; i < names.length; i++) {
            JsonObject preset = new JsonObject();
            preset.addProperty("coordinateID", i + 1);
            preset.addProperty("name", names[i]);
            presets.add(preset);
        }
        mPlayer = mScreen.live();
        mPlayer.findViewById(R.id.tx_preset_point).performClick();
        // With no names the list size is 0 before and after loading, so that case waits for the
        // panel view to exist instead.
        TestHosts.waitFor("the camera's presets", () -> mPlayer.presetPositionList.size() == names.length
                && (names.length > 0 || mPlayer.presetPositionView != null));
        assertEquals(View.VISIBLE, mPlayer.rl_preset_position.getVisibility());
    }

    private JsonArray onCamera() {
        return PresetMqtt.presets(mScreen.hosts.mqtt.state(GunBallScreen.UID));
    }

    private View item(int position) {
        GridView grid = mPlayer.presetPositionView.findViewById(R.id.gv_preset_position);
        // Asks the adapter for a fresh view at position with no recycled view, so the grid needs
        // no layout.
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Fills the newest dialog's input and presses confirm; the dialog is returned so a refused
     * name can be checked as still showing.
     */
    private static Dialog confirmName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(name);
        dialog.findViewById(R.id.btn_comfirm).performClick();
        return dialog;
    }

    private List<String> names() {
        return mPlayer.presetPositionList.stream().map(PresetPositionBean::getName).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void presetsAreAddedRenamedVisitedAndDeletedOnTheCamera() {
        openPanel(new String[0], "Door");
        mPlayer.presetPositionView.findViewById(R.id.ll_preset_add).performClick();
        // The add tap first saves a temporary snapshot for the new preset.
        assertTrue(new File(PathConfig.getPresetSnapshoTempPath(GunBallScreen.UID)).length() > 0);
        // A name of only spaces is refused with a toast and the dialog stays open.
        Dialog add = confirmName("  ");
        assertEquals(mPlayer.getString(R.string.please_enter_preset_name), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        confirmName("Yard");
        TestHosts.waitFor("the new preset", () -> mPlayer.presetPositionList.size() == 2);
        assertEquals(List.of("Door", "Yard"), names());
        assertEquals(2, onCamera().size());
        // The new preset gets id 2, after Door's 1, and its snapshot is kept under that id.
        assertTrue(new File(PathConfig.getPresetSnapshotPath(GunBallScreen.UID, "2")).length() > 0);

        // A long press opens the rename dialog, and keeping the same name is refused.
        item(1).performLongClick();
        Dialog rename = confirmName("Yard");
        assertEquals(mPlayer.getString(R.string.same_as_the_original_name), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        confirmName("Garden");
        TestHosts.waitFor("the new name", () -> names().contains("Garden"));
        assertEquals("Garden", onCamera().get(1).getAsJsonObject().get("name").getAsString());

        // Outside edit mode a tap turns the camera to the preset; the MQTT host records its id, 1
        // for Door.
        item(0).performClick();
        TestHosts.waitFor("the camera turned", () -> mScreen.hosts.mqtt.state(GunBallScreen.UID).has(PresetMqtt.SEEN));
        assertEquals(1, mScreen.hosts.mqtt.state(GunBallScreen.UID).get(PresetMqtt.SEEN).getAsInt());

        // In edit mode a tap selects the preset, and delete removes it from both the list and the
        // camera.
        mPlayer.presetPositionView.findViewById(R.id.tv_preset_edit).performClick();
        item(0).performClick();
        mPlayer.presetPositionView.findViewById(R.id.tv_preset_delete).performClick();
        TestHosts.waitFor("the preset deleted", () -> mPlayer.presetPositionList.size() == 1);
        assertEquals(List.of("Garden"), names());
        assertEquals(1, onCamera().size());
    }

    @Test
    public void aSeventhPresetIsRefused() {
        // With six presets already present, the add is refused and nothing is added.
        openPanel(new String[0], "1", "2", "3", "4", "5", "6");
        mPlayer.presetPositionView.findViewById(R.id.ll_preset_add).performClick();
        assertEquals(mPlayer.getString(R.string.preset_position_has_maximum), ShadowToast.getTextOfLatestToast());
        assertEquals(6, onCamera().size());
    }

    @Test
    public void cruiseMode2KeepsAtLeastTwoPresets() {
        // Cruise switch 1 with cruise model 2 sets two presets as the floor.
        openPanel(new String[]{"properties.cruise_switch", "1", "properties.cruise_model", "2"}, "Door", "Yard");
        mPlayer.presetPositionView.findViewById(R.id.tv_preset_edit).performClick();
        item(0).performClick();
        mPlayer.presetPositionView.findViewById(R.id.tv_preset_delete).performClick();
        assertEquals(mPlayer.getString(R.string.preset_cruise_mode_at_least_two_preset), ShadowToast.getTextOfLatestToast());
        // Idles before checking the camera, so a request sent after the toast would show up.
        TestHosts.idle();
        assertEquals(2, onCamera().size());
        // No command with cmd code 0x103C2 reached the MQTT host.
        assertFalse(mScreen.hosts.mqtt.received.stream().anyMatch(c -> c.get("cmd").getAsInt() == 0x103C2));
    }

    @Test
    public void cruiseSettingsOpenWithTheCamerasPresets() {
        openPanel(new String[0], "Door", "Yard");
        mPlayer.findViewById(R.id.tx_cruise_set).performClick();
        ShadowActivity.IntentForResult cruise = shadowOf(mPlayer).getNextStartedActivityForResult();
        assertEquals(CruiseSetActivity.class.getName(), cruise.intent.getComponent().getClassName());
        assertEquals(5, cruise.requestCode);
        // The cruise page receives the player's two presets as a serializable list under
        // preset_position_list.
        assertEquals(2, ((List<?>) cruise.intent.getSerializableExtra("preset_position_list")).size());
    }
}
