package com.belvirex.lib_common_ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvirex.lib_common_ui.R;

/**
 * One loading dialog for the whole process. The AlertDialog is created with the passed context
 * whenever it is not showing, and reused while it is showing.
 */
public class MainDeviceListLoadingDialog {
    private AlertDialog loadingDialog;
    private RelativeLayout dialogContent;
    private AnimationDrawable animationDrawable;
    private ImageView iv_loading_animation;

    private MainDeviceListLoadingDialog() {

    }

    /**
     * Holder idiom: the instance is created on first use, thread-safely, by class initialization.
     */
    public static MainDeviceListLoadingDialog getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final MainDeviceListLoadingDialog INSTANCE = new MainDeviceListLoadingDialog();
    }

    /**
     * Inflates a fresh view on every call. If the dialog is already showing, only its content is
     * replaced and the new animation is not started.
     */
    public void showLoadingDialog(Context context, boolean canCancel) {

        View view = LayoutInflater.from(context).inflate(R.layout.pulltorefresh_loading_dialog, null);
        dialogContent = view.findViewById(R.id.dialog_content);

        iv_loading_animation = view.findViewById(R.id.iv_loading_animation);
        if (iv_loading_animation != null) {
            animationDrawable = (AnimationDrawable) iv_loading_animation.getDrawable();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        try {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = builder.create();
            }

            // Skipping show() while showing prevents a repeated call from showing it again.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
                if (null != dialogContent)
                    dialogContent.setVisibility(View.VISIBLE);
                if (null != animationDrawable)
                    animationDrawable.start();
            }

            // Set after show(), since AlertDialog installs its own layout on first show and would
            // replace an earlier content view.
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(canCancel);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (loadingDialog != null) {
            // Each call replaces the key listener, so the latest canCancel wins.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back with canCancel closes the dialog as dismissLoadingDialog does and
                    // consumes the key. Otherwise the key passes on.
                    if (keyCode == KeyEvent.KEYCODE_BACK && canCancel) {
                        if (null != loadingDialog) {
                            dismissLoadingDialog();
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Closes the dialog, from code whatever canCancel was, or on back when it can be cancelled:
     * stops the animation, hides the content and dismisses.
     */
    public void dismissLoadingDialog() {
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
        if (null != dialogContent) {
            dialogContent.setVisibility(View.GONE);
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }
}
