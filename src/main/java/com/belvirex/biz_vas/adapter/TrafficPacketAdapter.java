/*
 * Fills the list_traffic_packet row for one flow package from a CUFlowPkgInfo, using the layout
 * and binding hooks of CommonBaseAdapter. dataBinding chooses the status label and its background
 * colour, the usage text and the validity text from pkg_status, then hides the validity line for
 * package type "2". Usage text comes from getDataUsageStr. Validity ranges are built from the
 * effect and expire times, each cut to its date part by getDateWithoutHms.
 */
package com.belvirex.biz_vas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvirex.biz_vas.R;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.adapter.BaseViewHolder;
import com.belvirex.lib_common_ui.adapter.CommonBaseAdapter;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;

import java.util.List;

public class TrafficPacketAdapter extends CommonBaseAdapter<QueryFlowPkgResponese.CUFlowPkgInfo> {

    private Context context;

    public TrafficPacketAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public TrafficPacketAdapter(Context context, List<QueryFlowPkgResponese.CUFlowPkgInfo> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_traffic_packet;
    }

    @Override
    public void dataBinding(BaseViewHolder holder, int position, QueryFlowPkgResponese.CUFlowPkgInfo model) {
        TextView packageName = (TextView) holder.getView(R.id.tx_package_name);
        packageName.setText(model.getProduct_name());
        TextView tx_package_status = (TextView) holder.getView(R.id.tx_package_status);
        TextView tx_traffic_usage = (TextView) holder.getView(R.id.tx_traffic_usage);
        TextView tx_expiration_date = (TextView) holder.getView(R.id.tx_expiration_date);
        // Status strings map to labels: "0" not started, "1" in use, "2" used up or expired, "3"
        // refunded. Any other value leaves the three views as a previous bind set them.
        switch (model.getPkg_status()) {
            case "0":
                tx_package_status.setText(R.string.not_start);
                tx_package_status.setBackgroundColor(context.getResources().getColor(R.color.C_FF_C6_1C));
                tx_traffic_usage.setText(getDataUsageStr(model));
                tx_expiration_date.setText(context.getString(R.string.expiration_date) + ": " + context.getString(R.string.not_yet_started));
                break;
            case "1":
                tx_package_status.setText(R.string.use);
                tx_package_status.setBackgroundColor(context.getResources().getColor(R.color.top_titlebar));

                tx_traffic_usage.setText(getDataUsageStr(model));
                // Without an effect time no range can be built, so the not-yet-started text is
                // shown; otherwise the text is effect date ~ expire date.
                if (TextUtils.isEmpty(model.getEffect_time())) {
                    tx_expiration_date.setText(context.getString(R.string.expiration_date) + ": " + context.getString(R.string.not_yet_started));
                } else {
                    tx_expiration_date.setText(context.getString(R.string.expiration_date) + ":" + getDateWithoutHms(model.getEffect_time()) + "~" + getDateWithoutHms(model.getExpire_time()));
                }
                break;
            case "2":
                tx_package_status.setBackgroundColor(context.getResources().getColor(R.color.C_D2_D2_D2));

                tx_traffic_usage.setText(getDataUsageStr(model));
                // Used up and expired are told apart by exact string equality of size and used:
                // "2048" and "2048" give used up, while "2048" and "100" give expired.
                if (model.getPkg_size().equals(model.getPkg_used())) {
                    tx_package_status.setText(R.string.used_up);
                } else {
                    tx_package_status.setText(R.string.expire);
                }
                if (TextUtils.isEmpty(model.getEffect_time())) {
                    tx_expiration_date.setText(context.getString(R.string.expiration_date) + ": " + context.getString(R.string.expire));
                } else {
                    tx_expiration_date.setText(context.getString(R.string.expiration_date) + ":" + getDateWithoutHms(model.getEffect_time()) + "~" + getDateWithoutHms(model.getExpire_time()));
                }
                break;

            case "3":
                tx_package_status.setText(context.getString(R.string.refunded));
                tx_package_status.setBackgroundColor(context.getResources().getColor(R.color.C_D2_D2_D2));

                tx_traffic_usage.setText(getDataUsageStr(model));
                if (TextUtils.isEmpty(model.getEffect_time())) {
                    tx_expiration_date.setText(context.getString(R.string.expiration_date) + ": " + context.getString(R.string.not_yet_started));
                } else {
                    tx_expiration_date.setText(context.getString(R.string.expiration_date) + ":" + getDateWithoutHms(model.getEffect_time()) + "~" + getDateWithoutHms(model.getExpire_time()));
                }
                break;
            default:
                break;
        }
        // INVISIBLE keeps the line's space in the layout, unlike GONE.
        if ("2".equals(model.getPkg_type())) {//类型为2的套餐不显示生效日期的内容
            tx_expiration_date.setVisibility(View.INVISIBLE);
        } else {
            tx_expiration_date.setVisibility(View.VISIBLE);
        }
    }

    private String getDataUsageStr(QueryFlowPkgResponese.CUFlowPkgInfo model) {
        try {
            // Size is parsed as a whole number of megabytes; a null or non-numeric size makes
            // parseInt throw and the method returns an empty string. pkg_used is shown as given,
            // not parsed.
            int pkg_size = Integer.parseInt(model.getPkg_size());
            if (model.getPkg_size().equals(model.getPkg_used())) { //已用完
                return context.getString(R.string.traffic_usage) + ": " + context.getString(R.string.used_up);
            } else if (pkg_size < 1024) {//流量数据小于1G 统一显示M为单位
                return context.getString(R.string.traffic_usage) + ": " + model.getPkg_used() + "M/" + pkg_size + "M";
            } else if ("true".equalsIgnoreCase(model.getUnlimited())) {
                return context.getString(R.string.traffic_usage) + ": " + model.getPkg_used() + "M/" +
                        context.getString(R.string.unlimited_traffic);
            } else {
                // Limited packages of 1024 or more show used megabytes over the total converted by
                // flowUnitConversionMToG.
                return context.getString(R.string.traffic_usage) + ": " + model.getPkg_used() + "M/" +
                        CommonUtil.flowUnitConversionMToG(pkg_size) + "G";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the text before the first space, so a date followed by a time keeps only the date.
     * Null or empty input, or input made only of spaces, gives an empty string.
     */
    private String getDateWithoutHms(String dateAndHms) {
        if (TextUtils.isEmpty(dateAndHms)) return "";

        String[] dateAndtime = dateAndHms.split(" ");

        if (dateAndtime.length > 0) {
            return dateAndtime[0];
        } else {
            return "";
        }
    }
}
