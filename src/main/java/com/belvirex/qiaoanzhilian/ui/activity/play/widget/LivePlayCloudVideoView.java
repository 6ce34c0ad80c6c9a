/*
 * Builds the cloud-recording panel of the live play screen from the live_play_cloud_video layout
 * and a device record. init inflates the views, colours part of the expired notice, fills status
 * and package labels through initView, wires a three-column clip grid and may shrink that grid to
 * fit the screen. Callers then push clips through either updateCloudData overload, which switch
 * between the grid, empty and expired panels, and receive taps through the onClickListener given
 * to setListener.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.lib_common_ui.view.leftslide.DPIUtil;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoInfo;
import com.belvirex.qiaoanzhilian.ui.activity.play.CloudVideoAdapter;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.List;

public class LivePlayCloudVideoView extends LinearLayout {

    TextView tx_cloud_total_number;
    TextView tx_cloud_storage_expired_date;
    TextView tx_cloud_storage_pkg_name;
    TextView tx_cloud_storage_status;
    TextView tv_renew_now;
    TextView tv_more;
    RecyclerView mCloudRecycleView;
    ConstraintLayout cl_cloud_empty;
    ConstraintLayout cl_cloud_expired;
    TextView tx_renew_now;
    TextView tx_cloud_storage_expired;
    TextView tx_cloud_storage;
    ConstraintLayout cl_cloud_storage_pkg_info;

    private Context context;
    private CloudVideoAdapter mCloudVideoAdapter;
    private onClickListener listener;
    /**
     * May be null at init, which then skips every status label; both updateCloudData overloads
     * read it in their empty branch, so it must be set by then.
     */
    private NewDeviceInfo mDevice;

    public LivePlayCloudVideoView(Context context, NewDeviceInfo mDevice) {
        super(context);

        this.context = context;
        this.mDevice = mDevice;
        init();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_play_cloud_video, this);
        tx_cloud_total_number = findViewById(R.id.tx_cloud_total_number);
        tx_cloud_storage_expired_date = findViewById(R.id.tx_cloud_storage_expired_date);
        tx_cloud_storage_pkg_name = findViewById(R.id.tx_cloud_storage_pkg_name);
        tx_cloud_storage_status = findViewById(R.id.tx_cloud_storage_status);
        tv_renew_now = findViewById(R.id.tv_renew_now);
        cl_cloud_empty = findViewById(R.id.cl_cloud_empty);
        cl_cloud_expired = findViewById(R.id.cl_cloud_expired);
        mCloudRecycleView = findViewById(R.id.rv_cloud_video);
        cl_cloud_storage_pkg_info = findViewById(R.id.cl_cloud_storage_pkg_info);
        tv_more = findViewById(R.id.tv_more);
        tx_renew_now = findViewById(R.id.tx_renew_now);
        tx_cloud_storage_expired = findViewById(R.id.tx_cloud_storage_expired);
        tx_cloud_storage = findViewById(R.id.tx_cloud_storage);
        String strSpan = context.getString(R.string.cloud_storage_service_has_expired);
        String lastStr = context.getString(R.string.expire);
        // Finds where the expire word first occurs inside the expired notice; indexOf gives -1
        // when it is absent, and then the notice keeps its layout text uncoloured.
        int start = strSpan.indexOf(lastStr);
        int end = start + lastStr.length();
        if (start >= 0 && end >= 0 && end <= strSpan.length()) {
            SpannableStringBuilder span = new SpannableStringBuilder(strSpan);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.top_titlebar)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tx_cloud_storage_expired.setText(span);
        }
        initView();

        // Estimates room for the clip grid from ComponentManager.mHeight: the height left after
        // fixed headers is scaled by 0.53 for 4:3 devices and 0.6 otherwise, then 60 dp is taken
        // off. With mHeight 2000, 3 px per dp and dp_33 at 99 px, the 0.6 case gives
        // (2000-345-99)*0.6-180 = 753 and the 0.53 case 644.
        int rvHeight = 0;
        if (DeviceConfig.is4Bi3PlayRatio(mDevice)) {
            rvHeight = (int) ((ComponentManager.mHeight - DPIUtil.dp2px(115, context) - getResources().getDimensionPixelSize(R.dimen.dp_33)) * 0.53 -
                    DPIUtil.dp2px(60, context));
        } else {
            rvHeight = (int) ((ComponentManager.mHeight - DPIUtil.dp2px(115, context) - getResources().getDimensionPixelSize(R.dimen.dp_33)) * 0.6 -
                    DPIUtil.dp2px(60, context));
        }


        int dp20 = DPIUtil.dp2px(20, context);
        int dp50 = DPIUtil.dp2px(50, context);
        int dp23 = DPIUtil.dp2px(23, context);
        int dp136 = DPIUtil.dp2px(136, context);
        // Takes off a further 20 + 50 + 23 dp; in the example 753-279 = 474 and 644-279 = 365.
        rvHeight = rvHeight - (dp20 + dp50 + dp23);

        // The result is applied only when it is positive and below 136 dp; in the example 365 <
        // 408 sets the 4:3 grid to 365 px, while 474 leaves the layout height as it is.
        if (rvHeight > 0 && rvHeight < dp136) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mCloudRecycleView.getLayoutParams();
            lp.height = rvHeight;
            mCloudRecycleView.setLayoutParams(lp);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        if (mDevice != null) {
            // Compared case-insensitively; a device about to expire shows the renew button in
            // place of the status text.
            if ("EXPIRE_SOON".equalsIgnoreCase(mDevice.getCSDisplay())) {
                tx_cloud_storage_status.setVisibility(GONE);
                tv_renew_now.setVisibility(VISIBLE);
            } else {
                tv_renew_now.setVisibility(GONE);
                tx_cloud_storage_status.setVisibility(VISIBLE);
                tx_cloud_storage_status.setText(DeviceUtil.getCloudStorageStatusText(context,mDevice));
            }
            tx_cloud_storage_pkg_name.setText(mDevice.getCsPkgName());

            try {
                // Only the part before the first space of the expire time is shown, so a
                // date-and-time value keeps just its date; Html.fromHtml lets the font tag colour
                // the will-expire warning red. Any exception here is printed and the label keeps
                // its previous text.
                if (!TextUtils.isEmpty(mDevice.getCsExpireTime())){
                    if ("EXPIRE_SOON".equalsIgnoreCase(mDevice.getCSDisplay())) {
                        tx_cloud_storage_expired_date.setText(Html.fromHtml(mDevice.getCsExpireTime().split(" ")[0] + context.getString(R.string.expire_str) + ",<font color=red>"+ context.getString(R.string.will_expire)+"</font>"));
                    }else {
                        tx_cloud_storage_expired_date.setText(
                                Html.fromHtml(mDevice.getCsExpireTime().split(" ")[0] + context.getString(R.string.expire_str))
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An expired service shows only the expired panel; otherwise the expired panel is
            // hidden and the empty panel is left for updateCloudData to decide.
            if (mDevice.isCSExpire()) {
                cl_cloud_expired.setVisibility(VISIBLE);
                cl_cloud_empty.setVisibility(GONE);
                cl_cloud_storage_pkg_info.setVisibility(GONE);
            } else {
                cl_cloud_expired.setVisibility(GONE);
                cl_cloud_storage_pkg_info.setVisibility(VISIBLE);
            }
        }
        initCloudRecyclerView();

        // Listeners are attached even with a null device, and each checks listener for null
        // because setListener may run after init or never; both the package panel and the renew
        // text lead to onBuy.
        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMore();
            }
        });

        cl_cloud_storage_pkg_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBuy();
            }
        });

        tx_renew_now.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBuy();
            }
        });
    }

    private void initCloudRecyclerView() {
        mCloudRecycleView = findViewById(R.id.rv_cloud_video);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mCloudRecycleView.setLayoutManager(gridLayoutManager);
        mCloudVideoAdapter = new CloudVideoAdapter(context);
        mCloudRecycleView.setAdapter(mCloudVideoAdapter);
        mCloudVideoAdapter.setOnItemClickListener(new CloudVideoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view, Object obj) {
                if (listener != null) listener.onCloudListItemCLick(position, obj);
            }
        });
    }

    /**
     * data must not be null. The total shown comes from getImage_size, not the list length. An
     * empty or null image list shows 0, then the expired panel if the service has expired, or else
     * the empty panel with the grid INVISIBLE so it keeps its space in the layout.
     */
    public void updateCloudData(CloudThumbnailListRsp data) {
        if (data.getImage_info() != null && data.getImage_info().size() > 0) {

            mCloudVideoAdapter.setList(data.getImage_info());
            mCloudVideoAdapter.notifyDataSetChanged();
            tx_cloud_total_number.setText(String.format(context.getString(R.string.total_cloud_storage), data.getImage_size()));
            cl_cloud_empty.setVisibility(GONE);
            mCloudRecycleView.setVisibility(VISIBLE);
        } else {
            tx_cloud_total_number.setText(String.format(context.getString(R.string.total_cloud_storage), "0"));
            if (mDevice.isCSExpire()) {
                cl_cloud_expired.setVisibility(VISIBLE);
                cl_cloud_empty.setVisibility(GONE);
                cl_cloud_storage_pkg_info.setVisibility(GONE);
            } else {
                cl_cloud_empty.setVisibility(VISIBLE);
                cl_cloud_storage_pkg_info.setVisibility(VISIBLE);
                mCloudRecycleView.setVisibility(INVISIBLE);
            }
        }
    }


    /**
     * Replaces the adapter's list contents in place and leaves the total label untouched; a null
     * list is handled like an empty one, with the same panel choice as the other overload.
     */
    public void updateCloudData(List<AliCloudVideoInfo> list) {
        if (list != null && list.size() > 0) {

            mCloudVideoAdapter.getList().clear();
            mCloudVideoAdapter.getList().addAll(list);
            mCloudVideoAdapter.notifyDataSetChanged();
            cl_cloud_empty.setVisibility(GONE);
            mCloudRecycleView.setVisibility(VISIBLE);
        } else {
            if (mDevice.isCSExpire()) {
                cl_cloud_expired.setVisibility(VISIBLE);
                cl_cloud_empty.setVisibility(GONE);
                cl_cloud_storage_pkg_info.setVisibility(GONE);
            } else {
                cl_cloud_empty.setVisibility(VISIBLE);
                cl_cloud_storage_pkg_info.setVisibility(VISIBLE);
                mCloudRecycleView.setVisibility(INVISIBLE);
            }
        }
    }


    /**
     * Passes the device on to the adapter but does not rerun initView, so status, package and
     * expiry labels keep what they showed before.
     */
    public void setNewDeviceInfo(NewDeviceInfo device) {
        this.mDevice = device;
        mCloudVideoAdapter.setNewDeviceInfo(device);
    }

    public void refreshCloudVideoList() {
        mCloudVideoAdapter.notifyDataSetChanged();
    }

    public void clearCloudData() {
        mCloudVideoAdapter.getList().clear();
        mCloudVideoAdapter.notifyDataSetChanged();
    }

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener {

        void onMore();

        void onCloudListItemCLick(int position, Object obj);

        void onBuy();
    }

}
