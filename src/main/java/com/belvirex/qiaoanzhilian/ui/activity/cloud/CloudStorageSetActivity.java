/*
 * Lists the cloud storage state of the devices whose uids arrive in the device_list extra, each
 * row showing the nickname above getCSDisplay(). The list is built once, when the view is created,
 * by resolving each uid through MainPageHelper. A tap hands the chosen NewDeviceInfo to
 * VasProvisionModelImpl.vasOpenDetail.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud storage of the user's own devices (extra device_list: their uids): each row shows the
 * device and its cloud state; a tap opens its purchase / renewal page.
 */
public class CloudStorageSetActivity extends BelvirexBaseActivity {

    private final List<NewDeviceInfo> mDevices = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_storage_set;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.cloud_storage);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra leaves the list empty, and uids with no known device are dropped, so the
        // rows cover only the devices that could be resolved.
        List<String> uids = getIntent().getStringArrayListExtra("device_list");
        if (uids != null) {
            for (String uid : uids) {
                NewDeviceInfo info = MainPageHelper.getDeviceInfoById(uid);
                if (info != null) {
                    mDevices.add(info);
                }
            }
        }
        ListView list = findViewById(R.id.lv_cloud_device);
        list.setAdapter(new ArrayAdapter<NewDeviceInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mDevices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates or reuses a simple_list_item_2 row and fills text1
                // from the item's toString(); both texts are then overwritten below.
                View row = super.getView(position, convertView, parent);
                NewDeviceInfo info = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(info.getNickName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(info.getCSDisplay());
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mDevices because the adapter was built on that
                // same list.
                VasProvisionModelImpl.getInstance().vasOpenDetail(CloudStorageSetActivity.this,
                        mDevices.get(position), false, null, false);
            }
        });
    }
}
