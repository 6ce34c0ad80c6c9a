/*
 * Binds device entries to list rows that show the device nickname and a head image. Each row tap
 * is reported with its position and device to a listener, if one is set.
 */
package com.belvirex.biz_vas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvirex.biz_vas.R;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.lib_common_ui.adapter.BaseViewHolder;
import com.belvirex.lib_common_ui.adapter.CommonBaseAdapter;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CloudVideoBackupDeviceListAdapter extends CommonBaseAdapter<NewDeviceInfo> {
    /**
     * Optional tap listener; while it is null, row taps are ignored.
     */
    private onItemClick listener;

    public CloudVideoBackupDeviceListAdapter(Context context, List<NewDeviceInfo> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_cloud_video_backup_device_item;
    }


    @Override
    public void dataBinding(BaseViewHolder holder, int position, NewDeviceInfo deviceBean) {
        TextView mTxName = (TextView) holder.getView(R.id.tx_name);
        RoundedImageView mRoundedImageView = (RoundedImageView) holder.getView(R.id.iv_head);
        mTxName.setText(deviceBean.getNickName());
        // The head image path is looked up from the device's UId.
        String userHead = MyBitmapUtil.getHeadPath(deviceBean.getUId());
        if (!TextUtils.isEmpty(userHead)) {
            Glide.with(mContext).load(userHead).into(mRoundedImageView);
        } else {
            Glide.with(mContext).load(R.drawable.menu_item_large_bg).into(mRoundedImageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when the row was bound.
                if (listener != null) {
                    listener.onItemCLick(position, deviceBean);
                }
            }
        });
    }


    public void setOnItemClick(onItemClick listener) {
        this.listener = listener;
    }

    public interface onItemClick {
        void onItemCLick(int position, NewDeviceInfo deviceInfo);
    }
}
