/*
 * A popup menu dialog for one device that offers share, settings, cloud or alarm list, and an
 * alarm-push switch, and passes every tap to a caller-supplied DialogOnClick. The main constructor
 * checks isShowCloudStorageItem to lay out the slots. When cloud storage applies, the cloud slot
 * opens cloud, the warm slot opens the alarm list, and the push switch is tv_show_turn_on with
 * mProgressBarAlarmPush. Otherwise the cloud slot becomes the alarm list, and the warm slot
 * becomes the switch, using tv_warm_message with mProgressbar_alarm_push2. initWarmStatusUI draws
 * the first switch state, and setWarmPush(int) redraws the same pair once the caller knows the new
 * value.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.common.CommonManager;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public class ShowMoreDialog extends Dialog {

    /**
     * Set only by the five-argument constructor. Its platform and push flag drive the switch
     * drawing, and it is passed to the cloud-support check.
     */
    private NewDeviceInfo mDevice;
    /**
     * Push switch view in the layout without the cloud item. It is also handed to onWarmPush so
     * the caller can update it.
     */
    private TextView tv_warm_message;
    private TextView tv_show_turn_on;
    /**
     * Spinner paired with tv_show_turn_on in the cloud layout, while mProgressbar_alarm_push2
     * pairs with tv_warm_message in the other layout.
     */
    private ProgressBar mProgressBarAlarmPush;
    private ProgressBar mProgressbar_alarm_push2;
    /**
     * Read only by setWarmPush(View), where 2 means open. No constructor sets it, so it stays 0
     * until setState is called.
     */
    private int state;

    public ShowMoreDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Shows a caller-built view with a caller-chosen theme and only centres the window. No
     * listeners or device are set up, so the switch fields stay null.
     */
    public ShowMoreDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;// 居中显示
        window.setAttributes(layoutParams);
    }

    /**
     * Same as the three-argument constructor but always uses R.style.DialogTheme.
     */
    public ShowMoreDialog(Context context, View contentView) {
        super(context, R.style.DialogTheme);
        setContentView(contentView);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;// 居中显示
        window.setAttributes(layoutParams);
    }

    /**
     * showSecondRow decides whether the push item and divider, or in the non-cloud layout the
     * whole second row, are shown. settingUp picks the variant of the settings icon.
     */
    public ShowMoreDialog(Context context, final DialogOnClick dialogOnClick,boolean showSecondRow, NewDeviceInfo mDevice, boolean settingUp){
        super(context, R.style.DialogTheme); // 主题
        this.mDevice = mDevice;
        // 从布局文件中获取布局
        View view = LayoutInflater.from(context).inflate(R.layout.show_more, null);

        setContentView(view);

        // 各控件的点击事件
        view.findViewById(R.id.rl_device_share).setOnClickListener(new View.OnClickListener() { // 分享
            @Override
            public void onClick(View view) {
                if (dialogOnClick != null) {
                    dialogOnClick.onShare();
                }

            }
        });

        RelativeLayout rlDeviceSetting = view.findViewById(R.id.rl_device_setting);
        rlDeviceSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogOnClick != null) {
                    dialogOnClick.onSetting();
                }
            }
        });
        // All slot views are looked up before branching, because the non-cloud layout reuses the
        // cloud and warm slots under other labels.
        RelativeLayout rlDeviceCloud = view.findViewById(R.id.rl_device_clound);
        TextView tvDeviceCloud = view.findViewById(R.id.tv_device_clound);
        TextView txDeviceCloud = view.findViewById(R.id.tx_device_clound);
        tv_warm_message = view.findViewById(R.id.tv_warm_message);
        TextView txWarmMessage = view.findViewById(R.id.tx_warm_message);
        RelativeLayout rlDeviceWarmPush = view.findViewById(R.id.warning_push);
        View view_line = view.findViewById(R.id.view_line);
        LinearLayout ll_second_row = view.findViewById(R.id.ll_second_row);
        mProgressBarAlarmPush = view.findViewById(R.id.progressbar_alarm_push);
        mProgressbar_alarm_push2 = view.findViewById(R.id.progressbar_alarm_push2);
        TextView tv_setting = view.findViewById(R.id.tv_device_setting);
        if (settingUp) {
            tv_setting.setBackgroundResource(R.drawable.show_device_setting_up);
        } else {
            tv_setting.setBackgroundResource(R.drawable.show_device_setting);
        }

        // Without cloud, the push item and its divider are made INVISIBLE, so they keep their
        // space. The second row is removed with GONE only when showSecondRow is false.
        if (!isShowCloudStorageItem()){
            tvDeviceCloud.setBackgroundResource(R.drawable.show_device_warm);
            txDeviceCloud.setText(context.getString(R.string.alarm_msg_list));
            tv_warm_message.setBackgroundResource(R.drawable.icon_turn_on);
            txWarmMessage.setText(context.getString(R.string.alarm_push_switch));
            rlDeviceWarmPush.setVisibility(View.INVISIBLE);
            view_line.setVisibility(View.INVISIBLE);
            if (!showSecondRow){
                ll_second_row.setVisibility(View.GONE);
            }
        } else {
            // With cloud, a false showSecondRow hides only the push item and divider, so the cloud
            // and alarm-list slots stay.
            if (!showSecondRow){
                rlDeviceWarmPush.setVisibility(View.INVISIBLE);
                view_line.setVisibility(View.INVISIBLE);
            }
        }
        // The check runs again at click time, so routing follows the current result of
        // isShowCloudStorageItem, not the one the labels were drawn with.
        rlDeviceCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogOnClick != null) {
                    if (isShowCloudStorageItem()){
                        dialogOnClick.onCloud();
                    }else {
                        dialogOnClick.onWarmInfoList();
                    }
                }
            }
        });
        view.findViewById(R.id.rl_device_warm).setOnClickListener(new View.OnClickListener() { // 报警信息
            @Override
            public void onClick(View view) {

                if (dialogOnClick != null) {
                    if (isShowCloudStorageItem()){
                        dialogOnClick.onWarmInfoList();
                    }else {
                        // In the non-cloud layout this slot is the switch, so tv_warm_message is
                        // passed for the caller to redraw.
                        dialogOnClick.onWarmPush(tv_warm_message);
                    }
                }
            }
        });

        tv_show_turn_on = view.findViewById(R.id.tv_show_turn_on);
        // Draws the initial push state onto whichever switch and spinner pair this layout uses.
        if (isShowCloudStorageItem()){
            initWarmStatusUI(mDevice,tv_show_turn_on,mProgressBarAlarmPush);
        } else {
            initWarmStatusUI(mDevice,tv_warm_message,mProgressbar_alarm_push2);
        }
        // This listener is attached in both layouts and passes the tapped view itself.
        tv_show_turn_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogOnClick != null) {
                    dialogOnClick.onWarmPush(v);
                }

            }
        });

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;// 居中显示
        // WRAP_CONTENT lets the dialog width follow the menu instead of the theme's default width.
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Leaves the views untouched when mDevice is null. For platform devices, msgPushEnable 1 draws
     * on, any other value draws off, and the spinner is hidden. For other devices, -1 means the
     * state is not known yet, so the spinner shows and the switch is INVISIBLE. For example, a
     * non-platform device with -1 shows the spinner until setWarmPush(1) swaps it for the on icon.
     */
    public void initWarmStatusUI(NewDeviceInfo mDevice,TextView tv_show_turn_on,ProgressBar mProgressBarAlarmPush){
        if(mDevice==null){
            return;
        }
        if (mDevice.isPlatformBelvirex()){
            if (mDevice.getMsgPushEnable()==1){
                tv_show_turn_on.setBackgroundResource(R.drawable.icon_turn_on);
            }else {
                tv_show_turn_on.setBackgroundResource(R.drawable.icon_turn_off);
            }
            mProgressBarAlarmPush.setVisibility(View.GONE);
            tv_show_turn_on.setVisibility(View.VISIBLE);
        }else {
            if (mDevice.getMsgPushEnable()==-1){
                mProgressBarAlarmPush.setVisibility(View.VISIBLE);
                tv_show_turn_on.setVisibility(View.INVISIBLE);
            }else {
                if (mDevice.getMsgPushEnable()==1){
                    tv_show_turn_on.setBackgroundResource(R.drawable.icon_turn_on);
                }else {
                    tv_show_turn_on.setBackgroundResource(R.drawable.icon_turn_off);
                }
                mProgressBarAlarmPush.setVisibility(View.GONE);
                tv_show_turn_on.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the same pair as the constructor did. The null check skips dialogs built by the short
     * constructors, where no views were looked up. 1 draws on and anything else draws off, and the
     * parameter shadows the state field, which stays unchanged.
     */
    public void setWarmPush(int state){
        if (isShowCloudStorageItem()){
            if (mProgressBarAlarmPush!=null){
                if (state == 1) {
                    tv_show_turn_on.setBackgroundResource(R.drawable.icon_turn_on);
                }  else {
                    tv_show_turn_on.setBackgroundResource(R.drawable.icon_turn_off);
                }
                mProgressBarAlarmPush.setVisibility(View.GONE);
                tv_show_turn_on.setVisibility(View.VISIBLE);
            }
        }else {
            if (mProgressbar_alarm_push2!=null){
                if (state == 1) {
                    tv_warm_message.setBackgroundResource(R.drawable.icon_turn_on);
                }  else {
                    tv_warm_message.setBackgroundResource(R.drawable.icon_turn_off);
                }
                mProgressbar_alarm_push2.setVisibility(View.GONE);
                tv_warm_message.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the stored state field, not an argument. 2 draws switch_open and anything else
     * switch_close, which are different drawables from the icon_turn_on/off pair used by the int
     * overload.
     */
    public void setWarmPush(View view){
        if (getState()==2) {
            view.setBackgroundResource(R.drawable.switch_open);
        } else {
            view.setBackgroundResource(R.drawable.switch_close);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    // 定义对话框里按钮的点击事件接口
    public interface DialogOnClick {
        void onShare();
        void onCloud();
        void onWarmInfoList();
        void onWarmPush(View view);
        void onSetting();
    }

    /**
     * True only when cloud storage is globally open and the device is not flagged as lacking cloud
     * function v2. It is evaluated at construction, in setWarmPush(int) and on each tap, so the
     * layout and routing stay consistent only while this result stays the same.
     */
    private boolean isShowCloudStorageItem(){
        return CommonManager.isOpenCloudStorage() && !DeviceConfig.notSupportCloudFunctionV2(mDevice);
    }
}
