/*
 * Modal prompt that fills three text views from FirmwareUpdateData and then shows itself. Cancel
 * only dismisses it. Confirm dismisses it first and then calls the listener, which may be set at
 * any time before the tap. Touches outside the dialog do not close it.
 */
package com.belvirex.biz.firmware_update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvirex.biz.R;
import com.belvirex.common.bean.FirmwareUpdateData;

import java.util.List;

/**
 * Firmware upgrade prompt of the device settings: current and new version and the update log; the
 * upgrade button closes it and calls the ButtonOkListener.
 */
public class FirmwareUpdateDialog extends Dialog {

    private final TextView mCurrentVersionTv;
    private final TextView mNewVersionTv;
    private final TextView mUpdateLogTv;
    private ButtonOkListener mButtonOkListener;

    public FirmwareUpdateDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_firmware_update, null);
        setContentView(view);
        mCurrentVersionTv = view.findViewById(R.id.tv_current_version);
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
                // Dismissing before the callback means the listener runs with this dialog already
                // closed, so it can open another dialog or start the upgrade without this one on
                // top.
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
     * With null data the views keep the text from any earlier call, and the dialog still shows. A
     * null version becomes empty, so current "1.0" with a null new version reads as the
     * current-version label followed by ": 1.0", and the latest-version label followed by ": ".
     */
    public void showUpdateDialog(FirmwareUpdateData updateData) {
        if (updateData != null) {
            mCurrentVersionTv.setText(getContext().getString(R.string.current_version) + ": " + nullToEmpty(updateData.getCurrentVersion()));
            mNewVersionTv.setText(getContext().getString(R.string.latest_version) + ": " + nullToEmpty(updateData.getNewVersion()));
            List<String> logList = updateData.getUpdateLogList();
            // Log entries are joined one per line, and a null list clears the view.
            mUpdateLogTv.setText(logList == null ? "" : TextUtils.join("\n", logList));
        }
        show();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public interface ButtonOkListener {
        void onClick();
    }
}
