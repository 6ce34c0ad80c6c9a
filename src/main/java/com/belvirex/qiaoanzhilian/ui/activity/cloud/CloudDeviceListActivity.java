/*
 * Lets the user pick one of their own devices for a cloud package and then binds the package to
 * it. onViewCreated fills two parallel lists from the main page's device data and shows the names;
 * a row tap passes the matching uid to bind(), which reads subscribe_id and is_exchange from the
 * intent and calls VasOpenModelImpl. Only a successful bind notifies the static listener and
 * closes the page; a failure shows a toast and leaves the list up for another try, and a token
 * error goes to tokenErrorToLogin().
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_vas.cloud_storage.ProbationModel;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.vas_open.VasOpenModelImpl;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the device a bought or exchanged cloud package is bound to (extras subscribe_id,
 * is_exchange); the binding goes through VasOpenModelImpl and the registered listener (the
 * device list) is told the result.
 */
public class CloudDeviceListActivity extends BelvirexBaseActivity {

    /**
     * Static, so it outlives any one instance: whatever listener was registered last is the one
     * notified by whichever instance binds successfully, and a later registration replaces it.
     */
    private static OnCloudBindForDeviceList sListener;

    /**
     * mDevices and mNames are filled together, so index i of one matches index i of the other, and
     * the adapter position indexes mDevices directly.
     */
    private final List<NewDeviceInfo> mDevices = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();

    public static void registerBindForDeviceListener(OnCloudBindForDeviceList listener) {
        sListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_device_list;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.select_device);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Skips null entries and devices for which selfDevice() is false; for example [own A,
        // null, shared B, own C] gives rows A and C, and tapping row 1 binds C.
        for (NewDeviceInfo info : MainPageHelper.getDeviceListData()) {
            if (info != null && info.selfDevice()) {
                mDevices.add(info);
                mNames.add(info.getNickName());
            }
        }
        ListView list = findViewById(R.id.lv_cloud_device);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bind(mDevices.get(position).getUId());
            }
        });
    }

    private void bind(final String uid) {
        // A missing extra counts as false, so the request goes out with is_exchange N.
        final boolean isExchange = getIntent().getBooleanExtra("is_exchange", false);
        VasOpenModelImpl.getInstance().vasOpenV2(uid, getIntent().getStringExtra("subscribe_id"), isExchange,
                new ProbationModel.OnBindResultCallback() {
                    @Override
                    public void onBindResultOther(String result) {
                        ToastUtil.showShort(getString(R.string.bind_failed) + " " + result);
                    }

                    @Override
                    public void onBindSuccess(String result) {
                        if (sListener != null) {
                            sListener.onSuccess(uid, isExchange);
                        }
                        finish();
                    }

                    @Override
                    public void onBindFailed() {
                        ToastUtil.showShort(R.string.bind_failed);
                    }

                    @Override
                    public void onTokenError() {
                        tokenErrorToLogin();
                    }
                });
    }
}
