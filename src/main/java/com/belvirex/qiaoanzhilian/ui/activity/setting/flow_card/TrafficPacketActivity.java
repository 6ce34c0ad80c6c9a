/*
 * Shows the data packages of one device's flow card. The device id from the intent selects the
 * device record, and its UId and ICCID go to the query presenter, which answers through
 * querySuccess or queryFail. A successful reply is split into a current list, shown in the
 * RecyclerView, and a history list, which is handed to HistoryPackageActivity. The usage figures
 * fill the total and remaining texts and the arc. A result with request code 4 repeats the query
 * so the figures refresh.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.flow_card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_vas.adapter.TrafficPacketAdapter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.biz_vas.widget.PercentArcView;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 流量卡用户流量包列表
 */
public class TrafficPacketActivity extends BelvirexBaseActivity implements QueryFlowPkgView{

    /**
     * Created in initView, which onCreate runs before the first queryFlowPkg call;
     * onActivityResult also depends on it already existing.
     */
    private QueryFlowPkgPresenter queryFlowPkgPresenter;

    @BindView(R.id.traffic_pkg_list)
    RecyclerView traffic_pkg_list;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.percent_view)
    PercentArcView percent_view;

    @BindView(R.id.tx_total_flow_value)
    TextView tx_total_flow_value;

    @BindView(R.id.tx_remaining_flow_value)
    TextView tx_remaining_flow_value;

    @BindView(R.id.tx_iccid)
    TextView tx_iccid;

    @BindView(R.id.tx_current_package)
    TextView tx_current_package;

    @BindView(R.id.tx_history_package)
    TextView tx_history_package;

    @BindView(R.id.iv_no_packages_available)
    ImageView iv_no_packages_available;

    @BindView(R.id.tx_no_packages_available)
    TextView tx_no_packages_available;

    /**
     * Current packages (status "0" or "1"). The list is cleared and refilled in place, never
     * replaced, and the adapter is notified afterwards in updateUi.
     */
    private List<QueryFlowPkgResponese.CUFlowPkgInfo> list = new ArrayList<QueryFlowPkgResponese.CUFlowPkgInfo>();

    /**
     * Past packages (status "2" or "3"). It always holds an ArrayList, which is why historyPackage
     * can cast it to Serializable for the intent extra.
     */
    private List<QueryFlowPkgResponese.CUFlowPkgInfo> historyList = new ArrayList<QueryFlowPkgResponese.CUFlowPkgInfo>();

    private TrafficPacketAdapter adapter;

    private String device_id;

    private NewDeviceInfo deviceBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_traffic_packet;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must come first so deviceBean is known. initView works on bound views, so it
        // runs after super.onCreate.
        initData();
        initView();
        // When the device lookup failed, finish() has already been requested but onCreate still
        // runs to the end, so this check keeps the query from running on a null device.
        if (deviceBean != null){
            queryFlowPkgPresenter.queryFlowPkg(deviceBean.getUId(),deviceBean.getICCID());
        }
    }

    private void initData() {
        // May be null if the caller passed no extra; the lookup result is then checked instead of
        // the id.
        device_id = getIntent().getStringExtra("device_id");
        deviceBean = MainPageHelper.getNewDeviceBeanById(device_id);
        if (deviceBean == null){
            // finish() does not return from onCreate; initView still runs and repeats this check.
            finish();
        }
    }

    private void initView() {
        //设置标题
        title_tv.setText(R.string.traffic_details);
        // Built before the null-device return below, so the presenter exists even on the finishing
        // path.
        queryFlowPkgPresenter = new QueryFlowPkgPresenterImpl(this);

        adapter = new TrafficPacketAdapter(this,list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        traffic_pkg_list.setLayoutManager(layoutManager);

        traffic_pkg_list.setAdapter(adapter);

        if (deviceBean == null){
            finish();
            return;
        }

        if (!TextUtils.isEmpty(deviceBean.getICCID())){
            tx_iccid.setText("iccid:" + deviceBean.getICCID());
        }
    }

    @OnClick(R.id.return_back)
    void back(){
        finish();
    }

    @OnClick(R.id.tx_recharge)
    void recharge(){
        // The recharge title string is passed twice, with "0" between them, and the bundle is
        // handed to BuyCloudModelImpl together with this activity.
        Bundle bundle = VasProvisionModelImpl.getBundle(
                deviceBean,
                getString(R.string.traffic_recharge),
                "0",
                getString(R.string.traffic_recharge),
                deviceBean.getFlowCardVasType());
        BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, this, null);
    }

    @OnClick(R.id.tx_history_package)
    void historyPackage(){
        // A tap does nothing while there is no history; updateUi also hides this button in that
        // case.
        if (historyList != null && historyList.size()>0){
            Intent intent = new Intent(this, HistoryPackageActivity.class);
            intent.putExtra("historyList", (Serializable) historyList);
            startActivity(intent);
        }
    }

    @Override
    public void querySuccess(QueryFlowPkgResponese data) {
        // A null reply changes nothing, not even the empty-state views.
        if (data != null){
            if (getListAndReturnIsUnlimitedTraffic(data)){
                //有无限流量包
                if (tx_remaining_flow_value != null){
                    tx_remaining_flow_value.setText(R.string.unlimited_traffic);
                }
                if (tx_total_flow_value != null){
                    tx_total_flow_value.setText(R.string.unlimited_traffic);
                }
                if (percent_view != null){
                    // An unlimited package shows a full arc, since there is no finite total to
                    // divide by.
                    percent_view.setPercent(1.00f);
                }
            }else {
                //没有无限流量包
                try {
                    // Integer.parseInt throws NumberFormatException for null or non-numeric text,
                    // and the catch below handles both.
                    int left_usage = Integer.parseInt(data.getLeft_usage());
                    int current_total = Integer.parseInt(data.getCurrent_total());

                    double percent = 0;
                    // If either value is 0 the arc stays at 0. Example: 2 left of 3 total gives
                    // 0.6666667f, which rounds to 0.67.
                    if (left_usage != 0 && current_total != 0){
                        float v = (float)left_usage / (float)current_total;
                        // The float is widened to double first, and HALF_UP at two places gives
                        // the value PercentArcView receives.
                        percent = new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    }

                    String total_flow = CommonUtil.flowUnitConversionMToG(current_total);

                    String remaining_flow = CommonUtil.flowUnitConversionMToG(left_usage);

                    if (tx_remaining_flow_value != null){
                        // The converted figure gets a "G" suffix.
                        tx_remaining_flow_value.setText(remaining_flow+"G");
                    }
                    if (tx_total_flow_value != null){
                        tx_total_flow_value.setText(total_flow+"G");
                    }
                    if (percent_view != null){
                        percent_view.setPercent((float)percent);
                    }
                }catch (NumberFormatException e){
                    // On a parse failure the texts and arc keep their previous values, but
                    // updateUi below still refreshes the lists.
                    e.printStackTrace();
                }
            }
            updateUi();
        }
    }

    //获得列表并在列表中遍历查看是否有无限流量套餐
    private boolean getListAndReturnIsUnlimitedTraffic(QueryFlowPkgResponese data) {
        if (data != null){
            // Both lists are emptied first, so each reply replaces the previous one instead of
            // appending to it.
            list.clear();
            historyList.clear();
            //分割两个列表，一个是有效套餐列表，一个是历史套餐列表
            if (data.getPkg_info() != null){
                for (QueryFlowPkgResponese.CUFlowPkgInfo cuFlowPkgInfo : data.getPkg_info()) {
                    // Status "0" or "1" goes to the current list, and "2" or "3" goes to history.
                    // Any other status, including null, is dropped from both lists.
                    if (!"0".equals(cuFlowPkgInfo.getPkg_status()) && !"1".equals(cuFlowPkgInfo.getPkg_status())){
                        if ("2".equals(cuFlowPkgInfo.getPkg_status()) || "3".equals(cuFlowPkgInfo.getPkg_status())){
                            historyList.add(cuFlowPkgInfo);
                        }
                    }else {
                        list.add(cuFlowPkgInfo);
                    }
                }
            }
            //查看有效套餐列表是否有无限流量套餐
            for (int i = 0; i < list.size(); i++) {
                // Only current packages are checked. A value such as "TRUE" also counts, because
                // the comparison ignores case.
                if ("true".equalsIgnoreCase(list.get(i).getUnlimited())){
                    return true;
                }
            }
        }
        return false;
    }

    private void updateUi(){
        // With no current packages, the empty image and text are shown in place of the list.
        if (list != null && list.size()>0){
            if (iv_no_packages_available != null){
                iv_no_packages_available.setVisibility(View.GONE);
            }
            if (tx_no_packages_available != null){
                tx_no_packages_available.setVisibility(View.GONE);
            }
            if (traffic_pkg_list != null){
                traffic_pkg_list.setVisibility(View.VISIBLE);
            }
        }else {
            if (iv_no_packages_available != null){
                iv_no_packages_available.setVisibility(View.VISIBLE);
            }
            if (tx_no_packages_available != null){
                tx_no_packages_available.setVisibility(View.VISIBLE);
            }
            if (traffic_pkg_list != null){
                traffic_pkg_list.setVisibility(View.GONE);
            }
        }
        // The history button is visible only when there is history to open.
        if (historyList != null && historyList.size() > 0){
            if (tx_history_package != null){
                tx_history_package.setVisibility(View.VISIBLE);
            }
        }else {
            if (tx_history_package != null){
                tx_history_package.setVisibility(View.GONE);
            }
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryFail(String errorCode) {
        // The code "E_000_003" sends the user to login; other codes are toasted after the
        // fetch-failed message; a null or empty code gets the network-error toast.
        if (!TextUtils.isEmpty(errorCode)) {
            if ("E_000_003".equals(errorCode)){
                tokenErrorToLogin();
            }else {
                ToastUtil.showShort(getString(R.string.data_get_fail)+errorCode);
            }
        }else {
            ToastUtil.showShort(getString(R.string.net_error_try_again_later));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the one toH5ValueAddPage uses. The re-query also requires a non-empty
        // UId and ICCID.
        if (requestCode == 4){
            if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getUId()) && !TextUtils.isEmpty(deviceBean.getICCID())){
                queryFlowPkgPresenter.queryFlowPkg(deviceBean.getUId(),deviceBean.getICCID());
            }
        }
    }

    private void toH5ValueAddPage(final Bundle bundle, final Context context) {
        Intent intent = new Intent(context, CloudToH5Activity.class);
        intent.putExtras(bundle);
        // A non-Activity context cannot receive a result and needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity, so only an Activity gets startActivityForResult with code 4.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, 4);
        }
    }
}
