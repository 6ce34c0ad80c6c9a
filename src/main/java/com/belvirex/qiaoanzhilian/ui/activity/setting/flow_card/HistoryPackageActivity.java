/*
 * Shows a list of flow packages passed in the historyList extra, reusing TrafficPacketAdapter for
 * the rows; the back button only finishes the screen.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.flow_card;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz_vas.adapter.TrafficPacketAdapter;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;

import java.util.ArrayList;
import java.util.List;

/**
 * Used-up data packages of a 4G device (extra historyList), shown with the package rows of the
 * traffic screen.
 */
public class HistoryPackageActivity extends BelvirexBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_package;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.history_package);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra is cast without checking its element type, which is why the method suppresses
        // unchecked warnings.
        List<QueryFlowPkgResponese.CUFlowPkgInfo> list =
                (List<QueryFlowPkgResponese.CUFlowPkgInfo>) getIntent().getSerializableExtra("historyList");
        RecyclerView recyclerView = findViewById(R.id.rv_history_package);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing extra becomes an empty list, so the adapter is never given null.
        recyclerView.setAdapter(new TrafficPacketAdapter(this, list == null ? new ArrayList<QueryFlowPkgResponese.CUFlowPkgInfo>() : list));
    }
}
