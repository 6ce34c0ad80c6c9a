/*
 * A dialog with a frame animation and a notice text; the animation runs between show and dismiss.
 * Only the constructor that takes a message inflates the layout. With the other three constructors
 * there is no content: setText stores the text without showing it, and show and dismiss skip the
 * animation.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvirex.lib_common_ui.R;

public class LoadingDialog extends Dialog {

    private AnimationDrawable animationDrawable;
    private TextView tv_setting;
    private String text;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LoadingDialog(@NonNull Context context, String message) {
        super(context, R.style.DialogTheme);

        text = message;
        View view = LayoutInflater.from(context).inflate(R.layout.show_loading_dialog, null);

        setContentView(view);
        ImageView iv_loading_animation = view.findViewById(R.id.iv_loading_animation);
        // The cast assumes the layout gives this ImageView an AnimationDrawable.
        animationDrawable = (AnimationDrawable) iv_loading_animation.getDrawable();

        tv_setting = view.findViewById(R.id.tv_dialog_notice);

        if (null != tv_setting && null != text) {
            tv_setting.setText(text);
        }

        // The back key cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String message) {
        text = message;
        if (null != tv_setting && null != text) {
            tv_setting.setText(text);
        }
    }

    @Override
    public void show() {
        // The animation is started only after super.show() has displayed the dialog, and dismiss
        // stops it, so it does not keep running while hidden.
        super.show();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
