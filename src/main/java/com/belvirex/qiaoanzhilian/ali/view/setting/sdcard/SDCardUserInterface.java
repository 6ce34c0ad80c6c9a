/*
 * Binds the memory-card settings layout's views with ButterKnife so the interactor can fill them,
 * and passes row clicks (record plan, record switch, back, red-mark, record mode) to the hosting
 * activity. setInteractor must run before any click arrives, because every handler uses mCallback.
 * The activity must implement SDCardActivityCallback, or the cast fails.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BaseUserInterface;
import com.belvirex.lib_common_ui.view.MyProgressView;
import com.belvirex.qiaoanzhilian.R;

public class SDCardUserInterface extends BaseUserInterface {

    /**
     * Fields are package-private because ButterKnife cannot bind private fields and because the
     * interactor in this package writes to them directly.
     */
    @BindView(R.id.record_switch)//录像开启关闭
            View record_switch;
    @BindView(R.id.progressView)//自定义view
            MyProgressView myProgressView;
    @BindView(R.id.record_mode_tv)//录像模式
            TextView record_mode_tv;
    @BindView(R.id.sd_total_capacity_tv)//存储卡总容量
            TextView sd_total_capacity_tv;
    @BindView(R.id.sd_residual_capacity_tv)//存储卡剩余容量
            TextView sd_residual_capacity_tv;
    @BindView(R.id.title_tv)//标题
            TextView titleName;
    @BindView(R.id.sd_use_capacity_tv)
    TextView sd_use_capacity_tv;//"SD卡已识别"等状态文字
    @BindView(R.id.pb_total_capacity)
    ProgressBar pbTotalCapacity;//总容量的加载圈(小圆圈)
    @BindView(R.id.pb_remaining_capacity)
    ProgressBar pbRemainingCapacity;//剩余容量的加载圈(小圆圈)

    @BindView(R.id.record_time_rl)
    RelativeLayout record_time_rl;//录像策略
    @BindView(R.id.bt_format)
    Button bt_format;//存储卡格式化
    @BindView(R.id.rl_video_mark_red)
    RelativeLayout rl_video_mark_red; // 重要录像状态
    @BindView(R.id.tx_video_mark_red)
    TextView tx_video_mark_red;

    @BindView(R.id.tx_record_mode)
    TextView tx_record_mode;//录像模式
    @BindView(R.id.rl_record_mode)
    RelativeLayout mRlRecordMode;//录像模式
    @BindView(R.id.rl_sd_total_capacity)
    RelativeLayout rl_sd_total_capacity; // 存储卡总量
    @BindView(R.id.rl_sd_remaining_capacity)
    RelativeLayout rl_sd_remaining_capacity; // 存储卡剩余空间
    @BindView(R.id.fl_progress)
    FrameLayout fl_progress;
    @BindView(R.id.rl_sd_status)
    RelativeLayout rl_sd_status;
    @BindView(R.id.tx_sd_status)
    TextView tx_sd_status;


    private  SDCardSettingInteractor mInteractor;
    private SDCardActivityCallback mCallback;

    @Override
    public void setInteractor(Activity activity, BaseInteractor interactor) {
        mInteractor = (SDCardSettingInteractor) interactor;
        // Throws ClassCastException if the activity does not implement SDCardActivityCallback.
        mCallback = (SDCardActivityCallback) activity;
    }


    /**
     * 录像模式界面跳转监听
     */
    @OnClick(R.id.record_time_rl)
    void gotoRecordModel() {
        mCallback.gotoRecordModelActivity();
    }

    /**
     * 录像开关切换监听
     */
    @OnClick(R.id.record_switch)
    void setRecordSwitch() {
       // The toggle goes through the activity rather than straight to the interactor, so the
       // activity controls when the record plan changes.
       mCallback.setRecordSwitch();
    }

    @OnClick(R.id.title_back_ll)
    void returnBackClick() {
       mCallback.returnBackClick();
    }

    /**
     * 重要录像设置
     */

    @OnClick(R.id.rl_video_mark_red)
    void videoMarkRedSet() {
        mCallback.videoMarkRedSet();
    }

    /**
     * Opens the record-mode screen; this row is visible only on devices with the event/full-day
     * record setting.
     */
    @OnClick(R.id.rl_record_mode)
    void setRecordMode() {
        //跳转录像模式
        mCallback.setRecordMode();
    }

}
