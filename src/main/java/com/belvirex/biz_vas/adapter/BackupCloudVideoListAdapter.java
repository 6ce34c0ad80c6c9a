/*
 * Binds backup video entries to list rows, each with a thumbnail, a date and time, and a selection
 * marker. An edit flag decides what a row tap does: in edit mode it toggles the entry's own
 * selected state, and otherwise it reports the tap to a registered listener. The marker shows only
 * in edit mode, and its image always matches the entry's selected state.
 */
package com.belvirex.biz_vas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvirex.biz_vas.R;
import com.belvirex.lib_common_ui.adapter.BaseViewHolder;
import com.belvirex.lib_common_ui.adapter.CommonBaseAdapter;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BackupCloudVideoListAdapter extends CommonBaseAdapter<GetBackupVideoListResponse.EventImageInfo> {
    private onItemClick listener;
    /**
     * When true, markers are shown and taps toggle selection instead of calling the listener.
     * setEdit only stores the flag, so visible rows change only after the list is redrawn.
     */
    private boolean isEdit;

    public BackupCloudVideoListAdapter(Context context, List<GetBackupVideoListResponse.EventImageInfo> list) {
        super(context, list);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_backup_cloud_video_item;
    }

    @Override
    public void dataBinding(BaseViewHolder holder, int position, GetBackupVideoListResponse.EventImageInfo eventImageInfo) {
        RoundedImageView mRoundedImageView = (RoundedImageView) holder.getView(R.id.iv_backup_cloud);
        TextView mTxTime = (TextView) holder.getView(R.id.tx_time);
        ImageView mImageView = (ImageView) holder.getView(R.id.iv_select);
        Glide.with(mContext).load(eventImageInfo.getImage_url()).into(mRoundedImageView);
        // The date and the time appear on two lines, split by a newline.
        mTxTime.setText(eventImageInfo.getDate() + "\n" + eventImageInfo.getTime());
        if (isEdit) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
        if (eventImageInfo.isSelect()) {
            mImageView.setImageResource(R.drawable.icon_select_small);
        } else {
            mImageView.setImageResource(R.drawable.icon_unselect_small);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // Selection is kept on the data entry itself, and the full refresh then
                    // redraws every marker to match.
                    eventImageInfo.setSelect(!eventImageInfo.isSelect());
                    notifyDataSetChanged();
                } else {
                    // Outside edit mode, a tap does nothing while no listener is registered.
                    if (listener != null) {
                        listener.onItemCLick(position, eventImageInfo);
                    }
                }
            }
        });
    }

    public void setOnItemClick(onItemClick listener) {
        this.listener = listener;
    }

    public interface onItemClick {
        void onItemCLick(int position, GetBackupVideoListResponse.EventImageInfo eventImageInfo);
    }
}
