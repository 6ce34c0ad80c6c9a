/*
 * Same two-button shape as FirmwareUpdateDialog, but it is fed a FirmwareUpdateInfoBean and shows
 * only the new version and its remark. The confirm button dismisses the dialog before notifying
 * the listener, so the listener runs with it closed. Touches outside do not close it.
 */
package com.belvirex.biz.firmware_update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvirex.biz.R;
import com.raldatro.lib_common_data.bean.FirmwareUpdateInfoBean;

/**
 * Forced firmware upgrade prompt of the device list: new version and its notes (remark entries are
 * separated by a full-width semicolon); the upgrade button closes it and calls the ButtonOkListener.
 */
public class FirmwareUpdateMainDialog extends Dialog {

    private final TextView mNewVersionTv;
    private final TextView mUpdateLogTv;
    private ButtonOkListener mButtonOkListener;

    public FirmwareUpdateMainDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_firmware_update_main, null);
        setContentView(view);
        mNewVersionTv = view.findViewById(R.id.tv_new_version);
        mUpdateLogTv = view.findViewById(R.id.tv_update_log);
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mButtonOkListener != null) {
                    mButtonOkListener.onClick();
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }

    public void setButtonOkListener(ButtonOkListener listener) {
        mButtonOkListener = listener;
    }

    /**
     * A null info still shows the dialog, with whatever text the views held before.
     */
    public void showUpdateDialog(FirmwareUpdateInfoBean info) {
        if (info != null) {
            String version = info.getDevice_version() == null ? "" : info.getDevice_version();
            mNewVersionTv.setText(getContext().getString(R.string.latest_version) + ": " + version);
            String remark = info.getRemark() == null ? "" : info.getRemark();
            // Each full-width semicolon becomes a line break, so "Fix A；Fix B" shows as two lines.
            // ASCII semicolons are left as they are.
            mUpdateLogTv.setText(remark.replace("；", "\n"));
        }
        show();
    }

    public interface ButtonOkListener {
        void onClick();
    }
}
