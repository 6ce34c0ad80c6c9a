package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

/**
 * One-time hint before the first intercom: keep the phone away from the camera to avoid howling.
 */
public class WhistlingNoiseDialog extends Dialog {

    public WhistlingNoiseDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_whistling_noise, null);
        setContentView(view);
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }
}
