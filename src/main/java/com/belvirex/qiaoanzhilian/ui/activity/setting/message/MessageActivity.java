/*
 * Shows one row for each device whose alarm messages the user may see, and opens that device's
 * message list when a row is tapped. onViewCreated styles the status bar and title, then
 * getMainDataForList fills two index-aligned lists from MainPageHelper's device list, and
 * initRecycle hands the row data to a MessageDeviceListAdapter. Tap and image callbacks get an
 * adapter position and look the device up in mDeviceDetailList, so both lists must keep the same
 * order and length. Leaving by the back key or the return button ends the activity with result
 * code 19.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.util.StatusBarUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz.msg_list.MessageDeviceListAdapter;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.message.AliMessageListActivity;
import com.raldatro.lib_common_data.bean.MessageData;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.recycler_view_message_device)
    RecyclerView recycler_view_message_device;

    @BindView(R.id.title_tv)
    TextView mTitle;

    /**
     * Devices behind the rows: entry i here is the device for row i in mMessageData, so both lists
     * must always be added to together.
     */
    private List<NewDeviceInfo> mDeviceDetailList = new ArrayList<>();
    /**
     * Row data shown by the adapter, one entry per device that passed the filter in
     * getMainDataForList.
     */
    private List<MessageData> mMessageData = new ArrayList<>();

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        initView();
        // Runs before initRecycle, so the list already holds every row when the adapter receives
        // it and no change notification is needed.
        getMainDataForList();
        initRecycle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    private void initView() {
        StatusBarUtil.setStatusBarColor(this,R.color.top_titlebar);
        mTitle.setText(R.string.device_message_list);
    }

    private void initRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view_message_device.setLayoutManager(layoutManager);
        MessageDeviceListAdapter mMessageDeviceListAdapter = new MessageDeviceListAdapter(this);
        mMessageDeviceListAdapter.setList(mMessageData);
        recycler_view_message_device.setAdapter(mMessageDeviceListAdapter);
        mMessageDeviceListAdapter.setOnItemClickListener(new MessageDeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                Intent intent = new Intent();
                // The tapped position indexes mDeviceDetailList, which works only because rows and
                // devices were added in the same order.
                intent.putExtra("dev_uid", mDeviceDetailList.get(index).getUId());
                // Sends the whole device under "DEVICE_INFO", the same key MessagePictureAdapter
                // reads its device from.
                intent.putExtra("DEVICE_INFO", (Serializable) mDeviceDetailList.get(index));
                // Ali-platform devices open AliMessageListActivity; every other device opens
                // MessageListActivity.
                if (mDeviceDetailList.get(index).isPlatformAli()){
                    intent.setClass(MessageActivity.this, AliMessageListActivity.class);
                }else {
                    intent.setClass(MessageActivity.this, MessageListActivity.class);
                }
                MessageActivity.this.startActivity(intent);
            }

            @Override
            public void showItemBitmap(int position, ImageView iv, int width, int height) {
                // The row image is looked up by device UID through MyBitmapUtil, not taken from
                // the row's MessageData.
                final String imagePath = MyBitmapUtil.getHeadPath(mDeviceDetailList.get(position).getUId());

                RequestOptions options = new RequestOptions();
                // Glide shows this drawable while the image is loading.
                options.placeholder(R.drawable.menu_item_large_bg);
                Glide.with(MessageActivity.this).load(imagePath).apply(options).into(iv);
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        quit();
    }

    @OnClick(R.id.return_back)
    void onClickBack() {
        quit();
    }

    private void quit() {
        // The back key and the return button both end here, so the caller gets result code 19 on
        // either path.
        setResult(19, new Intent());
        finish();
    }

    private void getMainDataForList() {
        // The device list is fetched again on each pass, both for the size check and for the
        // element.
        for(int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo newDeviceInfo = MainPageHelper.getDeviceListData().get(i);
            // Keeps own devices, and shared devices only when they have alarm-push permission; for
            // example, a shared device without that permission gets no row.
            if (newDeviceInfo.selfDevice() || (!newDeviceInfo.selfDevice() && newDeviceInfo.hasAlarmPushMsgPermission())) {
                MessageData messageData = new MessageData();
                messageData.setCameraName(newDeviceInfo.getNickName());
                messageData.setMessageAction(getString(R.string.message_event));
                messageData.setImageUrl("");
                mMessageData.add(messageData);
                mDeviceDetailList.add(newDeviceInfo);
            }

        }
    }
}
