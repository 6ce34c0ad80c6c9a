package com.belvirex.lib_common_ui.util;

import android.app.Activity;

import com.belvirex.lib_common_ui.CommonUiManager;
import com.belvirex.lib_common_ui.dialog.NormalDialog;

/**
 * Waiting dialogs with a time limit on the main handler.
 */
public class DialogHelper {

    private static final long TIMEOUT_MS = 15000;

    private static final Runnable DISMISS_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };

    /**
     * Shows the waiting dialog and runs timeoutRunnable after the time limit unless the caller removes
     * it from CommonUiManager.getMainHandler() first.
     */
    public static void showToTimeoutDialog(Activity activity, String msg, Runnable timeoutRunnable) {
        NormalDialog.getInstance().showWaitingDialog(activity, msg, true);
        CommonUiManager.getMainHandler().removeCallbacks(DISMISS_RUNNABLE);
        CommonUiManager.getMainHandler().removeCallbacks(timeoutRunnable);
        CommonUiManager.getMainHandler().postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    /**
     * Shows the waiting dialog; it is closed by the caller or, at the latest, after the time limit.
     */
    public static void showToDismissDialog(Activity activity, String msg) {
        NormalDialog.getInstance().showWaitingDialog(activity, msg, true);
        CommonUiManager.getMainHandler().removeCallbacks(DISMISS_RUNNABLE);
        CommonUiManager.getMainHandler().postDelayed(DISMISS_RUNNABLE, TIMEOUT_MS);
    }
}
