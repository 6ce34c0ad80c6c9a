/*
 * Binds device cards for the main page from the shared MainPageHelper list rather than from the
 * list given to the constructor. Most content and visibility choices are delegated to an
 * OnListener, called in a fixed order for each card. The adapter then applies its own overrides
 * for the online badge, the cloud storage switch and CommonManager.isZh(). Clicks on the card's
 * views become listener calls carrying the row position. setOnListener must be called before any
 * row is bound, because binding calls the listener without a null check.
 */
package com.belvirex.biz.main_page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvirex.biz.R;
import com.belvirex.common.CommonManager;
import com.belvirex.common.constant.PlatformConstant;
import com.belvirex.lib_common_ui.adapter.BaseViewHolder;
import com.belvirex.lib_common_ui.adapter.CommonBaseAdapter;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class DeviceListRecyclerAdapter extends CommonBaseAdapter {

    private Context context;
    private OnListener mOnListener;

    /**
     * data goes to the base class, but dataBinding reads devices from MainPageHelper, so the two
     * lists need to hold the same items.
     */
    public DeviceListRecyclerAdapter(Context context, List<NewDeviceInfo> data, int mLayoutId) {
        super(context, data);
        this.context = context;
    }

    public void setOnListener(OnListener onListener) {
        mOnListener = onListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_item;
    }

    @Override
    public void dataBinding(BaseViewHolder holder, int position, Object item) {
        // Both the adapter position and the holder's layout position are checked against the
        // shared list, which can be replaced or shrink independently of this adapter. If either is
        // out of range, the row is left unbound.
        if (MainPageHelper.getDeviceListData() == null || position < 0 || position >= (MainPageHelper.getDeviceListData().size())) {
            return;
        }
        // The layout position, not the position argument, picks the device and is stored as the
        // image's tag below.
        int finalPosition = holder.getLayoutPosition();
        if (finalPosition >= MainPageHelper.getDeviceListData().size()) {
            return;
        }
        final NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(finalPosition);
        //设备名称
        TextView cameraName = holder.getView(R.id.tv_camera_name);
        if (cameraName != null && deviceInfo != null) {
            String nickName = deviceInfo.getNickName();
            // With no nickname, the label is the camera string followed by whatever
            // OtherUtil.getStringRandom(4) returns, recomputed on each bind.
            cameraName.setText(TextUtils.isEmpty(nickName) ? (mContext.getResources().getString(R.string.camera) + OtherUtil.getStringRandom(4)) : nickName);
        }
        cameraName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only devices for which selfDevice() is true open the rename action.
                if (deviceInfo.selfDevice()) {
                    mOnListener.upCameraName(v, holder.getLayoutPosition());
                }
            }
        });

        //设备背景图
        RoundedImageView bgImageView = holder.getView(R.id.roundiv_bg);
        // The tag holds the position this image view was last bound to. When a recycled view comes
        // back at a different position, Glide.clear cancels its pending load and clears the old
        // image. This keeps a previous device's picture off this card.
        Object tag = bgImageView.getTag(R.id.roundiv_bg);
        if (tag != null) {
            Integer bindPosition = (Integer) tag;
            if (bindPosition != finalPosition) {
                Glide.with(context).clear(bgImageView);
            }
        }
        // getWidth and getHeight are 0 if the view has not been laid out yet, so the listener may
        // receive zero sizes on the first bind.
        mOnListener.showItemBackground(bgImageView, bgImageView.getWidth(), bgImageView.getHeight(), holder.getLayoutPosition());
        bgImageView.setTag(R.id.roundiv_bg, finalPosition);

        TextView warm = holder.getView(R.id.tv_warm);
        mOnListener.onWarmShow(warm, holder.getLayoutPosition());

        TextView playStatusTV = holder.getView(R.id.tv_show_play_status);
        TextView updateTV = holder.getView(R.id.tv_show_update);
        TextView helpTV = holder.getView(R.id.tv_offline_help);
        // Runs before the online block below, which on most packages overwrites helpTV's
        // visibility from the device's online flag.
        mOnListener.onPlayStatusShow(playStatusTV, updateTV, holder.getLayoutPosition(), helpTV);

        TextView cloudOp = holder.getView(R.id.tv_cloud_op);
        TextView cloudSpace = holder.getView(R.id.tx_cloud_storage);

        TextView moreTv = holder.getView(R.id.tx_more);
        TextView online = holder.getView(R.id.tx_online_status);
        ImageView ivFlowCardRecharge = holder.getView(R.id.iv_4g);
        TextView txFlowCardRecharge = holder.getView(R.id.tx_4g);

        ImageView ivPhoneReminder = holder.getView(R.id.iv_call);
        TextView txPhoneReminder = holder.getView(R.id.tx_call);

        //ivFlowCardRecharge  显示流量充值
        //ivPhoneReminder 用于显示手机号设置
        mOnListener.showDataCardRecharge(ivFlowCardRecharge, txFlowCardRecharge, holder.getLayoutPosition());
        mOnListener.showPhoneReminder(ivPhoneReminder, txPhoneReminder, holder.getLayoutPosition());
        // On these three package names the badge is hidden and helpTV keeps whatever the listener
        // set. Elsewhere, an online device hides helpTV, and an offline or null device shows it.
        if (context.getPackageName().equals(PlatformConstant.PKG_NAME_ZHI_LIAN) || context.getPackageName().equals(PlatformConstant.PKG_NAME_GOOGLE) || context.getPackageName().equals(PlatformConstant.PKG_NAME_F360_GOOGLE)) {
            online.setVisibility(View.GONE);
        } else {
            if (deviceInfo != null && deviceInfo.isDeviceOnline()) {
                online.setText(R.string.connstus_connected);
                online.setBackgroundResource(R.drawable.btn_status_blue_bg);
                helpTV.setVisibility(View.GONE);
            } else {//离线
                online.setText(R.string.connstus_disconnect);
                online.setBackgroundResource(R.drawable.btn_status_gray_bg);
                helpTV.setVisibility(View.VISIBLE);
            }
            online.setVisibility(View.VISIBLE);
        }

        //云存储或者查看设备状态
        //云存储点击
        cloudOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnListener.onCloudImgClick(v, finalPosition);
            }
        });

        // With cloud storage off, onCloudShow is never called for this card.
        if (!CommonManager.isOpenCloudStorage()) {
            cloudOp.setVisibility(View.GONE);
            cloudSpace.setVisibility(View.GONE);
        } else {
            mOnListener.onCloudShow(cloudOp, cloudSpace, holder.getLayoutPosition());
        }

        ImageView redEnvelope = holder.getView(R.id.iv_red_envelope);

        // The gift icon needs both an unclaimed package and selfDevice(); otherwise it is hidden.
        if (deviceInfo.isExistUnclaimedPkg() && deviceInfo.selfDevice()) {
            redEnvelope.setVisibility(View.VISIBLE);
        } else {
            redEnvelope.setVisibility(View.GONE);
        }
        redEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnListener.onClaimTraffic(v, holder.getLayoutPosition());
            }
        });

        TextView jzTv = holder.getView(R.id.tv_much_more);

        jzTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnListener.onShowMoreClick(v, holder.getLayoutPosition());
            }
        });

        // Called after onCloudShow, so it can override cloudOp's state from that call.
        mOnListener.showShareDevice(cloudOp, jzTv, moreTv, warm, holder.getLayoutPosition());

        // Runs last, so when CommonManager.isZh() is false, cloudSpace and moreTv stay hidden
        // whatever the listener calls above set.
        if (!CommonManager.isZh()) {
            cloudSpace.setVisibility(View.GONE);
            moreTv.setVisibility(View.GONE);
        }

        holder.getView(R.id.roundiv_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnListener.onItemClick(v, holder.getLayoutPosition());
            }
        });

        holder.getView(R.id.roundiv_bg).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnListener.onItemLongClick(v, holder.getLayoutPosition());
                // Returning true stops the long press from also triggering onItemClick.
                return true;
            }
        });

        // The flow-card icon and its label share one action, as do the phone-reminder icon and
        // label below.
        ivFlowCardRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnListener.dataCardRecharge(v, holder.getLayoutPosition());
            }
        });

        txFlowCardRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnListener.dataCardRecharge(v, holder.getLayoutPosition());
            }
        });

        ivPhoneReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnListener.phoneReminder(v, holder.getLayoutPosition());
            }
        });

        txPhoneReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnListener.phoneReminder(v, holder.getLayoutPosition());
            }
        });
    }

    /**
     * Callbacks supplied by the host. The show methods fill a card's views for a position, and the
     * rest react to taps with the view and the tapped position.
     */
    public interface OnListener {
        void upCameraName(View view, int position);

        void onCloudImgClick(View view, int position);

        void onClaimTraffic(View view, int position);

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onShowMoreClick(View view, int position);

        void onWarmShow(View warm, int position);

        void onCloudShow(View cloudOp, TextView cloudSpace, int position);

        void showShareDevice(View cloudOp, View jzTv, TextView moreTv, View warm, int position);

        void onPlayStatusShow(View playStatusTV, TextView updateTV, int position, TextView helpTV);

        /**
         * 显示设备背景图
         */
        void showItemBackground(ImageView bgImageView, int width, int height, int position);

        //显示流量充值
        void dataCardRecharge(View v, int position);

        //显示手机号设置
        void phoneReminder(View v, int position);

        //显示流量充值
        void showDataCardRecharge(ImageView ivFlowCardRecharge, TextView txFlowCardRecharge, int position);

        //手机号设置
        void showPhoneReminder(ImageView ivPhoneReminder, TextView txPhoneReminder, int position);
    }
}
