/*
 * Binds a list of NewDeviceInfo rows for picking devices in the four-split view, showing each
 * name, a background image and a selection tick. Selection state lives on each NewDeviceInfo
 * through its isFourselect flag, so it survives view recycling. The device passed to the
 * constructor is forced to selected on every bind. Background loading and click handling are
 * delegated to the OnListener, which must be set before binding starts.
 */
package com.belvirex.qiaoanzhilian.ui.activity.four_picture;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvirex.lib_common_ui.adapter.BaseViewHolder;
import com.belvirex.lib_common_ui.adapter.CommonBaseAdapter;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 四分镜 切换设备适配器
 */
public class ChoiceDeviceListRecyclerAdapter extends CommonBaseAdapter {
    private String TAG = "ChoiceDeviceListRecyclerAdapter";
    private Context context;
    private List<NewDeviceInfo> newDeviceInfoList;
    private OnListener mOnListener;
    /**
     * The device currently in view; any row whose device id matches it is always marked selected.
     */
    NewDeviceInfo mDeviceInfo;

    public ChoiceDeviceListRecyclerAdapter(Context context, List<NewDeviceInfo> newDeviceInfoList, NewDeviceInfo mDeviceInfo) {
        super(context, newDeviceInfoList);
        this.context = context;
        this.newDeviceInfoList = newDeviceInfoList;
        this.mDeviceInfo = mDeviceInfo;
    }

    public void setOnListener(OnListener onListener) {
        mOnListener = onListener;
    }

    @Override
    public void dataBinding(BaseViewHolder holder, int position, Object object) {
        Log.e(TAG, "dataBinding");
        if (newDeviceInfoList != null && position >= 0 && position < newDeviceInfoList.size()) {
            int layPosition = holder.getLayoutPosition();
            if (layPosition < newDeviceInfoList.size()) {
                final NewDeviceInfo deviceInfo = newDeviceInfoList.get(layPosition);
                TextView deviceName = (TextView) holder.getView(R.id.tv_came_name);

                if (deviceName != null && deviceInfo != null) {
                    String deviceNickName = deviceInfo.getNickName();
                    // The name is set only for a non-empty nickname on a Belvirex-platform device.
                    // Otherwise the name is cleared.
                    if (!TextUtils.isEmpty(deviceNickName) && deviceInfo.isPlatformBelvirex()) {
                        deviceName.setText(deviceNickName);
                    } else {
                        deviceName.setText("");
                    }
                }

                RoundedImageView deviceBgRoundedImageView = (RoundedImageView)holder.getView(R.id.roundiv_bg);
                // The tag records the position this image view was last bound to. When a recycled
                // view is bound to a new row, for example tagged 3 and now bound to 7, its pending
                // Glide load is cleared so the old image cannot land on the new row.
                Object obj = deviceBgRoundedImageView.getTag(R.id.roundiv_bg);
                if(null != obj){
                    if(((Integer)obj) != layPosition){
                        Glide.with(context).clear(deviceBgRoundedImageView);
                    }
                }
                // The size is read before layout may have happened, so width and height can be 0
                // on a view's first bind.
                mOnListener.showItemBackground(deviceBgRoundedImageView, deviceBgRoundedImageView.getWidth(), deviceBgRoundedImageView.getHeight(), holder.getLayoutPosition());
                deviceBgRoundedImageView.setTag(R.id.roundiv_bg, layPosition);

                final ImageView select = (ImageView) holder.getView(R.id.img_select);
                // Setting the flag on the data object itself means tapping the current device
                // flips it off only until that row is bound again.
                if (TextUtils.equals(deviceInfo.getDeviceid(), mDeviceInfo.getDeviceid())){
                    deviceInfo.setIsFourselect(true);
                    select.setImageResource(R.drawable.img_choice_select_on);
                }

                if (deviceInfo.getIsFourselect()) {
                    select.setImageResource(R.drawable.img_choice_select_on);
                } else {
                    select.setImageResource(R.drawable.img_choice_select_off);
                }

                //监听器
                RelativeLayout rl_view = (RelativeLayout)holder.getView(R.id.rl_view);
                // A tap toggles the flag on the data, then passes the tick view and current layout
                // position to the listener; the adapter does not redraw the tick itself.
                rl_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deviceInfo.setIsFourselect(!deviceInfo.getIsFourselect());
                        mOnListener.onClinckSelectItem(select,holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    /**
     * Callbacks: showItemBackground loads an image into the given view at the given size, and
     * onClinckSelectItem runs after the item's flag has already been toggled.
     */
    public interface OnListener {
        void showItemBackground(ImageView imgCameHomeBg, int width, int height, int position);
        void onClinckSelectItem(ImageView select,int position);
    }

    /**
     * Row layout whose views tv_came_name, roundiv_bg, img_select and rl_view are looked up in
     * dataBinding.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_device_adapter_item;
    }
}
