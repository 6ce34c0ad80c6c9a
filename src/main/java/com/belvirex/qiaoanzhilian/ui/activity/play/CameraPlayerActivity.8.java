package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_am.person_info.UserHabitsPresenter;
import com.belvirex.biz_am.person_info.UserHabitsPresenterImpl;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.SharedPreferencesUtil;
import com.belvirex.lib_common_ui.CloudStorageDialog;
import com.belvirex.lib_common_ui.FourGQrCodeDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.CircleProgress;
import com.belvirex.lib_common_ui.view.VerticalSeekBar;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.p2p.view.listener.MoniterScaleChangeListener;
import com.belvirex.p2p.view.listener.MonitorScaleListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ViewToBitmap;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoURLModelImpl;
import com.belvirex.qiaoanzhilian.ali.presenter.cloud.CloudVideoListPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.LivePlayCloudVideoView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomRuleView;
import com.raldatro.lib_qrcode.encoding.EncodingUtils;
import com.raldatro.lib_video.ijk.AndroidMediaController;
import com.raldatro.lib_video.ijk.IjkVideoView;
import com.raldatro.lib_video.ijk.My2MediaController;
import com.tutk.IOTC.OnAudioListener;
import java.util.Date;
import java.util.TimeZone;

/**
 * Live-view screen that adds SD-card playback, cloud playback, zoom, PTZ, relay and flow-card
 * controls on top of PlayerBaseActivity.
 */
public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener,
        CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener,
        UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView,
        View.OnTouchListener, IRegisterVideoDataListener {

    private TableLayout mHudView;
    protected IjkVideoView mIjkVideoView;

    private ImageView mIv_change_model, mIv_picture, mIv_cloud_restart;

    private TextView mTv_sdCard_error, mTv_check_history;
    private CircleProgress mCircleProgress;

    private TextView mTv_more, mTv_sd_status;


    private LivePlayCloudVideoView mCloudVideoView;

    LivePlayCloudVideoView.onClickListener cloudStorageListener;

    protected ConstraintLayout cl_cloud_video;

    ConstraintLayout cl_low_battery;

    @BindView(R.id.tv_cloud_error)
    @Nullable
    TextView  tv_cloud_error;
    @BindView(R.id.tv_open_recharge_now)
    @Nullable
    TextView tv_open_recharge_now;

    @BindView(R.id.jidianqi_layout)
    @Nullable
    LinearLayout mJiDianQiLayout;

    @BindView(R.id.iv_ptz_control_reset)
    ImageView iv_ptz_control_reset;
    @BindView(R.id.iv_ptz_land_control_reset)
    ImageView iv_ptz_land_control_reset;
    @BindView(R.id.rb_sd_cloud_video)
    RadioButton rb_cloud_storage;
    @BindView(R.id.rb_sd_card_video)
    RadioButton rb_sd_card_video;
    @BindView(R.id.seebar_zoom)
    VerticalSeekBar seebar_zoom;
    @BindView(R.id.timeRuleViewLand)
    public TimeRuleView timeRuleViewLand;
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    @BindView(R.id.tx_cruise_set)
    TextView tx_cruise_set;
    @BindView(R.id.tx_preset_point)
    TextView tx_preset_point;
    @BindView(R.id.tx_zoom)
    TextView tx_zoom;
    @BindView(R.id.tx_zoom_set)
    TextView tx_zoom_set;
    @BindView(R.id.zoom_rule_view)
    ZoomRuleView zoom_rule_view;

    private CloudVideoListPresenterImpl mCloudVideoListPresenter;
    private CloudVideoURLModelImpl mCloudVideoMsgModelImpl;
    protected LinearLayout mLinearDefaultCloudButtonLayout;
    protected LinearLayout mLl_default;
    protected LinearLayout mLl_sdcard_video_picture_show;
    protected LinearLayout mLl_show_storage_cloud_file;
    private AndroidMediaController mMediaController;
    protected RadioGroup mRadioGroup;
    protected RelativeLayout mRl_camera_player_check_history;
    protected RelativeLayout mRl_cloud_error;
    protected RelativeLayout mRl_sdCard_error;
    private TextView mSelectedDateTextView;
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    private QueryFlowPkgPresenter queryFlowPkgPresenter;
    private TextView tv_scan_time;
    private UserHabitsPresenter userHabitsPresenter;

    VerticalSeekBar.OnVerticalSeekBarChangeListener seekBarChangeListener;
    MoniterScaleChangeListener moniterScaleChangeListener;
    MonitorScaleListener scaleActionListener;
    ZoomRuleView.OnValueChangedListener valueChangedListener;

    /**
     * 初始化新加页面View
     */
    private void initNewView() {
        // Presenters are built here, so this must run before anything that queries cloud, habits
        // or flow-card data.
        mLl_sdcard_video_picture_show = findViewById(R.id.ll_sdcard_video_picture_show);
        mLinearDefaultCloudButtonLayout = findViewById(R.id.ll_default_cloud_button);
        mCloudVideoListPresenter = new CloudVideoListPresenterImpl(this);
        mCloudVideoMsgModelImpl = new CloudVideoURLModelImpl();
        userHabitsPresenter = new UserHabitsPresenterImpl(this);
        queryFlowPkgPresenter = new QueryFlowPkgPresenterImpl(this);
        queryAliCardInfoPresenter = new QueryAliCardInfoPresenterImpl(this);
        mCircleProgress = findViewById(R.id.camera_player_circle_progress);


        mIv_cloud_restart = findViewById(R.id.play_cloud_restart);
        mIv_cloud_restart.setOnClickListener(this);

        mCloudPlayMonitorLayout = findViewById(R.id.rl_cloud_live_show);
        mPlayerPortController = findViewById(R.id.ll_small_set_show);
        mRl_camera_player_check_history = findViewById(R.id.rl_camera_player_check_history);

        mIv_picture = findViewById(R.id.iv_video_picture);
        mIv_picture.setOnClickListener(this);

        mTv_check_history = findViewById(R.id.tv_camera_player_check_history);

        mLl_default = findViewById(R.id.ll_default_live_button);
        mLl_show_storage_cloud_file = findViewById(R.id.ll_show_storage_cloud_file);
        mTv_more = findViewById(R.id.tv_get_more_video);
        mTv_more.setOnClickListener(this);
        mTv_more.setVisibility(View.GONE);

        mRl_sdCard_error = findViewById(R.id.rl_sd_card_error);
        mRl_cloud_error = findViewById(R.id.rl_cloud_error);
        mTv_sdCard_error = findViewById(R.id.tv_sdcard_error);
        mTv_sd_status = findViewById(R.id.tv_sd_status);
        mTv_sd_status.setOnClickListener(this);
        tv_scan_time = findViewById(R.id.tv_scan_time);
        cl_low_battery = findViewById(R.id.cl_low_battery);
        cl_cloud_video = findViewById(R.id.cl_cloud_video);
        tx_offline = findViewById(R.id.tx_offline);
        findViewById(R.id.iv_cloud_error).setOnClickListener(this);
        findViewById(R.id.tv_cloud_error).setOnClickListener(this);


        findViewById(R.id.iv_camera_player_calendar_left).setOnClickListener(this);
        findViewById(R.id.iv_camera_player_calendar_right).setOnClickListener(this);
        mTxBitRate = findViewById(R.id.tx_bit_rate);
        mIv_change_model = findViewById(R.id.iv_change_play_model);
        mIv_change_model.setOnClickListener(this);

        tv_open_recharge_now.setOnClickListener(this);

        initRecordPanel();
        mHudView = findViewById(R.id.hud_view);
        initIjkVideoView();

        // This must stay after initRecordPanel() at 198. That method may make the cloud button
        // visible for own devices, and hiding it here is what keeps it hidden when cloud storage
        // is off for the app.
        if (!CommonManager.isOpenCloudStorage()) {
            rb_cloud_storage.setVisibility(View.GONE);
        }

        setPrivacyMaskStatusUI();

        zoom_rule_view.setOnValueChangedListener(valueChangedListener);
        zoom_rule_view.setVisibility(View.GONE);
        timeRuleViewPort.setDeviceBean(mDeviceInfo);
        timeRuleViewLand.setDeviceBean(mDeviceInfo);

        // Devices with zoom support get the zoom listener on the soft monitor. Others fall back to
        // scale-change (electronic) zoom. Either way nothing is attached while mSoftMonitor is
        // null.
        if (DeviceConfig.supportZoom(mDeviceInfo)) {
            tx_zoom_set.setVisibility(View.VISIBLE);
            if (mSoftMonitor != null) {
                mSoftMonitor.setZoomListener(scaleActionListener);
            }
        } else {
            tx_zoom_set.setVisibility(View.GONE);
            // 适用于软解，电子变焦
            if (mSoftMonitor != null) {
                mSoftMonitor.setScaleChangeListener(moniterScaleChangeListener);

            }
        }
        // The relay panel is shown only for a supported model on the user's own device. Otherwise
        // it is INVISIBLE, not GONE, so it still takes its layout space.
        if (OldDeviceConfig.supportJiDianQi(mDeviceInfo.getDeviceModel())&&mDeviceInfo.selfDevice()) {
            updateRelayUI();
            if(mJiDianQiLayout!=null) {
                mJiDianQiLayout.setVisibility(View.VISIBLE);

            }
        }else{
            if(mJiDianQiLayout!=null) {
                mJiDianQiLayout.setVisibility(View.INVISIBLE);

            }
        }

        if (CommonManager.isShowBitRate(getPackageName())) {
            mTxBitRate.setVisibility(View.VISIBLE);
        } else {
            mTxBitRate.setVisibility(View.GONE);
        }
        // Preset points and cruise settings need device support and also either ownership or local
        // mode. Shared devices reached remotely never see them.
        if(DeviceConfig.supportPresetPosition(mDeviceInfo)
                && (mDeviceInfo.selfDevice() || mDeviceInfo.isLocalMode()))
        {
            tx_preset_point.setVisibility(View.VISIBLE);
        }else{
            tx_preset_point.setVisibility(View.GONE);
        }

        if(DeviceConfig.supportCruiseSet(mDeviceInfo)
                &&  (mDeviceInfo.selfDevice() || mDeviceInfo.isLocalMode()))
        {
            tx_cruise_set.setVisibility(View.VISIBLE);
        }else{
            tx_cruise_set.setVisibility(View.GONE);
        }
        // One specific package turns the 50-multiple mode off; every other package turns it on.
        if("com.belvirex.smarteye.lenovo".equals(getPackageName())){
            zoom_rule_view.setIs50Multiple(false);
        }else{
            zoom_rule_view.setIs50Multiple(true);
        }
        supportZoomUI();
        // The PTZ reset buttons stay visible but only respond to taps when the device supports
        // reset.
        if(DeviceConfig.supportPtzReset(mDeviceInfo)) {
            iv_ptz_control_reset.setClickable(true);
            iv_ptz_land_control_reset.setClickable(true);
        }else {
            iv_ptz_control_reset.setClickable(false);
            iv_ptz_land_control_reset.setClickable(false);
        }
        seebar_zoom.setSeeckListen(seekBarChangeListener);
        seebar_zoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean changeProgress) {
                tx_zoom.setText("X"+ progress);
                // Maps zoom steps to a 1x–4x electronic zoom in thirds: progress 1 gives 1.0, 4
                // gives about 2.0, 7 gives 3.0 and 10 gives 4.0. Anything lower or higher is
                // clamped to that range, so progress 0 (about 0.67) becomes 1.0.
                float scale = (progress-1)*0.333333334f+1.0f;
                if(scale < 1.0f){
                    scale = 1.0f;
                }

                if(scale > 4.0f){
                    scale = 4.0f;
                }
                if(mSoftMonitor!=null)
                    mSoftMonitor.setElectronicZoom(scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The cloud video view is created and added only once. Layout params and the listener are
        // applied on every call.
        if(mCloudVideoView == null){
            mCloudVideoView = new LivePlayCloudVideoView(this,mDeviceInfo);
            cl_cloud_video.addView(mCloudVideoView);
        }

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        mCloudVideoView.setLayoutParams(lp);
        mCloudVideoView.setListener(cloudStorageListener);
    }
    private boolean isCloudPlayFullScreen = false;

    //设置开启本地监听
    public boolean isLocalMonitor = false;

    /**
     * 初始化IJK播放器View
     */
    private void initIjkVideoView() {
        mIjkVideoView = findViewById(R.id.cloud_ijkVideoView);
        mMediaController = new AndroidMediaController(this, false);
        mMediaController.setOnClickListenerCallback(new My2MediaController.OnClickListenerCallback() {
            @Override
            public void onFullScreenClick(View view) {
                // isCloudPlayFullScreen tracks the toggle: entering forces landscape, and leaving
                // returns to sensor portrait.
                if (!isCloudPlayFullScreen) {
                    isCloudPlayFullScreen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setFullScreen(CameraPlayerActivity.this);
                } else {
                    isCloudPlayFullScreen = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    cancelFullScreen(CameraPlayerActivity.this);
                }
            }

            @Override
            public void onVoiceClick(View view) {
                voice_view = view;
                // The button's view is kept in voice_view so the mute state can be applied to it
                // again later.
                isSilent = !isSilent;
                setSilent(isSilent, view);
            }
        });
        mIjkVideoView.setMediaController(mMediaController);
    }

    private boolean isSilent;
    private View voice_view;

    /**
     * 初始化SD卡类。
     * 初始化本地默认选择类型。
     */
    private void initRecordPanel() {
        // Builds the SD-card/cloud tab switcher. It hides tabs the user may not use, picks the
        // default tab and shows first-run cloud and 4G QR dialogs.
        mRadioGroup = findViewById(R.id.rg_sd_cloud);

        // 共享设备要能播放SD卡，需要先判断设备是否被共享，再判断SharedCamera是否有SD卡的播放权限
        if (!mDeviceInfo.selfDevice() && !sharedDeviceCanPlaybackVideo) {
            rb_sd_card_video.setVisibility(View.GONE);
        } else {
            rb_sd_card_video.setVisibility(View.VISIBLE);
        }

        // Shared devices show the cloud tab only with cloud-storage permission. Own devices always
        // show it here.
        if (!mDeviceInfo.selfDevice() && !mDeviceInfo.hasCloudStoragePermission()) {
            rb_cloud_storage.setVisibility(View.GONE);
        } else {
            rb_cloud_storage.setVisibility(View.VISIBLE);
        }
        // The default tab and the two show flags are set together so they always agree.
        if(defaultShowCloud()){
            mRadioGroup.check(R.id.rb_sd_cloud_video);
            mShowItemSDCard = false;
            mShowItemCloud = true;
        }else{
            mRadioGroup.check(R.id.rb_sd_card_video);
            mShowItemSDCard = true;
            mShowItemCloud = false;
        }



        // Devices without cloud function V2 hide the whole switcher, whatever tab was checked
        // above.
        if(DeviceConfig.notSupportCloudFunctionV2(mDeviceInfo)){
            mRadioGroup.setVisibility(View.GONE);
        }

        // The listener is set only after the initial check() above. That way the default tab
        // picked on startup does not fire a cloud or SD-card query from here.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sd_card_video:
                        // A non-empty playback list is reused as is. Only an empty or null list
                        // triggers a new event query.
                        if (mPlaybackBeanList != null && mPlaybackBeanList.size() > 0) {
                            // 不用动，直接显示SD卡录像页面
                        } else {
                            // With no date chosen yet, "today" is taken in the device's time zone
                            // and daylight-saving setting, not the phone's. Both the label and
                            // searchDate use that date.
                            if (TextUtils.isEmpty(searchDate)) {
                                Date localDate = CommonUtil.transformTime(new Date(System.currentTimeMillis()),
                                        TimeZone.getDefault(),
                                        TimeZone.getTimeZone(gmtTimeZone),
                                        isDayLightTime);

                                String today = MainUtil.getLocalDate(localDate.getTime());

                                mSelectedDateTextView.setText(today);
                                searchDate = today;
                            }
                            // The event query starts at midnight of searchDate in the device's
                            // time zone, at offset 0.
                            long timestamp = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);

                            getVideoEventList(timestamp, 0, mSelectedChannel, searchDate,isLocalMonitor);
                        }
                        // The label and calendar are set again on every switch to this tab, even
                        // when the cached list was reused. This keeps them matching searchDate.
                        mSelectedDateTextView.setText(searchDate);

                        mCalendar.setTimeInMillis(CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime));

                        mShowItemSDCard = true;
                        mShowItemCloud = false;

                        showItemSDCard();
                        break;
                    case R.id.rb_sd_cloud_video:
                        mShowItemSDCard = false;
                        mShowItemCloud = true;
                        showItemCloud();
                        getCloudDataList();

                        break;
                }
            }
        });

        // Button text depends on whether an own device qualifies for the red packet; that result
        // is also passed to the dialog.
        if(defaultShowCloud()){
            boolean showRedPkg = false;
            if(mDeviceInfo.selfDevice() && showRedPkg(mDeviceInfo)){
                tv_cloud_error.setText(getResources().getText(R.string.free_collection));
                tv_open_recharge_now.setText(getResources().getText(R.string.free_collection));
                showRedPkg = true;
            }else{
                tv_cloud_error.setText(getResources().getText(R.string.open_recharge_now));
                tv_open_recharge_now.setText(getResources().getText(R.string.open_recharge_now));
            }
            // "NOT_SUPPORT" and "UN_OPEN" are compared ignoring case. Any other value shows
            // neither the toast nor the dialog.
            if ("NOT_SUPPORT".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
                ToastUtil.showShort(R.string.device_not_support_cloud_storage);
            } else if("UN_OPEN".equalsIgnoreCase(mDeviceInfo.getCSDisplay())){
                // The flag defaults to true and is written false right after the dialog is shown.
                // So this prompt appears at most once until the preference is cleared, and only
                // when cloud storage shows "UN_OPEN".
                boolean isShow = (boolean) SharedPreferencesUtil.getInstance().getParam(this, "QiaoAnZhiLian_cloud_first", "QiaoAnZhiLian_cloud_first", true);
                if (isShow) {
                    CloudStorageDialog cloudStorageDialog = new CloudStorageDialog(this, showRedPkg);
                    cloudStorageDialog.setButtonOkListener(new CloudStorageDialog.ButtonOkListener() {
                        @Override
                        public void onClick() {
                            // The red-packet check runs again at click time rather than reusing
                            // the local showRedPkg. It decides between the provisioning detail
                            // page and the purchase page.
                            if(mDeviceInfo.selfDevice() && showRedPkg(mDeviceInfo)){
                                VasProvisionModelImpl.getInstance().vasOpenDetail(CameraPlayerActivity.this,mDeviceInfo,true,null,false);
                            }else{
                                toBuyCloudActivity();
                            }

                        }
                    });
                    cloudStorageDialog.showUnattendedDialog(this);
                    SharedPreferencesUtil.getInstance().setData(this, "QiaoAnZhiLian_cloud_first", "QiaoAnZhiLian_cloud_first", false);
                }
            }
        }

        /*4G机器开启二维码
        * */
        if (DeviceConfig.is4GDevice(mDeviceInfo)){
            // The stored QR content is consumed once. After the dialog is shown it is reset to an
            // empty string, so the dialog does not reappear until new content is stored.
            String bitmap = SharedPrefsManager.getString("ResultQrCode","");
            if (!TextUtils.isEmpty(bitmap)){
                // The QR bitmap is a 200dp square converted to pixels for this screen.
                int qrcode_bitmap_obstacle_size = (int) MainUtil.dip2px(this, 200);
                Bitmap bitmap_5 = EncodingUtils.createQRCode(bitmap, qrcode_bitmap_obstacle_size, qrcode_bitmap_obstacle_size, null);
                FourGQrCodeDialog fourGQrCodeDialog = new FourGQrCodeDialog(this,bitmap,bitmap_5,mDeviceInfo);
                fourGQrCodeDialog.setButtonOkListener(new FourGQrCodeDialog.ButtonOkListener() {
                    @Override
                    public void onClick(RelativeLayout rl_qrcode) {

                        ViewToBitmap.saveErweima(rl_qrcode,mDeviceInfo.getDeviceid(),CameraPlayerActivity.this);
                    }
                });
                fourGQrCodeDialog.showUnattendedDialog(CameraPlayerActivity.this);
                SharedPrefsManager.putString("ResultQrCode", "");
            }



        }


    }

    /**
     * These defaults are replaced in initRecordPanel() according to defaultShowCloud(). The two
     * flags are always set as opposites.
     */
    protected boolean mShowItemCloud = false;
    protected boolean mShowItemSDCard = true;


}
