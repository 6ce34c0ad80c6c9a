/*
 * Feeds a RecyclerView from a list of battery readings, building each cell in code as a plain
 * centered TextView instead of inflating a layout. The list is kept as passed in, so later changes
 * to it appear only after the caller notifies the adapter.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.battery;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.bean.ali.AliProperties;

import java.util.List;

/**
 * One cell per battery of a device: its number, charge (C, %) and voltage (V).
 */
public class BatteryStatusAdapter extends RecyclerView.Adapter<BatteryStatusAdapter.Holder> {

    private final Context mContext;
    private final List<AliProperties.BatterysInfo> mList;

    public BatteryStatusAdapter(Context context, List<AliProperties.BatterysInfo> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        // 8 dp converted to pixels, e.g. 16 px at density 2.0, used on all four sides.
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AliProperties.BatterysInfo info = mList.get(position);
        // Three lines: the battery label with its type, the charge followed by %, and the voltage
        // followed by mV.
        String text = mContext.getString(R.string.battery) + " " + info.getType() + "\n"
                + info.getC() + "%\n" + info.getV() + " mV";
        ((TextView) holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
