/*
 * Shows a device's alarm voices in a RecyclerView. Each row shows the voice alias and a tick when
 * the voice is selected. Taps and long presses are passed to an optional OnItemClickListener with
 * the voice and its current adapter position. The list reference comes from the constructor and is
 * read directly, so callers change it and then notify the adapter.
 */
package com.belvirex.biz_dm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz_dm.R;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.AddVoicePacketResponse;

import java.util.List;

/**
 * Alarm voices of a device (built-in and recorded ones); the selected one is ticked.
 */
public class VoiceWarmSettingAdapter extends RecyclerView.Adapter<VoiceWarmSettingAdapter.ViewHolder> {
    private final Context mContext;
    private final NewDeviceInfo mDevice;
    /**
     * The same list object the caller passed; a null list shows no rows.
     */
    private final List<AddVoicePacketResponse.WarnVoicePacketInfo> mVoiceList;
    /**
     * Optional: until setOnItemClickListener is called, taps and long presses do nothing beyond
     * consuming the long press.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(AddVoicePacketResponse.WarnVoicePacketInfo data, int position);

        void onLongClick(AddVoicePacketResponse.WarnVoicePacketInfo data, int position);
    }

    public VoiceWarmSettingAdapter(Context context, NewDeviceInfo device, List<AddVoicePacketResponse.WarnVoicePacketInfo> voiceList) {
        mContext = context;
        mDevice = device;
        mVoiceList = voiceList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_voice_warm_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // info is captured for the listeners, so a click reports the item bound here even if the
        // list has changed since.
        final AddVoicePacketResponse.WarnVoicePacketInfo info = mVoiceList.get(position);
        holder.tvVoiceName.setText(info.getAlias());
        // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned whether or not
        // the row is selected.
        holder.ivSelected.setVisibility(info.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition is read at click time rather than using position, so
                    // moved rows report where they are now. A row being removed reports
                    // RecyclerView.NO_POSITION (-1).
                    mListener.onClick(info, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onLongClick(info, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no normal click fires after it, even
                // when no listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVoiceList == null ? 0 : mVoiceList.size();
    }

    /**
     * Looks up the name and tick views once per row view, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvVoiceName;
        private final ImageView ivSelected;

        ViewHolder(View itemView) {
            super(itemView);
            tvVoiceName = itemView.findViewById(R.id.tv_voice_name);
            ivSelected = itemView.findViewById(R.id.iv_voice_selected);
        }
    }
}
