/*
 * Tests of NormalDialog's function, waiting and loading dialogs, and of LoadingDialog on its own.
 * Each test takes NormalDialog.getInstance(), drives its dialogs through
 * ShadowDialog.getLatestDialog(), and ends with them dismissed. mClicks records listener calls in
 * order.
 */
package com.belvirex.lib_common_ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NormalDialogTest {

    private Activity mActivity;
    private final List<String> mClicks = new ArrayList<>();

    @Before
    public void screen() {
        TestHosts.start();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void functionDialogClosesThenRunsItsListenersOnce() {
        NormalDialog normal = NormalDialog.getInstance();
        normal.showFunctionDialog(mActivity, "Delete?", "Gone for good", "OK", "No", false);
        // A listener set after showing still takes effect, and it records false, so the dialog is
        // closed before the listener runs.
        normal.setOnButtonOkListener(() -> mClicks.add("ok " + normal.isShowFunctionDialog()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete?", text(dialog, R.id.title_text));
        // Passing false as the last argument makes the function dialog non-cancelable.
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tv_ok).performClick();
        // OK on this second dialog adds nothing, so the log stays at a single "ok false" entry.
        normal.showFunctionDialog(mActivity, "Again?", "", "OK", "No", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(List.of("ok false"), mClicks);

        normal.showFunctionDialog(mActivity, "Leave?", "", "OK", "No", true);
        // A cancel listener set after showing still runs when cancel is tapped.
        normal.setOnButtonCancelListener(() -> mClicks.add("cancel"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(List.of("ok false", "cancel"), mClicks);
        assertFalse(normal.isShowFunctionDialog());
    }

    @Test
    public void aNewWaitingDialogReplacesTheOldOneAndShowsTheSearchTime() {
        NormalDialog normal = NormalDialog.getInstance();
        normal.showWaitingDialog(mActivity, "Loading", true);
        AlertDialog first = normal.getWaitingDialog();
        // Showing a second waiting dialog dismisses the first one, and getWaitingDialog returns
        // the new one.
        normal.showWaitingDialog(mActivity, "Searching", false);
        assertFalse(first.isShowing());
        assertTrue(normal.isShowWaitingDialog());
        assertEquals("Searching", text(normal.getWaitingDialog(), R.id.tv_dialog_notice));

        // setTitleTime writes the searching text followed by the seconds, here "30s", into the
        // same notice view.
        normal.setTitleTime(mActivity, 30);
        assertEquals(mActivity.getString(R.string.searching_device_hotspots_please_wait) + "30s",
                text(normal.getWaitingDialog(), R.id.tv_dialog_notice));
        normal.dismissWaitingDialog();
        assertFalse(normal.isShowWaitingDialog());
    }

    @Test
    public void backClosesOnlyACancelableLoadingDialog() {
        NormalDialog normal = NormalDialog.getInstance();
        normal.showLoadingDialog(mActivity, false);
        Dialog loading = ShadowDialog.getLatestDialog();
        // A full back press, key down and key up, leaves the non-cancelable dialog showing, so
        // only dismissLoadingDialog closes it.
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(loading.isShowing());
        normal.dismissLoadingDialog();
        assertFalse(loading.isShowing());

        normal.showLoadingDialog(mActivity, true);
        loading = ShadowDialog.getLatestDialog();
        // On the cancelable dialog the back key-down alone already closes it.
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(loading.isShowing());
    }

    @Test
    public void loadingDialogShowsItsTextAndBackCancelsIt() {
        LoadingDialog loading = new LoadingDialog(mActivity, "Saving");
        loading.show();
        assertEquals("Saving", text(loading, R.id.tv_dialog_notice));
        // A back press cancels the LoadingDialog.
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }
}
