/*
 * Shows one alarm picture with a caption and lets the user page through neighbouring messages.
 * MessagePictureAdapter is built from the same intent and does the stepping. It answers through
 * this activity's MessagePictureCallback methods: the four next/previous variants redraw through
 * show, and noNext/noPrevious show a toast. The first picture comes straight from the intent
 * extras.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvirex.biz.msg_list.AliAlarmMessageInfo;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.bumptech.glide.Glide;
import com.raldatro.lib_common_data.bean.MessageData;

/**
 * Full picture of an alarm message (extra MessageData or AliAlarmMessageInfo, with DEVICE_INFO
 * and position); previous / next step through the list the message came from.
 */
public class ThumbnailViewActivity extends BelvirexBaseActivity implements MessagePictureCallback {

    private ImageView mImage;
    private TextView mTime;
    private MessagePictureAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thumbnail_view;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.alarm_picture);
        mImage = findViewById(R.id.iv_thumbnail);
        mTime = findViewById(R.id.tv_thumbnail_time);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is created before the arrow buttons are wired, because their listeners call
        // it.
        mAdapter = new MessagePictureAdapter(this, getIntent(), this);
        findViewById(R.id.iv_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.previousMessage();
            }
        });
        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.nextMessage();
            }
        });
        // If both extras are present, MessageData wins; if neither is, the image and caption stay
        // empty until the user pages.
        MessageData message = (MessageData) getIntent().getSerializableExtra("MessageData");
        AliAlarmMessageInfo aliMessage = (AliAlarmMessageInfo) getIntent().getSerializableExtra("AliAlarmMessageInfo");
        if (message != null) {
            show(message);
        } else if (aliMessage != null) {
            show(aliMessage);
        }
    }

    private void show(MessageData message) {
        // For an own-platform message the caption field shows the camera name; for an Aliyun
        // message it shows the UTC event time.
        mTime.setText(message.getCameraName());
        // Glide loads asynchronously, and a new load into the same ImageView replaces the earlier
        // request, so fast paging shows the latest picture.
        Glide.with(this).load(message.getImageUrl()).into(mImage);
    }

    private void show(AliAlarmMessageInfo message) {
        mTime.setText(message.getEventTimeUTC());
        Glide.with(this).load(message.getEventPicUrl()).into(mImage);
    }

    @Override
    public void noNext() {
        // Called by the adapter when stepping forward runs past the end of the list.
        ToastUtil.showShort(R.string.no_next_message);
    }

    @Override
    public void noPrevious() {
        ToastUtil.showShort(R.string.no_previous_message);
    }

    @Override
    public void nextMessage(MessageData message) {
        show(message);
    }

    @Override
    public void previousMessage(MessageData message) {
        show(message);
    }

    @Override
    public void nextMessage(AliAlarmMessageInfo message) {
        show(message);
    }

    @Override
    public void previousMessage(AliAlarmMessageInfo message) {
        show(message);
    }
}
