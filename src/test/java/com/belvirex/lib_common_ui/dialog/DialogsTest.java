/*
 * Robolectric tests of the shared dialogs' behaviour: countdown-locked buttons, the clickable
 * terms links and consent toggle, options that depend on a device's relation, name trimming in the
 * preset dialog, which option dialogs close on cancel, and the guide overlay. Each test calls
 * TestHosts.start() and hosts its dialogs in a fresh plain Activity. mClicks records listener
 * calls in the order they happen, so each assertion checks both which callbacks fired and their
 * sequence.
 */
package com.belvirex.lib_common_ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity mActivity;
    /**
     * JUnit creates a new instance per test, so the click log starts empty in every test.
     */
    private final List<String> mClicks = new ArrayList<>();

    @Before
    public void screen() {
        TestHosts.start();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the main looper's clock and runs the tasks that fall due, which drives the
     * countdowns without real waiting.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theCountedButtonOfConfirmOrCancelIsLockedForThreeSeconds() {
        // As the players ask before formatting the SD card: the right button (cancel) counts down.
        ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(mActivity, "Tips", "Format?", "Format", "Cancel", true);
        // The button with id bt_confirm carries the right-hand text "Cancel" and the countdown,
        // while bt_cancle carries "Format".
        dialog.showCountdownDialog(false);
        Button right = dialog.findViewById(R.id.bt_confirm);
        // The countdown reads 3s when shown and 2s after 1000 ms. After 3000 ms in all, the label
        // is back and the button is clickable again.
        assertEquals("3s", right.getText().toString());
        assertFalse(right.isClickable());
        idleFor(1000);
        assertEquals("2s", right.getText().toString());
        idleFor(2000);
        assertEquals("Cancel", right.getText().toString());
        assertTrue(right.isClickable());
        assertEquals("Format", ((Button) dialog.findViewById(R.id.bt_cancle)).getText().toString());
    }

    @Test
    public void protocolPromptLinksOpenTheTermsAndTheToggleRecordsTheConsent() {
        ProtocolPromptDialog dialog = new ProtocolPromptDialog(mActivity);
        dialog.setOnClickListener(new ProtocolPromptDialog.onClickListener() {
            @Override
            public void onClickUserAgreement() {
                mClicks.add("agreement");
            }

            @Override
            public void onClickPrivacyPolicy() {
                mClicks.add("policy");
            }

            @Override
            public void onCancle() {
                mClicks.add("cancel");
            }

            @Override
            public void onConfirm() {
                mClicks.add("confirm " + dialog.isAgree());
            }
        });
        dialog.show();
        TextView prompt = dialog.findViewById(R.id.tx_protocol_prompt);
        Spanned text = (Spanned) prompt.getText();
        // The spans are reached through the Spanned text because a click on the TextView does not
        // fire them. The span whose covered text is the user-agreement string is clicked directly.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            String linked = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            if (linked.equals(mActivity.getString(R.string.raldatro_user_agreement))) {
                span.onClick(prompt);
                break;
            }
        }
        assertEquals(List.of("agreement"), mClicks);

        View agree = dialog.findViewById(R.id.tx_agree_tips);
        // Each tap on tx_agree_tips flips the consent, so the confirms record true and then false.
        // Confirm leaves the dialog open; only cancel closes it.
        agree.performClick();
        dialog.findViewById(R.id.bt_confirm).performClick();
        agree.performClick();
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertEquals(List.of("agreement", "confirm true", "confirm false"), mClicks);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deviceFunctionDialogOffersRenamingOnlyForOwnDevices() {
        // Gson parses this JSON leniently, so single quotes and unquoted names are accepted.
        // relation_type 0 hides renaming, while pinning to top and deleting still report the
        // device's uid.
        NewDeviceInfo shared = new NewDeviceInfo(new Gson().fromJson("{device_id:'UID-S',relation_type:0}", DeviceInfo.class));
        DeviceFunctionDialog dialog = new DeviceFunctionDialog(mActivity, shared);
        dialog.setListener(new DeviceFunctionDialog.OnItemClickListener() {
            @Override
            public void onTopDevice(NewDeviceInfo device) {
                mClicks.add("top " + device.getUId());
            }

            @Override
            public void onModifyDeviceName(NewDeviceInfo device) {
                mClicks.add("rename " + device.getUId());
            }

            @Override
            public void onDeleteDevice(NewDeviceInfo device) {
                mClicks.add("delete " + device.getUId());
            }
        });
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.tx_modify_device_name).getVisibility());
        dialog.findViewById(R.id.tx_top_device).performClick();
        dialog.findViewById(R.id.tx_delete_device).performClick();
        assertEquals(List.of("top UID-S", "delete UID-S"), mClicks);

        NewDeviceInfo own = new NewDeviceInfo(new Gson().fromJson("{device_id:'UID-O',relation_type:1}", DeviceInfo.class));
        DeviceFunctionDialog ownDialog = new DeviceFunctionDialog(mActivity, own);
        // relation_type 1 makes the rename entry visible, checked here without showing the dialog.
        assertEquals(View.VISIBLE, ownDialog.findViewById(R.id.tx_modify_device_name).getVisibility());
    }

    @Test
    public void confirmNoWallDialogCanBeConfirmedOnlyAfterThreeSeconds() {
        ConfirmNoWallDialog dialog = new ConfirmNoWallDialog(mActivity);
        dialog.showDialog();
        // The view is looked up through the latest shown dialog, not through the
        // ConfirmNoWallDialog object.
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm);
        idleFor(100);
        // After 100 ms the label shows a 2s count and cannot be clicked. After another 3000 ms it
        // shows the plain label, accepts a click, and the click closes the dialog.
        assertEquals("Understatnd(2s)", confirm.getText().toString());
        assertFalse(confirm.isClickable());
        idleFor(3000);
        assertEquals("Understatnd", confirm.getText().toString());
        assertTrue(confirm.isClickable());
        confirm.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void presetDialogHandsOnTheTrimmedNameAndStaysOpen() {
        PresetDialog dialog = new PresetDialog(mActivity, "Add preset", null);
        dialog.setListener(name -> mClicks.add("[" + name + "]"));
        dialog.show();
        ((TextView) dialog.findViewById(R.id.et_input)).setText("  Door  ");
        dialog.findViewById(R.id.btn_comfirm).performClick();
        assertEquals(List.of("[Door]"), mClicks);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void optionDialogsCloseOnCancelUnlessAListenerTakesIt() {
        CommonOptionDialog option = new CommonOptionDialog(mActivity);
        option.setContent("Switch?");
        option.setOkClickListener(() -> mClicks.add("ok"));
        option.showDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Tapping OK with a listener set keeps the dialog open, while cancel without a listener
        // closes it.
        shown.findViewById(R.id.tv_ok).performClick();
        assertTrue(option.isShowing());
        shown.findViewById(R.id.tv_cancel).performClick();
        assertFalse(option.isShowing());

        IPCConfirmDialog ipc = new IPCConfirmDialog(mActivity);
        ipc.setCancelClickListener(() -> mClicks.add("cancel"));
        ipc.showDialog();
        // With a cancel listener set, IPCConfirmDialog stays open after cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(ipc.isShowing());
        assertEquals(List.of("ok", "cancel"), mClicks);

        ConfirmDialog confirm = new ConfirmDialog(mActivity);
        confirm.setOnClickLister(new ConfirmDialog.OnClickListener() {
            @Override
            public void onClick() {
                // ConfirmDialog closes before calling onClick, so the listener sees it no longer
                // showing.
                mClicks.add("closed " + !confirm.isShowing());
            }

            @Override
            public void onKeyBack() {
            }
        });
        confirm.showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(List.of("ok", "cancel", "closed true"), mClicks);
    }

    @Test
    public void theGuideOverlayClosesOnAnyTap() {
        // With these arguments the overlay hides setting_iv and shows rl_history_video. A tap on
        // the parent of live_monitor_layout closes it.
        GuideDialog guide = new GuideDialog(mActivity, 0, 0, false, true);
        guide.show();
        assertEquals(View.GONE, guide.findViewById(R.id.setting_iv).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_history_video).getVisibility());
        ((View) guide.findViewById(R.id.live_monitor_layout).getParent()).performClick();
        assertFalse(guide.isShowing());
    }
}
