/*
 * Shared setup for the device-list tests. signedIn resets the hosts and the static camera list,
 * grants the permissions, stores the privacy-policy agreement and signs an account in. open builds
 * NewMainDeviceListActivity and blocks until three counts agree on the expected number of rows:
 * its adapter, MainPageHelper's data and the laid-out children. The tests call signedIn, add their
 * devices, then call open. row, text, inDialog and started read back what the screen shows or
 * starts.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.hosts.RestServer;
import com.belvirex.p2p.P2PManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the device-list tests share: a signed-in account with the privacy policy agreed, the screen and its rows. */
final class MainScreen {

    private MainScreen() {
    }

    /** Hosts emptied, the app's device lists emptied, permissions granted, an account signed in. */
    static RestServer.Account signedIn() {
        TestHosts.start();
        // The camera list is static, so cameras left from an earlier test would otherwise remain
        // in this one.
        P2PManager.mP2PCameraList.clear();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        return TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
    }

    /** The screen as its callers start it, once it shows the given number of rows. */
    static NewMainDeviceListActivity open(int devices) {
        return open(new Intent(RuntimeEnvironment.getApplication(), NewMainDeviceListActivity.class), devices);
    }

    static NewMainDeviceListActivity open(Intent intent, int devices) {
        NewMainDeviceListActivity main = Robolectric.buildActivity(NewMainDeviceListActivity.class, intent).setup().get();
        // Requiring all three counts means row(position) finds a bound view holder for every
        // position, not only an adapter item.
        TestHosts.waitFor(devices + " rows", () -> rows(main).getAdapter().getItemCount() == devices
                && MainPageHelper.getDeviceListData().size() == devices && rows(main).getChildCount() == devices);
        return main;
    }

    static RecyclerView rows(Activity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view_device_list);
        // Measuring and laying out at 1080 by 6000 px on each call makes RecyclerView bind its
        // children; without a layout pass no view holder is found. 6000 px holds the four rows
        // these tests open at most.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    static View row(Activity main, int position) {
        // A position with no bound holder makes this throw a NullPointerException.
        return rows(main).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view id of the dialog shown last that holds it. */
    static View inDialog(int id) {
        View found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs no longer showing are skipped, and a later match replaces an earlier one, so
            // the last shown dialog holding the id wins; the result is null when none holds it.
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            found = view != null ? view : found;
        }
        return found;
    }

    /** The next activity started with a component (permission requests skipped). */
    static Intent started(Activity activity) {
        // A one-element array lets the lambda pass the found intent back out.
        Intent[] next = new Intent[1];
        TestHosts.waitFor("an activity started by " + activity.getClass().getSimpleName(), () -> {
            Intent intent;
            // Intents without a component are consumed and dropped while searching, so a later
            // call will not see them.
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    static String startedClass(Activity activity) {
        return started(activity).getComponent().getClassName();
    }
}
