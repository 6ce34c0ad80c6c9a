/*
 * Binds cloud storage packages to card rows. Each row's title suffix, colours, background and
 * action button depend on the package status. A status that matches none of the four handled
 * states leaves the colours, background and button as the row's views already had them. Taps on
 * the card are reported only for unused packages. The action button reports an unbind for packages
 * in use and a use request for packages waiting to be activated.
 */
package com.belvirex.biz_vas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvirex.biz_vas.R;
import com.belvirex.biz_vas.bean.VasListResponse;
import com.belvirex.biz_vas.cloud_storage.v2.constant.CloudStorageSetState;
import com.belvirex.lib_common_ui.adapter.BaseViewHolder;
import com.belvirex.lib_common_ui.adapter.CommonBaseAdapter;

import java.util.List;

/**
 * Cloud storage package adapter
 */
public class CloudStorageAdapter extends CommonBaseAdapter<VasListResponse.VasPackageInfo> {

    /**
     * Receives card taps and action button taps; while it is null, all of those taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public CloudStorageAdapter(Context context) {
        super(context);
    }

    /**
     * Takes the list before the context, the reverse order of the other constructor and adapters.
     */
    public CloudStorageAdapter(List<VasListResponse.VasPackageInfo> list, Context mContext) {
        super(mContext, list);
        this.mList = list;
        this.mContext = mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cloud_storage;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void dataBinding(BaseViewHolder holder, int position, VasListResponse.VasPackageInfo vasPackageInfo) {
        TextView title = (TextView) holder.getView(R.id.tv_item_cloud_title);
        TextView bindDevice = (TextView) holder.getView(R.id.tv_item_cloud_bind_device);
        TextView effectiveDate = (TextView) holder.getView(R.id.tv_item_cloud_effectiveDate);
        TextView daysRemaining = (TextView) holder.getView(R.id.tv_item_cloud_daysRemaining);
        ImageView setBg = (ImageView) holder.getView(R.id.iv_item_cloud_storage_bg);
        Button btnAction = (Button) holder.getView(R.id.btn_use_unbind);
        title.setText(vasPackageInfo.getVas_pkg_name());
        // The bound-device label is set only for packages not in UNUSE state that have a device
        // id; otherwise it is left empty.
        bindDevice.setText("");
        if (!CloudStorageSetState.UNUSE.getValue().equals(vasPackageInfo.getStatus())) {
            if (!TextUtils.isEmpty(vasPackageInfo.getDevice_id())) {
                bindDevice.setText(mContext.getString(R.string.bind_device) + vasPackageInfo.getDevice_id());
            }
        }
        String expireDate = "";
        if (!TextUtils.isEmpty(vasPackageInfo.getExpire_time())) {
            // Keeps only the first ten characters, so it needs at least that many; a null or empty
            // expire time leaves nothing after the label.
            expireDate = vasPackageInfo.getExpire_time().substring(0, 10);
        }
        effectiveDate.setText(mContext.getString(R.string.valid_until) + expireDate);
        // Remaining days are written as the number followed directly by the day label.
        daysRemaining.setText(vasPackageInfo.getLeft_days() + mContext.getString(R.string.day));
        // A package in use is shown greyed out. Its unbind button appears only for vas types "0"
        // and "6" and is hidden for every other type.
        if (CloudStorageSetState.USED.getValue().equals(vasPackageInfo.getStatus())) {
            title.setText(vasPackageInfo.getVas_pkg_name() + mContext.getString(R.string.using));
            setBg.setBackgroundResource(R.drawable.bg_item_cloud_false);
            title.setTextColor(Color.GRAY);
            daysRemaining.setTextColor(Color.GRAY);
            if ("0".equals(vasPackageInfo.getVas_type()) || "6".equals(vasPackageInfo.getVas_type())) {
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(R.string.click_to_unbind);
                btnAction.setBackgroundResource(R.drawable.btn_red_gradient);
            } else {
                btnAction.setVisibility(View.INVISIBLE);
            }
        } else if (CloudStorageSetState.UNUSE.getValue().equals(vasPackageInfo.getStatus())) {
            title.setText(vasPackageInfo.getVas_pkg_name() + mContext.getString(R.string.click_to_use));
            title.setTextColor(mContext.getResources().getColor(R.color.top_titlebar));
            setBg.setBackgroundResource(R.drawable.bg_item_cloud_true);
            daysRemaining.setTextColor(Color.WHITE);
            btnAction.setVisibility(View.INVISIBLE);
        } else if (CloudStorageSetState.EXPIRED.getValue().equals(vasPackageInfo.getStatus())) {
            title.setText(vasPackageInfo.getVas_pkg_name() + mContext.getString(R.string.expired));
            setBg.setBackgroundResource(R.drawable.bg_item_cloud_expired);
            title.setTextColor(Color.GRAY);
            daysRemaining.setTextColor(Color.GRAY);
            btnAction.setVisibility(View.INVISIBLE);
        } else if (CloudStorageSetState.USEDNOTACTIVE.getValue().equals(vasPackageInfo.getStatus())) {
            title.setText(vasPackageInfo.getVas_pkg_name() + mContext.getString(R.string.to_be_used));
            setBg.setBackgroundResource(R.drawable.bg_item_cloud_false);
            title.setTextColor(Color.GRAY);
            daysRemaining.setTextColor(Color.GRAY);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(R.string.click_to_use_now);
            btnAction.setBackgroundResource(R.drawable.btn_blue_gradient);
        }
        holder.getView(R.id.rl_cloud_storage_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Card taps report only the bound position, and only while the package status is
                // UNUSE.
                if (CloudStorageSetState.UNUSE.getValue().equals(vasPackageInfo.getStatus())) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position);
                    }
                }
            }
        });
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The button reports an unbind for USED and a use request for USEDNOTACTIVE;
                    // any other status does nothing, and in those states the button is hidden
                    // anyway.
                    if (CloudStorageSetState.USED.getValue().equals(vasPackageInfo.getStatus())) {
                        onItemClickListener.onUnbindClick(vasPackageInfo);
                    } else if (CloudStorageSetState.USEDNOTACTIVE.getValue().equals(vasPackageInfo.getStatus())) {
                        onItemClickListener.onUseClick(vasPackageInfo);
                    }
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Item and button click callbacks
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);

        void onUseClick(VasListResponse.VasPackageInfo vasPackageInfo);

        void onUnbindClick(VasListResponse.VasPackageInfo vasPackageInfo);
    }
}
