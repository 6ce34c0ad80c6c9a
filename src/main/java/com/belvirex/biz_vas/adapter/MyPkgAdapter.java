/*
 * Lists a user's packages in one RecyclerView: value-added packages from vasList fill the first
 * positions and flow packages from flowPkgList follow. Each position is checked against the
 * vasList count before the flow list is indexed. Both kinds share one row layout, and each bind
 * sets or resets the views that differ between the kinds, because holders are reused across them.
 * Status fields pick the title suffix, colours, background and action button. Taps go to one
 * OnItemClickListener, whose callback depends on package kind and status. Neither setter notifies,
 * so callers must refresh after setting the lists.
 */
package com.belvirex.biz_vas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz_vas.R;
import com.belvirex.biz_vas.bean.VasListResponse;
import com.belvirex.biz_vas.cloud_storage.v2.constant.CloudStorageSetState;
import com.belvirex.common.util.CommonUtil;
import com.raldatro.lib_common_data.bean.v3.GetFcFlowPkgResponse;

import java.util.ArrayList;
import java.util.List;

public class MyPkgAdapter extends RecyclerView.Adapter<MyPkgAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty so counting and binding work before any data arrives.
     */
    private List<VasListResponse.VasPackageInfo> vasList = new ArrayList<>();
    private List<GetFcFlowPkgResponse.FcUserPkgInfo> flowPkgList = new ArrayList<>();


    public MyPkgAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored and the previous list is kept; a non-null list is stored by
     * reference.
     */
    public void setVasList(List<VasListResponse.VasPackageInfo> vasList) {
        if (vasList != null) {
            this.vasList = vasList;
        }
    }

    public void setFlowPkgList(List<GetFcFlowPkgResponse.FcUserPkgInfo> flowPkgList) {
        if (flowPkgList != null) {
            this.flowPkgList = flowPkgList;
        }
    }


    /**
     * Every position uses the same item_cloud_storage layout; there is a single view type.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cloud_storage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions below vasList.size() are value-added packages. For example, with 3 of those
        // and 2 flow packages, positions 0 to 2 bind vasList entries and positions 3 to 4 bind
        // flow entries 0 to 1.
        if (position < vasList.size()) {
            VasListResponse.VasPackageInfo vasPackageInfo = vasList.get(position);

            holder.tv_title.setText(vasPackageInfo.getVas_pkg_name());
            // A package counts as unbound when its status equals the UNUSE value or its device id
            // is empty; otherwise the device id follows the bind-device label.
            if (CloudStorageSetState.UNUSE.getValue().equals(vasPackageInfo.getStatus()) || TextUtils.isEmpty(vasPackageInfo.getDevice_id())) {
                holder.tv_bindDevice.setText(mContext.getString(R.string.no_binding_device));
            } else {
                holder.tv_bindDevice.setText(mContext.getString(R.string.bind_device) + vasPackageInfo.getDevice_id());
            }

            String effectiveDate = "";
            // Shows the first ten characters of the expire time, so a non-empty expire time must
            // be at least ten characters long or substring throws.
            if (!TextUtils.isEmpty(vasPackageInfo.getExpire_time())) {
                effectiveDate = vasPackageInfo.getExpire_time().substring(0, 10);
            }
            holder.tv_effectiveDate.setText(mContext.getString(R.string.valid_until) + effectiveDate);
            // Days left are shown as given, followed by the day unit string.
            holder.tv_daysRemaining.setText(vasPackageInfo.getLeft_days() + mContext.getString(R.string.day));
            // Shown again here because a flow-package bind on this reused holder may have hidden
            // it.
            holder.tv_effectiveDate.setVisibility(View.VISIBLE);

            // Status branches are tried in order and only the first match styles the row; each
            // replaces the plain title set above with the name plus a status suffix.
            if (CloudStorageSetState.USED.getValue().equals(vasPackageInfo.getStatus())) {
                //使用中 置灰
                holder.tv_title.setText(vasPackageInfo.getVas_pkg_name() + mContext.getString(R.string.using));
                holder.iv_cloud_bg.setBackgroundResource(R.drawable.bg_item_cloud_false);

                holder.tv_title.setTextColor(0xff888888);
                holder.tv_daysRemaining.setTextColor(0xff888888);
                // In-use packages offer unbinding only when vas_type is "0" or "6"; for other
                // types the button is INVISIBLE, so it keeps its space.
                if ("0".equals(vasPackageInfo.getVas_type()) || "6".equals(vasPackageInfo.getVas_type())) {
                    holder.btn_use_unbind.setVisibility(View.VISIBLE);
                    holder.btn_use_unbind.setText(R.string.click_to_unbind);
                    holder.btn_use_unbind.setBackgroundResource(R.drawable.btn_red_gradient);
                } else {
                    holder.btn_use_unbind.setVisibility(View.INVISIBLE);
                }
            } else if (CloudStorageSetState.UNUSE.getValue().equals(vasPackageInfo.getStatus())) {
                //未使用
                holder.tv_title.setText(vasPackageInfo.getVas_pkg_name() + mContext.getString(R.string.click_to_use));
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.top_titlebar));
                holder.iv_cloud_bg.setBackgroundResource(R.drawable.bg_item_cloud_true);

                holder.tv_daysRemaining.setTextColor(Color.WHITE);
                holder.btn_use_unbind.setVisibility(View.INVISIBLE);
            } else if (CloudStorageSetState.EXPIRED.getValue().equals(vasPackageInfo.getStatus())) {
                //过期
                holder.tv_title.setText(vasPackageInfo.getVas_pkg_name() + mContext.getString(R.string.expired));
                holder.iv_cloud_bg.setBackgroundResource(R.drawable.bg_item_cloud_expired);

                holder.tv_title.setTextColor(0xff888888);
                holder.tv_daysRemaining.setTextColor(0xff888888);
                holder.btn_use_unbind.setVisibility(View.INVISIBLE);
            } else if (CloudStorageSetState.USEDNOTACTIVE.getValue().equals(vasPackageInfo.getStatus())) {
                //已使用未激活 置灰
                holder.tv_title.setText(vasPackageInfo.getVas_pkg_name() + mContext.getString(R.string.to_be_used));
                holder.iv_cloud_bg.setBackgroundResource(R.drawable.bg_item_cloud_false);
                holder.tv_title.setTextColor(0xff888888);
                holder.tv_daysRemaining.setTextColor(0xff888888);
                holder.btn_use_unbind.setVisibility(View.VISIBLE);
                holder.btn_use_unbind.setText(R.string.click_to_use_now);
                holder.btn_use_unbind.setBackgroundResource(R.drawable.btn_blue_gradient);
            } else if (vasPackageInfo.getStatus().equals("6")) {
                holder.tv_title.setText(vasPackageInfo.getVas_pkg_name() + mContext.getString(R.string.to_be_used));
                holder.iv_cloud_bg.setBackgroundResource(R.drawable.bg_item_cloud_false);
                holder.tv_title.setTextColor(0xff888888);
                holder.tv_daysRemaining.setTextColor(0xff888888);
                holder.btn_use_unbind.setVisibility(View.VISIBLE);
                holder.btn_use_unbind.setText(R.string.click_to_unbind);
                holder.btn_use_unbind.setBackgroundResource(R.drawable.btn_red_gradient);
            }


            // Row taps act only for unused packages, passing the bound position to
            // onCloudStorageItemClickListener; taps on rows with any other status do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 当是未使用的套餐
                    if (CloudStorageSetState.UNUSE.getValue().equals(vasPackageInfo.getStatus())) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCloudStorageItemClickListener(position);
                        }
                    }

                }
            });


            // The button routes by the status read at tap time: in use or "6" calls onUnbindClick,
            // used but not active calls onUseClick, and any other status does nothing.
            holder.btn_use_unbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        if (CloudStorageSetState.USED.getValue().equals(vasPackageInfo.getStatus()) || vasPackageInfo.getStatus().equals("6")) {
                            //使用中的状态,显示解绑按钮,点击解绑
                            onItemClickListener.onUnbindClick(vasPackageInfo);
                        } else if (CloudStorageSetState.USEDNOTACTIVE.getValue().equals(vasPackageInfo.getStatus())) {
                            //已使用未激活 显示立即使用按钮,点击使用
                            onItemClickListener.onUseClick(vasPackageInfo);
                        }

                    }

                }
            });
            // The usage line belongs only to flow packages, so rows for value-added packages hide
            // it.
            holder.tv_used.setVisibility(View.GONE);
        } else if( position < vasList.size() + flowPkgList.size()) {
            // Converts the position to a flowPkgList index; with 3 value-added packages, position
            // 4 becomes flow index 1.
            int realPosition = position - vasList.size();
            GetFcFlowPkgResponse.FcUserPkgInfo fcUserPkgInfo = flowPkgList.get(realPosition);
            holder.tv_title.setText(fcUserPkgInfo.getProduct_name());
            // Flow packages without an expire time hide the validity line entirely.
            if (TextUtils.isEmpty(fcUserPkgInfo.getExpire_time())) {
                holder.tv_effectiveDate.setVisibility(View.GONE);
            } else {
                String date = "";
                if (!TextUtils.isEmpty(fcUserPkgInfo.getExpire_time())) {
                    // Keeps the text before the first space as the date; an expire time made only
                    // of spaces splits into an empty array and leaves the date empty.
                    String[] dateAndtime = fcUserPkgInfo.getExpire_time().split(" ");
                    if (dateAndtime.length > 0) {
                        date = dateAndtime[0];
                    }
                }
                holder.tv_effectiveDate.setText(mContext.getString(R.string.valid_until) + date);
                holder.tv_effectiveDate.setVisibility(View.VISIBLE);
            }
            holder.tv_daysRemaining.setText(fcUserPkgInfo.getPkg_left_day()+mContext.getString(R.string.day));

            holder.tv_used.setText(getDataUsageStr(fcUserPkgInfo));
            holder.tv_used.setVisibility(View.VISIBLE);

            // Flow packages always show the no-binding-device text.
            holder.tv_bindDevice.setText(mContext.getString(R.string.no_binding_device));

            // Flow status "0" is styled like an unused value-added package; every other status is
            // greyed and has no button.
            if ("0".equals(fcUserPkgInfo.getStatus())) {
                //未使用
                holder.tv_title.setText(fcUserPkgInfo.getProduct_name() + mContext.getString(R.string.click_to_use));
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.top_titlebar));
                holder.iv_cloud_bg.setBackgroundResource(R.drawable.bg_item_cloud_true);
                holder.tv_daysRemaining.setTextColor(Color.WHITE);
                holder.btn_use_unbind.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_cloud_bg.setBackgroundResource(R.drawable.bg_item_cloud_false);
                holder.tv_title.setTextColor(0xff888888);
                holder.tv_daysRemaining.setTextColor(0xff888888);
                holder.btn_use_unbind.setVisibility(View.INVISIBLE);
            }
            // Clears any listener a value-added bind left on this reused holder's button; the
            // button is invisible for flow rows.
            holder.btn_use_unbind.setOnClickListener(null);

            // Every flow row tap is forwarded with its position and package, whatever its status.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onFlowPkgItemClickListener(position, fcUserPkgInfo);
                    }
                }
            });
        }
    }

    /**
     * 获取流量使用字符串，形式由是否无限流量及已用天数决定
     */
    private String getDataUsageStr(GetFcFlowPkgResponse.FcUserPkgInfo fcUserPkgInfo) {
        // If any of these fields is null or not a whole number, parsing throws
        // NumberFormatException and the method returns an empty string.
        try {
            long pkgSize = Long.parseLong(fcUserPkgInfo.getPkg_size());
            long pkgLeftSize = Long.parseLong(fcUserPkgInfo.getPkg_left_size());
            long usedSize = pkgSize - pkgLeftSize;
            long pkgValidity = Long.parseLong(fcUserPkgInfo.getPkg_validity());
            long pkgLeftDay = Long.parseLong(fcUserPkgInfo.getPkg_left_day());
            // Days used is validity minus days left: validity 30 with 12 left gives 18, and 30
            // with 30 gives 0, which takes the zero branch below.
            long usedDay = pkgValidity - pkgLeftDay;
            // Only the exact lowercase string "true" marks the package as unlimited.
            boolean isUnlimited = "true".equals(fcUserPkgInfo.getUnlimited());
            // Zero or negative days used shows 0 days for unlimited packages, or 0G over the total
            // converted by flowUnitConversionBToG for limited ones.
            if (usedDay <= 0) {
                return isUnlimited
                        ? mContext.getString(R.string.days_used)
                        + ": " + "0" + mContext.getString(R.string.day)
                        + "/" + mContext.getString(R.string.unlimited_traffic)
                        : mContext.getString(R.string.used_traffic)+": 0G"
                        + "/"
                        + CommonUtil.flowUnitConversionBToG(pkgSize) + "G";
            }
            // Otherwise unlimited packages show days used over the unlimited label, and limited
            // ones show used size (total minus left) over total size, both converted by
            // flowUnitConversionBToG.
            return isUnlimited
                    ? mContext.getString(R.string.days_used)
                    + ": " + usedDay + mContext.getString(R.string.day)
                    + "/"
                    + mContext.getString(R.string.unlimited_traffic)
                    : mContext.getString(R.string.used_traffic) + ": "
                    + CommonUtil.flowUnitConversionBToG(usedSize) + "G"
                    + "/"
                    + CommonUtil.flowUnitConversionBToG(pkgSize) + "G";
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public int getItemCount() {
        // Value-added and flow packages together; two empty lists give an empty view.
        return vasList.size() + flowPkgList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shared holder for both package kinds; each view is found once by id when the holder is
     * created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_bindDevice;
        private TextView tv_effectiveDate;
        private TextView tv_daysRemaining;
        private ImageView iv_cloud_bg;
        private Button btn_use_unbind;
        private TextView tv_used;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_item_cloud_title);
            tv_bindDevice = (TextView) view.findViewById(R.id.tv_item_cloud_bind_device);
            tv_effectiveDate = (TextView) view.findViewById(R.id.tv_item_cloud_effectiveDate);
            tv_daysRemaining = (TextView) view.findViewById(R.id.tv_item_cloud_daysRemaining);
            iv_cloud_bg = (ImageView) view.findViewById(R.id.iv_item_cloud_storage_bg);
            btn_use_unbind = (Button) view.findViewById(R.id.btn_use_unbind);
            tv_used = (TextView) view.findViewById(R.id.tv_used);
        }
    }

    /**
     * Read when a tap happens, so it may be set after rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Callbacks split by kind: taps on unused value-added rows, the use and unbind buttons, and
     * taps on flow rows.
     */
    public interface OnItemClickListener {
        void onCloudStorageItemClickListener(int position);

        void onUseClick(VasListResponse.VasPackageInfo vasPackageInfo);

        void onUnbindClick(VasListResponse.VasPackageInfo vasPackageInfo);
        void onFlowPkgItemClickListener(int position, GetFcFlowPkgResponse.FcUserPkgInfo fcUserPkgInfo);
    }

}
