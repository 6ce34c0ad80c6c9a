/*
 * Offers three actions on one device and hands the device given at construction to the matching
 * method of an optional listener. The view is built in the constructor, so whether the rename row
 * shows is decided once, from the device's state at that moment. Click handlers read the listener
 * field at press time, so setListener may come after construction. None of the handlers dismisses
 * the dialog, so closing it is left to the listener.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public class DeviceFunctionDialog extends Dialog {

    private Context context;
    private NewDeviceInfo mDevice;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DeviceFunctionDialog(@NonNull Context context, NewDeviceInfo device) {
        super(context, R.style.DialogTheme);
        this.context = context;
        mDevice = device;
        init();
    }

    private void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_device_function, null);
        setContentView(view);

        TextView tx_top_device = view.findViewById(R.id.tx_top_device);
        TextView tx_modify_device_name = view.findViewById(R.id.tx_modify_device_name);
        TextView tx_delete_device = view.findViewById(R.id.tx_delete_device);

        View view_line2 = view.findViewById(R.id.view_line2);

        // The rename row and its divider appear only when selfDevice() returns true; otherwise
        // both are GONE and take no space. The device must be non-null here, because init
        // dereferences it during construction.
        if (mDevice.selfDevice()) {

            tx_modify_device_name.setVisibility(View.VISIBLE);
            view_line2.setVisibility(View.VISIBLE);

        } else {
            tx_modify_device_name.setVisibility(View.GONE);
            view_line2.setVisibility(View.GONE);
        }

        tx_top_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onTopDevice(mDevice);

            }
        });

        tx_modify_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This handler can only be reached while the row is visible, which is only for
                // devices whose selfDevice() was true at construction.
                if (listener != null)
                    listener.onModifyDeviceName(mDevice);
            }
        });

        tx_delete_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onDeleteDevice(mDevice);

            }
        });
    }


    public interface OnItemClickListener {
        void onTopDevice(NewDeviceInfo mDevice);

        void onModifyDeviceName(NewDeviceInfo mDevice);

        void onDeleteDevice(NewDeviceInfo mDevice);
    }

}
