/*
 * Drives the live player's preset panel and the cruise settings screens under Robolectric,
 * checking each UI action against the preset and cruise values that PresetMqtt reads from the
 * screen's MQTT state. openPanel builds the screen, seeds the camera's preset array before the
 * player starts, opens the panel and waits until the player's list has the same size; the helpers
 * then read the fields it sets, the grid adapter's views and the latest dialog. Storage is granted
 * and mounted in @Before because adding a preset writes snapshot files whose lengths the first
 * test checks, and PlayerScreen.close runs after each test.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.PresetMqtt;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set.CruiseSetActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set.CruiseSetModelActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldatro.lib_common_data.bean.PresetPositionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

/** Presets (kept on the camera over MQTT) and the cruise settings. */
@RunWith(RobolectricTestRunner.class)
public class PresetsTest {

    /**
     * Both are set by openPanel and read by every helper below, so openPanel has to run first in
     * each test.
     */
    private PlayerScreen mScreen;
    private CameraPlayerActivity mPlayer;

    @Before
    public void storage() {
        // Without the two storage permissions and a mounted state the add path has nowhere to
        // write its snapshot, and the file length checks would see 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void close() {
        PlayerScreen.close();
    }

    /** The live player of a camera holding presets named names (ids 1, 2, ...), its preset panel open. */
    private void openPanel(String... names) {
        // The two features are what make tx_preset_point and tx_cruise_set visible later; listed()
        // and withMqtt() are chained before live() so the presets added below are already in the
        // MQTT state when the player starts.
        mScreen = new PlayerScreen("preset_positions", "cruise_setting").listed().withMqtt();
        JsonArray presets = onCamera();
        // names[i] gets coordinate id i + 1, so ("Door", "Yard") becomes ids 1 and 2, the ids the
        // visit and snapshot checks rely on.
        for (int i = 0; i < names.length; i++) {
            JsonObject preset = new JsonObject();
            preset.addProperty("coordinateID", i + 1);
            preset.addProperty("name", names[i]);
            presets.add(preset);
        }
        mPlayer = mScreen.live();
        // The entry must be shown before clicking it means anything; once the panel opens it takes
        // the place of the PTZ controls, which is why rl_ptz_control is then expected GONE.
        assertEquals(View.VISIBLE, mPlayer.findViewById(R.id.tx_preset_point).getVisibility());
        TestHosts.click(mPlayer.rl_preset_position);
        // The list arrives from the camera asynchronously, so its size is polled instead of read
        // once.
        TestHosts.waitFor("the camera's presets", () -> mPlayer.presetPositionList.size() == names.length);
        assertEquals(View.GONE, mPlayer.findViewById(R.id.rl_ptz_control).getVisibility());
    }

    private JsonArray onCamera() {
        return PresetMqtt.presets(mScreen.mqttState());
    }

    /**
     * Asks the grid's adapter for a new view at position rather than taking a laid-out child, so
     * no layout pass is needed; position 0 is the first preset in list order.
     */
    private View item(int position) {
        GridView grid = mPlayer.presetPositionView.findViewById(R.id.gv_preset_position);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Types name into the latest dialog and presses its confirm button, returning the dialog so a
     * caller can check whether it stayed open after a refused name.
     */
    private static Dialog confirmName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(name);
        dialog.findViewById(R.id.btn_comfirm).performClick();
        return dialog;
    }

    /**
     * Preset names in the player's list order, ready to compare with List.of.
     */
    private List<String> names() {
        return mPlayer.presetPositionList.stream().map(PresetPositionBean::getName).collect(Collectors.toList());
    }

    @Test
    public void presetsAreAddedWithASnapshotRenamedVisitedAndDeletedOnTheCamera() {
        // Starting from one preset means the added one gets id 2, so its snapshot is expected
        // under the name "2".
        openPanel("Door");
        TestHosts.click(mPlayer.presetPositionView.findViewById(R.id.ll_preset_add));
        // The temporary snapshot is already written when add is pressed, before any name is
        // confirmed.
        assertTrue(new File(PathConfig.getPresetSnapshoTempPath(PlayerScreen.UID)).length() > 0);
        confirmName("Yard");
        TestHosts.waitFor("the new preset", () -> mPlayer.presetPositionList.size() == 2);
        assertEquals(List.of("Door", "Yard"), names());
        assertEquals(2, onCamera().size());
        assertTrue(new File(PathConfig.getPresetSnapshotPath(PlayerScreen.UID, "2")).length() > 0);

        // A long click opens the rename dialog; giving the unchanged name is refused with a toast
        // and the dialog stays open for another try.
        item(1).performLongClick();
        Dialog rename = confirmName("Yard");
        assertEquals(mPlayer.getString(R.string.same_as_the_original_name), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        confirmName("Garden");
        TestHosts.waitFor("the new name", () -> names().contains("Garden"));
        assertEquals("Garden", onCamera().get(1).getAsJsonObject().get("name").getAsString());

        // Outside edit mode a click visits the preset; PresetMqtt.SEEN holds the id the camera was
        // sent to, 1 for Door here.
        item(0).performClick();
        TestHosts.waitFor("the camera turned", () -> mScreen.mqttState().has(PresetMqtt.SEEN));
        assertEquals(1, mScreen.mqttState().get(PresetMqtt.SEEN).getAsInt());

        // In edit mode the same click selects the preset instead, and delete removes it from both
        // the list and the camera.
        TestHosts.click(mPlayer.presetPositionView.findViewById(R.id.tv_preset_edit));
        item(0).performClick();
        TestHosts.click(mPlayer.presetPositionView.findViewById(R.id.tv_preset_delete));
        TestHosts.waitFor("the preset deleted", () -> mPlayer.presetPositionList.size() == 1);
        assertEquals(List.of("Garden"), names());
        assertEquals(1, onCamera().size());

        // Closing the panel brings back the PTZ controls that opening it hid.
        TestHosts.click(mPlayer.presetPositionView.findViewById(R.id.iv_preset_close));
        assertEquals(View.VISIBLE, mPlayer.findViewById(R.id.rl_ptz_control).getVisibility());
    }

    @Test
    public void aSeventhPresetIsRefused() {
        // Six presets are the limit, so add only shows the maximum toast and the camera still
        // holds six.
        openPanel("1", "2", "3", "4", "5", "6");
        TestHosts.click(mPlayer.presetPositionView.findViewById(R.id.ll_preset_add));
        assertEquals(mPlayer.getString(R.string.preset_position_has_maximum), ShadowToast.getTextOfLatestToast());
        assertEquals(6, onCamera().size());
    }

    @Test
    public void cruiseSettingsOpenWithTheCamerasPresetsAndGoToTheCamera() {
        openPanel("Door", "Yard");
        assertEquals(View.VISIBLE, mPlayer.findViewById(R.id.tx_cruise_set).getVisibility());
        // The cruise entry is expected to start CruiseSetActivity for result with request code 5,
        // carrying the device info and both presets.
        TestHosts.click(mPlayer.findViewById(R.id.cruise_set));
        ShadowActivity.IntentForResult cruise = shadowOf(mPlayer).getNextStartedActivityForResult();
        assertEquals(CruiseSetActivity.class.getName(), cruise.intent.getComponent().getClassName());
        assertEquals(5, cruise.requestCode);
        assertEquals(PlayerScreen.UID, ((com.raldatro.lib_common_data.bean.ali.NewDeviceInfo)
                cruise.intent.getSerializableExtra("DEVICE_INFO")).getUId());
        assertEquals(2, ((List<?>) cruise.intent.getSerializableExtra("preset_position_list")).size());

        // Robolectric only records started activities, so the settings screen is built here from
        // the captured intent.
        CruiseSetActivity settings = Robolectric.buildActivity(CruiseSetActivity.class, cruise.intent).setup().get();
        // The switch is turned on, the mode screen opened, its second item chosen and saved, and
        // its result code and intent handed back to the settings screen by receiveResult.
        TestHosts.click(settings.findViewById(R.id.cruise_switch));
        settings.findViewById(R.id.rl_cruise_mode).performClick();
        Intent toMode = shadowOf(settings).getNextStartedActivity();
        CruiseSetModelActivity mode = Robolectric.buildActivity(CruiseSetModelActivity.class, toMode).setup().get();
        TestHosts.click(mode.findViewById(R.id.rl_item2));
        TestHosts.click(mode.findViewById(R.id.tx_save));
        shadowOf(settings).receiveResult(toMode, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        // The mode is polled for since it reaches the MQTT state only once that result is
        // delivered; the switch is then expected as 1.
        TestHosts.waitFor("the camera's cruise mode", () -> mScreen.mqttState().has("cruise_model")
                && mScreen.mqttState().get("cruise_model").getAsInt() == 2);
        assertEquals(1, mScreen.mqttState().get("cruise_switch").getAsInt());

        // A second settings screen given only the device info reads the saved values back: the
        // preset cruise text and the show_turn drawable on the switch.
        CruiseSetActivity again = Robolectric.buildActivity(CruiseSetActivity.class, new Intent()
                .putExtra("DEVICE_INFO", TestHosts.deviceInfo(mScreen.owner, PlayerScreen.UID))).setup().get();
        assertEquals(again.getString(R.string.preset_cruise), ((TextView) again.findViewById(R.id.tx_cruise_mode)).getText().toString());
        assertEquals(R.drawable.show_turn, shadowOf(again.findViewById(R.id.cruise_switch).getBackground()).getCreatedFromResId());
    }
}
