/*
 * Provides one shared helper that shows and dismisses three kinds of app-wide dialogs: a waiting
 * dialog with a status line, an animated loading dialog, and a two-button function dialog. It also
 * shows a one-button prompt and builds a standalone loading dialog for the caller to keep. Each
 * kind is kept in its own field. Every show method clears or reuses that field, and each dismiss
 * method nulls it, so the next show starts fresh. The OK and cancel callbacks are shared fields
 * that run once and are then cleared, so they must be set again before each dialog that needs
 * them.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;

public class NormalDialog {

    /**
     * Each of these three fields holds at most one dialog of its kind, and a null value means none
     * is open.
     */
    private AlertDialog waitingDialog;
    private AlertDialog loadingDialog;
    private AlertDialog functionDialog;
    /**
     * These four loading-dialog fields are replaced on every showLoadingDialog call, and the
     * back-key handler and dismissLoadingDialog act on whichever views were inflated last.
     */
    private ImageView iv_loading_animation;

    private AnimationDrawable animationDrawable;
    private RelativeLayout dialogContent;
    /**
     * Set only when showWaitingDialog receives a non-empty status, and it is the text view that
     * setTitleTime rewrites.
     */
    TextView tv;
    /**
     * Applied only to waiting dialogs created after it is set, and it stays in place for later
     * waiting dialogs until it is replaced.
     */
    DialogInterface.OnDismissListener dismissListener;

    private static NormalDialog normalDialog;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static NormalDialog getInstance() {
        if (normalDialog == null) {
            synchronized (NormalDialog.class) {
                if (normalDialog == null) {
                    normalDialog = new NormalDialog();
                }
            }
        }
        return normalDialog;
    }

    public AlertDialog getWaitingDialog() {
        return waitingDialog;
    }

    /**
     * Any waiting dialog already on screen is dismissed and its field nulled first, so every call
     * builds a new dialog with a new view and a restarted animation.
     */
    public void showWaitingDialog(Context context, String status, boolean canCancel) {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            dismissWaitingDialog();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.show_loading_dialog, null);
        ImageView iv_loading_animation = view.findViewById(R.id.iv_loading_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading_animation.getDrawable();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2);
        try {
            waitingDialog = builder.create();
            // show() runs before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace a view set earlier.
            if (waitingDialog != null && !waitingDialog.isShowing()) {
                waitingDialog.show();
                animationDrawable.start();
            }
            waitingDialog.setContentView(view);
            if (!TextUtils.isEmpty(status)) {
                tv = (TextView) view.findViewById(R.id.tv_dialog_notice);
                tv.setText(status);
            }
            // Back can close the dialog only when canCancel is true, and touching outside never
            // closes it.
            waitingDialog.setCancelable(canCancel);
            waitingDialog.setCanceledOnTouchOutside(false);
            if (dismissListener != null) {
                waitingDialog.setOnDismissListener(dismissListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the count and an "s" suffix to the string resource, so a time of 12 shows that text
     * followed by "12s".
     */
    public void setTitleTime(Context context ,long time){
        tv.setText(context.getString(R.string.searching_device_hotspots_please_wait) + time + "s");
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public boolean isShowWaitingDialog() {
        if (waitingDialog == null) {
            return false;
        }
        return waitingDialog.isShowing();
    }

    /**
     * The field is nulled even if dismiss() throws, so isShowWaitingDialog reports false
     * afterwards.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            try {
                if (waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            waitingDialog = null;
        }
    }

    /**
     * Unlike the waiting dialog, an existing loading dialog is reused rather than rebuilt, and
     * only its content view is swapped for the newly inflated one.
     */
    public void showLoadingDialog(Context context, boolean canCancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.pulltorefresh_loading_dialog, null);

        dialogContent = view.findViewById(R.id.dialog_content);
        iv_loading_animation = view.findViewById(R.id.iv_loading_animation);
        if(iv_loading_animation != null){
            animationDrawable = (AnimationDrawable) iv_loading_animation.getDrawable();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2);
        try {
            if (loadingDialog == null) {
                loadingDialog = builder.create();
            }

            // The content is made visible and the animation started only when the dialog was not
            // already showing, so a repeat call leaves them as they were.
            if(loadingDialog != null && !loadingDialog.isShowing()){
                loadingDialog.show();
                if(dialogContent != null){
                    dialogContent.setVisibility(View.VISIBLE);
                }
                if(animationDrawable != null){
                    animationDrawable.start();
                }
            }
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(canCancel);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips the key listener below, so a dialog that failed to set up gets
            // no custom back handling.
            return;
        }

        if(loadingDialog != null){
            // Back is handled manually so the animation stops and the content hides before
            // dismissing. The slot is then cleared, so a later show creates a new dialog.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode){
                        case KeyEvent.KEYCODE_BACK:
                            if(canCancel && loadingDialog != null){
                                if(animationDrawable != null){
                                    animationDrawable.stop();
                                }
                                if(dialogContent != null){
                                    dialogContent.setVisibility(View.GONE);
                                }
                                if(loadingDialog != null){
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Stops the animation and hides the content before dismissing, which mirrors the back-key
     * path, then always clears the field so the next show creates a new dialog.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                if(animationDrawable != null){
                    animationDrawable.stop();
                }
                if(dialogContent != null){
                    dialogContent.setVisibility(View.GONE);
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /**
     * Any previous function dialog is closed first, so at most one is open at a time.
     */
    public void showFunctionDialog(Context context, String title, String content, String okText, String cancelText, boolean canCancel) {
        dismissFunctionDialog();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        TextView textView_title = view.findViewById(R.id.title_text);
        textView_title.setText(title);
        TextView textView_content = view.findViewById(R.id.content_text);
        textView_content.setText(content);
        TextView textView_ok = view.findViewById(R.id.tv_ok);
        TextView textView_cancel = view.findViewById(R.id.tv_cancel);
        textView_ok.setText(okText);
        textView_cancel.setText(cancelText);
        // Each button closes the dialog before running its callback, then clears that callback so
        // it fires once.
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFunctionDialog();
                if (onButtonOkListener != null) {
                    onButtonOkListener.onClick();
                    onButtonOkListener = null;
                }
            }
        });

        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFunctionDialog();
                if (onButtonCancelListener != null) {
                    onButtonCancelListener.onClick();
                    onButtonCancelListener = null;
                }
            }
        });

        // This dialog is cancelable by back and by an outside touch together, both following
        // canCancel.
        functionDialog = new AlertDialog.Builder(context, 2).create();
        try {
            functionDialog.setCanceledOnTouchOutside(canCancel);
            functionDialog.setCancelable(canCancel);
            functionDialog.show();
            functionDialog.setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissFunctionDialog() {
        if (functionDialog != null) {
            try {
                if (functionDialog.isShowing()) {
                    functionDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            functionDialog = null;
        }
    }

    public boolean isShowFunctionDialog() {
        if (functionDialog == null) {
            return false;
        }
        return functionDialog.isShowing();
    }

    /**
     * Nothing is shown for a null context, and the dialog is not stored, so it can only be closed
     * by its own button or by back.
     */
    public void promptDialog(Context context, String content, String okText) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(content);
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // This reuses the same one-shot OK callback as showFunctionDialog, so a
                    // callback set for one dialog fires on whichever of the two is confirmed
                    // first.
                    if (onButtonOkListener != null) {
                        onButtonOkListener.onClick();
                        onButtonOkListener = null;
                    }
                }
            });

            try {
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private OnButtonOkListener onButtonOkListener;

    public void setOnButtonOkListener(OnButtonOkListener onButtonOkListener) {
        this.onButtonOkListener = onButtonOkListener;
    }

    public interface OnButtonOkListener {
        void onClick();
    }

    private OnButtonCancelListener onButtonCancelListener;

    public void setOnButtonCancelListener(OnButtonCancelListener onButtonCancelListener) {
        this.onButtonCancelListener = onButtonCancelListener;
    }

    public interface OnButtonCancelListener {
        void onClick();
    }

    /**
     * Builds a waiting-style dialog outside the shared fields and returns it, so the caller owns
     * it and must dismiss it. It can be cancelled by back but not by an outside touch.
     */
    public AlertDialog localDialog(Context context, String status) {
        View view = LayoutInflater.from(context).inflate(R.layout.show_loading_dialog, null);
        ImageView ivLoadingAnimation = view.findViewById(R.id.iv_loading_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingAnimation.getDrawable();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2);
        AlertDialog alertDialog = builder.create();
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        animationDrawable.start();
        alertDialog.setContentView(view);
        if (!TextUtils.isEmpty(status)) {
            TextView dialogNotice = view.findViewById(R.id.tv_dialog_notice);
            dialogNotice.setText(status);
        }
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

}
