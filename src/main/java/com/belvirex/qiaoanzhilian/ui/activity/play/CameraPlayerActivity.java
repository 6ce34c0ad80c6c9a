package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_am.person_info.UserHabitsPresenter;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.PresetDialog;
import com.belvirex.lib_common_ui.dialog.SpeakDialog;
import com.belvirex.lib_common_ui.dialog.WhistlingNoiseDialog;
import com.belvirex.lib_common_ui.view.CircleProgress;
import com.belvirex.lib_common_ui.view.PresetPositionView;
import com.belvirex.lib_common_ui.view.VerticalSeekBar;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.p2p.view.listener.MoniterScaleChangeListener;
import com.belvirex.p2p.view.listener.MonitorScaleListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoURLModelImpl;
import com.belvirex.qiaoanzhilian.ali.presenter.cloud.CloudVideoListPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.four_picture.PopupWindowRight;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.CameraHandler;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.LivePlayCloudVideoView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.OutOfTrafficView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomAnimView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.popupwindow.MyAdapter;
import com.belvirex.qiaoanzhilian.ui.activity.popupwindow.SpinnerPopWindow;
import com.raldatro.lib_common_data.bean.PresetPositionBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_video.ijk.AndroidMediaController;
import com.raldatro.lib_video.ijk.IjkVideoView;
import com.tutk.IOTC.OnAudioListener;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.zyyoona7.popup.EasyPopup;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import androidx.annotation.NonNull;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.UnattendedDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.p2p.camera.AVIOCtrlDefine;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;
import com.tutk.kalay.Debug_Log;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.ViewTreeObserver;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.common.CommonManager;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.SharedPreferencesUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.status.StatusManager;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.ue.UERefresher;
import com.tutk.IOTC.AVAPIs;
import java.util.Calendar;
import org.greenrobot.eventbus.EventBus;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.common.util.Buglys;
import com.belvirex.p2p.camera.P2PPacket;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.belvirex.common.util.SDCardUtil;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import butterknife.OnClick;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard.NewSDCardActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessageListActivity;
import android.widget.Toast;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.common.util.DateUtil;
import java.util.Locale;
import java.util.TimeZone;
import android.widget.SeekBar;
import com.belvirex.biz_am.person_info.UserHabitsPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenterImpl;
import com.belvirex.lib_common_ui.CloudStorageDialog;
import com.belvirex.lib_common_ui.FourGQrCodeDialog;
import com.belvirex.qiaoanzhilian.ViewToBitmap;
import com.raldatro.lib_qrcode.encoding.EncodingUtils;
import com.raldatro.lib_video.ijk.My2MediaController;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.cloud_storage.CloudVideoURLModel;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import butterknife.Optional;
import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.p2p.view.HardMonitor;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PlayLoadingView;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.belvirex.common.bean.base.PlaybackBean;
import com.belvirex.qiaoanzhilian.ui.activity.play.suspension.SuspensionHelper;
import com.tutk.IOTC.Packet;
import java.util.TimerTask;
import android.app.AlertDialog;
import android.content.DialogInterface;
import androidx.annotation.RequiresApi;
import com.belvirex.basic.component.ActivityManager;
import com.belvirex.common.util.RomUtil;
import com.belvirex.lib_common_ui.dialog.GuideDialog;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.ui.activity.play.float_window.FloatWindowPermissionChecker;
import com.belvirex.qiaoanzhilian.ui.activity.play.float_window.SettingsCompat;
import com.belvirex.qiaoanzhilian.ui.activity.play.services.CameraLiveFloatingService;
import android.annotation.TargetApi;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import android.graphics.Color;
import android.view.LayoutInflater;
import com.raldatro.lib_common_data.bean.v3.QueryAliCardInfoResponse;
import com.raldatro.lib_common_data.bean.v3.QueryFlowPkgResponese;
import android.view.WindowManager;
import com.belvirex.common.AccountManager;
import com.belvirex.qiaoanzhilian.ali.view.setting.privacy_mask.NewPrivacyModeActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.CloudPlayGestureDetector;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_mqtt.bean.privacy_mask.PrivacyMaskGetResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCapacityResponseEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.AdapterView;
import androidx.core.app.ActivityCompat;
import butterknife.OnTouch;
import com.belvirex.lib_common_ui.dialog.BootPermissionsDialog;
import com.belvirex.lib_common_ui.view.PopupWindowListView;
import com.raldatro.lib_mqtt.bean.custom_switch.CustomSwitchSetResponseEvent;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set.CruiseSetActivity;
import com.raldatro.lib_mqtt.bean.preset_position.AddPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.GetPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.ModifyPresetPositonNameResponseEvent;
import java.io.Serializable;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.belvirex.lib_common_ui.DeleteFourDialog;
import android.view.ViewGroup;
import com.google.gson.reflect.TypeToken;
import android.content.BroadcastReceiver;
import android.net.Network;

/**
 * 摄像机播放界面
 */
public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener,
        CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView,
        QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {

    private static final String TAG = "CameraPlayerActivity";

    /**
     * The playing time limit is in milliseconds: 15 * 60 * 1000 = 900000, which is 15 minutes. It
     * fits easily in an int. A caller that compares it with elapsed time must use milliseconds
     * too, or the limit will be 1000 times off.
     */
    public static final int PLAY_TIME = 15 * 60 * 1000;

    protected IjkVideoView mIjkVideoView;

    protected LinearLayout middle_portrait_ll; //布局框

    protected ConstraintLayout title_portrait_rl; // title布局
    protected RelativeLayout bottom_portrait_ll;// 底部（竖屏）
    protected RelativeLayout title_landscape_rl; //title布局（横屏）
    @BindView(R.id.cl_zoom)
    ConstraintLayout cl_zoom;
    protected ConstraintLayout cl_cloud_video;
    @BindView(R.id.constraintLayout_zoom)
    ConstraintLayout constraintLayout_zoom;// 放大倍数竖屏
    ConstraintLayout cl_low_battery; // 低电量提示框
    protected FrameLayout cloudSurfaceView;
    @BindView(R.id.fl_iv_port_talks)
    FrameLayout fl_iv_port_talks;
    @BindView(R.id.fl_ptz_land_control)
    FrameLayout flPtzControlland; // 云台控制（横屏）
    @BindView(R.id.fl_ptz_control)      //当前窗口ptz
    FrameLayout flPtzControl;           //ptz窗口
    @BindView(R.id.iv_ptz_control)
    ImageView ivPtzControl;             //ptz按钮
    @BindView(R.id.fl_zoom)             //焦距layout
    FrameLayout fl_zoom;

    @BindView(R.id.fl_screenshot)
    @Nullable
    FrameLayout fl_screenshot;
    @BindView(R.id.iv_screenshot)
    @Nullable
    ImageView iv_screenshot;
    @BindView(R.id.seebar_zoom)
    VerticalSeekBar seebar_zoom; // 放大倍数横屏
    @BindView(R.id.zoom_rule_view)
    ZoomRuleView zoom_rule_view;
    @BindView(R.id.iv_zoom)
    ImageView iv_zoom;                      //放大倍数按钮
    @BindView(R.id.iv_ptz_control_top)
    ImageView iv_ptz_control_top;           //ptz方向（上）
    @BindView(R.id.iv_ptz_control_right)
    ImageView iv_ptz_control_right;         //ptz方向（右）
    @BindView(R.id.iv_ptz_control_bottom)
    ImageView iv_ptz_control_bottom;        //ptz方向（下）
    @BindView(R.id.iv_ptz_control_left)
    ImageView iv_ptz_control_left;          //ptz方向（左）
    @BindView(R.id.iv_ptz_land_control)
    ImageView iv_ptz_land_control;           //ptz按钮
    @BindView(R.id.iv_land_ptz_control_top)
    ImageView iv_land_ptz_control_top;           //ptz方向（上）
    @BindView(R.id.iv_land_ptz_control_right)
    ImageView iv_land_ptz_control_right;         //ptz方向（右）
    @BindView(R.id.iv_land_ptz_control_bottom)
    ImageView iv_land_ptz_control_bottom;        //ptz方向（下）
    @BindView(R.id.iv_land_ptz_control_left)
    ImageView iv_land_ptz_control_left;          //ptz方向（左）
    @BindView(R.id.landscape_title_tv)
    TextView landscape_title_tv;
    protected RelativeLayout mPlayerLandController; //播放场景view
    private ImageView iv_landscape_cancel; //后退
    private ImageView iv_landscape_shotscreen; //截屏
    @BindView(R.id.setting_iv)
    protected
    ImageView mSettingBtn;// 本地查看（视频设置）
    @BindView(R.id.share_iv)
    protected
    ImageView mShareBtn;// 云端分享
    @BindView(R.id.iv_privavy_mask)
    ImageView iv_privavy_mask; //隐私遮蔽提示
    @BindView(R.id.rl_privavy_mask)
    RelativeLayout rl_privavy_mask; //隐私遮蔽（父布局）
    @BindView(R.id.warning_fl)
    FrameLayout fl_msg_list; //消息图标
    protected RelativeLayout mRl_camera_player_check_history; //查看历史记录
    protected LinearLayout mLinearDefaultCloudButtonLayout; //云存服务布局框
    private ImageView mIv_change_model; //直通模式
    protected String mCloudUrl;
    /**
     * This starts as false, so the cloud playback monitor stays hidden until something sets it.
     */
    protected boolean mShowCloudPlayMonitor = false;
    int pwWith, pwHeigh;
    protected boolean mShowItemCloud = false;
    /**
     * This is the only "show" flag here that starts as true. The phone-storage video item is shown
     * by default, while the cloud item (mShowItemCloud) starts hidden.
     */
    protected boolean mShowItemSDCard = true; //是否显示手机存储视频
    //弹出窗口
    PopupWindowAdapter adapter;
    /* 是否正在加载云端记录视频 */
    private boolean mCloudPlaying = false;
    private UserHabitsPresenter userHabitsPresenter;
    private ImageView mSpeakingLandImgView;
    @BindView(R.id.record_vertical_iv)
    public TextView record_vertical_iv;
    @BindView(R.id.record_vertical_iv_new)
    @Nullable
    TextView record_vertical_iv_new;
    AudioManager audioManager;
    int currentVolume;
    protected FrameLayout middle_control_fl;
    ConfirmOrCancelDialog cloudStorageDialog; // 前往云存服务框
    private ImageView mIv_picture;
    /**
     * This is the system broadcast action Android sends when a stream volume changes. A receiver
     * can be registered for it to keep currentVolume in step with the hardware keys. It is not a
     * public SDK constant, so the literal string is kept here.
     */
    private final static String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    CameraHandler cameraHandler;
    @BindView(R.id.tx_share)
    protected TextView tx_share; //云端分享
    @BindView(R.id.tx_set)
    protected TextView tx_set; // 本地查看
    private TextView mTv_more;
    private TextView tv_port_talk;

    SpeakDialog speakDialog;

    /**
     * Day offsets passed to addDateAndSearch by the ruler's previous and next day buttons.
     */
    private final int REDUCE_ONE_DAY = -1;
    private final int ADD_ONE_DAY = 1;
    boolean isLoadCloudVideo = false;
    /**
     * This flag and mIsSDCardNotDetected both start as false. Before the card state is known, the
     * card counts as neither ready nor reported missing.
     */
    private boolean mIsSDCardReady = false;    //SD卡是否位于对应目录，可以访问
    private boolean mIsSDCardNotDetected = false;
    Handler handler = new Handler();
    /**
     * Stops play and asks the user to confirm presence. OK restarts live through livePlayClick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            stopPlay();
            UnattendedDialog unattendedDialog = new UnattendedDialog(CameraPlayerActivity.this);
            unattendedDialog.setButtonOkListener(new UnattendedDialog.ButtonOkListener() {
                @Override
                public void onClick() {
                    livePlayClick();
                }
            });
            unattendedDialog.showUnattendedDialog(CameraPlayerActivity.this);
        }
    };
    //日历选择
    private TextView mSelectedDateTextView;

    public boolean isFourPicture = false;
    public boolean isFourPictureStatus = false;
    public boolean isOnClickFourImg = false;
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    @BindView(R.id.iv_video_live)
    public TextView iv_video_live; //直播

    private TextView mTv_sd_status; //sd卡状态

    protected boolean mPlaybackPanelOpened = false;

    protected RadioGroup mRadioGroup;

    protected FrameLayout mFrameLayoutStream, mFrameLayoutDefinition;
    protected LinearLayout mLl_show_storage_cloud_file;
    private Button mButtonDefinition;
    //    云回放记录布局
    protected LinearLayout mLl_sdcard_video_picture_show;
    private CircleProgress mCircleProgress;
    private boolean initGetValue = false;
    //检测网络情况，用于云录像回放遇到网络变化情况，重新加载
    private boolean isWifiConnect = false;
    private boolean isNetWorkConnect = false;
    private boolean isMobileConnect = false;
    private int initCloudVideoHeight; //根据视频源大小做出不同设定
    private boolean isCloudPlayFullScreen = false;
    private int cloudScreenWidth, cloudScreenHeight;

    protected LinearLayout mLl_default;

    private TextView mTv_sdCard_error;
    protected RelativeLayout mRl_sdCard_error;

    private LivePlayCloudVideoView mCloudVideoView;

    @BindView(R.id.tv_open_cloud_services)
    @Nullable
    TextView tv_open_cloud_services; //去开通
    private TextView bt_play_land_stream;
    @BindView(R.id.jidianqi_layout)
    @Nullable
    LinearLayout mJiDianQiLayout;  // 继电器布局

    protected Bitmap mPlayerBgBitmap;
    private TextView tv_port_talk_new; //对讲新按钮
    /**
     * A java.util.Timer runs its tasks on its own background thread. A task that closes intercom
     * and touches views must post that work to the main thread. A cancelled Timer cannot be
     * scheduled again, so a new one is needed for the next use.
     */
    private Timer timer; // 关闭对讲定时器

    private List<NewDeviceInfo> mNewDeviceInfoListSelect; //选中的设备信息
    private List<NewDeviceInfo> mNewDeviceInfoListSelectShare; //选中的设备信息
    String deviceModel;//当前设备型号

    private OutOfTrafficView outOfTrafficView;
    private PrivacyHideView privacyHideView;
    private String tmpOldPassword = "";
    private boolean videoQualityGetted = false;

    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    @BindView(R.id.timeRuleViewLand)
    public TimeRuleView timeRuleViewLand;

    private TextView mTv_check_history; //查看视频列表

    private String mDate; //选中的时间文件

    private ImageView selected_date_iv; //日期选择

    // 线程池
    private ScheduledExecutorService scheduledExecutor;

    /**
     * This flag is static, so it is shared by every instance of this activity. It also outlives a
     * single screen. A value set by one player stays set for the next one in the same process
     * until something resets it.
     */
    public static boolean isDefaulthead = false;
    /**
     * This flag is static like isDefaulthead. A change here is seen by every instance and by any
     * class that reads it, not only by this screen.
     */
    public static boolean isFloatingWindow = false;
    protected RelativeLayout mRl_cloud_error;
    @BindView(R.id.img_bg_sd_card_error)
    @Nullable
    ImageView img_bg_sd_card_error;
    //弹出窗口
    SpinnerPopWindow spinnerPopWindow;
    private boolean isNullUrl;
    private TableLayout mHudView;
    //四画面
    @BindView(R.id.rl_four1)
    @Nullable
    RelativeLayout rl_four1;
    @BindView(R.id.tv_four1_offline)
    @Nullable
    TextView tv_four1_offline;
    @BindView(R.id.img_four1)
    @Nullable
    ImageView img_four1;
    @BindView(R.id.tv_four2_offline)
    @Nullable
    TextView tv_four2_offline;
    @BindView(R.id.rl_four2)
    @Nullable
    RelativeLayout rl_four2;
    @BindView(R.id.rl_four3)
    @Nullable
    RelativeLayout rl_four3;
    @BindView(R.id.rl_four4)
    @Nullable
    RelativeLayout rl_four4;
    @BindView(R.id.img_four2)
    @Nullable
    ImageView img_four2;
    @BindView(R.id.tv_four3_offline)
    @Nullable
    TextView tv_four3_offline;
    @BindView(R.id.img_four3)
    @Nullable
    ImageView img_four3;
    @BindView(R.id.tv_four4_offline)
    @Nullable
    TextView tv_four4_offline;
    @BindView(R.id.img_four4)
    @Nullable
    ImageView img_four4;
    private TextView tv_scan_time; //最近扫描时间
    @BindView(R.id.rl_four_view)
    @Nullable
    RelativeLayout rl_four_view; //四宫格整个布局(控制图片显示)
    @BindView(R.id.rl_sdorcloud_offline)
    @Nullable
    RelativeLayout rl_sdorcloud_offline; //SD卡或云存储离线布局
    @BindView(R.id.tv_sdorcloud_content)
    @Nullable
    TextView tv_sdorcloud_content;
    @BindView(R.id.tv_open_recharge_now)
    @Nullable
    TextView tv_open_recharge_now; //立即充值
    @BindView(R.id.tv_cloud_title1)
    @Nullable
    TextView tv_cloud_title1; //立即充值，去开通（标题）
    @BindView(R.id.tv_cloud_title2)
    @Nullable
    TextView tv_cloud_title2; //立即充值，去开通（描述）
    @BindView(R.id.view_hor)
    @Nullable
    View view_hor; //横
    @BindView(R.id.view_cen)
    @Nullable
    View view_cen; //竖
    @BindView(R.id.view_select)
    @Nullable
    View view_select; //选中

    @BindView(R.id.iv_four_pictures)
    @Nullable
    ImageView iv_four_pictures;
    private View voice_view; //四画面——声音

    PopupWindow popupWindow;

    @BindView(R.id.rb_sd_cloud_video)
    RadioButton rb_cloud_storage;
    @BindView(R.id.rb_sd_card_video)
    RadioButton rb_sd_card_video;

    @BindView(R.id.tv_cloud_error)
    @Nullable
    TextView tv_cloud_error;
    PopupWindowRight popupWindowRight;
    int onComfirm = 0;
    /**
     * 是否在切换频道的状态
     */
    private boolean isSwitchingChannel = false;
    int mOnSingle = 0;
    /*
     *  判断手指是否碰触屏幕
     */
    private boolean isOnTouchCall = false;
    /**
     * 是否退出回放进入直播
     */
    private boolean isExitPlayBackEnterLive = false; //是否从回放模式退到直连模式

    /**
     * This static toggle is kept across activity instances for the life of the process. It starts
     * as false only when the class is first loaded, so it is not reset when a new player screen
     * opens.
     */
    private static boolean mPcmToggle = false;
    /*
     *  网络变化监听器
     */
    private NetworkBroadcastReceiver mNetworkChangeReceiver = null;
    private boolean isPullDown = false; //判断是否是下拉

    //四画面播放view
    @BindView(R.id.soft_monitor1)
    @Nullable
    SoftMonitor mSoftMonitor1;
    @BindView(R.id.soft_monitor2)
    @Nullable
    SoftMonitor mSoftMonitor2;
    @BindView(R.id.soft_monitor3)
    @Nullable
    SoftMonitor mSoftMonitor3;
    @BindView(R.id.soft_monitor4)
    @Nullable
    SoftMonitor mSoftMonitor4;

    ConfirmOrCancelDialog sdFormatDialog;
    List<String> nickName = new ArrayList<>();
    protected IRegisterVideoDataListener mRegisterPlaybackProgressCallback = new IRegisterVideoDataListener() {
        @Override
        public void onReceiveVideoData(Camera cam, int sessionChannel, byte[] videoBuffer, byte[] infoBuffer, long timestamp, boolean discontinue) {

        }

        @Override
        public void onRecvAudioData(Camera cam, int sessionChannel, int dataCount, long timestamp, byte[] pcm) {

        }

        @Override
        public void onRecvVideoFrame(Camera cam, int sessionChannel, int videoFormat, long value, boolean isReRender, byte[] videoBuffer) {

        }
    };

    private ImageView mIv_cloud_restart;
    private boolean isOnDoubleclick = false;
    boolean isSpeakC9E = false;
    boolean isInitTalkSuccess = false; // 是否说话初始化成功

    // 检测语音调用系统录音权限标记.
    private boolean mCheckingPermission = false;
    /**
     * If audio start overruns, listening on the selected channel stops and the playing UI is
     * restored.
     */
    private Runnable mAudioStartOvertime = new Runnable() {
        @Override
        public void run() {
            stopListening(mSelectedChannel);
            setupPlayingUI();
        }
    };
    private boolean isSilent = false;
    private boolean isPrivavyHide = false;                //设备隐私开关开启
    /*
     *  每两分钟重新投递自身
     */
    Runnable batteryRunnable = new Runnable() {
        @Override
        public void run() {
            // Only reposts itself every two minutes (120000 ms). The chain keeps running until it
            // is removed from mP2PHandler.
            mP2PHandler.postDelayed(this, 1000 * 60 * 2);
        }
    };
    /*
     * 查询流量包的次数
     */
    int times = 0;

    String recordPath;
    private AndroidMediaController mMediaController;
    private ScalePanel.OnValueChangeListener onValueChangeListener;
    String selectMultiple = "1X";
    boolean isShowPtzControl = false;
    boolean isShowLandPtz = false;

    Runnable queryFlowPkgRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDeviceInfo != null) {
                if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                    if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID()) && "2".equals(mDeviceInfo.getNetworkType()) && !"0".equals(mDeviceInfo.getLeftUsage())) {
                        times++;
                        queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID(), times);
                    }
                    // Reposts every 10 minutes (600000 ms) whether or not a query was sent. times
                    // counts only the queries actually sent and is passed with each one.
                    mP2PHandler.postDelayed(this, 10 * 60 * 1000);
                } else if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                    // This branch checks for "0.0" where the branch above checks for "0". If
                    // neither branch matches, or mDeviceInfo is null, nothing is reposted and the
                    // polling chain ends.
                    if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID()) && "2".equals(mDeviceInfo.getNetworkType()) && !"0.0".equals(mDeviceInfo.getLeftUsage())) {
                        queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                    }
                    mP2PHandler.postDelayed(this, 10 * 60 * 1000);
                }
            }
        }
    };
    /**
     * 网络变化事件处理
     */
    private Handler mNetworkHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 33:
                    showCircleProgress();
                    break;
                case 11:
                    handleMobileConnected();
                    break;
                case 13:
                    stopPlay();
                    break;
                case 10:
                // Both codes start live play only when not already living, so a repeated event
                // doesn't restart the stream.
                case 12:
                    if (!mStatusManager.getLivingStatus()) {
                        clickLive();
                    }
                    break;
                case 44:
                    hideCircleProgress();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean mLivingCountingDown = false;
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("CameraPlayerActivity", "dev, 直播超时，停止播放，断开连接");
            // The countdown flag is cleared before the loading UI is reset and the connection is
            // dropped.
            mLivingCountingDown = false;
            setupLoadingWidget();
            stopPlayAndDisconnect();
        }
    };
    TimeRuleView.OnTimeChangedListener timeChangedListener = new TimeRuleView.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(long newTimeValue) { //拖动时间轴后，newTimeValue框中显示的时间
            Log.e("CameraPlayerActivity", "newTimeValue:" + newTimeValue);
            mNewTimeValue = newTimeValue;
            tv_scan_time.setVisibility(View.VISIBLE);
            tv_scan_time.setText(TimeUtil.formatTimeHHmmss(newTimeValue));
            // Clearing this flag while the user drags keeps mSupportPlayblackCursorRunnable from
            // moving the ruler under the finger.
            isTimeChangedListener = false;
        }

        @Override
        public void onTimeChangeEnd(long endTime) { //endTime 为拖动结束时时间轴指向的时间
            Log.e("CameraPlayerActivity", "onTimeChangeEnd:" + endTime);
            if (mPlaybackBeanList == null) return;
            if (mPlaybackBeanList.size() > 0) {
                Log.e("CameraPlayerActivity", "onTimeChangeEnd--endTime:" + mPlaybackBeanList.get(mPlaybackBeanList.size() - 1).endTime);
                // A drag that ends at or past the last entry's endTime has no recording to play.
                // Play is stopped only while the no-video hint is still hidden, so repeated drags
                // past the end don't stop twice. An empty list does nothing.
                if (endTime >= mPlaybackBeanList.get(mPlaybackBeanList.size() - 1).endTime) {
                    Log.e("CameraPlayerActivity", "进入实时播放：" + tv_no_video_time.getVisibility());
                    if (tv_no_video_time.getVisibility() == View.GONE) {
                        stopPlay();
                    }
                    isNoTimeVideo = true;
                    tv_no_video_time.setVisibility(View.VISIBLE);

                } else {
                    hidePrivacyHidUI();
                    enterPlayback(endTime);
                }
            }
        }

        @Override
        public void beforeDayClick() {
            addDateAndSearch(REDUCE_ONE_DAY);
        }

        @Override
        public void afterDayClick() {
            addDateAndSearch(ADD_ONE_DAY);
        }
    };
    private boolean isTimeChangedListener = false;
    private long mNewTimeValue = 0;
    /**
     * 回放过程中更新日期和时间轴的任务
     */
    public Runnable mSupportPlayblackCursorRunnable = new Runnable() {
        @Override
        public void run() {

            String timeStr = stampToDate(timestamp + "");
            long currentTime = formatTurnSecond(timeStr);
            // Runs only while isTimeChangedListener is set. timestamp is in seconds and starts at
            // -1 until playback supplies one.
            if (!TextUtils.isEmpty(timeStr) && !TextUtils.isEmpty(String.valueOf(currentTime)) && isTimeChangedListener) {
                Log.e("CameraPlayerActivity", "回放录像时间转换：" + timeStr + "  currentTime:" + currentTime);
                String dateTitle = new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(Long.parseLong(String.valueOf(timestamp * 1000L))));
                // A currentTime of 86399, or below 5, is not drawn. If the last dragged value was
                // above 10, the panel is marked open and newHistoryAndLiveClick is called instead.
                if (currentTime != 86399 && currentTime >= 5) {
                    mSelectedDateTextView.setText(dateTitle);
                    timeRuleViewPort.setCurrentTime(currentTime);
                    tv_scan_time.setText(timeStr);
                } else {
                    if (mNewTimeValue > 10) {
                        mPlaybackPanelOpened = true;
                        newHistoryAndLiveClick();
                    }
                }
            }
        }
    };
    private long recordingTime = 30000000L;
    private boolean isGetPresetPosition = false;
    VerticalSeekBar.OnVerticalSeekBarChangeListener seekBarChangeListener = new VerticalSeekBar.OnVerticalSeekBarChangeListener() {
        @Override
        public void actionDown() {
            // Cancels the pending hide so the zoom panel stays up while dragging.
            mP2PHandler.removeCallbacks(zoomHideRunnable);
        }

        @Override
        public void actionUp() {
            mP2PHandler.removeCallbacks(zoomHideRunnable);
            // Removing first leaves exactly one pending hide, 4 seconds after the last release.
            mP2PHandler.postDelayed(zoomHideRunnable, 4000);
        }

        @Override
        public void changeProgress(float progress) {

        }
    };
    long timestamp = -1;
    private InterfaceCtrl.SimpleMonitorListener mMonitorListener = new InterfaceCtrl.SimpleMonitorListener() {


        @Override
        public void monitorIsReady(int b, boolean isSupported) {

        }

        @Override
        public void OnClick() {
            Log.d("tutk_toco", "mMonitorListener  OnClick  --- mIsInLandscape:");
            if (CameraPlayerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mPlayerLandController != null) {
                    if (mPlayerLandController.getVisibility() == View.GONE) {
                        showVideoControlBar();
                    } else {
                        hideVideoControlBar();
                    }
                }

                // In landscape a tap toggles the control bar and always hides the zoom panel. In
                // portrait it toggles the zoom panel only while living.
                if (cl_zoom.getVisibility() == View.VISIBLE) {
                    hideZoomUI();
                }
            } else {
                if (mStatusManager.getLivingStatus()) {
                    if (cl_zoom.getVisibility() == View.VISIBLE) {
                        hideZoomUI();
                    } else {
                        showZoomUI();
                    }
                }
            }
        }

        @Override
        public void returnScaleLevel(float scaleLevel) {
            Debug_Log.i("CameraPlayerActivity", "==== initAudioFormat ==== scaleLevel = " + scaleLevel);
        }
    };

    private CloudVideoURLModelImpl mCloudVideoMsgModelImpl;
    int endFlag = 0;
    private boolean mSpeakingInited = false;
    LivePlayCloudVideoView.onClickListener cloudStorageListener = new LivePlayCloudVideoView.onClickListener() {

        @Override
        public void onCloudListItemCLick(int position, Object obj) {
            onCloudItemCLick(position);
        }

        @Override
        public void onMore() {
            // "EXPIRED" is matched ignoring case. Only the owner gets the renewal dialog; shared
            // users see a toast. Otherwise the cloud list opens at mCalendar's time and mPosition.
            if ("EXPIRED".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
                if (mDeviceInfo.selfDevice()) {
                    showExpiredCloudStorageDialog(mDeviceInfo);
                } else {
                    ToastUtil.showShort(R.string.expired_main_account_renew);
                }
            } else {
                Router.toCloudVideoListActivityWithTime(CameraPlayerActivity.this, mDeviceInfo, mCalendar.getTimeInMillis(), mPosition);
            }
        }

        @Override
        public void onBuy() {
            VasProvisionModelImpl.getInstance().vasOpenDetail(CameraPlayerActivity.this, mDeviceInfo, false, null, false);
        }
    };
    ZoomRuleView.OnValueChangedListener valueChangedListener = new ZoomRuleView.OnValueChangedListener() {
        @Override
        public void onActionDown() {
            if (zoomLoadingView != null) {
                zoomLoadingView.setVisible(View.VISIBLE);
            }
        }

        @Override
        public void onValueChangedEnd(int value) {
            if (zoomLoadingView != null) {
                zoomLoadingView.setVisible(View.GONE);
            }
        }

        @Override
        public void onElectronicZoom(int value, float electronicZoom, String scale) {
            if (zoomLoadingView != null) {
                zoomLoadingView.setZoom(scale + "x");
            }
            if (mSoftMonitor != null) {
                mSoftMonitor.setElectronicZoom(electronicZoom);
            }
        }

        @Override
        public void onZoom(int value, float opticzoom) {
            if (zoomLoadingView != null) {
                zoomLoadingView.setZoom(opticzoom + "x");
            }
            // An optical zoom value resets the view's electronic zoom to 1.
            if (mSoftMonitor != null) {
                mSoftMonitor.setElectronicZoom(1);
            }
        }

        @Override
        public void sendCmd(int zoomLevel) {
            // 69633: PTZ 变焦请求
            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzZoomCmd.parseContent(zoomLevel));
        }
    }; //直播变焦

    PresetDialog addPresetDialog;
    PresetDialog modifyPresetNameDialog;
    @BindView(R.id.fl_four_pictures)
    @Nullable
    FrameLayout fl_four_pictures;
    @BindView(R.id.fl_privacy_mode)
    @Nullable
    FrameLayout fl_privacy_mode;
    private ImageView fullscreen_iv;
    private GestureDetector gestureDetector;
    private int itemCount;
    @BindView(R.id.iv_playback)
    ImageView iv_playback;
    @BindView(R.id.iv_playback_fast)
    ImageView iv_playback_fast;
    @BindView(R.id.iv_playback_fast_land)
    ImageView iv_playback_fast_land;
    @BindView(R.id.iv_playback_land)
    ImageView iv_playback_land;
    private ImageView iv_port_shotscreen;
    @BindView(R.id.iv_privacy_mode)
    @Nullable
    ImageView iv_privacy_mode;
    @BindView(R.id.iv_ptz_control_reset)
    ImageView iv_ptz_control_reset;
    @BindView(R.id.iv_ptz_land_control_reset)
    ImageView iv_ptz_land_control_reset;
    @BindView(R.id.jidianqi1_iv)
    @Nullable
    ImageView jidianqi1_iv;
    @BindView(R.id.jidianqi2_iv)
    @Nullable
    ImageView jidianqi2_iv;
    long lastUpTime;
    @BindView(R.id.ll_port_speak)
    RelativeLayout ll_port_speak;
    @BindView(R.id.ll_port_speak_new)
    @Nullable
    RelativeLayout ll_port_speak_new;
    private CloudVideoListPresenterImpl mCloudVideoListPresenter;
    private List<CloudThumbnailListRsp.EventImageInfo> mListData;
    private ImageView mSpeakingPortraitImgView;
    private ImageView mSpeakingPortraitImgViewNew;
    protected ThreadTimer mThreadShowRecordTime;
    MyAdapter myAdapter;
    private List<NewDeviceInfo> newDeviceInfoList;
    EasyPopup popWindow;
    PresetPositionView presetPositionView;
    private QueryFlowPkgPresenter queryFlowPkgPresenter;
    @BindView(R.id.rl_ptz_control)
    RelativeLayout rlPtzControl;
    @BindView(R.id.rl_land_ptz_contorl)
    ConstraintLayout rl_land_ptz_contorl;
    @BindView(R.id.rl_playback)
    FrameLayout rl_playback;
    @BindView(R.id.rl_playback_fast)
    FrameLayout rl_playback_fast;
    @BindView(R.id.rl_playback_fast_land)
    FrameLayout rl_playback_fast_land;
    @BindView(R.id.rl_playback_land)
    FrameLayout rl_playback_land;
    @BindView(R.id.rl_preset_position)
    RelativeLayout rl_preset_position;
    NormalDialog sdErrorDialog;
    @BindView(R.id.select_date_time_rl)
    RelativeLayout select_date_time_rl;
    List<TimeRuleView.TimePart> timePartLists;
    @BindView(R.id.title_tv)
    @Nullable
    protected TextView title_tv;
    @BindView(R.id.tv_no_video_time)
    TextView tv_no_video_time;
    @BindView(R.id.tx_cruise_set)
    TextView tx_cruise_set;
    @BindView(R.id.tx_playback_multiple)
    TextView tx_playback_multiple;
    @BindView(R.id.tx_preset_point)
    TextView tx_preset_point;
    @BindView(R.id.tx_zoom)
    TextView tx_zoom;
    @BindView(R.id.tx_zoom_set)
    TextView tx_zoom_set;
    private ImageView warning_iv;
    WhistlingNoiseDialog whistlingNoiseDialog;
    private NetworkInfo wifiNetworkInfo;
    private ZoomAnimView zoomLoadingView;
    /**
     * 是否为本地监视，默认为false
     */
    public boolean isLocalMonitor = false;
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. It carries the whole deferred setup, which starts from
            // the intent.
            if (msg.what == 1) {
                String deviceId = parseIntent();
                findDeviceAndCameraById(deviceId);
                // Setup needs a device, a camera and a channel. If any lookup failed, the activity
                // closes before any init or P2P command runs.
                if (mDeviceInfo == null || mCamera == null || mSelectedChannel == -1) {
                    finish();
                    return;
                }

                initCamera();
                initSharePermission();
                initViews();
                switchLandAndPort();
                // The monitor's existing layout params are changed in place to fill the parent
                // with no margins.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSoftMonitor.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);

                initTime();
                initPlayerState();
                initHandler();
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // getSystemService can return null. currentVolume then keeps its default of 0.
                if (audioManager != null) {
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                mP2PCommander.getTimeZone(mDeviceInfo);
                mP2PCommander.getZoom();
                mP2PCommander.getFlip();
                // The phone time is pushed to the device only in local mode.
                if (mDeviceInfo.isLocalMode()) {
                    mP2PCommander.syncPhoneTime();
                }
                // Battery is queried only on models DeviceConfig marks as supporting it. Presets
                // follow the same rule below.
                if (DeviceConfig.isSupportGetBattery(mDeviceInfo)) {
                    getBatteryPower();
                }
                // Starts the live-connection timeout. timeoutRunnable stops and disconnects if it
                // fires.
                startLivingCountDown();
                showClosePrivacyHideDialog();
                queryFlowPkg();
                // 获取sd卡状态
                mP2PCommander.getSDCardState();
                if (DeviceConfig.supportPresetPosition(mDeviceInfo)) {
                    getPresetPosition();
                }
                setPtzStatus();
                restartLivePlay();
            }
        }
    };
    MoniterScaleChangeListener moniterScaleChangeListener = new MoniterScaleChangeListener() {
        @Override
        public void onScaleChange(float scale) {
            // Maps the view scale to a zoom step, truncated toward zero: scale 1.0 gives 1, 1.5
            // gives 2 (2.5 cut down), 2.0 gives 4. The label shows this step, not the rounded
            // scale.
            int progress = (int) ((scale - 1) * 3 + 1);
            if (seebar_zoom != null) {
                seebar_zoom.setProgress(progress);
            }
            if (tx_zoom != null) {
                BigDecimal bd = new BigDecimal(scale).setScale(0, BigDecimal.ROUND_HALF_UP);
                tx_zoom.setText("X" + progress);
            }
        }
    };
    MonitorScaleListener scaleActionListener = new MonitorScaleListener() {
        @Override
        public void onActionMove(float scale) {
            if (zoom_rule_view != null) {
                zoom_rule_view.setMoveDistance(scale);
            }
        }

        @Override
        public void onActionPointerDown() {
            if (zoomLoadingView != null) {
                zoomLoadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onActionPointerUp() {
            if (zoom_rule_view != null) {
                zoom_rule_view.onActionPointerUp();
            }
            if (zoomLoadingView != null) {
                zoomLoadingView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Holds the activity weakly. The record timer and playback list search post their results
     * here.
     */
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler = new WeakReferenceHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 516:
                    guardCtrlDialog();
                    break;
                case 512:
                    // 开始录像计时
                    mThreadShowRecordTime = new ThreadTimer(mLocalHandler);
                    mThreadShowRecordTime.start();
                    // Starting the record timer turns sound on if it was muted.
                    if (!mVolumeOn) {
                        changeSoundVolume(true);
                    }
                    break;
                case 513:
                    hideVideoControlBar();
                    hideDefinitionPopWindow();
                    break;
                case 514:
                    // 查询当天的回放列表
                    mLocalHandler.removeMessages(514);
                    long timeStamp = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);
                    getVideoEventList(timeStamp, 0, mSelectedChannel, searchDate, isLocalMonitor);
                    break;
                case 517:
                    handleGetPlaybackListMsg();
                    break;
                case 518:
                    // 显示录像时长
                    Bundle bundle = msg.getData();
                    long recordTime = bundle.getLong("recordTime");
                    String showStr = bundle.getString("showStr");
                    record_vertical_iv.setText(showStr);
                    record_vertical_iv_new.setText(showStr);
                    iv_video_live.setText(showStr);
                    // The record button is re-enabled once recordTime reaches 1500. Message 519
                    // re-enables it unconditionally.
                    if (recordTime >= 1500) {
                        recordBtnClickable(true);
                    }
                    break;
                case 519:
                    mRecording = false;
                    recordBtnClickable(true);
                    break;
            }

        }
    };
    PresetPositionView.onClickListener presetClickListener = new PresetPositionView.onClickListener() {
        @Override
        public void close() {
            rl_preset_position.setVisibility(View.GONE);
            rlPtzControl.setVisibility(View.VISIBLE);
        }

        @Override
        public void addPresetPosition(List<PresetPositionBean> presetPositionBeanList) {
            // Set before the permission check, so it is true even when the check fails.
            mCheckingPermission = true;
            if (hasWriteExternalStoragePermission(CameraPlayerActivity.this)) {
                // The device holds at most 6 presets. Any old temp snapshot is deleted and
                // recreated empty, so the add dialog gets the file the new snapshot command
                // writes.
                if (presetPositionList.size() >= 6) {
                    ToastUtil.showShort(R.string.preset_position_has_maximum);
                } else {
                    String filePath = PathConfig.getPresetSnapshoTempPath(mDeviceInfo.getUId());
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    OtherUtil.createNewFile(filePath);
                    presetSnapshotCommand(filePath);
                    showAddPresetDialog(filePath);
                }
            }
        }

        @Override
        public void deletPresetPosition(List<PresetPositionBean> presetPositionBeanList) {

            // With cruise switch 1 and model 2, at least two presets must remain. For example,
            // deleting 2 of 3 leaves 1, so the delete is refused before any dialog or command.
            if (mDeviceInfo.getCruise_switch() == 1
                    && mDeviceInfo.getCruise_model() == 2
                    && presetPositionList.size() - presetPositionBeanList.size() < 2) {
                ToastUtil.showShort(R.string.preset_cruise_mode_at_least_two_preset);
                return;
            }
            NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading), true);
            if (mDeviceInfo.isLocalMode()) {
                AliLocalModeSettingsCtrl.getInstance().deletePresetPosition(getPresetPositionIds(presetPositionBeanList));
            } else {
                // The global target UID is set to this device before each MQTT dispatch. Local
                // mode skips it and goes through AliLocalModeSettingsCtrl.
                CameraStatus.UID = mDeviceInfo.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.deletePresetPosition(getPresetPositionIds(presetPositionBeanList)));
            }
        }

        @Override
        public void seePresetPosition(PresetPositionBean bean) {

            if (mDeviceInfo.isLocalMode()) {
                AliLocalModeSettingsCtrl.getInstance().seePresetPosition(bean.getCoordinateID());
            } else {
                CameraStatus.UID = mDeviceInfo.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.seePresetPosition(bean.getCoordinateID()));
            }

        }

        @Override
        public void modifyPresetPositionName(PresetPositionBean presetPositionBean) {
            modifyPresetNameDialog(presetPositionBean);
        }
    };
    List<PresetPositionBean> presetPositionList = new ArrayList<>();
    Runnable zoomHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideZoomUI();
        }
    };
    View.OnClickListener newFourOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int currentHeight = ComponentManager.mHeight;

            // Integer half of the stored height, e.g. 1920 gives a 960-pixel popup.
            int i = currentHeight / 2;
            // A second tap while the popup is showing is ignored, so popups never stack.
            if (popupWindowRight != null) {
                if (popupWindowRight.isShowing()) {
                    return; // 如果 PopupWindow 已经显示，则直接返回
                }
            }
            popupWindowRight = new PopupWindowRight(CameraPlayerActivity.this, i, newDeviceInfoList, mDeviceInfo);
            popupWindowRight.showAtLocation(CameraPlayerActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            popupWindowRight.setOnClickListener(new PopupWindowRight.onClickListener() {
                @Override
                public void setOnCancel() {
                    popupWindowRight.dismiss();
                }

                @Override
                public void setOnComfirm() {
                    // Counts selected devices on each confirm. The counter is reset on both paths,
                    // so the next confirm starts from zero. setComFirm runs only if at least one
                    // device is selected.
                    for (int j = 0; j < newDeviceInfoList.size(); j++) {
                        if (newDeviceInfoList.get(j).getIsFourselect()) {
                            onComfirm++;
                        }
                    }

                    if (onComfirm > 0) {
                        setComFirm(true, false);
                        onComfirm = 0;
                    } else {
                        onComfirm = 0;
                    }
                    popupWindowRight.dismiss();
                }
            });
        }
    };

    private void hideCircleProgress() {
        mCircleProgress.setVisibility(View.GONE);
    }

    private void showCircleProgress() {
        mCircleProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 点击视频播放按钮开始播放
     */
    private void clickLive() {
        // Tapping the play button programmatically starts live through the same path as a user
        // tap, then arms the timeout. Nothing happens while the button is null.
        if (mPlayBtn != null) {
            mPlayBtn.performClick();
            startLivingCountDown();
        }
    }
    /**
     * 处理移动连接
     */
    private void handleMobileConnected() {
        // While already living on mobile data, nothing is interrupted. Otherwise playback stops
        // until the user agrees to use mobile data. The toast appears only when the data plan has
        // not run out.
        if (mStatusManager.getLivingStatus()) {
            return;
        }
        stopLiveOperation();
        NormalDialog.getInstance().promptDialog(this, getString(R.string.current_mobile_network_continue_watch), getString(R.string.carry_on));
        NormalDialog.getInstance().setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                clickLive();
                if (!is4GDataRunsOut()) {
                    ToastUtil.showToast(getString(R.string.current_in_mobile_data_network));
                }
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findDeviceAndCameraById(parseIntent());
        // The screen runs only if the device, its camera and a channel were all found. The channel
        // is set to 0 only when a matching camera exists.
        if (mDeviceInfo != null && (mCamera != null) && mSelectedChannel != -1) {
            // In local mode the title loses its drawables and is disabled, so it cannot be used to
            // switch devices.
            if (mDeviceInfo.isLocalMode()){
                title_tv.setCompoundDrawables(null, null, null, null);
                title_tv.setEnabled(false);
            }
            // The camera is set up and mP2PCommander is built in initPlayerState before the
            // commander calls below use it.
            initCamera();//相机P2P初始化
            initSharePermission();//分享权限初始化
            isSwitchingChannel = false;
            initViews();//初始化视图
            initTime();//时间初始化
            initPlayerState();//直播播放初始化
            initHandler();
            registerNetworkReceiver();//监听网络变化
            EventBus.getDefault().register(CameraPlayerActivity.this);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null){
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            mP2PCommander.getTimeZone(mDeviceInfo);
            mP2PCommander.getZoom();
            mP2PCommander.getFlip();
            // TODO: 是否需要判断站点
            if (mDeviceInfo.isLocalMode()) {
                mP2PCommander.syncPhoneTime();
            }
            if (DeviceConfig.isSupportGetBattery(mDeviceInfo)){
                getBatteryPower();
            }
            startLivingCountDown();
            showClosePrivacyHideDialog();
            queryFlowPkg();
            mP2PCommander.getSDCardState();
            if ((DeviceConfig.supportPresetPosition(mDeviceInfo))) {
                getPresetPosition();
            }
            Log.e("CameraPlayerActivity", "AVAPIs.avGetAVApiVersionString():" + AVAPIs.avGetAVApiVersionString());
            setPtzStatus();
            // Nicknames are collected from non-panoramic devices with a model whose solution is
            // "BELVIREX" or unset.
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (MainPageHelper.getDeviceListData().get(i).getDeviceModel()!=null&&!DeviceConfig.panoDevice(MainPageHelper.getDeviceListData().get(i))){
                    if (MainPageHelper.getDeviceListData().get(i).getSolution() != null) {
                        if (MainPageHelper.getDeviceListData().get(i).getSolution().equalsIgnoreCase("BELVIREX")) {
                            nickName.add(MainPageHelper.getDeviceListData().get(i).getNickName());
                        }
                    } else {
                        nickName.add(MainPageHelper.getDeviceListData().get(i).getNickName());
                    }
                }
            }
            if (nickName != null) {
                // itemCount ends as the last index whose nickname is a suffix of the current
                // device's nickname.
                for (int i = 0; i < nickName.size(); i++) {
                    if (mDeviceInfo.getNickName().endsWith(nickName.get(i))) {
                        itemCount = i;
                    }
                }
            }
            if (!DeviceConfig.panoDevice(mDeviceInfo)){
                getFourPictures();//获取四方预览截图
            }
            // The same device opened twice in a row goes first in the list and the order is uploaded.
            upLoadDeviceListSort();
        } else {
            finish();
        }
    }

    private void setPtzStatus(){
        Log.e("CameraPlayerActivity", "(DeviceConfig.supportWheelControlPtz(mDeviceInfo):" + DeviceConfig.supportWheelControlPtz(mDeviceInfo));
        if (DeviceConfig.supportWheelControlPtz(mDeviceInfo)){//轮子设备
            // The wheel PTZ layout is shown only if the device supports wheel control and the user
            // may control it: local, own device, or a share with cloud control. isDefaulthead is
            // static, so it is shared by every instance.
            if (isLocalMonitor || mDeviceInfo.selfDevice() || sharedDeviceCanCloudControl) {
                isDefaulthead = true;
                Log.e("CameraPlayerActivity", "rlPtzControl1111");
                rlPtzControl.setVisibility(View.VISIBLE);
                bottom_portrait_ll.setVisibility(View.GONE);
                mLl_default.setVisibility(View.GONE);
                fl_msg_list.setVisibility(View.GONE);
                fl_screenshot.setVisibility(View.VISIBLE);
            } else {
                isDefaulthead = false;
                rlPtzControl.setVisibility(View.GONE);
                bottom_portrait_ll.setVisibility(View.VISIBLE);
                mLl_default.setVisibility(View.VISIBLE);
                fl_msg_list.setVisibility(View.VISIBLE);
                fl_screenshot.setVisibility(View.GONE);
            }
        }else {
            isDefaulthead = false;
            rlPtzControl.setVisibility(View.GONE);
            bottom_portrait_ll.setVisibility(View.VISIBLE);
            mLl_default.setVisibility(View.VISIBLE);
            fl_msg_list.setVisibility(View.VISIBLE);
            fl_screenshot.setVisibility(View.GONE);
        }
    }
    private void startLivingCountDown() {
        // The flag keeps one 20000 ms (20 s) timeout pending at most, so repeated clickLive calls
        // do not stack timeouts.
        if (!mLivingCountingDown) {
            mP2PHandler.postDelayed(timeoutRunnable, 20000);
            mLivingCountingDown = true;
        }
    }
    /**
     * The first received video data cancels the pending live timeout.
     */
    @Override
    public void onVideoDataReceive() {
        removeLivingCountDown();
    }

    private void initViews() {
        initOldView();
        initNewView();
        showPlayerDefaultBg();
        ImgPtzControlSize();
        initPlayerUI();
        initSoftMonitor();
        initHardMonitor();
        initScalePanel();
        showLiveViewGuide();
        showOrHindLocalView();
    }

    private void showOrHindLocalView() {
        // Local monitoring hides share, messages and cloud storage. The settings label appears
        // only for Chinese locales.
        if (isLocalMonitor) {
            mShareBtn.setVisibility(View.GONE);
            tx_share.setVisibility(View.GONE);
            fl_msg_list.setVisibility(View.GONE);
            rb_cloud_storage.setVisibility(View.GONE);
            mSettingBtn.setVisibility(View.VISIBLE);
            if (CommonManager.isZh()) {
                tx_set.setVisibility(View.VISIBLE);
            } else {
                tx_set.setVisibility(View.GONE);
            }
        }
    }

    protected void initPlayerUI() {
        // Cloud playback uses the IJK monitor in idle state. Live playback starts with isRunSoft
        // false before choosing the hardware or software monitor.
        if (mShowCloudPlayMonitor) {
            showMonitor(PlayerStatus.MonitorType.IJK);
            setupIdleUI();
        } else {
            isRunSoft = false;
            showHardOrSoftMonitor();
        }
    }

    protected void initPlayerState() {
        // A new P2PCommander is created on each call, bound to the current camera.
        mLoadingVideo = true;
        mP2PCommander = new P2PCommander(mCamera);

        mUERefresher = UERefresher.builder()
                .setLoadingCircle(mPlayerLoadingView)
                .setPlayerBg(mPlayerBg)
                .setPlayerBtn(mPlayBtn)
                .setOffLineTv(tx_offline)
                .build();

        mStatusManager = new StatusManager();
    }

    private void initCamera() {
        LogUtil.i("dev initCamera");
        //此方法可以解决网络回声问题
        mCamera.startAcousticEchoCanceler();
        mCamera.setCameraListener(this);
        mCamera.registerIOTCListener(this);
        // Commands still queued from an earlier screen are dropped before this session issues its
        // own.
        mCamera.removeAllCmd();
        CameraStatus.UID = mDevUID;

    }

    private void initTime() {
        try {
            // The device zone comes from MainUtil. The GMT zone prefers the device's own value and
            // falls back to the phone's zone. searchTime is today's midnight. Any exception leaves
            // these fields as they were.
            deviceTimeZone = MainUtil.getTimeZone();
            if (!TextUtils.isEmpty(mDeviceInfo.getTimeZone())) {
                gmtTimeZone = mDeviceInfo.getTimeZone();
            } else {
                gmtTimeZone = CommonUtil.getPhoneTimeZone();
            }
            searchTime = MainUtil.getTodayZero(System.currentTimeMillis(), deviceTimeZone);

            mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date(System.currentTimeMillis()));
            mCurrentTime = mCalendar.getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initScalePanel() {
        setupLoadingWidget();
        // Zoom and scroll on the timeline are enabled only for users allowed to play back video.
        if (isLocalMonitor || mDeviceInfo.selfDevice() || sharedDeviceCanPlaybackVideo) {
            setScalePanelListener();
        }
    }

    private void showLiveViewGuide() {

        // The live guide is shown once. Message 516 is sent after 1 s and the stored flag is then
        // cleared. In local monitoring the flag stays set, so the guide can still appear in a
        // later remote session.
        if (isShowGuide()) {
            boolean isFirst = (Boolean) SharedPreferencesUtil.getInstance().getParam(this,
                    "QiaoAnZhiLian_liveView_first",
                    "QiaoAnZhiLian_liveView_first", true);
            if (!isLocalMonitor && isFirst) {
                if (mLocalHandler != null)
                    mLocalHandler.sendEmptyMessageDelayed(516, 1000);
                SharedPreferencesUtil.getInstance().setData(this,
                        "QiaoAnZhiLian_liveView_first",
                        "QiaoAnZhiLian_liveView_first", false);
            }
        }
    }

    private void initLiveMonitorSize() {
        if (mLiveMonitorLayout != null) {
            // The listener is never removed, so the video size is refreshed on every layout pass.
            mLiveMonitorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mVideoWidth = mLiveMonitorLayout.getMeasuredWidth();
                    mVideoHeight = mLiveMonitorLayout.getMeasuredHeight();
                }
            });
        }
    }

    //订阅网络切换广播
    private void registerNetworkReceiver() {
        mNetworkChangeReceiver = new NetworkBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This receiver also handles volume changes, besides connectivity and Wi-Fi state changes.
        intentFilter.setPriority(10);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    private void findDeviceAndCameraById(String id) {
        // The AP flag is read before the id check, so it is set even when no id was passed.
        isLocalMonitor = getIntent().getBooleanExtra("gotoAp", false);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        LogUtil.i("dev findDeviceAndCameraById()");

        //找到当前设备对象
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(i);
            if (id.equalsIgnoreCase(deviceInfo.getUId())) {
                mDeviceInfo = deviceInfo;
                mPosition = i;
                 tmpOldPassword = mDeviceInfo.getDevicePasswd();
                break;
            }
        }

        //寻找当前设备的Camera对象
        for (P2PCamera camera : P2PManager.mP2PCameraList) {
            if (id.equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                mSelectedChannel = 0;
                LogUtil.e("devTest", mCamera.isSessionConnected() + "--" + mCamera.isChannelConnected(0));
                break;
            }

        }
    }

    private String parseIntent() {
        LogUtil.i("dev parseIntent()");
        Intent intent = getIntent();
        if (intent != null) {
            // A normal launch takes the device from the intent extra. When switching channel, the
            // device is looked up by the title's nickname, and the last match wins.
            if (!isSwitchingChannel) {
                mDeviceInfo = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
            } else {
                for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                    if (MainPageHelper.getDeviceListData().get(i).getNickName().equalsIgnoreCase(title_tv.getText().toString())) {
                        mDeviceInfo = MainPageHelper.getDeviceListData().get(i);
                        Log.e("CameraPlayerActivity", "mDeviceInfo:--getNickName:" + mDeviceInfo.getNickName());
                    }
                }
            }
            Log.e("CameraPlayerActivity", "mPosition:" + mPosition);
            mCloudUrl = intent.getStringExtra("url");
            isOnTouchCall = intent.getBooleanExtra("isOnTouchCall", false);
            // Cloud playback mode is chosen only when launched from "CloudVideoList".
            if ("CloudVideoList".equals(intent.getStringExtra("activity"))) {
                mShowCloudPlayMonitor = true;
            }
        }
        // With no device, mDevUID keeps its previous value and is returned as is.
        if (mDeviceInfo != null) {
            mDevUID = mDeviceInfo.getUId();
            CameraStatus.mMqttUri = mDeviceInfo.getMqttUrl();
        }
        return mDevUID;
    }

    private void networkConnected() {
        // The three connection flags are exclusive. Each handler acts only on a change to its own
        // network type, so repeated broadcasts of the same type do not restart live.
        if (!isNetWorkConnect) {
            clickLive();
            isMobileConnect = false;
            isNetWorkConnect = true;
            isWifiConnect = false;
        }
    }

    private void wifiConnected() {
        if (!isWifiConnect) {
            clickLive();
            isMobileConnect = false;
            isNetWorkConnect = false;
            isWifiConnect = true;
        }
    }

    private void mobileConnected() {
        if (!isMobileConnect) {
            // Unlike Wi-Fi, a switch to mobile data stops current play before restarting live.
            isExitPlayBackEnterLive = true;
            stopPlay();
            clickLive();
            isMobileConnect = true;
            isNetWorkConnect = false;
            isWifiConnect = false;
        }
    }

    private void reconnectCamera() {
        // A reconnect needs the stored device password, so with no device or an empty password the
        // screen closes instead.
        if (mDeviceInfo == null || TextUtils.isEmpty(mDeviceInfo.getDevicePasswd())){
            finish();
            return;
        }
        LogUtil.e("dev reconnectCamera()");
        Log.e("CameraPlayerActivityNew", "TK_stopShow1111");
        // The order is stop the display, stop channel 0, drop the session, wait 50 ms, then open a
        // new session and channel 0.
        mCamera.TK_stopShow(0);
        mCamera.TK_stop(0);
        mCamera.TK_disconnect();
        SystemClock.sleep(50);
        mCamera.connect(mDevUID);
        // Local (AP) monitoring logs in as "user" and remote viewing as "admin", both with the
        // same stored password.
        if (isLocalMonitor) {
            mCamera.TK_connect(mDevUID, "user", mDeviceInfo.getDevicePasswd());
            mCamera.TK_start(0);
        } else {
            mCamera.TK_connect(mDevUID, "admin", mDeviceInfo.getDevicePasswd());
            mCamera.TK_start(0);
        }
    }

    @SuppressLint("HandlerLeak")
    protected void initHandler() {
        mP2PHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bd = msg.getData();
                // Missing keys fall back to defaults: avChannel 0, data null, ret -1, listenRet
                // false. Cases that index data directly assume the sender filled it.
                int avChannel = bd.getInt("avChannel");
                byte[] data = bd.getByteArray("data");
                int ret = bd.getInt("ret", -1);
                boolean listenRet = bd.getBoolean("listenRet", false);
                LogUtil.i("CameraPlayerActivity", "hwq mP2PHandler.handleMessage what = " + msg.what);

                switch (msg.what) {
                    case 1:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_CONNECTING，P2P连接中...");
                        handleConnecting();
                        break;
                    case 2:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_CONNECTED，P2P连接上了");
                        handleConnected(avChannel);
                        break;

                    case 3:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_DISCONNECTED，P2P连接断开了");
                        handleDisconnected();
                        break;

                    case 4:
                    case 6:
                    case 8:
                        LogUtil.e("CameraPlayerActivity", "hwq, _CONNECTION_STATE_ = " + msg.what);
                        // In four-picture mode these states leave the session open, so one failing
                        // channel does not stop the other views.
                        if (!isFourPicture && !isFourPictureStatus)
                            stopPlayAndDisconnect();
                        break;

                    case 5:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_WRONG_PASSWORD，密码错误");
                        handlePasswordError();
                        break;

                    case 10:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_SLEEP，休眠了");
                        handleConnectSleep();
                        break;

                    case 11:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_DEVICE_MAX_SESSION，超过最大连接了？");
                        break;

                    case PlayerConstant.STS_CHANGE_DEBUGINFO:
                        handleSidCmd(msg);
                        break;

                    case PlayerConstant.START_LISTEN_RET:
                        audioVolumeCallback(listenRet);
                        break;
                    case PlayerConstant.START_CHANNEL_RET:
                        handleSpeakingCallback(ret);
                        break;

                    case PlayerConstant.MSG_SNAPSHOT_DEVICE_ITEM_BG:
                        handleSnapShowSuccess();
                        break;
                    //初始化视频数据
                    case PlayerConstant.MSG_DECODE_SUCCESS:
                        initVoiceAndVideoParams();
                        mMonitorPortInitHeight = mSoftMonitor.getHeight();
                        LogUtil.e("CameraPlayerActivity", "hwq mMonitorPortInitHeight = " + mMonitorPortInitHeight+"  isOnTouchCall:"+isOnTouchCall);
                        // A call button pressed before the stream was ready is replayed here:
                        // volume first, then whichever portrait button is active. The flag is
                        // cleared so the replay happens once.
                        if (isOnTouchCall) {
                            mButtonVolume.performClick();
                            if (isDefaulthead) {
                                mSpeakingPortraitImgViewNew.performClick();
                            } else {
                                mSpeakingPortraitImgView.performClick();
                            }
                            isOnTouchCall = false;
                        }
                        break;

                    case PlayerConstant.MSG_SNAPSHOT:
                        receiveSnapshotCommand();
                        break;

                    case PlayerConstant.MSG_SETSURFACE:
                        handleMsgSetSurface();
                        break;

                    case 501:
                        // When flip is supported and flipMirror is non-zero, 501 and 502 send each
                        // other's PTZ argument. 503 and 504 swap the same way.
                        if (DeviceConfig.notSupportImageFlip(mDeviceInfo)
                                || mDeviceInfo.getFlipMirror() == 0) {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(6, 1));
                        } else {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(3, 1));
                        }
                        break;

                    case 502:
                        if (DeviceConfig.notSupportImageFlip(mDeviceInfo)
                                || mDeviceInfo.getFlipMirror() == 0) {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(3, 1));
                        } else {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(6, 1));
                        }
                        break;

                    case 503:
                        // Devices with fake PTZ move the soft monitor view instead, and return
                        // without sending any command.
                        if (DeviceConfig.supportFakePtzControl(mDeviceInfo)) {
                            setFakePTZControl(503);
                            return;
                        }
                        if (DeviceConfig.notSupportImageFlip(mDeviceInfo)
                                || mDeviceInfo.getFlipMirror() == 0) {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(2, 1));
                        } else {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(1, 1));
                        }
                        break;

                    case 504:
                        if (DeviceConfig.supportFakePtzControl(mDeviceInfo)) {
                            setFakePTZControl(504);
                            return;
                        }
                        if (DeviceConfig.notSupportImageFlip(mDeviceInfo)
                                || mDeviceInfo.getFlipMirror() == 0) {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(1, 1));
                        } else {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(2, 1));
                        }
                        break;

                    case 811:
                        handleAudioOutputStream(data);
                        break;

                    case 829:
                        handleRecordProgress(data);
                        break;

                    //获取设备时区
                    case 5025:
                        handleDeviceTimezone(data);
                        break;
                    case 5043:
                        handleNewDeviceTimezone(data);
                        break;

                    case 10001:
                        // The offline labels for the four panes are only ever shown here, never
                        // hidden.
                        tv_four1_offline.setVisibility(View.VISIBLE);
                        break;
                    case 10002:
                        tv_four2_offline.setVisibility(View.VISIBLE);
                        break;
                    case 10003:
                        tv_four3_offline.setVisibility(View.VISIBLE);
                        break;
                    case 10004:
                        tv_four4_offline.setVisibility(View.VISIBLE);
                        break;

                    //低电量提示
                    case 32787:
                        // Only byte 0 == 1 shows the low-battery banner; any other value hides it.
                        // Empty data or an absent layout changes nothing.
                        if (data != null && data.length > 0) {
                            if (cl_low_battery != null) {
                                if (data[0] == 0X01) {
                                    cl_low_battery.setVisibility(View.VISIBLE);
                                } else {
                                    cl_low_battery.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;

                    case 66073:
                        // Reads the first 4 bytes little-endian into the shared
                        // CameraStatus.SESSION_ID.
                        CameraStatus.SESSION_ID = P2PPacket.byteArrayToInt_Little(data, 0);
                        break;

                    case 66329:
                        handleVideoEventList(data);
                        break;

                    case 66331:
                    case 66333:
                        handlePlaybackCallback(data);
                        Log.e("CameraPlayerActivity", "回放回调");
                        break;

                    case 66337:
                        handleVideoDefinition(data);
                        break;

                    case 66339:
                        //保存当前的视频质量
                        mPreviewDefinition = data[4];
                        //获取切换后的视频质量
                        getVideoQualitySwitch(mPreviewDefinition);
                        break;

                    //SD卡更新
                    case 66353:
                        try {
                            // Bytes 0..15 hold the model name that the flip callback reads. If the
                            // copy fails, the previous deviceModel stays and SD handling still
                            // runs.
                            byte[] model = new byte[16];
                            System.arraycopy(data, 0, model, 0, 16);
                            deviceModel = MainUtil.getString(model);
                            LogUtil.i("设备信息：设备型号：" + deviceModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handleSDCardCallback(data);
                        break;

                    case 66419: {
                        LogUtil.i("获取翻转回调:" + data.length);
                        // Flip state is only taken from this callback in local mode. For models
                        // whose flip status is reported inverted, byte 4 == 0 means flipped.
                        if (mDeviceInfo.isLocalMode()) {
                            if (OldDeviceConfig.flipStatusIsOpposite(deviceModel)) {
                                int flipMirror;
                                if (data[4] == 0) {
                                    flipMirror = 1;
                                } else {
                                    flipMirror = 0;
                                }
                                mDeviceInfo.setFlipMirror(flipMirror);
                                // The monitor is mirrored only when the device supports flip and
                                // flipMirror is non-zero.
                                setHardSoftMonitorFlip(!DeviceConfig.notSupportImageFlip(mDeviceInfo) && flipMirror != 0);
                            } else {
                                int flipMirror;
                                if (data[4] == 0) {
                                    flipMirror = 0;
                                } else {
                                    flipMirror = 1;
                                }
                                mDeviceInfo.setFlipMirror(flipMirror);
                                setHardSoftMonitorFlip(!DeviceConfig.notSupportImageFlip(mDeviceInfo) && flipMirror != 0);
                            }
                        }

                        break;
                    }

                    //视频缩放回调
                    case 69636:
                        // Updates only while live, on a non-empty payload, for zoom-capable
                        // devices. Byte 0 is read as a signed byte, so values above 127 come out
                        // negative.
                        if (mStatusManager.getLivingStatus() && data != null && data.length > 0 && DeviceConfig.supportZoom(mDeviceInfo)) {
                            try {
                                zoom_rule_view.setCurrentValue((int) data[0]);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                // A value the rule view rejects is replaced with 1.
                                zoom_rule_view.setCurrentValue(1);
                            }
                            // The zoom rule stays hidden while the playback panel is open.
                            if (mPlaybackPanelOpened)
                                zoom_rule_view.setVisibility(View.GONE);
                            else
                                zoom_rule_view.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 327697:
                        handleAlarmRecord(data);
                        break;

                }
            }
        };
        // Must run after mP2PHandler is assigned, because CameraHandler is built with that handler
        // and posts decode results back through it.
        initVideoAudio();
    }

    /**
     * Maps 503 to fake PTZ direction 1 and 504 to 2; any other value does nothing.
     */
    private void setFakePTZControl(int flip) {
        if (flip == 503) {
            if (mSoftMonitor != null)
                mSoftMonitor.setFakePTZControl(1);
        } else if (flip == 504) {
            if (mSoftMonitor != null)
                mSoftMonitor.setFakePTZControl(2);
        }
    }

    /**
     * 音视频解码回调交给 CameraHandler 处理
     */
    protected void initVideoAudio() {
        cameraHandler = new CameraHandler(mP2PHandler, mUERefresher, this);
        mCamera.setOnDecodeListener(cameraHandler);
    }

    /**
     * Any non-zero status in byte 0 means the seek failed.
     */
    private void handleRecordProgress(byte[] data) {
        if (data[0] != 0) {
            ToastUtil.showToast(getString(R.string.jump_fail));
        }
    }

    /**
     * Payload version flag at byte 48: 0 uses the old layout, 1 the new. Any other value, or a
     * payload too short to read, leaves the SD flags as they were, and the view update below still
     * runs on those flags.
     */
    private void handleSDCardCallback(byte[] data) {
        // 第48字节区分新老版本的SD卡数据
        try {
            byte sdCard = data[48];
            if (sdCard == 0) oldSDCard(data);
            else if (sdCard == 1) newSDCard(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A ready card shows the time rule and hides both error panels. The monitor follows
        // mCloudPlaying: IJK while cloud playback is on, otherwise hard or soft decoding.
        if (mShowItemSDCard) {
            if (mIsSDCardReady) {
                tv_scan_time.setVisibility(View.VISIBLE);
                timeRuleViewPort.setVisibility(View.VISIBLE);
                mRl_sdCard_error.setVisibility(View.GONE);
                mRl_cloud_error.setVisibility(View.GONE);
                if (!mCloudPlaying) {
                    showHardOrSoftMonitor();
                } else {
                    showMonitor(PlayerStatus.MonitorType.IJK);
                }
            } else {
                tv_scan_time.setVisibility(View.GONE);
                mRl_sdCard_error.setVisibility(View.VISIBLE);
                mRl_cloud_error.setVisibility(View.GONE);
            }
        }
        // The cloud offer buttons appear only when no card is detected, cloud is supported and not
        // yet opened, the service is claimable or not opened, and the UI is in Chinese. This
        // branch never hides them once shown.
        if (mIsSDCardNotDetected) {
            if (DeviceConfig.notSupportCloudFunctionV2(mDeviceInfo)) {
                tv_open_cloud_services.setVisibility(View.GONE);
                tv_open_recharge_now.setVisibility(View.GONE);
            } else {
                if (CSDisplay.vasOpenedTure(mDeviceInfo.getCSDisplay())) {
                    tv_open_cloud_services.setVisibility(View.GONE);
                    tv_open_recharge_now.setVisibility(View.GONE);
                } else {
                    if ("true".equalsIgnoreCase(mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mDeviceInfo.getCSDisplay())) {
                        if (CommonUtil.isZhLanguage()) {
                            tv_open_cloud_services.setVisibility(View.VISIBLE);
                            tv_open_recharge_now.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void oldSDCard(byte[] data) {
        try {
            // Little-endian int at 40 is the storage state and at 44 the error code. State 0 means
            // no card, -1 means error, and any other value means ready.
            int mStorageSate = P2PPacket.byteArrayToInt_Little(data, 40);
            int mErrorCode = P2PPacket.byteArrayToInt_Little(data, 44);
            if (mStorageSate == 0) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = true;
                mTv_sdCard_error.setText(getString(R.string.sd_card_not_detected));
            } else if (mStorageSate == -1) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = false;
                // Codes 2 and 20 also raise the error dialog; the panel text is the same either
                // way.
                if (mErrorCode == 2 || mErrorCode == 20) {
                    showSdErrorDialog();
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                } else {
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                }
            } else {
                mIsSDCardReady = true;
                mIsSDCardNotDetected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Buglys.LogInException("Error", "SD卡设置（2002005）", e);
        }
    }

    private void newSDCard(byte[] data) {
        try {
            // New layout: byte 49 is the stage, byte 50 the current percentage (reused as an error
            // code in stage 2), byte 51 the total percentage.
            byte stage = data[49];

            byte currentPercentage = data[50];

            byte totalPercentage = data[51];

            //stage: 0 正常状态, 1 格式化, 2 扫描异常, 3 扫描进度, 4 没有SD卡
            if (stage == 0) {
                mIsSDCardReady = true;
                mIsSDCardNotDetected = false;
            } else if (stage == 4) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = true;
                mTv_sdCard_error.setText(getString(R.string.sd_card_not_detected));
            } else if (stage == 2) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = false;
                // In stage 2, values 1 and 7 also raise the error dialog.
                if (currentPercentage == 1 || currentPercentage == 7) {
                    showSdErrorDialog();
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                } else {
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                }
            } else if (stage == 3) {
                // A card that is scanning counts as ready, so playback stays available during the
                // scan.
                mIsSDCardReady = true;
                mIsSDCardNotDetected = false;
            } else if (stage == 1) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = false;
                mTv_sdCard_error.setText(getString(R.string.formatting_memory_card));
            } else {
                // Unknown stages are treated as ready.
                mIsSDCardReady = true;
                mIsSDCardNotDetected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Buglys.LogInException("Error", "SD卡设置（2002005）", e);
        }
    }

    /**
     * 处理报警录像列表
     *
     * @param data
     */
    private synchronized void handleAlarmRecord(byte[] data) {
        // A packet of 16 bytes or fewer counts as carrying no records. Only the portrait rule is
        // then repainted from the list already held.
        if (data != null && data.length > 16) {
            try {
                if (mP2PHandler != null) {
                    // Parsing runs on the P2P handler thread. If the handler is null the packet is
                    // dropped, and the method's lock covers only the posting, not the parsing.
                    mP2PHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An end flag of 1 left by the previous packet means the last list was
                            // finished, so this packet starts a new list and the old entries are
                            // cleared before appending.
                            if (endFlag == 1) {
                                mAlarmRecordBeanList.clear();
                            }
                            if (!TextUtils.isEmpty(searchDate)) {
                                // 将时间转换成秒（10位）
                                long startTimeSecond = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime) / 1000L;
                                // 解析报警录像列表
                                mAlarmRecordBeanList = PlayerUtil.getAlarmRecordList(mAlarmRecordBeanList, data, startTimeSecond, searchDate);

                                // Byte 9 of the packet is the end flag. Only the final packet
                                // (flag 1) repaints the red alarm spans, so partial lists are
                                // never drawn.
                                endFlag = data[9];
                                if (endFlag == 1) {
                                    LogUtil.e("AlarmRecordTime list: " + endFlag + ",总长度:" + mAlarmRecordBeanList.size());
                                    List<TimeRuleView.TimePart> timePartListRedByAlarmRecordList = PlayerUtil.getTimePartListRedByAlarmRecordList(mAlarmRecordBeanList);
                                    timeRuleViewPort.setTimePartRedList(timePartListRedByAlarmRecordList);
                                    timeRuleViewLand.setTimePartRedList(timePartListRedByAlarmRecordList);
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            List<TimeRuleView.TimePart> timePartListRedByAlarmRecordList = PlayerUtil.getTimePartListRedByAlarmRecordList(mAlarmRecordBeanList);
            timeRuleViewPort.setTimePartRedList(timePartListRedByAlarmRecordList);
        }
    }

    /**
     * 显示软解还是硬解监控画面
     */
    protected void showHardOrSoftMonitor() {
        // Only the soft monitor is ever shown here.
        showMonitor(PlayerStatus.MonitorType.SOFT);

        // The portrait controller is hidden in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerPortController.setVisibility(View.GONE);
        } else {
            mPlayerPortController.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理隐藏网络画面
     */
    private void handleMsgSetSurface() {
        // The placeholder background is cleared once and the counter reset, so this runs again
        // only after the flag is set again.
        if (isSetSurface) {
            if (mTextureView != null) {
                mTextureView.setBackground(null);
            }
            isSetSurface = false;
            isSetCount = 0;
        }
    }
    /**
     * 处理视频事件列表
     *
     * @param data
     */
    private void handleVideoEventList(byte[] data) {
        if (data != null && data.length > 16) {

            if (mP2PHandler != null) {
                mP2PHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        searchPlayBackVideo(data);
                    }
                });
            }

        } else {

            Log.e("CameraPlayerActivity","mPlaybackBeanList---时间段null:" + mPlaybackBeanList);

            // With no usable packet, the portrait rule is drawn from the existing list, or cleared
            // if that list is empty.
            if (mPlaybackBeanList != null && mPlaybackBeanList.size() > 0) {
                List<TimeRuleView.TimePart> timePartList = PlayerUtil.getTimePartListByPlayBackVideo(mPlaybackBeanList);
                timeRuleViewPort.setTimePartList(timePartList);
            } else {
                timeRuleViewPort.clearTimePartLists();
            }
        }
    }

    /**
     * 处理音频输出流
     *
     * @param data
     */
    private void handleAudioOutputStream(byte[] data) {
        // The format is a little-endian int at bytes 4–7, so the packet must hold at least 8
        // bytes.
        audioFormat = P2PPacket.byteArrayToInt_Little(data, 4);
        mSpeakingInited = initAudioFormat(audioFormat);
        startTalking();
    }
    private void startTalking() {
        LogUtil.e("hwq mC9ESpeaking = " + mC9ESpeaking);
        // This guard keeps talking from being started twice.
        if (mC9ESpeaking) {
            return;
        }

        // Without device info there is nothing to talk to, so the screen closes.
        if (mDeviceInfo == null) {
            finish();
        } else if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
            LogUtil.e("hwq mC9ESpeakingInited = " + mSpeakingInited);
            if (mSpeakingInited) {
                LogUtil.e("hwq start >>>> TALKING THREAD >>>> ");
                // Only simplex-talk devices set the flag here, and only when the audio format was
                // set up without error.
                mC9ESpeaking = true;
            }
        }
    }

    /**
     * 处理视频分辨率
     *
     * @param data
     */
    private void handleVideoDefinition(byte[] data) {
        if (data != null && data.length > 3) {
            // The first four bytes are read little-endian. A shorter packet skips the preview
            // change but still restarts the show below.
            handlerPreview(P2PPacket.byteArrayToInt_Little(data, 0));
        }
        if (mCamera != null) {
            attachCameraMonitor(mSelectedChannel);
            Log.e("CameraPlayerActivityNew","TK_startShow1111");
            mCamera.TK_startShow(mSelectedChannel, true, isRunSoft, false);
            setupPlayingUI();
        }
    }

    /**
     * Sid 命令处理
     *
     * @param msg
     */
    private void handleSidCmd(Message msg) {
        // Only these two codes are acted on, and play stops only while a P2P reconnect is in
        // progress.
        if (msg.arg1 == -20027 || msg.arg1 == -23) {
            if (mCamera != null) {
                LogUtil.i("hwq handleSidCmd, command = " + msg.arg1);
                if (mP2PConnecting) {
                    stopPlay();
                }
            }
        }
    }

    /**
     * 回放结束
     */
    private void playbackEnd() {
        isPlayBackFast = false;
        // States 1 and 3 mean playback is running or starting. Any other state only closes the
        // separate playback channel.
        if (mPlaybackState == 1 || mPlaybackState == 3) {

            sendPlaybackCommand(1);
            // Devices that share one channel for live and playback keep the channel open and only
            // stop the show. Other devices also stop the channel.
            if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                Log.e("CameraPlayerActivityNew","TK_stopShow2222");
                mCamera.TK_stopShow(mSelectedChannel);
            } else {
                Log.e("CameraPlayerActivityNew","TK_stopShow3333");
                mCamera.TK_stopShow(mSelectedChannel);
                mCamera.TK_stop(mSelectedChannel);
            }

            // The state is cleared before the live show restarts, so later callbacks do not treat
            // the stream as playback.
            mPlaybackState = 0;

            // If the active camera is one of the four split-screen cameras, live view resumes on
            // its channel 0 with the same filter used for playback. Otherwise the regular live
            // path is taken.
            if (mCamera == mCamera1) {
                mCamera1.TK_startShow(0, true, isRunSoft, false);
                mCamera1.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                newPlayBackUIHide();
                mFrameLayoutStream.setVisibility(View.VISIBLE);
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                Log.e("CameraPlayerActivityNew","TK_startShow5555---aaa");
            } else if (mCamera == mCamera2) {
                mCamera2.TK_startShow(0, true, isRunSoft, false);
                mCamera2.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                newPlayBackUIHide();
                mFrameLayoutStream.setVisibility(View.VISIBLE);
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                Log.e("CameraPlayerActivityNew","TK_startShow5555---aaa");
            } else if (mCamera == mCamera3) {
                mCamera3.TK_startShow(0, true, isRunSoft, false);
                mCamera3.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                newPlayBackUIHide();
                mFrameLayoutStream.setVisibility(View.VISIBLE);
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                Log.e("CameraPlayerActivityNew","TK_startShow5555---bbb");
            } else if (mCamera == mCamera4) {
                mCamera4.TK_startShow(0, true, isRunSoft, false);
                mCamera4.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                newPlayBackUIHide();
                mFrameLayoutStream.setVisibility(View.VISIBLE);
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                Log.e("CameraPlayerActivityNew","TK_startShow5555---ccc");
            } else {
                if (mCamera != null && mVolumeOn) {
                    stopListening(mSelectedChannel);
                }
                livePlayClick();
                mPlaybackPanelOpened = true;

                updateBtnUI();

                // Live view always uses channel 0.
                mSelectedChannel = 0;

                Buglys.LogInString("info", "实时播放界面（3001）", "回放播放或打开");
                if (isFourPicture) {
                    if (fl_four_pictures.getVisibility() == View.GONE) {
                        fl_four_pictures.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Same-channel devices need nothing here. Others stop the playback channel and go back
            // to channel 0.
            if (!DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                Buglys.LogInString("info", "实时播放界面（3001）", "回放停止");
                mCamera.TK_stop(mSelectedChannel);
                LogUtil.e("hwq, PLAYBACK_END, STOP_CHANNEL = " + mSelectedChannel);
                mSelectedChannel = 0;
            }
        }
    }

    protected void unregisterVideoDataListeners() {
        // mCamera is not checked for null here.
        if (mRegisterPlaybackProgressCallback != null) {
            mCamera.unregisterVideoDataListeners(mRegisterPlaybackProgressCallback);
        }
    }

    /**
     * 回放停止
     */
    private void playbackStop() {
        LogUtil.e("hwq PLAYBACK_STOPPED()");
        mPlaybackState = 0;
        updateMonitorPlatformControl();
    }

    /**
     * 回放开始
     *
     * @param msg
     */
    private void playbackStart(int msg) {
        if (mPlaybackState == 3) {
            // Only channel indexes 0–31 start playback. Anything else is logged and ignored.
            if (msg >= 0 && msg <= 31) {
                handleRecordPlay(msg);
            } else {
                LogUtil.i("channel index out of range.");
            }
        } else if (mPlaybackState == 2) {
            // State 2 is paused playback, which only needs the UI switched.
            setPlayPauseUI();
            LogUtil.i("hwq 回放暂停,切换UI");
        }
    }

    /**
     * 处理监控播放
     */
    private void handleRecordPlay(int msg) {
        stopCloudPlay();
        stopLiveOperation();
        LogUtil.i("hwq isSessionConnected() = " + mCamera.isSessionConnected());
        LogUtil.i("hwq isPlaybackChannelConnected() = " + mCamera.isChannelConnected(1));

        // 回放与直播使用同一条通道
        if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
            mPlaybackState = 1;
        } else {
            mSelectedChannel = 1;
            if (isLocalMonitor) {
                mCamera.start(1, "user", mDeviceInfo.getDevicePasswd());
            } else {
                mCamera.start(1, "admin", mDeviceInfo.getDevicePasswd());
            }
            LogUtil.e("hwq handleRecordPlay START channel = " + 1);
        }

        LogUtil.e("hwq handleRecordPlay START channel = " + 1);
        // Sound is switched on for playback if it was muted.
        if (!mVolumeOn) {
            changeSoundVolume(true);
        }
        setupLoadingWidget();
    }

    /**
     * 处理密码错误
     */
    private void handlePasswordError() {
        if (!tmpOldPassword.equals("admin123")) {
            stopPlay();
        }
    }

    /**
     * 处理断开连接
     */
    private void handleDisconnected() {
        LogUtil.i("断开连接" + mStatusManager.getLivingStatus());
        // The flag makes the reconnect run once until it is cleared. Channel 0 is torn down in the
        // order show, channel, session before live play restarts.
        if (!mP2PConnecting) {
            mP2PConnecting = true;
            if (mCamera != null) {
                firstStopPlay();
                Log.e("CameraPlayerActivityNew","TK_stopShow4444");
                mCamera.TK_stopShow(0);
                mCamera.TK_stop(0);
                mCamera.TK_disconnect();
            }
            restartLivePlay();
        }
    }

    /**
     * 停止播放并断开连接
     */
    private void stopPlayAndDisconnect() {
        if (mCamera != null) {
            stopPlay();
            Log.e("CameraPlayerActivityNew","TK_stopShow5555");
            mCamera.TK_stopShow(0);
            mCamera.TK_stop(0);
            mCamera.TK_disconnect();
        }
    }

    /**
     * 处理睡眠（待机）连接
     */
    private void handleConnectSleep() {
        LogUtil.i("hwq handleConnectSleep()");
        if (mP2PHandler != null) {
            // The disconnect runs 500 ms later. The camera is checked when it runs because it may
            // be gone by then.
            mP2PHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.disconnect();
                    }
                }
            }, 500L);
        }
    }

    /**
     * 接收到截取主图指令
     */
    protected void receiveSnapshotCommand() {
        LogUtil.i("hwq receiveSnapshotCommand, 收到截取主图指令");

        // Under privacy protection no main picture is taken.
        if (isPrivavyHide) {
            return;
        }

        if (SDCardUtil.isSDCardValid()) {
            // 主图
            mItemBgPath = PathConfig.getMainSnapshotPath(mDevUID);
            // The file is created before the command is sent, so the snapshot has a target path.
            OtherUtil.createNewFile(mItemBgPath);
            sendSnapshotCommand(mItemBgPath, false);

            LogUtil.i("hwq 截取主图路径: " + mItemBgPath);
        } else {
            LogUtil.i("hwq 请授予读写手机存储权限");
            ToastUtil.showToast(this.getString(R.string.please_grant_read_write_permission));
        }
    }

    /**
     * 处理对讲回调事件
     *
     * @param ret
     */
    private void handleSpeakingCallback(int ret) {
        LogUtil.i("hwq ==== " + "开启对讲回调 handleSpeakingCallback" + " ====" + " ret = " + ret);
        setupPlayingUI();

        // A negative result means talk failed. The button is re-enabled either way.
        if (ret < 0) {
            LogUtil.i("hwq ==== 对讲开启失败 ===== ");
            mSpeaking = false;
            updateSpeakingUI(mSpeaking);
        } else {
            LogUtil.i("hwq ==== 对讲开启成功 ===== ");
            mSpeaking = true;
            updateSpeakingUI(mSpeaking);
        }

        enableSpeakingBtn(true);
    }

    /**
     * 处理连接成功
     */
    private void handleConnected(int msg) {
        if (mCamera != null) {
            LogUtil.e("hwq handleConnected avChannel=" + msg + ", mSelectedChannel=" + mSelectedChannel);
            if (mCamera.isSessionConnected()) {
                // Callbacks for channels other than the selected one, or for a channel not yet
                // connected, are ignored.
                if (msg == mSelectedChannel && mCamera.isChannelConnected(msg)) {
                    initAudioFormat(audioFormat);
                    // Device settings are queried only in live view. A device in local mode also
                    // gets the phone's time.
                    if (mStatusManager.getLivingStatus()) {
                        mP2PCommander.getTimeZone(mDeviceInfo);
                        mP2PCommander.getZoom();
                        mP2PCommander.getSDCardState();
                        mP2PCommander.getClarity();
                        mP2PCommander.getFlip();

                        if (mDeviceInfo.isLocalMode()) {
                            mP2PCommander.syncPhoneTime();
                        }
                    }
                    // State 3 means playback was requested and was waiting for this channel.
                    if (mPlaybackState == 3) {
                        startShowPlayback(msg);
                    }
                }
            }
        }
    }

    /**
     * 开始显示回放画面
     *
     * @param avChannel
     */
    private void startShowPlayback(int avChannel) {
        LogUtil.i("hwq startShowPlayback, avChannel = " + avChannel);
        if (mCamera != null) {
            attachCameraMonitor(avChannel);
            // Pano devices render YUV frames with the no-monitor flag set. Others render normally,
            // with the filter applied on channel 0.
            if (DeviceConfig.panoDevice(mDeviceInfo)) {
                mCamera.setNoMonitorFlag(true);
                Log.e("CameraPlayerActivityNew","TK_startShow2222");
                mCamera.TK_startShowWithYUV(avChannel, true, true, false);
                showMonitor(PlayerStatus.MonitorType.PANO);
                LogUtil.e("hwq PLAYBACK_START_SHOW mSelectedChannel = " + avChannel);
            } else {
                Log.e("CameraPlayerActivityNew","TK_startShow3333");
                mCamera.TK_startShow(avChannel, true, true, false);
                mCamera.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);
                LogUtil.e("hwq PLAYBACK_START_SHOW mSelectedChannel = " + avChannel + ", isRunSoft = " + isRunSoft);
                showHardOrSoftMonitor();
            }

            // State 1 marks playback as showing, which stopPlayback relies on.
            mPlaybackState = 1;

            LogUtil.e("hwq PLAYBACK_START_SHOW, isRunSoft = " + isRunSoft);
        }

        if (mDeviceInfo.selfDevice()) {
            openPlatformControl(false);
        }

        ToastUtil.showToast(R.string.enter_playback, 0);
    }

    /**
     * 处理正在连接
     */
    private void handleConnecting() {
        if (mCamera != null) {
            if (!mCamera.isSessionConnected()
                    || !mCamera.isChannelConnected(mSelectedChannel)) {
                // This sleeps 5 ms on the calling thread while not connected and does not retry.
                SystemClock.sleep(5);
            }
        }
    }

    private void playbackEndToLiving() {
        stopPlayback();
        setupLoadingWidget();

        // Live view always returns to channel 0, with the same user name choice as playback.
        mSelectedChannel = 0;

        if (isLocalMonitor) {
            mCamera.start(mSelectedChannel, "user", mDeviceInfo.getDevicePasswd());
        } else {
            mCamera.start(mSelectedChannel, "admin", mDeviceInfo.getDevicePasswd());
        }
        attachCameraMonitor(mSelectedChannel);
        Log.e("CameraPlayerActivityNew","TK_startShow4444");
        mCamera.TK_startShow(mSelectedChannel, true, isRunSoft, false);
        mStatusManager.setupLivingStatus(true);
    }

    /**
     * 停止回放
     */
    protected void stopPlayback() {
        LogUtil.i("hwq, mPlaybackState = " + mPlaybackState);
        stopRecord();
        stopListening(mSelectedChannel);

        // Only playing (1) or paused (2) playback gets a stop command. A start still pending in
        // state 3 is left alone.
        if (mPlaybackState == 1 || mPlaybackState == 2) {
            LogUtil.e("hwq, stopPlayback, SEND_PLAYBACK_COMMAND: AVIOCTRL_RECORD_PLAY_STOP");
            if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                sendPlaybackCommand(1);
                // On a shared channel the show is stopped only when leaving playback for live
                // view. The flag is reset at the end of every call.
                if(isExitPlayBackEnterLive){
                    Log.e("CameraPlayerActivityNew","TK_stopShow6666");
                    mCamera.TK_stopShow(mSelectedChannel);
                }
            } else {
                // With separate channels, channel 0 is live, so a stop is sent only for another
                // channel.
                if (mSelectedChannel != 0) {
                    sendPlaybackCommand(1);
                    Log.e("CameraPlayerActivityNew","TK_stopShow7777");
                    mCamera.TK_stopShow(mSelectedChannel);
                    LogUtil.e("hwq, stopPlayback, STOP_SHOW ");
                }
                isPlayBackFast = false;
            }
        }
        isExitPlayBackEnterLive = false;
    }


    /**
     * Guards run in order: the out-of-data overlay comes first, a running live stream is left
     * alone, and with no device the screen closes.
     */
    protected void livePlayClick() {
        if (is4GDataRunsOut()) {
            outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        if (mStatusManager.getLivingStatus()) return;

        if (mDeviceInfo == null) {
            finish();
            return;
        }
        if (DeviceConfig.supportWheelControlPtz(mDeviceInfo)) {
            showPtzBtn();
        } else {
            hidePtzBtn();
        }
        if (mDeviceInfo.selfDevice()) {
            privacyHideView.setVisibility(View.GONE);
        } else if (mDeviceInfo == null) {
            finish();
        } else {
            privacyHide(mDeviceInfo.getPtzCoverState());
        }
        if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
            // CameraStatus.UID is a shared static field. It is pointed at this device before the
            // privacy-mask query is dispatched.
            CameraStatus.UID = mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getPrivacyMaskGet());
        }
        switchToLivePLay();
        supportZoomUI();
        mFrameLayoutDefinition.setVisibility(View.VISIBLE);
        mFrameLayoutStream.setVisibility(View.VISIBLE);
        startLivingCountDown();
        newPlayBackUIHide();
        setupLoadingWidget();
        mPlayerBg.setVisibility(View.VISIBLE);
        LogUtil.e("leleTest", "mCamera.isSessionConnected()=" + mCamera.isSessionConnected() + " mCamera.isChannelConnected(P2PCamera.DEFAULT_AV_CHANNEL)=" + mCamera.isChannelConnected(0));
        // Session and channel 0 both up: start directly. Both down: go through restartLivePlay,
        // which reconnects. Only one up: detach the old monitor first and start without
        // reconnecting.
        if (mCamera.isSessionConnected() && mCamera.isChannelConnected(0)) {
            prepareLiving();
            startLivePlay();
            startTalking();
        } else if (!mCamera.isSessionConnected() && !mCamera.isChannelConnected(0)) {
            restartLivePlay();
        } else {
            detachCameraMonitor();
            prepareLiving();
            updateMonitorPlatformControl();
            startLivePlay();
            startTalking();
        }

    }


    /**
     * Full reconnect path. Unlike the connected branches of livePlayClick, it does not call
     * startTalking.
     */
    protected void restartLivePlay() {
        LogUtil.e("hwq RESTART_LIVE_PLAY");
        detachCameraMonitor();
        updateMonitorPlatformControl();
        reconnectCamera();
        prepareLiving();
        startLivePlay();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen_iv:
                if (timeRuleViewLand.getVisibility() == View.GONE) {
                    timeRuleViewLand.setVisibility(View.VISIBLE);
                }

                // The four-picture overlay comes back only for live video, not for playback.
                if (isFourPicture && mVideoType == PlayerStatus.VideoType.LIVING &&
                        fl_four_pictures.getVisibility() == View.GONE) {
                    fl_four_pictures.setVisibility(View.VISIBLE);
                }
                fullScreenClick();

                break;

            case R.id.landscape_return_back:
            case R.id.iv_landscape_cancel:
                cancelFullScreenClick();
                break;

            case R.id.selected_date_tv:
            case R.id.selected_date_iv:
                selectDateClick();
                break;

            case R.id.iv_camera_player_calendar_left:
                addDateAndSearch(-1);
                break;
            case R.id.iv_camera_player_calendar_right:
                addDateAndSearch(1);
                break;

            case R.id.tv_get_more_video:
                // Expired cloud storage: the owner gets the renew dialog, a shared user is told
                // the main account must renew. The video list does not open in either case.
                if ("EXPIRED".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
                    if(mDeviceInfo.selfDevice()){
                        showExpiredCloudStorageDialog(mDeviceInfo);
                    }else{
                        ToastUtil.showShort(R.string.expired_main_account_renew);
                    }
                    return;
                }
                Router.toCloudVideoListActivityWithTime(this, mDeviceInfo, mCalendar.getTimeInMillis(),mPosition);
                break;

            case R.id.tv_open_recharge_now:
            case R.id.tv_cloud_error:
                // An owner with a claimable, not-yet-opened service goes to the provisioning page.
                // Anyone else is routed by CSDisplay. Here EXPIRED opens the renew dialog for
                // shared users too.
                if(mDeviceInfo.selfDevice() && showRedPkg(mDeviceInfo)){
                    VasProvisionModelImpl.getInstance().vasOpenDetail(this, mDeviceInfo, true, null, false);
                }else{
                    if("NOT_SUPPORT".equalsIgnoreCase(mDeviceInfo.getCSDisplay())){
                        ToastUtil.showShort(R.string.device_not_support_cloud_storage);
                    }else if("EXPIRED".equalsIgnoreCase(mDeviceInfo.getCSDisplay())){
                        showExpiredCloudStorageDialog(mDeviceInfo);
                    }else{
                        toBuyCloudActivity();
                    }
                }
                break;
            case R.id.intercom_port_iv:
            case R.id.intercom_land_iv:
            case R.id.intercom_port_iv_new:
                handlerSpeakingClick();
                break;

            case R.id.bt_play_portrait_definition:
            case R.id.fl_play_land_stream:
                previewDefinitionClick(v);
                break;

            case R.id.play_cloud_restart:
                // Restarting cloud video needs a previously set URL. With an empty one the click
                // does nothing.
                if (!TextUtils.isEmpty(mCloudUrl)) {
                    Log.e("CameraPlayerActivity", "mCloudUrl:" + mCloudUrl);
                    startShowCloudVideo(mCloudUrl);
                }
                break;

            case R.id.title_tv:
                if (!isPullDown) {
                    isPullDown = true;
                    Drawable up = getResources().getDrawable(R.drawable.camera_down);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    title_tv.setCompoundDrawables(null, null, up, null);
                    // The popup and adapter are rebuilt on every open, so they show the current
                    // nickName list and selected index.
                    spinnerPopWindow = new SpinnerPopWindow(CameraPlayerActivity.this, nickName);
                    myAdapter = new MyAdapter(CameraPlayerActivity.this, nickName, itemCount);
                    spinnerPopWindow.setAdapter(myAdapter);
                    myAdapter.refreshData(nickName);
                    spinnerPopWindow.setItemSelectListener(new SpinnerPopWindow.MItemSelectListener() {
                        @Override
                        public void onItemClick(int pos) {
                            isPullDown = false;
                            Drawable down = getResources().getDrawable(R.drawable.camera_up);
                            down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                            title_tv.setCompoundDrawables(null, null, down, null);

                            title_tv.setText(nickName.get(pos));
                            itemCount = pos;
                            myAdapter.setPosition(pos);
                            spinnerPopWindow.setAdapter(myAdapter);

                            // Channel switch: live, playback, timers and pending callbacks for the
                            // old device are all torn down before the new one loads.
                            isSwitchingChannel = true;
                            removeDelayRunIFrame();
                            // Force portrait before teardown so the new channel starts in portrait
                            // layout.
                            if(mScreenMode!= PlayerStatus.ScreenMode.PORTRAIT){
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            }
                            // stopCameraOperations runs on a worker thread, off the UI thread. It
                            // is skipped while a permission check is in progress.
                            if (!mCheckingPermission) new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    stopCameraOperations();
                                }
                            }).start();
                            removeLivingCountDown();
                            isExitPlayBackEnterLive = true;
                            SnapshotHelper.sendImageUpdateBroadcast(CameraPlayerActivity.this);
                            clearLooper();
                            if (mStatusManager != null) {
                                mStatusManager.resetStatus();
                            }
                            if (mP2PHandler != null) {
                                mP2PHandler.removeCallbacks(batteryRunnable);
                                mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                            }
                            if (handler != null) {
                                handler.removeCallbacks(runnable);
                            }
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            // mDeviceInfo is cleared here. Message 1 on handlers, delivered after
                            // 1000 ms, carries the switch forward.
                            mDeviceInfo = null;
                            setupLoadingWidget();
                            Message message = new Message();
                            message.what = 1;
                            handlers.sendMessageDelayed(message, 1000);
                        }
                    });
                    spinnerPopWindow.showAsDropDown(title_portrait_rl);
                } else {
                    isPullDown = false;
                    spinnerPopWindow.setup();

                    Drawable up = getResources().getDrawable(R.drawable.camera_up);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    title_tv.setCompoundDrawables(null, null, up, null);
                }
                break;

            case R.id.iv_landscape_shotscreen:
            case R.id.iv_port_shotscreen:
            case R.id.iv_video_picture:
                shotScreenClick();
                break;

            case R.id.tv_sd_status:
                // Without a device there is nothing to pass to the SD card screen.
                if (mDeviceInfo == null) return;
                DeviceSettingEntity deviceSettingEntity = new DeviceSettingEntity(mDeviceInfo);
                Intent settingEntity = new Intent();
                settingEntity.putExtra("DEVICE_SETTING_ENTITY", deviceSettingEntity);
                settingEntity.putExtra("DEVICE_INFO", mDeviceInfo);
                settingEntity.setClass(this, NewSDCardActivity.class);
                startActivity(settingEntity);
                break;

            case R.id.warning_iv:
                // Messages are blocked while mobile data has run out.
                if (is4GDataRunsOut()) {
                    return;
                }
                toMsgListActivity();
                break;
        }
    }

    /**
     * True only when isClaimVas is "true" (any case) and CSDisplay says the service is not opened.
     */
    private boolean showRedPkg(NewDeviceInfo d) {
        return "true".equalsIgnoreCase(d.getIsClaimVas()) && CSDisplay.vasNotOpened(d.getCSDisplay());
    }


    @OnClick({R.id.setting_iv,R.id.iv_setting})
    void toSetting() {
        // Debounce so a double tap does not open settings twice.
        if (!CommonUtil.isFastClick2())
            toSettingActivity(isLocalMonitor);
    }

    @OnClick({R.id.iv_share,R.id.iv_setting_share})
    void toShare() {
        shareBtnClick(this);
    }

    private void toMsgListActivity() {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("dev_uid", mDeviceInfo.getUId());
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        // Request code 23 identifies this screen's result in onActivityResult.
        startActivityForResult(intent, 23);
    }


    @OnClick(R.id.no_more_data_tv)
    protected void historyAndLiveClick() {
        newHistoryAndLiveClick();
    }

    /**
     * Toggles between the playback panel and live view. Opening the panel queries time zone and SD
     * card state, then stops intercom and PTZ. Closing it restores PTZ if the device supports
     * wheel control.
     */
    public void newHistoryAndLiveClick() {
        if (!mPlaybackPanelOpened) {
            //获取当前所在的时区
            mP2PCommander.getTimeZone(mDeviceInfo);
            mP2PCommander.getSDCardState();
            if (mLocalHandler != null) {
                // Message 517 is handed to mLocalHandler only while it exists.
                mLocalHandler.sendEmptyMessage(517);
            }
            stopSpeaking();
            hidePtzBtn();
        } else {
            if (DeviceConfig.supportWheelControlPtz(mDeviceInfo)) {
                showPtzBtn();
            } else {
                hidePtzBtn();
            }
        }
        if (!mStatusManager.getLivingStatus()) {
            isExitPlayBackEnterLive = true;
        }
        // Cloud and SD playback are stopped before livePlayClick so both streams never run at
        // once.
        stopCloudPlay();
        stopPlayback();
        showHardOrSoftMonitor();

        livePlayClick();
        updateBtnUI();
        updatePlaybackStatus();
    }

    /**
     * Playback state is reset to 0 whenever the panel is closed.
     */
    protected void updatePlaybackStatus() {
        if (!mPlaybackPanelOpened) {
            mPlaybackState = 0;
        }
    }

    @OnClick({R.id.start_play_tv, R.id.play_btn})
    void startPlayClick() {
        if (!NetworkUtil.isAvailable()) {
            ToastUtil.showToast(getString(R.string.current_network_unavailable));
            return;
        }
        // livePlayClick returns early while live is running, so stop first to make this a real
        // restart.
        if (mStatusManager.getLivingStatus()) {
            stopLiveOperation();
        }
        if (MainUtil.isWifiOrMobileConnected(this, true)) {
            livePlayClick();
        } else if (MainUtil.isWifiOrMobileConnected(this, false)) {
            livePlayClick();
            if (!is4GDataRunsOut()) {
                ToastUtil.showToast(getString(R.string.current_in_mobile_data_network));
            }
        }

    }

    private void fullScreenClick() {
        // PTZ control is hidden even when the switch below is refused.
        hidePtzControl();
        if (is4GDataRunsOut()) return;
        // 隐私模式时，禁止横竖屏切换
        if (privacyHideView.getVisibility() == View.VISIBLE) return;

        // Fullscreen is allowed only while living or with playback state 1 or 2. Anything else is
        // treated as a poor connection.
        if (!mStatusManager.getLivingStatus()
                && mPlaybackState != 1
                && mPlaybackState != 2) {
            ToastUtil.showToast(getResources().getString(R.string.network_poor));
        } else {
            // The cached snapshot bitmap is released before rotating.
            MyBitmapUtil.recycleBitmap(mBitmap);
            if (mTextureView != null) {
                isFirstSwitch = false;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreen(this);
            isFullScreen = true;
            // The landscape intercom button appears only when a device is bound.
            if (mDeviceInfo != null) {
                mSpeakingLandImgView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Leaving full screen from the four-picture view closes all four extra sessions, then rebinds
     * mCamera to the device from the intent and restarts live play. Otherwise only the live-mode
     * layout is restored. Orientation, full-screen state and the cached frame are reset on both
     * paths.
     */
    private void cancelFullScreenClick() {
        if (isFourPicture && isOnClickFourImg) {
            if (mCamera != null) {
                if (mVolumeOn) {
                    stopListening(mSelectedChannel);
                }
                stopSpeaking();
            }
            if (mCamera1 != null) {
                // A session is stopped and disconnected only when both the session and channel 0
                // are connected; otherwise the camera is just dropped and its monitor detached.
                if (mCamera1.TK_isSessionConnected() && mCamera1.TK_isChannelConnected(0)) {
                    mCamera1.TK_stopShow(0);
                    mCamera1.TK_stop(0);
                    mCamera1.TK_disconnect();
                }
                mCamera1 = null;
                mSoftMonitor1.TK_deattachCamera();
                Log.e("CameraPlayerActivity", "mCamera1关闭连接和出图");
            }
            if (mCamera2 != null) {
                if (mCamera2.TK_isSessionConnected() && mCamera2.TK_isChannelConnected(0)) {
                    mCamera2.TK_stopShow(0);
                    mCamera2.TK_stop(0);
                    mCamera2.TK_disconnect();
                }
                mCamera2 = null;
                mSoftMonitor2.TK_deattachCamera();
                Log.e("CameraPlayerActivity", "mCamera2关闭连接和出图");
            }
            if (mCamera3 != null) {
                if (mCamera3.TK_isSessionConnected() && mCamera3.TK_isChannelConnected(0)) {
                    mCamera3.TK_stopShow(0);
                    mCamera3.TK_stop(0);
                    mCamera3.TK_disconnect();
                }
                mCamera3 = null;
                mSoftMonitor3.TK_deattachCamera();
                Log.e("CameraPlayerActivity", "mCamera3关闭连接和出图");
            }
            if (mCamera4 != null) {
                if (mCamera4.TK_isSessionConnected() && mCamera4.TK_isChannelConnected(0)) {
                    mCamera4.TK_stopShow(0);
                    mCamera4.TK_stop(0);
                    mCamera4.TK_disconnect();
                }
                mCamera4 = null;
                mSoftMonitor4.TK_deattachCamera();
                Log.e("CameraPlayerActivity", "mCamera4关闭连接和出图");
            }
            if (popupWindowRight != null && popupWindowRight.isShowing()) {
                popupWindowRight.dismiss();
            }
            newPlayBackUIHide();
            mFrameLayoutDefinition.setVisibility(View.VISIBLE);
            mVideoType = PlayerStatus.VideoType.LIVING;
            // Playback entries from the four-picture mode are cleared so live mode starts without
            // them.
            if (mPlaybackBeanList != null) {
                mPlaybackBeanList.clear();
            }
            isFourPictureStatus = false;
            isOnClickFourImg = false;
            iv_four_pictures.setBackgroundResource(R.drawable.img_four_pictures);
            mSoftMonitor.setFourPictureStatus(isFourPictureStatus);
            rl_four_view.setVisibility(View.GONE);
            mSoftMonitor.setVisibility(View.VISIBLE);
            String deviceUuid = parseIntent();
            // The UID match ignores case. If no camera in the list matches, mCamera keeps its
            // current value, but the channel is still reset to 0 only on a match.
            for (P2PCamera camera: P2PManager.mP2PCameraList) {
                if (deviceUuid.equalsIgnoreCase(camera.getUID())) {
                    mCamera = camera;
                    mSelectedChannel = 0;
                    break;
                }
            }
            restartLivePlay();
        } else {
            if (mVideoType == PlayerStatus.VideoType.LIVING) {
                newPlayBackUIHide();
                mFrameLayoutDefinition.setVisibility(View.VISIBLE);
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // 取消全屏
        cancelFullScreen(CameraPlayerActivity.this);
        isFullScreen = false;
        MyBitmapUtil.recycleBitmap(mBitmap);
        if (mTextureView != null) {
            mTextureView.setBackground(null);
        }
    }

    private void addDateAndSearch(int days) {
        // Calendar is lenient by default, so adding past the month end rolls over (e.g. the 31st
        // of January plus 1 gives the 1st of February), and negative days go back.
        mCalendar.set(Calendar.DATE, mCalendar.get(Calendar.DATE) + days);
        searchCloud();
    }

    private void getCloudData() {
        mCloudVideoView.clearCloudData();
        mDate = DateUtil.getDateStr(mCalendar, "-","-","");
        mSelectedDateTextView.setText(mDate);
        LogUtil.i("切换时间: " + mDate);
        // The SD card list is used whenever the SD card item is shown or cloud is hidden; the
        // cloud list is fetched only when cloud is shown and the SD card item is hidden.
        if (!mShowItemCloud || mShowItemSDCard) {
            // Midnight of the selected date in the device's GMT zone, adjusted by the
            // daylight-time flag.
            long time = CommonUtil.getZeroTimestamp(mDate, gmtTimeZone, isDayLightTime);
            LogUtil.e("playbackTime", "currentDate=" + mDate + "time=" + time);
            getVideoEventList(time, 0, mSelectedChannel, mDate, isLocalMonitor);//去获取本地数据
        } else {
            // Without thumbnail display no request is sent, so the cloud view stays cleared and no
            // waiting dialog appears.
            if (CSDisplay.showThumbnail(mDeviceInfo.getCSDisplay())) {
                NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
                mCloudVideoListPresenter.getCloudVideoList("0", "", "", mDate, "50", mDeviceInfo.getUId());
                Buglys.LogInString("info", "云存储列表", null);
            }
        }
    }

    /**
     * 云：日期今天
     */
    private void getTodayDataCloudDataList() {
        mCloudVideoView.clearCloudData();
        //获取当前日期
        mCalendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        // Now is shifted from the phone's zone to the device's zone, so "today" is the device's
        // date, not the phone's.
        Date date1 = CommonUtil.transformTime(date, TimeZone.getDefault(), TimeZone.getTimeZone(gmtTimeZone), isDayLightTime);
        mDate = MainUtil.getLocalDate(date1.getTime());//获取当前日期
        mCalendar.setTime(date1);
        mSelectedDateTextView.setText(mDate);
        dateFormat.setTimeZone(TimeZone.getTimeZone(deviceTimeZone));
        if (CSDisplay.showThumbnail(mDeviceInfo.getCSDisplay())) {
            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
            mCloudVideoListPresenter.getCloudVideoList("0", "", "", mDate, "50", mDeviceInfo.getUId());
        }
    }

    private void selectDateClick() {
        TimeDownUtil.getInstance().selectDateClick(this, new TimeDownUtil.SelectDateCallback() {
            @Override
            public void onDateSuccess(String formatDate, String showText, Calendar calendar) {
                mCalendar = calendar;
                mSelectedDateTextView.setText(formatDate);
                if (!mShowItemCloud || mShowItemSDCard) {
                    //去获取SD卡数据
                    if (dateFormat == null) {
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    }
                    long time = CommonUtil.getZeroTimestamp(formatDate, gmtTimeZone, isDayLightTime);
                    LogUtil.e("playbackTime", "currentDate=" + formatDate + "time=" + time);
                    isTimeChangedListener = false;
                    getVideoEventList(time, 0, mSelectedChannel, formatDate, isLocalMonitor);//去获取本地数据
                } else {
                    // Only the cloud branch updates mDate; the SD card branch passes formatDate
                    // directly and leaves mDate as it was.
                    mDate = DateUtil.getDateStr(calendar, "-","-","");
                    mCloudVideoView.clearCloudData();
                    NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading_please_wait), true);
                    mCloudVideoListPresenter.getCloudVideoList("0", "", "", mDate, "50", mDeviceInfo.getUId());
                }
            }
        });
    }

    /**
     * Checks run in order: 4G data used up, privacy mask shown, storage permission. Each one
     * returns silently. mCheckingPermission is set before the permission check, so it is true even
     * when permission is missing.
     */
    protected void videoClick() {
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }
        mCheckingPermission = true;
        if (!hasWriteExternalStoragePermission(this)) {
            return;
        }
        // A tap while recording goes to initRecord instead of starting a new recording.
        if (mRecording) {
            initRecord();
        } else {
            // Playback state 1 counts as playing, like live. State 2 gets the paused tip and any
            // other state gets the poor-network tip.
            if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
                // Recording starts only when the reported available size is above 300; the current
                // volume state decides whether sound is recorded.
                if (PlayerUtil.getAvailableSize() > 300) {
                    startRecord(mVolumeOn);
                } else {
                    ToastUtil.showToast(getText(R.string.recording_tips_size).toString());
                }
            } else {
                if (mPlaybackState == 2) {
                    ToastUtil.showToast(getResources().getString(R.string.playback_pause));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.network_poor));
                }
            }
        }
    }

    private void handlerSpeakingClick() {
        if (is4GDataRunsOut()) return;
        if (privacyHideView.getVisibility() == View.VISIBLE) return;
        // Talking is refused in both playback states 1 and 2.
        if (mPlaybackState == 1 || mPlaybackState == 2) {
            ToastUtil.showToast(R.string.feature_not_support_in_playback, Toast.LENGTH_SHORT);
            return;
        }
        // The noise warning is shown while the preference is unset or true, unless the click came
        // from a touch call. That click then ends without speaking.
        if (SharedPrefsManager.getBoolean("is_show_whistling_noise_dialog", true) && !isOnTouchCall) {
            showWhistlingNoiseDialog();
            return;
        }
        if (mStatusManager.getLivingStatus()) {
            // The button stays disabled while toggling. It is re-enabled by stopSpeaking, or here
            // when the audio permission is not yet granted.
            enableSpeakingBtn(false);
            if (mSpeaking) {
                ToastUtil.showToast(getString(R.string.stopping));
                stopSpeaking();
            } else {
                mCheckingPermission = true;
                // Request code 2 identifies this audio permission request in the result callback.
                if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2)) {
                    startSpeaking();
                } else {
                    enableSpeakingBtn(true);
                }
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.network_poor), Toast.LENGTH_SHORT);
        }
    }

    //停止讲话
    protected void stopSpeaking() {
        // The guard makes repeated calls harmless; sound to the device is always stopped on
        // channel 0.
        if (mSpeaking) {
            mSpeaking = false;
            mCamera.TK_stopSoundToDevice(0);
            updateSpeakingUI(mSpeaking);
            enableSpeakingBtn(true);
        }
    }

    /**
     * 截图
     */
    protected void shotScreenClick() {
        LogUtil.i("hwq shotScreenClick");
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }

        mCheckingPermission = true;
        if (!hasWriteExternalStoragePermission(this)) {
            return;
        }

        if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
            if (SDCardUtil.isSDCardValid()) {
                if (CommonUiHelper.interruptOverClick()) {
                    mSnapshotPath = SnapshotHelper.getSnapshotPath();
                    mImgFile = new File(mSnapshotPath);
                    // The file is created before the snapshot command is sent, so the path exists
                    // when the image is written.
                    OtherUtil.createNewFile(mImgFile.getAbsolutePath());
                    sendSnapshotCommand(mSnapshotPath, true );//截图
                }
            }
        } else {
            if (mPlaybackState == 2) {
                ToastUtil.showToast(getResources().getString(R.string.playback_pause));
            } else {
                ToastUtil.showToast(getResources().getString(R.string.network_poor));
            }
        }
    }

    //获取云数据成功监听
    @Override
    public void onGetDataSuccess(final CloudThumbnailListRsp cloudImageListData) {
        // Views are updated on the UI thread. A null response leaves mListData at its previous
        // value but is still passed to updateCloudData.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cloudImageListData != null) {
                    mListData = cloudImageListData.getImage_info();
                }
                mCloudVideoView.updateCloudData(cloudImageListData);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    /**
     * 获取云存缩略图列表失败
     */
    @Override
    public void onGetDataFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
        // This toast is posted through ToastUtil's own UI helper, outside the runnable above.
        ToastUtil.showMsgOnUi(this, getResources().getString(R.string.toast_get_data_failed));
    }

    //获取数据失败结果
    @Override
    public void onGetDataFailedResult(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(result);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    /**
     * Token错误
     */
    @Override
    public void onCameraPlayerViewTokenError() {
        tokenErrorToLogin();
    }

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
     * 是否默认显示云存储回放
     */
    private boolean defaultShowCloud() {
        // These checks run before ownership is considered. Local mode, cloud storage turned off,
        // devices without cloud V2, and panorama devices never default to cloud.
        if (mDeviceInfo.isLocalMode()) {
            return false;
        }
        if (!CommonManager.isOpenCloudStorage()) {
            return false;
        }
        if (DeviceConfig.notSupportCloudFunctionV2(mDeviceInfo)) {//针对几款设备屏蔽掉云存储V2
            return false;
        }

        if (DeviceConfig.panoDevice(mDeviceInfo)) {
            return false;
        }

        if (mDeviceInfo.selfDevice()) {
            return CommonManager.isDefaultShowCloudStorage(getPackageName());
        } else { //分享设备判断是否支持分享设备回放
            if (mDeviceInfo.hasCloudStoragePermission()) {
                if (CommonManager.isDefaultShowCloudStorage(getPackageName())) { //是否默认回放的云存储
                    return true;
                } else {
                    // A shared device with cloud permission but no cloud default opens cloud
                    // playback only when sharedDeviceCanPlaybackVideo is false. Otherwise the SD
                    // card is the default.
                    return !sharedDeviceCanPlaybackVideo; //true为默认回放SD卡
                }
            } else {
                return false;
            }
        }
    }

    protected void updateBtnUI() {
        if (mPlaybackPanelOpened) {
            // Leaving playback while the no-video notice is showing clears that state and restarts
            // the live stream, so live view does not stay blank.
            if (tv_no_video_time.getVisibility() == View.VISIBLE) {
                isNoTimeVideo = false;
                tv_no_video_time.setVisibility(View.GONE);
                restartLivePlay();
            }
            mIv_change_model.setBackgroundResource(R.drawable.icon_camera_live_bottom);
            mTv_check_history.setText(R.string.view_historical_video);
            mLl_show_storage_cloud_file.setVisibility(View.GONE);
            constraintLayout_zoom.setVisibility(View.GONE);
            // isDefaulthead chooses between the PTZ panel and the default layout. The PTZ panel
            // appears only outside full screen.
            if (isDefaulthead) {
                bottom_portrait_ll.setVisibility(View.GONE);
                if (!isFullScreen) {
                    rlPtzControl.setVisibility(View.VISIBLE);
                }
                Log.e("CameraPlayerActivity", "rlPtzControl22222");
            } else {
                mLl_default.setVisibility(View.VISIBLE);
            }

            // The zoom ruler is shown only on live view and only for devices that support zoom.
            if (DeviceConfig.supportZoom(mDeviceInfo)) {
                zoom_rule_view.setVisibility(View.VISIBLE);
            }
        } else {
            mIv_change_model.setBackgroundResource(R.drawable.icon_camera_live_top);
            mLl_default.setVisibility(View.GONE);
            constraintLayout_zoom.setVisibility(View.GONE);
            mTv_check_history.setText(R.string.enter_live_play);
            mLl_show_storage_cloud_file.setVisibility(View.VISIBLE);

            zoom_rule_view.setVisibility(View.GONE);
            // Panorama devices get neither the SD card item nor the cloud item in the playback
            // panel.
            if (!DeviceConfig.panoDevice(mDeviceInfo)) {
                if (mShowItemSDCard) {
                    mSelectedDateTextView.setText(searchDate);
                    showItemSDCard();
                } else {
                    // The cloud item also requests its data list, while the SD card item only
                    // shows its date.
                    showItemCloud();
                    getCloudDataList();
                }
            }
        }
        updateSpeakingUI(mSpeaking);
        // The flag flips only after both branches have run, so each branch reads the old value.
        // True means the playback panel was open and is now closing back to live view. False means
        // it is opening.
        mPlaybackPanelOpened = !mPlaybackPanelOpened;
    }

    private void updateSpeakingUI(boolean speaking) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs later on the UI thread. Device info may be gone by then, so the update
                // is skipped.
                if (mDeviceInfo == null) {
                    return;
                }
                //半双工设备不切换对讲按钮状态
                if (!DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                    if (speaking) {
                        mSpeakingPortraitImgView.setBackgroundResource(R.drawable.intercoming_port_img);
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.intercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(R.drawable.intercoming_land_img);
                        tv_port_talk.setText(getText(R.string.stop_intercom));
                        tv_port_talk_new.setText(getText(R.string.stop_intercom));
                    } else {
                        mSpeakingPortraitImgView.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(R.drawable.unintercoming_land_img);
                        tv_port_talk.setText(getText(R.string.start_intercom));
                        tv_port_talk_new.setText(getText(R.string.start_intercom));
                    }

                }
            }
        });
    }

    private void showItemSDCard() {
        mTv_more.setVisibility(View.GONE);
        mLl_sdcard_video_picture_show.setVisibility(View.VISIBLE);
        mLinearDefaultCloudButtonLayout.setVisibility(View.GONE);
        cl_cloud_video.setVisibility(View.GONE);
        mRl_cloud_error.setVisibility(View.GONE);
        timeRuleViewPort.setVisibility(View.VISIBLE);
        recordBtnClickable(true);
        if (mIsSDCardReady) {
            // If a cloud video is still playing, the IJK monitor stays on screen instead of
            // switching to the hard or soft decoder monitor.
            if (mCloudPlaying) {
                showMonitor(PlayerStatus.MonitorType.IJK);
            } else {
                showHardOrSoftMonitor();
            }
            tv_scan_time.setVisibility(View.VISIBLE);
            mRl_sdCard_error.setVisibility(View.GONE);
        } else {
            mRl_sdCard_error.setVisibility(View.VISIBLE);
            tv_scan_time.setVisibility(View.GONE);
        }
    }

    protected void showItemCloud() {
        tv_scan_time.setVisibility(View.GONE);
        mLl_sdcard_video_picture_show.setVisibility(View.GONE);
        // INVISIBLE keeps the layout space of the button row, unlike GONE.
        mLinearDefaultCloudButtonLayout.setVisibility(View.INVISIBLE);
        timeRuleViewPort.setVisibility(View.GONE);
        cl_cloud_video.setVisibility(View.VISIBLE);
        mRl_sdCard_error.setVisibility(View.GONE);
    }


    // 获取云存储的数据列表
    public void getCloudDataList() {
        // Only an opened value-added service fetches today's list. Every other state shows the
        // error panel instead.
        if (DeviceConfig.notSupportCloudFunctionV2(mDeviceInfo)) {
            mRl_cloud_error.setVisibility(View.VISIBLE);
        } else if (CSDisplay.vasOpened(mDeviceInfo.getCSDisplay())) {
            getTodayDataCloudDataList();
            mRl_cloud_error.setVisibility(View.GONE);
        } else if ("EXPIRED".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {//到期
            mRl_cloud_error.setVisibility(View.VISIBLE);
            tv_cloud_title1.setText(Html.fromHtml(getString(R.string.cloud_storage_service) + "<font color=red>" + getString(R.string.expire) + "</font>"));
            tv_cloud_title2.setText(getString(R.string.no_video));
            tv_cloud_error.setText(getString(R.string.renew_now));
        }
        // 没开通云存储，显示去开通
        else {
            mRl_cloud_error.setVisibility(View.VISIBLE);
            tv_cloud_title1.setText(getString(R.string.automatic_video_storage_in_the_cloud));
            tv_cloud_title2.setText(getString(R.string.safe_convenient_and_guaranteed));
        }
    }


    //点击云存储事件：获取云存储视频地址并播放
    private void onCloudItemCLick(int position) {
        // A flag of "0" or "-1" only shows a toast and requests no URL. Any other flag fetches the
        // play URL.
        if ("0".equalsIgnoreCase(mListData.get(position).getFlag())) {
            ToastUtil.showLong(getResources().getString(R.string.not_open_cant_watch));
        } else if ("-1".equalsIgnoreCase(mListData.get(position).getFlag())) {
            ToastUtil.showLong(getResources().getString(R.string.vas_upload_failed));
        } else {
            // Every callback path dismisses this dialog. On success with no index_info, the dialog
            // closes but nothing plays.
            NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading), true);
            mCloudVideoMsgModelImpl.getVideoURLByEventId(mListData.get(position), mDeviceInfo.getUId(), new CloudVideoURLModel.URLCallback() {
                @Override
                public void onGetURLSuccess(EventVideoRsp eventVideoRsp) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            if (eventVideoRsp.getIndex_info() != null) {
                                mCloudUrl = eventVideoRsp.getIndex_info().getPlay_url();
                                startShowCloudVideo(mCloudUrl);
                            }
                        }
                    });
                }

                @Override
                public void onGetURLFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(getResources().getString(R.string.toast_get_data_failed));
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    });

                }

                @Override
                public void onGetURLFailedResult(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For this result code, the device owner gets a dialog leading to the
                            // purchase page and everyone else gets a toast. Other codes, apart
                            // from the one below, are only logged.
                            if ("E_008_031".equalsIgnoreCase(result)) {
                                if (mDeviceInfo != null && mDeviceInfo.selfDevice()) {
                                    CommonOptionDialog optionDialog = new CommonOptionDialog(CameraPlayerActivity.this);
                                    optionDialog.setContent(CameraPlayerActivity.this.getResources().getString(R.string.E_008_031_MSG));
                                    optionDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
                                        @Override
                                        public void okClick() {
                                            optionDialog.dismissDialog();
                                            // The device is looked up again by mDevUID. If it is
                                            // not found, the purchase page is not opened.
                                            NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(mDevUID);
                                            if (deviceInfo != null) {
                                                VasProvisionModelImpl.getInstance().goCloudStoragePurchasePage(CameraPlayerActivity.this, deviceInfo);
                                            }
                                        }
                                    });
                                    optionDialog.showDialog();
                                } else {
                                    ToastUtil.showShort(R.string.expired_main_account_renew);
                                }
                            } else if ("E_012_001".equalsIgnoreCase(result)) {
                                ToastUtil.showShort(R.string.E_012_001);
                            }

                            LogUtil.i(" onGetURLFailedResult = " + result);
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    });

                }
            });
        }
    }

    public void switchCloudScreen() {
        //按屏幕方向调整云视频播放区域尺寸
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        cloudScreenWidth = outSize.x;
        cloudScreenHeight = outSize.y;

        if (mIjkVideoView != null) {
            cloudSurfaceView = mIjkVideoView;
        }
        if (cloudSurfaceView == null) return;
        // A square screen (height equal to width) is treated as portrait. The portrait height
        // comes back from initCloudVideoHeight, which the first playCloudVideo call sets.
        if (cloudScreenHeight >= cloudScreenWidth) {
            // A zero measured height means the view has not been laid out yet. Skipping it keeps
            // mMonitorHeight from being overwritten with 0.
            if (cloudSurfaceView != null && cloudSurfaceView.getMeasuredHeight() != 0) {
                mMonitorHeight = cloudSurfaceView.getMeasuredHeight();
            }
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = initCloudVideoHeight;
        } else {
            //判断  列优先还是  行优先
            if (cloudSurfaceView.getLayoutParams().width > cloudScreenWidth) {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_COL_MAJOR;//列优先
            } else {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_ROW_MAJOR;
            }
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = cloudScreenHeight;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Changing the fields of LayoutParams does not trigger a relayout. Passing the
                // same object back to setLayoutParams does, and it is done on the UI thread.
                cloudSurfaceView.setLayoutParams(cloudSurfaceView.getLayoutParams());
            }
        });
    }


    public void playCloudVideo(String filePath) {
        mCloudPlaying = true;
        mIjkVideoView.setHudView(mHudView);
        if (audioManager != null) {
            // Music stream volume is set back to currentVolume before cloud playback starts.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
        // A null path skips setVideoPath, and start() is still called.
        if (filePath != null) {
            LogUtil.e("leleTest", "videoPath=" + filePath);
            mIjkVideoView.setVideoPath(filePath);
        }
        // The status manager is switched out of live mode while cloud video plays.
        mStatusManager.setupLivingStatus(false);
        if (mCloudPlayMonitorLayout != null) {
            // On every layout pass the video view is resized to match the cloud monitor container.
            // A listener is added on each call.
            mCloudPlayMonitorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mIjkVideoView.getLayoutParams().width = mCloudPlayMonitorLayout.getMeasuredWidth();
                    mIjkVideoView.getLayoutParams().height = mCloudPlayMonitorLayout.getMeasuredHeight();
                }
            });
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIjkVideoView.setLayoutParams(mIjkVideoView.getLayoutParams());
            }
        });
        mIjkVideoView.start();

        mVideoType = PlayerStatus.VideoType.CLOUD_PLAY;
        setGestureDetector();
        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                isLoadCloudVideo = false;
                mIv_cloud_restart.setVisibility(View.GONE);
                // The restart button stays visible after preparing only when isNullUrl is set.
                // Otherwise it appears again only on completion.
                if (isNullUrl) {
                    mIv_cloud_restart.setVisibility(View.VISIBLE);
                }
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                mIv_cloud_restart.setVisibility(View.VISIBLE);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });

        // The height is captured only once, right after start(). It is the height the view has at
        // that moment and is later reused as the portrait height.
        if (!initGetValue) {
            initGetValue = true;
            initCloudVideoHeight = mIjkVideoView.getHeight();
        }
    }

    /**
     * The waiting dialog is shown before the live stream stops. The prepared and completion
     * listeners set in playCloudVideo dismiss it.
     */
    protected void startShowCloudVideo(String url) {
        hidePtzBtn();
        NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.video_acquisition), true);
        // The live stream is stopped before the IJK monitor is shown and the cloud source starts.
        stopPlay();
        isNullUrl = false;
        mCloudPlaying = true;
        isLoadCloudVideo = true;

        showMonitor(PlayerStatus.MonitorType.IJK);
        mShowCloudPlayMonitor = false;
        playCloudVideo(url);
    }

    protected void stopCloudPlay() {
        // The guard makes repeated calls do nothing once playback has already stopped.
        if (!mCloudPlaying) {
            return;
        }
        mCloudPlaying = false;
        mMediaController.hide();
        mIjkVideoView.stopPlayback();
    }

    // 真正开始直播播放

    private void startLivePlay() {
        LogUtil.i("hwq startLivePlay 开始直播");
        mP2PConnecting = false;
        // The work runs on the P2P handler, not the UI thread. If device info is missing, the
        // activity closes instead of starting the stream.
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDeviceInfo == null) {
                    finish();
                    return;
                }
                // Panorama devices use the YUV show path and the PANO monitor. All other devices
                // use the hard or soft decoder chosen by isRunSoft. Both always use channel 0.
                if (DeviceConfig.panoDevice(mDeviceInfo)) {
                    mCamera.setNoMonitorFlag(true);
                    Log.e("CameraPlayerActivityNew", "TK_startShow6666");
                    mCamera.TK_startShowWithYUV(0, true, true, false);
                    showMonitor(PlayerStatus.MonitorType.PANO);
                    LogUtil.e("hwq LIVE_START_SHOW_WITH_YUV mSelectedChannel = " + 0);
                } else {
                    Log.e("CameraPlayerActivityNew", "TK_startShow5555");
                    mCamera.TK_startShow(0, true, isRunSoft, false);
                    mCamera.TK_startAVFilter(0, "eq=contrast=2.0:brightness=1.0:saturation=3.0", true);

                    LogUtil.e("hwq LIVE_START_SHOW mSelectedChannel = " + 0 + ", isRunSoft = " + isRunSoft);
                }
                mVideoType = PlayerStatus.VideoType.LIVING;
                mStatusManager.setupLivingStatus(true);
                if (DeviceConfig.supportPlayStop(mDeviceInfo)) {
                    // Only devices that support play-stop schedule the runnable, after 15 × 60 ×
                    // 1000 = 900000 ms.
                    handler.postDelayed(runnable, 15 * 60 * 1000);
                }
            }
        });
    }

    /**
     * 查询当天的回放录像列表
     */
    protected void handleGetPlaybackListMsg() {
        // Drops any message 517 still queued, so a pending one cannot start a second list query
        // after this call.
        mLocalHandler.removeMessages(517);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
        try {
            // The query runs only while the SD card item is shown or the screen is in landscape.
            // Otherwise the date text and searchDate stay as they were.
            if (mShowItemSDCard || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Moves "now" from the phone's default zone into the device's gmtTimeZone, with
                // the daylight-saving flag applied. The day being queried is the camera's day, not
                // the phone's.
                Date currentDate = CommonUtil.transformTime(new Date(System.currentTimeMillis()), TimeZone.getDefault(), TimeZone.getTimeZone(gmtTimeZone), isDayLightTime);
                String currentDateStr = MainUtil.getLocalDate(currentDate.getTime());
                mSelectedDateTextView.setText(currentDateStr);
                searchDate = currentDateStr;
                // Start of searchDate (its midnight) in the device zone. This is the start time
                // for the list query.
                long time = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);
                mCalendar.setTime(currentDate);
                LogUtil.e("playbackTime", "currentDate=" + currentDateStr + "time=" + time + "isDayLightTime=" + isDayLightTime);
                getVideoEventList(time, 0, mSelectedChannel, searchDate, isLocalMonitor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sync chooses between recording with audio and recording without audio. While living status
     * is set, the channel is forced to 0.
     */
    private void startRecord(final boolean sync) {
        if (mStatusManager.getLivingStatus()) {
            mSelectedChannel = 0;
        }
        // Recording only starts for video codec ids 78 or 80. For any other id the user gets a
        // toast and no state changes.
        if (mCamera.getVideoCodecId(mSelectedChannel) != 78 && mCamera.getVideoCodecId(mSelectedChannel) != 80) {
            ToastUtil.showToast(getText(R.string.video_not_started).toString());
        } else {
            // The buttons are disabled before the background start, so repeated taps cannot launch
            // a second recording while the first is still starting.
            recordBtnClickable(false);
            // mRecording is set before the result is known. A failed start posts 519 instead of
            // 512.
            mRecording = true;
            // The file name comes from the current millis, so every recording gets a new file.
            // recordPath keeps it for stopRecording.
            final String videoPath = PathConfig.PATH_RECORD + System.currentTimeMillis() + ".mp4";
            recordPath = videoPath;
            OtherUtil.createNewFile(videoPath);
            // The start call runs on a single-thread pool, off the UI thread.
            ThreadPool.Builder.single().setImmediatelyShutdown(true).builder().execute(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        boolean recordResult = false;
                        if (sync) {
                            recordResult = mCamera.TK_startRecordingForChannel(videoPath, true, mSelectedChannel, recordingTime);
                        } else {
                            try {
                                // An exception here leaves recordResult false, which takes the 519
                                // branch.
                                recordResult = mCamera.TK_startRecordingWithoutAudio(videoPath, true, mSelectedChannel, recordingTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (recordResult) {
                            // On success, the camera listener is cleared and the thumbnail path is
                            // bound to this activity before 512 is posted.
                            mCamera.setCameraListener(null);
                            mCamera.setThumbnailPath(videoPath, CameraPlayerActivity.this);
                            mLocalHandler.sendEmptyMessage(512);
                        } else {
                            if (mLocalHandler != null)
                                mLocalHandler.sendEmptyMessage(519);
                        }
                    }
                }
            });
            // This toast shows right away, before the background start has finished.
            ToastUtil.showToast(R.string.video_is_on_please_wait, Toast.LENGTH_SHORT);
        }

    }

    protected void recordBtnClickable(boolean clickable) {
        if (record_vertical_iv != null)
            record_vertical_iv.setEnabled(clickable);
        if (record_vertical_iv_new != null)
            record_vertical_iv_new.setEnabled(clickable);
        if (iv_video_live != null)
            iv_video_live.setEnabled(clickable);
    }

    /**
     * When volume is on, listening stops first. If the playback state is 1, command 18 is also
     * sent. The buttons are then disabled for the stop and re-enabled afterwards.
     */
    protected void initRecord() {
        if (mVolumeOn) {
            stopListening(mSelectedChannel);
            if (mPlaybackState == 1) {
                sendPlaybackCommand(18);
            }
        }
        recordBtnClickable(false);
        record_vertical_iv.setText("");
        record_vertical_iv_new.setText("");
        iv_video_live.setText("");
        stopRecording();
        recordBtnClickable(true);
    }

    private void stopRecording() {
        // Without a P2P handler this returns early and leaves mRecording and the timer untouched.
        if (mP2PHandler == null) {
            return;
        }
        // The camera stop is queued on the P2P handler thread. The file is handed on only after
        // the stop has run.
        final String stoppedPath = recordPath;
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mCamera.stopRecording(mSelectedChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(stoppedPath);
                // The file is passed to the snapshot helper and the end toast is shown only if the
                // file exists.
                if (file.exists()) {
                    SnapshotHelper.handleMsgSnapshotMp4(CameraPlayerActivity.this, file);
                    ToastUtil.showToast(getText(R.string.live_record_end).toString());
                }
            }
        });
        if (mThreadShowRecordTime != null) {
            try {
                // join blocks the caller until the timer thread ends, so no record-time updates
                // arrive after mRecording is cleared.
                mThreadShowRecordTime.stopThread();
                mThreadShowRecordTime.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mRecording = false;
    }

    /**
     * Runs as the granted result of permission request code 2. The pending-permission flag is
     * cleared first.
     */
    @PermissionUtil.PermissionHelper(permissionResult = true, requestCode = 2)
    private void startSpeaking() {
        mCheckingPermission = false;
        // Only full-duplex devices talk through this path. Simplex devices use the touch listeners
        // set up in initOldView.
        if (!DeviceConfig.isTalkSimplex(mDeviceInfo)) {
            // Talk starts only from a touch call or when the click passes the interruptOverClick
            // check. The buttons are re-enabled either way.
            if (isOnTouchCall || CommonUiHelper.interruptOverClick()) {
                ToastUtil.showToast(getString(R.string.opennig));
                mSpeaking = true;
                mCamera.TK_startSoundToDevice(0);
            }
            enableSpeakingBtn(true);
        }
    }

    private void enableSpeakingBtn(boolean state) {
        mSpeakingPortraitImgView.setEnabled(state);
        mSpeakingPortraitImgViewNew.setEnabled(state);
        mSpeakingLandImgView.setEnabled(state);
    }

    /**
     * 旧界面的布局
     */
    protected void initOldView() {
        mHardMonitor = (HardMonitor) findViewById(R.id.hard_monitor);
        mSoftMonitor = (SoftMonitor) findViewById(R.id.soft_monitor);
        boolean isFlip = false;
        // The monitors are flipped only when the device supports flipping and flipMirror is
        // non-zero.
        if (!DeviceConfig.notSupportImageFlip(mDeviceInfo) && mDeviceInfo.getFlipMirror() != 0) {
            isFlip = true;
        }
        setHardSoftMonitorFlip(isFlip);
        ((TextView) findViewById(R.id.title_tv)).setText(mDeviceInfo.getNickName());
        ((TextView) findViewById(R.id.title_tv)).setOnClickListener(this);
        landscape_title_tv.setText(mDeviceInfo.getNickName());
        findViewById(R.id.landscape_return_back).setOnClickListener(this);
        mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        btn_ConnectionStatus = (TextView) findViewById(R.id.btn_ConnectionStatus);


        // For a device the user does not own, settings and share are hidden, and the alarm list
        // depends on the push-message permission. For an owned device, the settings icon reflects
        // pending firmware, and the text labels show only for Chinese.
        if (!mDeviceInfo.selfDevice()) {
            mSettingBtn.setVisibility(View.GONE);
            tx_set.setVisibility(View.GONE);
            mShareBtn.setVisibility(View.GONE);
            tx_share.setVisibility(View.GONE);
            if (mDeviceInfo.hasAlarmPushMsgPermission()) {
                fl_msg_list.setVisibility(View.VISIBLE);
            } else {
                fl_msg_list.setVisibility(View.GONE);
            }
        } else {//有新的固件要更新
            if (mDeviceInfo.getHasNew()) {
                mSettingBtn.setBackgroundResource(R.drawable.setting_bg_up);
            } else {
                mSettingBtn.setBackgroundResource(R.drawable.setting_bg);
            }
            mSettingBtn.setVisibility(View.VISIBLE);
            mShareBtn.setVisibility(View.VISIBLE);
            fl_msg_list.setVisibility(View.VISIBLE);
            if (CommonManager.isZh()) {
                tx_set.setVisibility(View.VISIBLE);
                tx_share.setVisibility(View.VISIBLE);
            } else {
                tx_set.setVisibility(View.GONE);
                tx_share.setVisibility(View.GONE);
            }

        }

        findViewById(R.id.select_date_time_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.scalePanel_rl).setVisibility(View.VISIBLE);

        // The speak row is shown for owned devices, and also in local monitor mode below.
        if (mDeviceInfo.selfDevice()) {
            findViewById(R.id.ll_port_speak).setVisibility(View.VISIBLE);
            ll_port_speak_new.setVisibility(View.VISIBLE);
        }


        timeRuleViewLand.setVisibility(View.VISIBLE);
        if (isLocalMonitor) {
            ll_port_speak.setVisibility(View.VISIBLE);
            ll_port_speak_new.setVisibility(View.VISIBLE);
            timeRuleViewLand.setVisibility(View.VISIBLE);
            select_date_time_rl.setVisibility(View.VISIBLE);
        }

        //设置码流按钮
        mFrameLayoutStream = (FrameLayout) findViewById(R.id.fl_play_land_stream);
        mFrameLayoutStream.setOnClickListener(this);
        //设置分辨率按钮
        mFrameLayoutDefinition = (FrameLayout) findViewById(R.id.fl_play_portrait_definition);
        mFrameLayoutDefinition.setOnClickListener(this);
        /*********************在播放界面显示清晰度选择*******************/
        mButtonDefinition = (Button) findViewById(R.id.bt_play_portrait_definition);
        mButtonDefinition.setOnClickListener(this);
        bt_play_land_stream = (TextView) findViewById(R.id.bt_play_land_stream);
        mButtonVolume = (ImageView) findViewById(R.id.iv_port_stream);
        mButtonVolumeLandscape = (ImageView) findViewById(R.id.iv_landscape_audio);

        //报警消息按钮
        warning_iv = (ImageView) findViewById(R.id.warning_iv);
        warning_iv.setOnClickListener(this);

        //全屏按钮
        fullscreen_iv = (ImageView) findViewById(R.id.fullscreen_iv);
        fullscreen_iv.setOnClickListener(this);
        iv_landscape_cancel = (ImageView) findViewById(R.id.iv_landscape_cancel);
        iv_landscape_cancel.setOnClickListener(this);
        selected_date_iv = (ImageView) findViewById(R.id.selected_date_iv);
        selected_date_iv.setOnClickListener(this);
        mSelectedDateTextView = (TextView) findViewById(R.id.selected_date_tv);
        mSelectedDateTextView.setText(dateFormat.format(new Date()));
        mSelectedDateTextView.setOnClickListener(this);

        title_portrait_rl = (ConstraintLayout) findViewById(R.id.title_portrait_rl);
        middle_portrait_ll = (LinearLayout) findViewById(R.id.middle_portrait_ll);
        bottom_portrait_ll = (RelativeLayout) findViewById(R.id.bottom_portrait_ll);
        middle_control_fl = (FrameLayout) findViewById(R.id.middle_control_fl);

        mSpeakingPortraitImgView = (ImageView) findViewById(R.id.intercom_port_iv);
        mSpeakingPortraitImgViewNew = (ImageView) findViewById(R.id.intercom_port_iv_new);
        tv_port_talk = (TextView) findViewById(R.id.tv_port_talk);
        tv_port_talk_new = (TextView) findViewById(R.id.tv_port_talk_new);

        //截屏按钮
        iv_port_shotscreen = (ImageView) findViewById(R.id.iv_port_shotscreen);
        iv_port_shotscreen.setOnClickListener(this);
        iv_landscape_shotscreen = (ImageView) findViewById(R.id.iv_landscape_shotscreen);
        iv_landscape_shotscreen.setOnClickListener(this);
        mPlayerBg = findViewById(R.id.player_bg);
        mPlayerLandController = (RelativeLayout) findViewById(R.id.fl_play_land_control);
        title_landscape_rl = (RelativeLayout) findViewById(R.id.title_landscape_rl);
        mLiveMonitorLayout = (RelativeLayout) findViewById(R.id.live_monitor_layout);

        mSpeakingLandImgView = (ImageView) findViewById(R.id.intercom_land_iv);
        // Simplex devices use press-and-hold with touch listeners. Duplex devices use click
        // listeners and show the current mSpeaking state.
        if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
            mSpeakingPortraitImgView.setOnTouchListener(this);
            mSpeakingPortraitImgViewNew.setOnTouchListener(this);
            mSpeakingLandImgView.setOnTouchListener(this);
            tv_port_talk.setText(R.string.hold_the_intercom);
            tv_port_talk_new.setText(R.string.hold_the_intercom);
        } else {
            mSpeakingPortraitImgView.setOnClickListener(this);
            mSpeakingPortraitImgViewNew.setOnClickListener(this);
            mSpeakingLandImgView.setOnClickListener(this);
            tv_port_talk.setText(R.string.start_intercom);
            tv_port_talk_new.setText(R.string.start_intercom);
            updateSpeakingUI(mSpeaking);
        }
        // The loading view is created only on first setup. A channel switch does not add another
        // one.
        if (!isSwitchingChannel) {
            mPlayerLoadingView = new PlayLoadingView(this, mCamera);
            mLiveMonitorLayout.addView(mPlayerLoadingView);
        }
        // The zoom and privacy views are added hidden on every call.
        zoomLoadingView = new ZoomAnimView(this);
        mLiveMonitorLayout.addView(zoomLoadingView);
        zoomLoadingView.setVisibility(View.GONE);
        privacyHideView = new PrivacyHideView(this);
        mLiveMonitorLayout.addView(privacyHideView);
        privacyHideView.setVisibility(View.GONE);

        // 切换频道时先移除仍在显示的旧流量耗尽提示
        if (isSwitchingChannel) {
            if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE) {
                mLiveMonitorLayout.removeView(outOfTrafficView);
            }
        }

        // A new traffic view is added hidden on every call, whether or not an old one was removed
        // above.
        outOfTrafficView = new OutOfTrafficView(this, mDeviceInfo.selfDevice());
        mLiveMonitorLayout.addView(outOfTrafficView);
        outOfTrafficView.setVisibility(View.GONE);
        outOfTrafficView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到购买流量包界面
                Bundle bundle = VasProvisionModelImpl.getBundle(mDeviceInfo, getString(R.string.traffic_recharge),
                        "0", getString(R.string.traffic_recharge), mDeviceInfo.getFlowCardVasType());
                BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, CameraPlayerActivity.this, null);
            }
        });
        // Every touch is forwarded to the monitor and consumed, so parent views never receive it.
        mSoftMonitor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor.onTouch(v, event);
                return true;
            }
        });
    }


    @OnClick({R.id.iv_video_live, R.id.record_vertical_iv})
    void playbackRecordBtnClick() {
        videoClick();
    }

    @Optional
    @OnClick(R.id.record_vertical_iv_new)
    void playbackRecordBtnClick1() {
        videoClick();
    }

    @Optional
    @OnClick(R.id.iv_port_shotscreen)
    void shotScreenClick1() {
        shotScreenClick();
    }


    private void initSoftMonitor() {
        mSoftMonitor.TK_attachCamera(mCamera, mSelectedChannel);
        mSoftMonitor.SetOnMonitorClickListener(this);
        initLiveMonitorSize();
        // The portrait size is computed in a post, after the layout pass, when the view sizes are
        // known.
        mLiveMonitorLayout.post(new Runnable() {
            @Override
            public void run() {
                initMonitorPortraitSize();
            }
        });
        mSoftMonitor.setSupportFakePtzControl(DeviceConfig.supportFakePtzControl(mDeviceInfo));
    }

    /**
     * 软解已经就绪，标记视频质量已获取
     */
    private void softMonitorPlaySuccess() {
        // The flag is only written on the P2P handler thread. Without a handler it is never set.
        if (mP2PHandler == null) {
            return;
        }
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoQualityGetted == false) {
                    videoQualityGetted = true;
                }
            }
        });
    }

    protected void showPlayerDefaultBg() {
        LogUtil.i("hwq showPlayerDefaultBg");
        // Uses the device's main snapshot, scaled to ComponentManager's width and height. If there
        // is no bitmap, the default drawable is used.
        mPlayerBgBitmap = MyBitmapUtil.getItemBg(PathConfig.getMainSnapshotParentPath(mDevUID), ComponentManager.mWidth, ComponentManager.mHeight);
        if (mPlayerBg != null) {
            if (mPlayerBgBitmap != null) {
                mPlayerBg.setBackground(new BitmapDrawable(mPlayerBgBitmap));
            } else {
                mPlayerBg.setBackgroundResource(R.drawable.menu_item_large_bg);
            }
        }
    }

    /**
     * 选择画面分辨率和流畅均在这里设置
     *
     * @param size 清晰度类型
     */
    private void getVideoQualitySwitch(int size) {
        // 1 is HD, 2 is flow, 3 is super clear, and any other value is shown as flow. Both buttons
        // always carry the same text.
        switch (size) {
            case 1:
                mButtonDefinition.setText(R.string.hd);
                bt_play_land_stream.setText(R.string.hd);
                break;
            case 2:
                mButtonDefinition.setText(R.string.flow);
                bt_play_land_stream.setText(R.string.flow);
                break;
            case 3:
                mButtonDefinition.setText(R.string.super_clear);
                bt_play_land_stream.setText(R.string.super_clear);
                break;
            default:
                mButtonDefinition.setText(R.string.flow);
                bt_play_land_stream.setText(R.string.flow);
                break;

        }
    }


    /**
     * 点击画面时切换控制栏和焦距的显示
     */
    @Override
    public void OnClick() {
        super.OnClick();
        // In landscape a tap toggles the control bar, except in four-picture state. In portrait a
        // tap toggles zoom, but only while living.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFourPictureStatus) {
                //点击画面后在对讲和抓拍等按钮的显示与隐藏之间切换
                if (mPlayerLandController != null) {
                    if (mPlayerLandController.getVisibility() == View.GONE) {
                        showVideoControlBar();
                    } else {
                        hideVideoControlBar();
                    }
                }
                //横屏点击后隐藏焦距
                if (cl_zoom.getVisibility() == View.VISIBLE) {
                    hideZoomUI();
                }
            }
        } else {
            if (mStatusManager.getLivingStatus()) {
                //点击后，焦距显示与隐藏之间切换
                if (cl_zoom.getVisibility() == View.VISIBLE) {
                    hideZoomUI();
                } else {
                    showZoomUI();
                }
            }
        }
    }

    /**
     * 设置时间轴监听，并定时检查回放游标
     */
    private void setScalePanelListener() {
        // Both rulers share one listener, so a drag on either ruler reaches the same playback
        // logic.
        timeRuleViewPort.setOnTimeChangedListener(timeChangedListener);
        timeRuleViewLand.setOnTimeChangedListener(timeChangedListener);
        timer = new Timer();
        // The TimerTask runs on the Timer's own thread every 1000 ms after a 1000 ms delay. It
        // posts to mLocalHandler so the runnable runs on that handler's thread, about one more
        // second later.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 是否支持回放游标功能
                if (DeviceConfig.supportPlayblackCursor(mDeviceInfo) && mIsSDCardReady &&
                        isTimeChangedListener && (mPlaybackState == 1)) {
                    mLocalHandler.postDelayed(mSupportPlayblackCursorRunnable, 1000);
                }
            }
        }, 1000L, 1000L);
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {
        if (DeviceConfig.supportPlayblackCursor(mDeviceInfo) && mIsSDCardReady &&
                isTimeChangedListener && (mPlaybackState == 1)) {
            // Reads a little-endian int at byte offset 12 of frameInfo, so frameInfo must hold at
            // least 16 bytes. It is updated only under the same conditions the cursor timer
            // checks.
            timestamp = Packet.byteArrayToInt_Little(frameInfo, 12);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Session results are handled only when four-picture mode is present and currently on.
        if (isFourPicture) {
            if (!isFourPictureStatus) {
                return;
            }
            Log.e("CameraPlayerActivity", "dev ==== receiveSessionInfo ==== stat = " + resultCode);
            // Only result codes 4, 6 and 8 are forwarded. The camera slot picks the message:
            // mCamera1 gives 10001, and so on up to mCamera4 with 10004. The first match returns.
            if (resultCode == 4 || resultCode == 6 || resultCode == 8) {
                if (mCamera1 == camera) {
                    Log.e("CameraPlayerActivity", "10001");
                    Message message = new Message();
                    message.what = 10001;
                    mP2PHandler.sendMessage(message);
                    return;
                }

                if (mCamera2 == camera) {
                    Log.e("CameraPlayerActivity", "10002");
                    Message message = new Message();
                    message.what = 10002;
                    mP2PHandler.sendMessage(message);
                    return;
                }

                if (mCamera3 == camera) {
                    Log.e("CameraPlayerActivity", "10003");
                    Message message = new Message();
                    message.what = 10003;
                    mP2PHandler.sendMessage(message);
                    return;
                }

                if (mCamera4 == camera) {
                    Log.e("CameraPlayerActivity", "10004");
                    Message message = new Message();
                    message.what = 10004;
                    mP2PHandler.sendMessage(message);
                    return;
                }


            }
        }
    }


    /**
     * 时间戳换算成时间函数
     *
     * @param timestamp 我们要转义的时间戳
     * @return 指定格式的时间
     */
    public static String stampToDate(String timestamp) {
        /*
        注意服务器返回的时间戳，如果是10位的，则要加3位，毫秒的位数
         */
        if (timestamp.length() == 10) {
            // A 10-digit value is taken as seconds and padded to milliseconds: "1700000000"
            // becomes "1700000000000". Any other length is used as milliseconds as given.
            // Non-numeric text throws NumberFormatException.
            timestamp = timestamp + "000";
        }
        String res;
        // The result is formatted in the default time zone of the JVM.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        long lt = new Long(timestamp);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 返回String类型的时间所对应的秒数
     *
     * @param time HH:mm:ss 格式的时间
     * @return 秒数
     */
    public long formatTurnSecond(String time) {
        // Two colons are required. Without them indexOf returns -1 and substring throws.
        // "01:02:03" gives 3600 + 120 + 3 = 3723.
        int firstComma = time.indexOf(":");
        int secondComma = time.indexOf(":", firstComma + 1);
        int hourTo = Integer.parseInt(time.substring(0, firstComma)) * 60 * 60;
        int minuteTo = Integer.parseInt(time.substring(firstComma + 1, secondComma)) * 60;
        int secondTo = Integer.parseInt(time.substring(secondComma + 1));
        return hourTo + minuteTo + secondTo;
    }


    /**
     * 扫描时间消失
     */
    protected void hideScanTime() {
        tv_scan_time.setVisibility(View.GONE);
    }

    private void enterPlayback(long timestamp) {
        for (int i = 0; i < mPlaybackBeanList.size(); i++) {
            PlaybackBean playbackBean = mPlaybackBeanList.get(i);

            if (playbackBean != null) {
                if (timestamp >= playbackBean.startTime && timestamp < playbackBean.endTime) {
                    // When the no-video hint is showing, live play is restarted first, and then
                    // playback is started at the new time.
                    if (tv_no_video_time.getVisibility() == View.VISIBLE) {
                        isNoTimeVideo = false;
                        tv_no_video_time.setVisibility(View.GONE);
                        livePlayClick();
                    }

                    // The ruler value is an offset within the searched day; adding the day's zero
                    // timestamp (divided by 1000) gives the absolute value sent to the device. The
                    // segment test above runs on the offset, so bean start and end times share its
                    // unit.
                    timestamp = timestamp + CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime) / 1000;
                    startPlayback(timestamp);
                    // Runs after startPlayback so the ruler that was not dragged follows the one
                    // that was.
                    resetScalePanelOffset();
                    break;
                }else {
                    // This branch checks whether the chosen time falls in a gap between this
                    // record and the next, or before the first record. At the last entry, index is
                    // clamped back to i so get() stays in range.
                    if (i < mPlaybackBeanList.size()){
                        int index  = i+1;
                        if (index == mPlaybackBeanList.size()){
                            index = i;
                        }
                       PlaybackBean playbackBean1  = mPlaybackBeanList.get(index);
                        if ((timestamp > playbackBean.endTime && timestamp < playbackBean1.startTime) ||  (timestamp < mPlaybackBeanList.get(0).startTime)){
                            Log.e("CameraPlayerActivity", "无数据提示111：" + tv_no_video_time.getVisibility());
                            // Clearing this flag stops both the cursor timer and frame timestamp
                            // capture until playback starts again.
                            isTimeChangedListener = false;
                            // Playback is stopped only on the first entry into a gap. While the
                            // no-video hint is already shown, further drags into gaps do not stop
                            // again.
                            if (tv_no_video_time.getVisibility() == View.GONE) {
                                stopPlay();
                            }
                            isNoTimeVideo = true;

                            tv_no_video_time.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }
    }

    //重置滚动刻度尺的偏移量
    private void resetScalePanelOffset() {
        if (isFullScreen) {
            timeRuleViewPort.setCurrentTime(timeRuleViewLand.getCurrentTime());
        } else {
            timeRuleViewLand.setCurrentTime(timeRuleViewPort.getCurrentTime());
        }
    }

    private void startPlayback(long timestamp) {
        //回放的时候，云台消失
        hidePtzBtn();

        //回放时隐藏四画面
        if (isFourPicture) {
            fl_four_pictures.setVisibility(View.GONE);
        }
        // When 4G data has run out, this returns after hiding the PTZ and four-picture views but
        // before any playback state changes.
        if (is4GDataRunsOut()) {
            outOfTrafficView.setVisibility(View.VISIBLE);
            return;
        }
        hideZoomUI();
        /**
         * 回放的时候隐藏对焦
         *
         */
        fl_zoom.setVisibility(View.GONE);
        //停止播放后关闭清晰度
        mFrameLayoutDefinition.setVisibility(View.GONE);
        mFrameLayoutStream.setVisibility(View.GONE);
        stopC9ETalkingThread();
        this.startTimeMillis = timestamp;
        setupLoadingWidget();
        //换成新的回放界面
        if (DeviceConfig.supportPlaybackPause(mDeviceInfo)) {
            newPlayBackUIShow();
        }
        // mPlaybackState as used here is 0 before any playback, 3 right after the first start, 1
        // after a seek or resume, and 2 when paused. The cursor timer and the pause toggle act
        // only on 1 and 2.
        if (mPlaybackState == 0) {
            if (DeviceConfig.supportFastPlayback(mDeviceInfo)) {
                playBackFastUIShow();
            }


            //首次回放初始化回放倍速
            initPlayBackFastMultiple();
            //首次回放切换UI为回放UI
            switchToPlayback();
            //修改回放状态
            mPlaybackState = 3;
            mVideoType = PlayerStatus.VideoType.PLAYBACK;
            //发送开始回放指令
            sendPlaybackCommand(16);
            //发送语音指令
            sendPlaybackCommand(18);
            LogUtil.e("dev, startPlayback, 第一次开始回放时间：" + this.startTimeMillis);
            //关闭直播解码渲染
            stopLiveRender();

        } else {
            // On a seek, the fast-playback UI is shown again only for devices that support only
            // 2x.
            if (DeviceConfig.supportFastPlayback(mDeviceInfo) && DeviceConfig.onlySupport2XFastPlayBack(mDeviceInfo)) {
                playBackFastUIShow();
            }
            // Later calls reuse the open playback session and send command 6 with the new
            // startTimeMillis. This puts the state into 1.
            sendPlaybackCommand(6);
            mPlaybackState = 1;
            LogUtil.e("dev, startPlayback, 进度回放时间,SEEK_TIME：" + this.startTimeMillis);
        }
        isStartPlay = true;
        //切换成播放状态时指向回放的UI，再开启移动的滑动事件
        isTimeChangedListener = true;
    }

    private void initPlayBackFastMultiple() {
        //初始化录像回放的倍速
        selectMultiple = "1X";
    }


    /**
     * 根据屏幕旋转切换固定视频的布局
     *
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = this.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Entering landscape while living with no playback records posts message 517.
            if (mVideoType == PlayerStatus.VideoType.LIVING && (mPlaybackBeanList.size() <= 0)) {
                if (mLocalHandler != null) {
                    mLocalHandler.sendEmptyMessage(517);
                }
            }
            mSoftMonitor.setFullScreen(true);
            showLandPortUI(false);
            //横屏
            switchLandAndPort();
            //替换成正确的云录像的播放样式
            switchCloudScreen();
            //横屏时码率显示区域的大小
            mTxBitRate.getLayoutParams().width = 250;
            mTxBitRate.getLayoutParams().height = 90;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTxBitRate.getLayoutParams().width = 180;
            mTxBitRate.getLayoutParams().height = 80;

            // Rotating to portrait clears the no-video hint and returns to live play.
            if (tv_no_video_time.getVisibility() == View.VISIBLE) {
                isNoTimeVideo = false;
                tv_no_video_time.setVisibility(View.GONE);
                livePlayClick();
            }
            mSoftMonitor.setFullScreen(false);
            showLandPortUI(true);
            //竖屏（单独控制竖屏逻辑
            switchLandAndPort();
            // 竖屏逻辑
            if (mPlaybackState == 1) {//如果在播放
                // In portrait, a running playback closes the panel flag, and the play button UI is
                // refreshed to match.
                mPlaybackPanelOpened = false;
                updateBtnUI();//正常更新播放按钮UI
            }

            if (!isLocalMonitor) {
                if (!mDeviceInfo.selfDevice()) {
                    //更新云录像界面UI
                    updateVideoPlaybackUI();
                }
            }
            //接着播放云录像（竖屏）
            if (mCloudPlaying) {
                if (isLoadCloudVideo) {
                    NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.video_acquisition), true);
                }
            }
        }

        if (mShowItemCloud) {
            tv_scan_time.setVisibility(View.GONE);
        }
        //以云录像的形式播放视频，竖屏点击全屏第二步不显示对应的播放控制栏
        if (mCloudPlaying && (mPlayerPortController != null)) {
            mPlayerPortController.setVisibility(View.GONE);
        } else {
            if (!isFullScreen) {
                mPlayerPortController.setVisibility(View.VISIBLE);
            }
        }
        //控制UI转屏之后同步
        if (isFullScreen) {
            //如果是全屏，说明竖屏在滚动，所以更新全屏的偏移量
            timeRuleViewLand.setCurrentTime(timeRuleViewPort.getCurrentTime());
        } else {
            timeRuleViewPort.setCurrentTime(timeRuleViewLand.getCurrentTime());
        }

    }

    protected void showLandPortUI(boolean vertical) {
        // isDefaulthead is static, so its value is shared by every instance of this screen. With
        // the playback panel open, PTZ is hidden and the bottom bar follows orientation. Otherwise
        // the bar is hidden and PTZ follows orientation.
        if (isDefaulthead) {
            if (mPlaybackPanelOpened) {
                rlPtzControl.setVisibility(View.GONE);

                bottom_portrait_ll.setVisibility(vertical ? View.VISIBLE : View.GONE);
            } else {
                bottom_portrait_ll.setVisibility(View.GONE);
                rlPtzControl.setVisibility(vertical ? View.VISIBLE : View.GONE);
                Log.e("CameraPlayerActivity", "rlPtzControl3333");
            }
        } else {
            if (!vertical) {
                bottom_portrait_ll.setVisibility(View.GONE);
            } else {
                bottom_portrait_ll.setVisibility(View.VISIBLE);
            }
        }
        constraintLayout_zoom.setVisibility(View.GONE);
        title_portrait_rl.setVisibility(vertical ? View.VISIBLE : View.GONE);
        middle_portrait_ll.setVisibility(vertical ? View.VISIBLE : View.GONE);
        mPlayerPortController.setVisibility(vertical ? View.VISIBLE : View.GONE);
        mRl_camera_player_check_history.setVisibility(vertical ? View.VISIBLE : View.GONE);
        middle_control_fl.setVisibility(View.GONE);

        title_landscape_rl.setVisibility(vertical ? View.GONE : View.VISIBLE);
        mPlayerLandController.setVisibility(vertical ? View.GONE : View.VISIBLE);
        rl_preset_position.setVisibility(View.GONE);
        if (vertical){
            //视频播放竖屏的时候隐藏回播倍速
            hidePlaybackMultiplePopupWindow();
            //视频播放竖屏的时候隐藏云台
            hideLandPtz();
        }else {
            //横屏的时候隐藏焦距
            hideZoomUI();
            // 横竖屏控制云台显示逻辑
            if (mStatusManager.getLivingStatus()) {
                if(DeviceConfig.supportWheelControlPtz(mDeviceInfo)) {
                       /* 如果是支持滚轮云台的设备直接显示在视频界面中间 */
                    showPtzBtn();
                }else {
                    hidePtzBtn();
                }
            }else {
                hidePtzBtn();
            }
        }
        // The bit-rate text and the connection status button are never shown together. The
        // connection status button appears only in landscape.
        if (CommonManager.isShowBitRate(getPackageName())) {
            mTxBitRate.setVisibility(View.VISIBLE);
            btn_ConnectionStatus.setVisibility(View.GONE);
        } else {
            mTxBitRate.setVisibility(View.GONE);
            btn_ConnectionStatus.setVisibility(vertical ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示设备播放视频横屏时候的控制栏
     */
    private void showVideoControlBar() {
        /*
        先下后上逻辑
         */
        if ((mPlayerLandController != null) && (mPlayerLandController.getVisibility() != View.VISIBLE)) {
            // Slides the bar in from 90 dp below over 200 ms. The title slides in from 45 dp
            // above.
            TranslateAnimation bottomIn = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, MainUtil.dip2px(this, 90),
                    Animation.ABSOLUTE, 0);
            bottomIn.setDuration(200);
            mPlayerLandController.startAnimation(bottomIn);
            mPlayerLandController.setVisibility(View.VISIBLE);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation topIn = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, -MainUtil.dip2px(this, 45),
                    Animation.ABSOLUTE, 0);
            topIn.setDuration(200);
            if (title_landscape_rl != null) {
                title_landscape_rl.startAnimation(topIn);
                title_landscape_rl.setVisibility(View.VISIBLE);
            }
        } else {
            if (title_landscape_rl != null) {
                title_landscape_rl.setVisibility(View.VISIBLE);
            }
        }
        //10s之后隐藏对应回放按钮
        if (mLocalHandler != null) {
            //移除10s消失的任务
            mLocalHandler.removeMessages(513);
            mLocalHandler.sendEmptyMessageDelayed(513, 10000);

        }
    }

    private void hideVideoControlBar() {
        /*
        先上后下逻辑
         */
        if ((mPlayerLandController != null) && (mPlayerLandController.getVisibility() != View.GONE)) {
            TranslateAnimation bottomOut = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, MainUtil.dip2px(this, 90));
            bottomOut.setDuration(200);
            mPlayerLandController.startAnimation(bottomOut);


            mPlayerLandController.setVisibility(View.GONE);
            //隐藏回放倍速
            hidePlaybackMultiplePopupWindow();
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation topout = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, -MainUtil.dip2px(this, 45));
            topout.setDuration(200);
            if (title_landscape_rl != null) {
                title_landscape_rl.startAnimation(topout);
                title_landscape_rl.setVisibility(View.GONE);
            }
        }
        if (mLocalHandler != null) {
            // A manual hide cancels the pending auto-hide.
            mLocalHandler.removeMessages(513);
        }
    }

    /**
     * 设置暂停播放或者播放状态下的UI改变
     */
    private void setPlayPauseUI() {
        // Nothing changes without a selected channel and a camera.
        if (mSelectedChannel < 0 || mCamera == null) {
            return;
        }
        // Only states 1 and 2 toggle. Other states pass through unchanged, but both decoders are
        // still refreshed.
        if (mPlaybackState == 2) {
            mPlaybackState = 1;
        } else if (mPlaybackState == 1) {
            mPlaybackState = 2;
        }
        //更新软解播放器渲染
        updateSoftDecode();
        //更新硬解播放器渲染
        updateHardDecode();

    }

    /**
     * 软解的更新
     */
    private void updateSoftDecode() {
        //软解逻辑
        if (mSoftMonitor != null) {
            // When paused, the monitor is detached and channel listening stops. In any other state
            // both are restarted on mSelectedChannel.
            if (mPlaybackState == 2) {
                stopListening(mSelectedChannel);
                mSoftMonitor.TK_deattachCamera();
            } else {
                mCamera.startListening(mSelectedChannel, true);
                mSoftMonitor.TK_attachCamera(mCamera, mSelectedChannel);
            }
        }
    }

    private void prepareLiving() {
        LogUtil.i("dev prepareLiving()");
        SuspensionHelper.clearIPCService();
        mCamera.registerIOTCListener(this);
        //如果设备为空，回到设备列表
        if (mDeviceInfo == null) {
            finish();
        } else {
            if (DeviceConfig.panoDevice(mDeviceInfo)) {
                // Panoramic devices always use software decoding.
                isRunSoft = true;
            }
            attachCameraMonitor(0);
            openSoundVolume();
        }
    }

    private void openSoundVolume() {
        // Sound is opened whenever mVolumeOn is set, whatever the screen mode. Otherwise only the
        // button is shown as off.
        if (mVolumeOn && mScreenMode == PlayerStatus.ScreenMode.PORTRAIT) {
            openSoundVolume(mCamera, mSelectedChannel, mVolumeOn);
        } else if (mVolumeOn && mScreenMode != PlayerStatus.ScreenMode.PORTRAIT) {
            openSoundVolume(mCamera, mSelectedChannel, mVolumeOn);
        } else {
            if (mButtonVolume != null)
                mButtonVolume.setBackgroundResource(R.drawable.audio_off);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Shared devices on the network path only refresh shared state. Own devices and local
        // monitoring set platform control from device support and hide the talk views when talk is
        // unsupported.
        if (!isLocalMonitor) {
            if (!mDeviceInfo.selfDevice()) {
                updateSharedDeviceState();
            } else {
                //开启平台控制使能
                if (DeviceConfig.notSupportCloudPlatform(mDeviceInfo)) {

                    openPlatformControl(false);

                } else {

                    openPlatformControl(true);
                }
                if (DeviceConfig.notSupportTalk(mDeviceInfo)) {
                    ll_port_speak.setVisibility(View.GONE);
                    ll_port_speak_new.setVisibility(View.GONE);
                    fl_iv_port_talks.setVisibility(View.GONE);

                }


            }
        } else {

            if (DeviceConfig.notSupportCloudPlatform(mDeviceInfo)) {

                openPlatformControl(false);
            } else {
                openPlatformControl(true);
            }
            if (DeviceConfig.notSupportTalk(mDeviceInfo)) {
                ll_port_speak.setVisibility(View.GONE);
                ll_port_speak_new.setVisibility(View.GONE);
                fl_iv_port_talks.setVisibility(View.GONE);
            }

        }
    }  //四分屏开启状态

    @Override
    protected void onResume() {
        super.onResume();
        // The default background is shown only when no video is loading, so it does not cover the
        // loading state.
        if (!mLoadingVideo) {
            showPlayerDefaultBg();
        }
        if (isSilent) {
            setSilent(true, voice_view);
        }
    }

    private void updateSharedDeviceState() {
        RelativeLayout ll_port_speak = findViewById(R.id.ll_port_speak);
        RelativeLayout ll_port_speak_new = findViewById(R.id.ll_port_speak_new);
        // The talk controls follow the shared device's intercom right, then the playback and PTZ
        // controls are refreshed.
        if (sharedDeviceCanVoiceIntercom) {
            ll_port_speak.setVisibility(View.VISIBLE);
            ll_port_speak_new.setVisibility(View.VISIBLE);
            fl_iv_port_talks.setVisibility(View.VISIBLE);
        } else {
            ll_port_speak.setVisibility(View.GONE);
            ll_port_speak_new.setVisibility(View.GONE);
            fl_iv_port_talks.setVisibility(View.GONE);
        }
        updateVideoPlaybackUI();
        updatePlatformControl();
    }

    private void updatePlatformControl() {
        // 根据设备是否支持云台开启或关闭云台控制
        if (DeviceConfig.notSupportCloudPlatform(mDeviceInfo)) {
            openPlatformControl(false);
        } else {
            openPlatformControl(true);
        }
    }

    protected void updateVideoPlaybackUI() {
        if (sharedDeviceCanPlaybackVideo) {
            timeRuleViewLand.setVisibility(View.VISIBLE);
        } else {
            timeRuleViewLand.setVisibility(View.GONE);
        }

        //是否支持云存储权限
        if (CommonManager.isOpenCloudStorage()) {
            // With cloud storage enabled, the history entry shows for devices with cloud storage
            // permission or shared playback rights. Otherwise it shows only with playback rights.
            if (mDeviceInfo.hasCloudStoragePermission() || sharedDeviceCanPlaybackVideo) {
                mRl_camera_player_check_history.setVisibility(View.VISIBLE);
            } else {
                mRl_camera_player_check_history.setVisibility(View.GONE);
            }
        } else {
            if (sharedDeviceCanPlaybackVideo) {
                mRl_camera_player_check_history.setVisibility(View.VISIBLE);
            } else {
                mRl_camera_player_check_history.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("hwq, CameraPlayerActivity onPause()");
        removeDelayRunIFrame();
        if (isSilent && audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }

        if (mCamera != null) {
            if (mVolumeOn) {
                stopListening(mSelectedChannel);
            }
        }

        // While a permission check is in progress, pausing leaves the camera session running.
        // Otherwise teardown runs on a new thread so the stop calls stay off the UI thread. Screen
        // updates come back through runOnUiThread in resetPlayerBg.
        if (!mCheckingPermission) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    stopCameraOperations();
                }
            }).start();
        }

        removeLivingCountDown();
        // Leaves four-picture mode on pause, returning to single view 0 and keeping the monitor's
        // flag in sync.
        if (isFourPictureStatus) {
            hideFourPicture(0);
            setSlingle(0);
            isFourPictureStatus = false;
            mSoftMonitor1.setFourPictureStatus(isFourPictureStatus);
        }

        if (popupWindowRight != null && popupWindowRight.isShowing()) {
            popupWindowRight.dismiss();
        }
    }

    private void removeLivingCountDown() {
        // Returns early when no countdown is running, so this is safe to call repeatedly.
        if (!mLivingCountingDown) {
            return;
        }

        if (mP2PHandler != null && timeoutRunnable != null) {
            mP2PHandler.removeCallbacks(timeoutRunnable);
        }

        mLivingCountingDown = false;
    }

    /**
     * 停止云播、停止预览、停止对讲、断开监视
     */
    private void stopCameraOperations() {
        //关闭云播视频
        stopCloudPlay();

        if (mDeviceInfo == null) {
            return;
        }

        if (mCamera != null) {
            mCamera.stopAcousticEchoCanceler();//停止回声消除功能
            stopPlayback();
            stopLiveOperation();

            resetPlayerBg();
        }

        // 直播和回放共用通道的设备，回放时不断开监视
        if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
            if (mVideoType != PlayerStatus.VideoType.PLAYBACK) {
                detachCameraMonitor();
            }
        } else {
            detachCameraMonitor();
        }

        // Connection state and video size are cleared so nothing from the stopped stream remains.
        mP2PConnecting = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    private void resetPlayerBg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupIdleUI();
                mPlayerBg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mDeviceInfo == null) {
            finish();
        }

        if (mP2PCommander != null) {
            mP2PCommander.getTimeZone(mDeviceInfo);
        }

        restartPlayer();
    }

    private void restartPlayer() {
        LogUtil.e("hwq, restartPlayer(), mVideoType = " + mVideoType);
        // Each mode resumes from its saved state: playback from startTimeMillis, cloud play from
        // mCloudUrl. Any other video type is not restarted.
        switch (mVideoType) {
            case LIVING:
                livePlayClick();
                break;
            case PLAYBACK:
                startPlayback(startTimeMillis);
                break;
            case CLOUD_PLAY:
                startShowCloudVideo(mCloudUrl);
                break;
        }
    }

    private void stopPlay() {
        LogUtil.i("hwq, stopPlay()");
        removeDelayRunIFrame();

        if (mCamera != null) {
            // 停止播放直播和回放
            mCamera.stopAcousticEchoCanceler();//停止回声消除功能
            stopPlayback();
            stopLiveOperation();
        }

        // 刷新页面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetPlayerBg();
            }
        });

        mP2PConnecting = false;

        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    private void stopPlayTime() {
        LogUtil.i("hwq, stopPlayTime()");
        removeDelayRunIFrame();

        if (mCamera != null) {
            mCamera.stopAcousticEchoCanceler();//停止回声消除功能
            stopPlayback();
            stopRecord();
            stopSpeaking();
            stopC9ETalkingThread();
            stopListening(0);
            // Unlike stopLiveOperation, this stops the live stream on channel 0 even for devices
            // whose live and playback share a channel.
            if (mStatusManager.getLivingStatus()) {
                Log.e("CameraPlayerActivityNew", "TK_stopShow8888");
                mCamera.TK_stopShow(0);
                mStatusManager.setupLivingStatus(false);
            }
            removeLivingCountDown();
        }

        // 刷新页面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetPlayerBg();
            }
        });

        mP2PConnecting = false;

        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * Same as stopPlay but without resetting the player background.
     */
    private void firstStopPlay() {
        LogUtil.i("hwq, stopPlay()");
        removeDelayRunIFrame();

        if (mCamera != null) {
            // 停止播放直播和回放
            mCamera.stopAcousticEchoCanceler();//停止回声消除功能
            stopPlayback();
            stopLiveOperation();
        }

        mP2PConnecting = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }


    @RequiresApi(api = 19)
    public void SuspensionWindowPlay(View v) {
        // 回放中不支持浮框窗
        if (mPlaybackState == 1) {
            ToastUtil.showToast(getString(R.string.playback_not_support_floating_window));
            return;
        }
        isFloatingWindow = true;
        askForSuspensionPermission();

    }

    /**
     * 检测是否需要浮框窗权限
     */
    @RequiresApi(api = 19)
    public void askForSuspensionPermission() {
        boolean flag = SettingsCompat.canDrawOverlays(this);
        // tag is only logged and does not affect the flow.
        boolean tag = SettingsCompat.canWriteSettings(this);
        LogUtil.i("hwq askForSuspensionPermission tag: " + tag + ", flag: " + flag);
        if (flag) {
            //开启浮框窗service服务
            // vivo机型弹出浮框窗开启授权弹框
            if (RomUtil.isVivo()) {
                showVivoPermissionConfirmDialog(CameraPlayerActivity.this, getString(R.string.ensure_open_floating_window_permission));
                return;
            }
            startSuspensionWinService();
        } else {
            FloatWindowPermissionChecker.askForFloatWindowPermission(CameraPlayerActivity.this);
        }
    }

    /**
     * vivo浮窗开启授权提示框
     *
     * @param context
     * @param permissionDesc
     */
    public void showVivoPermissionConfirmDialog(Context context, String permissionDesc) {
        if (context != null) {
            try {
                new AlertDialog.Builder(CameraPlayerActivity.this)
                        .setMessage(permissionDesc)
                        .setPositiveButton(R.string.floating_window_permission_open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                startSuspensionWinService();
                            }
                        })
                        .setNegativeButton(R.string.manual_set_floating_window_permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The negative button opens the general settings screen so the
                                // user can grant the permission by hand.
                                Intent intent = new Intent("android.settings.SETTINGS");
                                startActivity(intent);
                            }
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the service is already running, only a toast is shown, but the task still moves to the
     * back. Otherwise this activity stops receiving IOTC callbacks, old service state is cleared,
     * and the floating service is started with the device uid and list position.
     */
    private void startSuspensionWinService() {
        try {
            if (SuspensionHelper.isServiceRunning()) {
                ToastUtil.showToast(getString(R.string.running_in_the_background));
            } else {
                if (mCamera != null) {
                    mCamera.unregisterIOTCListener(this);
                }
                SuspensionHelper.clearIPCService();
                //用startService()启动服务
                if (BelvirexApplication.getAppContext() != null) {
                    Intent smallFloatingWinIntent = new Intent(BelvirexApplication.getAppContext(), CameraLiveFloatingService.class);
                    smallFloatingWinIntent.putExtra("dev_uid", mDevUID);
                    smallFloatingWinIntent.putExtra("position", mPosition);
                    smallFloatingWinIntent.setPackage(getPackageName());
                    BelvirexApplication.getAppContext().startService(smallFloatingWinIntent);
                }
            }

            //将当前activity添加至管理列表
            ActivityManager.getInstance().addActivity(CameraPlayerActivity.this);
            //将任务移至后台
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止直播相关功能
     */
    private void stopLiveOperation() {
        stopRecord();
        stopSpeaking();
        stopListening(0);
        LogUtil.i("hwq stopLiveOperation mCameraLiving = " + mStatusManager.getLivingStatus());

        if (mStatusManager.getLivingStatus()) {
            LogUtil.e("hwq stopLiveOperation LIVE_STOP_SHOW");
            // On devices where live and playback share a channel, the stream is not stopped here
            // because playback may still use it. The living flag is cleared either way. Callers
            // reach this method only with mCamera non-null.
            if (!DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                Log.e("CameraPlayerActivityNew", "TK_stopShow9999");
                mCamera.TK_stopShow(0);
            }
            mStatusManager.setupLivingStatus(false);
        }
        removeLivingCountDown();
        stopC9ETalkingThread();

    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        // initRecord is called only while recording, so this does nothing otherwise.
        if (mRecording) {
            initRecord();
        }
    }

    private void guardCtrlDialog() {
        // These are measured sizes, so they are 0 if called before mLiveMonitorLayout has been
        // laid out.
        int width = mLiveMonitorLayout.getMeasuredWidth();
        int height = mLiveMonitorLayout.getMeasuredHeight();
        GuideDialog guideDialog = new GuideDialog(this, width, height, mDeviceInfo.selfDevice(), sharedDeviceCanPlaybackVideo);
        guideDialog.show();
    }
    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_CANCELED) {
                stopC9ETalkingThread();
                finish();
            } else if (resultCode == RESULT_OK) {
                if (data != null) {
                    NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (deviceInfo != null) {
                        mDeviceInfo = deviceInfo;
                        MainPageHelper.updateNewDeviceInfo(deviceInfo);
                        // Only a device that is both in local mode and on the Belvirex platform is
                        // asked for its flip over P2P. Others use the stored flipMirror, and
                        // models that don't support flipping are forced to unflipped.
                        if (!mDeviceInfo.isLocalMode() || !mDeviceInfo.isPlatformBelvirex()) {
                            if (DeviceConfig.notSupportImageFlip(mDeviceInfo)) {
                                setHardSoftMonitorFlip(false);
                            } else {
                                setHardSoftMonitorFlip(mDeviceInfo.getFlipMirror() != 0);
                            }
                        } else {
                            mP2PCommander.getFlip();
                        }
                    }
                    mDevUID = data.getStringExtra("dev_uid");
                    String time_zoon = data.getStringExtra("deviceTimeZone");
                    // The returned zone is matched case-insensitively against each entry's
                    // getTime() and replaced by that entry's name. With no match the raw value is
                    // kept.
                    List<TimeZoneClass> timeZoneClasses = OtherUtil.getDateEn();
                    if (!TextUtils.isEmpty(time_zoon) && timeZoneClasses != null) {
                        for (int i = 0; i < timeZoneClasses.size(); i++) {
                            TimeZoneClass model = timeZoneClasses.get(i);
                            if (time_zoon.equalsIgnoreCase(model.getTime())) {
                                time_zoon = model.getName();
                                break;
                            }
                        }
                        // A changed zone invalidates cached playback and alarm records and the
                        // portrait timeline, because their times were laid out in the old zone.
                        // isDayLightTime is reset to 0 with it.
                        if (!time_zoon.equalsIgnoreCase(deviceTimeZone)) {
                            deviceTimeZone = time_zoon;
                            gmtTimeZone = OtherUtil.getGMTByTimeZoneName(deviceTimeZone);
                            isDayLightTime = 0;

                            mPlaybackBeanList.clear();
                            mAlarmRecordBeanList.clear();
                            timeRuleViewPort.clearTimePartLists();
                        }

                        if (mVideoType == PlayerStatus.VideoType.PLAYBACK) {
                            if (!time_zoon.equalsIgnoreCase(deviceTimeZone)) {
                                if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                                    Log.e("CameraPlayerActivityNew","TK_stopShowaaaa");
                                    mCamera.TK_stopShow(mSelectedChannel);

                                }
                                mVideoType = PlayerStatus.VideoType.LIVING;
                                mPlaybackPanelOpened = true;
                                updateBtnUI();
                            }
                        }
                    }
                }
                // The camera is re-bound from the shared P2P list by UID, and the channel is reset
                // to 0. If no UID matches, the previous mCamera stays in use.
                if (!TextUtils.isEmpty(mDevUID)) {
                    for (P2PCamera camera : P2PManager.mP2PCameraList) {
                        if (mDevUID.equalsIgnoreCase(camera.getUID())) {
                            mCamera = camera;
                            mSelectedChannel = 0;
                            break;
                        }
                    }
                }
                if (mDeviceInfo != null) {
                    ((TextView) findViewById(R.id.title_tv)).setText(mDeviceInfo.getNickName());//设置界面nickName
                    setPrivacyMaskStatusUI();
                    // Simplex talk is press-and-hold through onTouch; otherwise it is a click.
                    // Each branch clears the other listener so one gesture never drives both
                    // handlers.
                    if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                        mSpeakingPortraitImgView.setOnClickListener(null);
                        mSpeakingPortraitImgViewNew.setOnClickListener(null);
                        mSpeakingLandImgView.setOnClickListener(null);
                        mSpeakingPortraitImgView.setOnTouchListener(this);
                        mSpeakingPortraitImgViewNew.setOnTouchListener(this);
                        mSpeakingLandImgView.setOnTouchListener(this);
                    } else {
                        //Unbind the event
                        mSpeakingPortraitImgView.setOnTouchListener(null);
                        mSpeakingPortraitImgViewNew.setOnTouchListener(null);
                        mSpeakingLandImgView.setOnTouchListener(null);
                        //Rebind the click event
                        mSpeakingPortraitImgView .setOnClickListener(this);
                        mSpeakingPortraitImgViewNew .setOnClickListener(this);
                        mSpeakingLandImgView.setOnClickListener(this);
                    }
                }
                // Traffic is re-queried only while the out-of-traffic view is showing. The CU
                // query needs both UID and ICCID. The CT query sends only the UID but still
                // requires a non-empty ICCID.
                if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE) {
                    if (mDeviceInfo != null && DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                        if (queryFlowPkgPresenter != null && !TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                            queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID());
                        }
                    } else {
                        if (mDeviceInfo != null && ("CT".equals(mDeviceInfo.getNetworkCarrier())) &&
                                !TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                            if (queryAliCardInfoPresenter != null) {
                                queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                            }
                        }
                    }
                }

            }
        } else if (requestCode == 514) {
            // The overlay grant is read back from Settings and resultCode is ignored.
            // canDrawOverlays needs API 23, which the TargetApi(M) annotation covers.
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.showToast(getString(R.string.authorization_fail_please_setting_phone));
            } else {
                startSuspensionWinService();
            }
        } else if (requestCode == 1210) {
            // Only result code 1211 carries a date. A time of 0 or the one already shown triggers
            // no new cloud search.
            if (resultCode == 1211) {
                if (data != null) {
                    Long time = data.getLongExtra("TIMEINMILLIS", 0L);
                    if (time != 0L && time != mCalendar.getTimeInMillis()) {
                        mCalendar.setTimeInMillis(time);
                        searchCloud();
                    }
                }
            }
        }
        else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    // When not switching channel, the returned device is taken as is. When
                    // switching, the device list is searched by the nickname shown in the title.
                    // The last match wins, and no match keeps the current device.
                    if(!isSwitchingChannel){
                        NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                        if (deviceInfo != null) {
                            mDeviceInfo = deviceInfo;
                            MainPageHelper.updateNewDeviceInfo(deviceInfo);
                        }
                    }else{
                        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                            if (MainPageHelper.getDeviceListData().get(i).getNickName().equalsIgnoreCase(title_tv.getText().toString())) {
                                mDeviceInfo = MainPageHelper.getDeviceListData().get(i);
                                Log.e("CameraPlayerActivity","mDeviceInfo:--getNickName:"+mDeviceInfo.getNickName());
                            }
                        }
                    }
                    setPrivacyMaskStatusUI();
                }
            }
        }else if (requestCode == 4) {
            // Re-runs the same traffic query as the request 2 result, whatever resultCode is.
            if (outOfTrafficView != null && outOfTrafficView.getVisibility() == View.VISIBLE) {
                if (mDeviceInfo != null && DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                    if (queryFlowPkgPresenter != null && !TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                        queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID());
                    }
                } else {
                    if (mDeviceInfo != null && ("CT".equals(mDeviceInfo.getNetworkCarrier())) &&
                            !TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                        if (queryAliCardInfoPresenter != null) {
                            queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                        }
                    }
                }
            }
        }
        else if (requestCode == 5) {
            if (data != null) {
                if(!isSwitchingChannel){
                    NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (deviceInfo != null) {
                        mDeviceInfo = deviceInfo;
                        MainPageHelper.updateNewDeviceInfo(deviceInfo);
                    }
                }else{
                    for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                        // Same lookup as for request 3, but entries without a solution are
                        // skipped.
                        if(MainPageHelper.getDeviceListData().get(i).getSolution() != null && MainPageHelper.getDeviceListData().get(i).getNickName().equalsIgnoreCase(title_tv.getText().toString())) {
                            mDeviceInfo = MainPageHelper.getDeviceListData().get(i);
                            Log.e("CameraPlayerActivity","mDeviceInfo:--getNickName:"+mDeviceInfo.getNickName());
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("hwq, CameraPlayerActivity onStop()");
        // Pending stop-play work is cancelled as soon as the screen is hidden, not only on
        // destroy.
        removeStopPLayRunnable();
        NormalDialog.getInstance().dismissWaitingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("hwq, CameraPlayerActivity onDestroy()");
        // Audio is stopped here while mCamera is still set, before releaseCamera runs.
        if (mCamera != null && mVolumeOn) {
           stopListening(mSelectedChannel); //关闭扬声器和录音开关
        }
        // 发送直播界面截屏应用内部广播
        sendLiveViewBroadcast();
        // The screenshot broadcasts are sent before recycleBitmaps releases mBitmap and
        // mPlayerBgBitmap.
        SnapshotHelper.sendImageUpdateBroadcast(this);
        recycleBitmaps();
        clearLooper();
        releaseCamera();
        if (mStatusManager != null) {
            mStatusManager.resetStatus();
        }
        if (mP2PHandler != null) {
            mP2PHandler.removeCallbacks(batteryRunnable);
            mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        isSwitchingChannel = false;
    }

    @OnClick(R.id.land_back_port)
    void returnBackClick() {
        // Pending battery and traffic queries are removed and EventBus is unregistered before
        // finish, so none of them reach the closing screen.
        isExitPlayBackEnterLive = true;
        if (mP2PHandler != null) {
            mP2PHandler.removeCallbacks(batteryRunnable);
            mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
            removeStopPLayRunnable();
        }
        EventBus.getDefault().unregister(this);
        finish();
    }



    /**
     * Does nothing when no camera is bound. S1 devices are stopped and disconnected. Local
     * monitoring also clears the shared camera and device lists, so other screens see them empty
     * afterwards.
     */
    private void releaseCamera() {
        if (this.mCamera != null) {
            unregisterVideoDataListeners();
            if (null != mNetworkChangeReceiver) {
                unregisterReceiver(mNetworkChangeReceiver);
            }
            if (mDeviceInfo != null && DeviceConfig.isS1Device(mDeviceInfo.getDeviceModel())) {
                this.mCamera.stop(0);
                this.mCamera.disconnect();
            }
            this.mCamera.unregisterIOTCListener(this);

            if (this.isLocalMonitor) {
                LogUtil.e("leleTest", "releaseCamera P2PManager.mP2PCameraList.clear");
                this.mCamera.stop(0);
                this.mCamera.disconnect();
                P2PManager.mP2PCameraList.clear();
                MainPageHelper.getDeviceListData().clear();
            }
        }
    }

    private void recycleBitmaps() { //每次释放bitmap都放到这里进行释放，统一管理
        MyBitmapUtil.recycleBitmap(mPlayerBgBitmap);
        MyBitmapUtil.recycleBitmap(mBitmap);
    }

    //  清空回调函数
    private void clearLooper() {
        // A null token removes every pending message and runnable. The fields are then nulled, so
        // later null checks skip them.
        if (this.mLocalHandler != null) {
            this.mLocalHandler.removeCallbacksAndMessages(null);
            this.mLocalHandler = null;
        }
        if (this.mP2PHandler != null) {
            this.mP2PHandler.removeCallbacksAndMessages(null); //移除所有runnable回调
            mP2PHandler = null;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // In landscape, Back returns to portrait instead of leaving. The landscape timeline
        // position is copied to the portrait one so the shown time is kept.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            cancelFullScreen(this);
            if ((timeRuleViewPort != null) && (timeRuleViewLand != null)) {
                this.timeRuleViewPort.setCurrentTime(timeRuleViewLand.getCurrentTime());
            }
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // During full-screen cloud playback, Back is consumed and only leaves full screen.
        // Returning true keeps it from closing the screen.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && isCloudPlayFullScreen && mCloudPlaying) {
            ToastUtil.showShort(R.string.cancel_full_screen_display);
            //退出全屏的状态
            isCloudPlayFullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            cancelFullScreen(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the path of the noise capture file when PCM dumping is enabled.
     */
    @Override
    public void didSendAudioOutput(byte[] audioData, int offset, int length, int codec) {
        if (mPcmToggle) {
            String pcmFile = PathConfig.PATH_ROOT + "/noise.pcm";
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.intercom_port_iv:
            case R.id.intercom_port_iv_new:
            case R.id.intercom_land_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Debounce of 1300 ms measured from the last finished talk. lastUpTime starts
                    // at 0 and is set only on a release that ended a talk, so the first press
                    // always passes.
                    if ((System.currentTimeMillis() - lastUpTime) <= 1300) {
                        ToastUtil.showShort(R.string.click_so_fast);
                        return true;
                    }
                    if (privacyHideView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    if ((mPlaybackState == 1) || (mPlaybackState == 2)) {
                        ToastUtil.showToast(getResources().getString(R.string.feature_not_support_in_playback), 0);
                        return true;
                    } else {
                        if (!mStatusManager.getLivingStatus()) {
                            ToastUtil.showToast(getResources().getString(R.string.network_poor), 0);
                            return true;
                        }
                        // Stays true when the permission is not granted at once; it is cleared
                        // only on the granted path just below.
                        mCheckingPermission = true;
                        if (PermissionUtil.checkPermissionsWithCode(CameraPlayerActivity.this,
                                PermissionConstant.RECORD_AUDIO_PERMISSIONS,
                                2)) {
                            mCheckingPermission = false;
                            // On simplex devices the sound to the phone is stopped for the talk
                            // and restarted on release, but only while mVolumeOn is set.
                            if (mVolumeOn) {
                                if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                                    mCamera.TK_stopSoundToPhone(mSelectedChannel);
                                }
                                if (mPlaybackState == 1) {
                                    sendPlaybackCommand(18);
                                }
                            }
                            // This marks a talk as started. ACTION_UP restores audio only when it
                            // is set, so releasing after a press that was blocked (debounce,
                            // privacy view, playback, no permission) only dismisses the dialog.
                            isSpeakC9E = true;

                            showSpeakDialog();

                            mSpeakingPortraitImgView.setBackgroundResource(com.belvirex.qiaoanzhilian.R.drawable.intercoming_port_img);
                            mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.intercoming_port_img);
                            mSpeakingLandImgView.setBackgroundResource(com.belvirex.qiaoanzhilian.R.drawable.intercoming_land_img);
                            mCamera.TK_startSoundToDevice(mSelectedChannel);
                        }
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (privacyHideView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    if (speakDialog != null && speakDialog.isShowing()) {
                        speakDialog.dismiss();
                    }
                    if (isSpeakC9E) {
                        lastUpTime = System.currentTimeMillis();
                        if (mVolumeOn) {
                            if (DeviceConfig.isTalkSimplex(mDeviceInfo)) {
                                mCamera.TK_startSoundToPhone(mSelectedChannel, true);
                            }
                        }
                        mSpeakingPortraitImgView.setBackgroundResource(com.belvirex.qiaoanzhilian.R.drawable.unintercoming_port_img);
                        mSpeakingPortraitImgViewNew.setBackgroundResource(R.drawable.unintercoming_port_img);
                        mSpeakingLandImgView.setBackgroundResource(com.belvirex.qiaoanzhilian.R.drawable.unintercoming_land_img);

                        isSpeakC9E = false;
                        mCamera.TK_stopSoundToDevice(mSelectedChannel);
                    }
                    return true;
                }
                break;
            default:
        }
        // Every touch on these views is consumed, including moves, so no click listener fires for
        // them as well.
        return true;
    }

    private void showWhistlingNoiseDialog() {
        // Only one whistling-noise dialog is shown at a time. The preference flag is cleared each
        // time it is shown.
        if (this.whistlingNoiseDialog != null && this.whistlingNoiseDialog.isShowing()) {
            return;
        }
        SharedPrefsManager.putBoolean("is_show_whistling_noise_dialog", false);
        this.whistlingNoiseDialog = new WhistlingNoiseDialog(this);
        this.whistlingNoiseDialog.show();
    }


    /**
     * 获取流量剩余量
     */
    @Override
    public void querySuccess(QueryFlowPkgResponese queryFlowPkgResponse) {
        // The out-of-traffic state is entered only when the remaining usage is exactly the string
        // "0" and the network type is "2". Any other value, including null, falls through to the
        // resume branch.
        if (queryFlowPkgResponse != null && mDeviceInfo != null) {
            if ("0".equals(queryFlowPkgResponse.getLeft_usage()) && "2".equals(mDeviceInfo.getNetworkType())) {
                mDeviceInfo.setLeftUsage(queryFlowPkgResponse.getLeft_usage());
                stopPlay();
                if (outOfTrafficView != null) {
                    outOfTrafficView.setVisibility(View.VISIBLE);
                }

                // This stops the periodic quota polling while the overlay is up. The poll restarts
                // from the resume branch via queryFlowPkg().
                if (mP2PHandler != null && queryFlowPkgRunnable != null) {
                    mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                }
            } else {
                // Playback resumes only if the out-of-traffic overlay is currently showing, so a
                // normal nonzero result while streaming does nothing. After resuming, the query
                // runs again to restart polling.
                if(outOfTrafficView != null && outOfTrafficView.getVisibility()==View.VISIBLE&&!"0".equals(queryFlowPkgResponse.getLeft_usage())){
                    mDeviceInfo.setLeftUsage(queryFlowPkgResponse.getLeft_usage());
                    outOfTrafficView.setVisibility(View.GONE);
                    livePlayClick();
                    queryFlowPkg();
                }
            }
        }
    }

    @Override
    public void queryFail(String code) {
        // Only the token-expired code sends the user back to login. Every other failure code is
        // ignored and playback state is left unchanged.
        if (!TextUtils.isEmpty(code) && "E_000_003".equals(code)) {
            tokenErrorToLogin();
        }
    }

    /**
     * 获取阿里流量剩余量
     */
    @Override
    public void queryAliCardSuccess(QueryAliCardInfoResponse response) {
        if (response != null && mDeviceInfo != null) {
            if (response.getFlow_card_info() != null && response.getFlow_card_info().size() > 0) {
                QueryAliCardInfoResponse.FlowCardInfo flowCardInfo = response.getFlow_card_info().get(0);
                String rest_of_flow = flowCardInfo.getFlow_info().getRest_of_flow();
                // The Ali card reports the remainder as text, so only the exact string "0.0"
                // counts as exhausted; "0" or "0.00" would not match. Only the first card in the
                // list is checked.
                if ("0.0".equals(rest_of_flow) && "2".equals(mDeviceInfo.getNetworkType())) {
                    mDeviceInfo.setLeftUsage(rest_of_flow);
                    stopPlay();
                    if (outOfTrafficView != null) {
                        outOfTrafficView.setVisibility(View.VISIBLE);
                    }
                    mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                } else {
                    if(outOfTrafficView != null && outOfTrafficView.getVisibility()==View.VISIBLE&&!"0.0".equals(rest_of_flow)){
                        try {
                            mDeviceInfo.setLeftUsage(rest_of_flow);
                            outOfTrafficView.setVisibility(View.GONE);
                            livePlayClick();
                            queryFlowPkg();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    @Override
    public void queryAliCardFail(String code) {
        if (!TextUtils.isEmpty(code) && "E_000_003".equals(code)) {
            tokenErrorToLogin();
        }
    }


    /**
     * Type of version
     * 1、true :   platform
     * 2、false: own
     */
    private void updateMonitorPlatformControl() {
        if (mDeviceInfo.selfDevice()) {
            if (DeviceConfig.notSupportCloudPlatform(mDeviceInfo)) {
                openPlatformControl(false);
            } else {
                openPlatformControl(true);
            }
        } else {
            updatePlatformControl();
        }
    }

    private void openPlatformControl(boolean isPlatform) {
        if (mSoftMonitor != null) {
            mSoftMonitor.setShareType(isPlatform);
        }
    }


    /**
     * Search results arrive over several packets, and each one is appended into mPlaybackBeanList.
     * An empty searchDate ignores the packet entirely. Any exception, such as a packet shorter
     * than 10 bytes, is swallowed and logged.
     */
    private void searchPlayBackVideo(byte[] data) {
        try {
            if (!TextUtils.isEmpty(searchDate)) {
                long timeStamp = CommonUtil.getZeroTimestamp(searchDate, gmtTimeZone, isDayLightTime);
                // Converts the day's zero-hour timestamp from milliseconds to seconds. Each entry
                // is placed relative to this day start.
                long startTime = timeStamp / 1000;

                mPlaybackBeanList = PlayerUtil.getPlayBackVideo(mPlaybackBeanList, data, startTime);
                // Byte 9 of the packet is the search status. Only 1 ends the search and refreshes
                // the UI, so partial packets never redraw the time rule.
                byte status = data[9];
                if (status == 1) {//搜索完成
                    LogUtil.e("searchPlayBackVideo: " + status + ",总文件大小:" + mPlaybackBeanList.size());
                    if (mPlaybackBeanList.size() <= 0) {
                        ToastUtil.showToast(getString(R.string.txtNoResultFound));
                    } else {
                        // Sorting happens only on the final packet. The merge step and the "latest
                        // time" lookup in updatePlaybackVideoUI run on the sorted list.
                        PlayerUtil.sort(mPlaybackBeanList);
                    }

                    updatePlaybackVideoUI();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void updatePlaybackVideoUI() {
        int size = mPlaybackBeanList.size();

            for (int i = 0; i < size; i++) {
                if (0 == i) {
                    continue;
                }

                //两段时间间隔大于0且不大于5时合并
                long endTime = mPlaybackBeanList.get(i).startTime - mPlaybackBeanList.get(i - 1).endTime;
                if (endTime > 0 && endTime <= 5) {
                    mPlaybackBeanList.get(i - 1).endTime = mPlaybackBeanList.get(i - 1).endTime + endTime;
                }
            }

        long maxEndTime = 0;
        if (size > 0) {
            // The scan time defaults to the end of the last entry. With an empty list it stays 0,
            // and the label and cursor are not updated.
            maxEndTime = mPlaybackBeanList.get(size - 1).endTime;
        }

        //获取时间分段列表
        timePartLists = PlayerUtil.getTimePartListByPlayBackVideo(mPlaybackBeanList);
        timeRuleViewPort.setTimePartList(timePartLists);
        timeRuleViewLand.setTimePartList(timePartLists);

        if (maxEndTime > 0) {
            tv_scan_time.setVisibility(View.VISIBLE);
            //有搜索回放视频列表时，扫描时间默认是最新时间
            tv_scan_time.setText(TimeUtil.formatTimeHHmmss((int) maxEndTime));
            timeRuleViewPort.setCurrentTime((int) maxEndTime);
            timeRuleViewLand.setCurrentTime((int) maxEndTime);
        }


    }

    private void handlePlaybackCallback(byte[] data) {//处理回放命令返回

        // Reply layout: bytes 0-3 hold the command id and bytes 4-7 hold the AV channel, both
        // little-endian.
        int commandId = P2PPacket.byteArrayToInt_Little(data, 0);
        int avChannel = P2PPacket.byteArrayToInt_Little(data, 4);

        LogUtil.e("hwq handlePlaybackCallback command = " + commandId + ", channel = " + avChannel);

        switch (commandId) {
            case 1: // stop to live
                playbackStop();
                Buglys.LogInString("info", "实时播放界面（3001）", "回放停止");
                break;
            case 0://播放暂停
                // mPlaybackState 2 means paused and 1 means playing. The volume and definition
                // handlers test these same values.
                mPlaybackState = 2;
                setPlayBackUIStatus();
                Buglys.LogInString("info", "实时播放界面（3001）", "回放暂停");
                break;
            case 20://播放继续
                mPlaybackState = 1;
                setPlayBackUIStatus();
                break;
            case 511: //all done
                playbackEndToLiving();
                break;
            case 7://播放结束
                Buglys.LogInString("info", "实时播放界面（3001）", "回放播放结束");
                playbackEnd();
                break;
            case 16: // preparing
                playbackStart(avChannel);
                break;
            case 4://2倍速
                isPlayBackFast = true;
                tx_playback_multiple.setText("2X");
                setPlayBackFastUIStatus();
                break;
            case 5://正常播放
                // Returning to normal speed leaves the old multiplier text in place.
                // setPlayBackFastUIStatus() decides what is shown based on isPlayBackFast.
                isPlayBackFast = false;
                setPlayBackFastUIStatus();
                break;
            case 22://4倍速
                isPlayBackFast = true;
                tx_playback_multiple.setText("4X");
                setPlayBackFastUIStatus();
                break;
            case 23://16倍速
                isPlayBackFast = true;
                tx_playback_multiple.setText("16X");
                setPlayBackFastUIStatus();
                break;
            case 19:
                ToastUtil.showToast(getResources().getString(R.string.file_not_find));
                break;
            case 21://SD卡读取失败
                ToastUtil.showLong(getString(R.string.playback_sd_error));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_vedio_close, R.id.iv_vedio_open})
    void soundVolumeClick() {
        if (is4GDataRunsOut()) {
            return;
        }
        if(privacyHideView.getVisibility()== View.VISIBLE){
            return;
        }
        // Audio cannot be toggled during fast playback.
        if (isPlayBackFast) {
            return;
        }

        // Audio is allowed only while live or while playback is actually playing. A paused
        // playback gets its own message.
        if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
            mCheckingPermission = true;
            changeSoundVolume(false);
        } else if (mPlaybackState == 2) {
            ToastUtil.showToast(getResources().getString(R.string.playback_pause));
        } else {
            ToastUtil.showToast(getResources().getString(R.string.network_poor));
        }
    }

    protected void changeSoundVolume(boolean isWaitPermission) {
        mCheckingPermission = false;

        // Nothing happens unless CommonUiHelper.interruptOverClick() returns true.
        if (CommonUiHelper.interruptOverClick()) {
            if (mVolumeOn) {
                if (!isWaitPermission) {
                    ToastUtil.showToast(getString(R.string.stopping));
                }

                stopListening(mSelectedChannel);

                if (mPlaybackState == 1) {
                    // Command 18 is sent when audio stops during playback, and command 17 when it
                    // starts. The device is told either way.
                    sendPlaybackCommand(18);
                }
            } else {
                if (!isWaitPermission) {
                    ToastUtil.showToast(getString(R.string.opennig));
                }

                // mVolumeOn is set before the device confirms. audioVolumeCallback needs it to
                // still be true to accept the success.
                mVolumeOn = true;
                openSoundVolume(mCamera, mSelectedChannel, mVolumeOn);
            }
        }
    }

    public void openSoundVolume(P2PCamera camera, int avChannel, boolean listening) {
        LogUtil.i("开始监听, avChannel = " + avChannel + ", isListening = " + listening);

        camera.TK_startSoundToPhone(avChannel,listening);

        if (mPlaybackState == 1) {
            sendPlaybackCommand(17);
        }

        // Both volume buttons stay disabled until a successful audioVolumeCallback re-enables
        // them. A failed callback leaves them disabled.
        mButtonVolume.setEnabled(false);
        mButtonVolumeLandscape.setEnabled(false);

        if (mP2PHandler != null) {
            // A 7000 ms timeout is armed. removeAudioOvertime() cancels it when the audio start
            // succeeds.
            mP2PHandler.postDelayed(mAudioStartOvertime, 7000);
        }
    }

    private void audioVolumeCallback(Boolean flag) {
        // Callbacks that arrive after live view or playback has stopped are ignored.
        if (mStatusManager.getLivingStatus() ||
                (mPlaybackState == 1)) {
            if (flag && mVolumeOn) {
                setupPlayingUI();

                mButtonVolume.setEnabled(true);
                mButtonVolumeLandscape.setEnabled(true);

                removeAudioOvertime();

                LogUtil.w("音频开启成功," + flag);
                mButtonVolume.setBackgroundResource(R.drawable.audio_on);//此处更换图片
                mButtonVolumeLandscape.setBackgroundResource(R.drawable.landscape_audio_on);//此处更换图片
                mVolumeOn = true;
            } else {
                LogUtil.w("音频开启失败," + flag);
            }
        }
    }

    private void removeAudioOvertime() {
        if (mAudioStartOvertime != null) {
            LogUtil.i("==== mAudioStartOvertime ====");
            mP2PHandler.removeCallbacks(mAudioStartOvertime);
        }
    }

    private void previewDefinitionClick(View view) {
        if (is4GDataRunsOut()) {
            return;
        }
        if(privacyHideView.getVisibility()== View.VISIBLE){
            return;
        }
        // Switching definition is not offered while playback is playing or paused.
        if (mPlaybackState == 1 || mPlaybackState == 2) {
            ToastUtil.showToast(getString(R.string.feature_not_support_in_playback), 0);
            return;
        }

        if (mStatusManager.getLivingStatus()) {
            if (mDeviceInfo != null) {
                popupDefinition(view);
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.network_poor), 0);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void popupDefinition(View view) {
        final View layController = LayoutInflater.from(this).inflate(R.layout.popup_menu_small, null);
        final TextView superDefinition = layController.findViewById(R.id.super_definition);
        final TextView highDefinition = layController.findViewById(R.id.high_definition);
        final TextView standardDefinition = layController.findViewById(R.id.standard_definition);
        // In single view, the super option is hidden when this device does not support clarity 3.
        // In the four-image view, getSlingle() values 1 to 4 pick list entries 0 to 3. If
        // getSlingle() is 0 or the list is too short, the option keeps its layout visibility.
        if (!isOnClickFourImg) {
            // 三代超清
            if (!DeviceConfig.supportClarity3(mDeviceInfo)) {
                superDefinition.setVisibility(View.GONE);
            }
        } else {
            if (getSlingle() > 0) {
                if (getSlingle() == 1) {
                    if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 0) {
                        if (!DeviceConfig.supportClarity3(mNewDeviceInfoListSelect.get(0))) {
                            superDefinition.setVisibility(View.GONE);
                        } else {
                            superDefinition.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (getSlingle() == 2) {
                    if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 1) {
                        if (!DeviceConfig.supportClarity3(mNewDeviceInfoListSelect.get(1))) {
                            superDefinition.setVisibility(View.GONE);
                        } else {
                            superDefinition.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (getSlingle() == 3) {
                    if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 2) {
                        if (!DeviceConfig.supportClarity3(mNewDeviceInfoListSelect.get(2))) {
                            superDefinition.setVisibility(View.GONE);
                        } else {
                            superDefinition.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (getSlingle() == 4) {
                    if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 3) {
                        if (!DeviceConfig.supportClarity3(mNewDeviceInfoListSelect.get(3))) {
                            superDefinition.setVisibility(View.GONE);
                        } else {
                            superDefinition.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // Definition codes are 3 for super, 1 for high and 2 for standard. The current one is
        // highlighted.
        if (mPreviewDefinition == 3) {
            superDefinition.setTextColor(Color.parseColor("#0099ff"));
        } else if (mPreviewDefinition == 1) {
            highDefinition.setTextColor(Color.parseColor("#0099ff"));
        } else if (mPreviewDefinition == 2) {
            standardDefinition.setTextColor(Color.parseColor("#0099ff"));
        }


        //创建并显示popWindow
        popWindow = EasyPopup.create()
                .setContentView(layController)
                .setFocusAndOutsideEnable(true)
                .apply();
        superDefinition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (mPreviewDefinition != 3) {
                    setPreviewDefinition(3);
                    // mTmpDefinition holds the requested level until handlerPreview learns whether
                    // the switch succeeded.
                    mTmpDefinition = 3;
                }
            }
        });

        highDefinition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (mPreviewDefinition != 1) {
                    setPreviewDefinition(1);
                    mTmpDefinition = 1;
                }
            }
        });
        standardDefinition.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (mPreviewDefinition != 2) {
                    setPreviewDefinition(2);
                    mTmpDefinition = 2;
                }
            }
        });

        popWindow.showAtAnchorView(
                view,
                1,
                0,
                0,
                0);

    }

    private void hideDefinitionPopWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    public void setPreviewDefinition(int tmpDefinition) {
        mButtonDefinition.setEnabled(false);
        mFrameLayoutStream.setEnabled(false);

        // Zero width and height mean no stream has arrived yet, so no switch request is sent.
        if (mVideoWidth == 0 && mVideoHeight == 0) {
            // 码流无返回，无法切换
            ToastUtil.showToast(getResources().getString(R.string.network_poor), 0);
        } else {
            ToastUtil.showToast(getString(R.string.switching));

            if (mCamera != null) {
                setupLoadingWidget();
                Log.e("CameraPlayerActivityNew", "TK_stopShowbbbb");
                // The current display is stopped before the stream request is sent for the new
                // level.
                mCamera.TK_stopShow(mSelectedChannel);
                mCamera.commandSetStreamReq(mSelectedChannel, (byte) tmpDefinition);
            }

            detachCameraMonitor();
        }

        // The controls are re-enabled right away here, whatever the outcome. handlerPreview
        // re-enables them again when the reply comes.
        mButtonDefinition.setEnabled(true);
        mFrameLayoutStream.setEnabled(true);
    }

    private void handlerPreview(int res) {
        // A result of 0 means the switch succeeded. A device with clarity 3 takes the requested
        // level as is.
        if (res == 0) {
            //三代返回超清说明支持超清
            if (mDeviceInfo != null && DeviceConfig.supportClarity3(mDeviceInfo)) {
                mPreviewDefinition = mTmpDefinition;
            } else {
                //清晰或者流畅
                if (mPreviewDefinition == 1) {
                    mPreviewDefinition = 2;
                } else {
                    mPreviewDefinition = 1;
                }
            }

            getVideoQualitySwitch(mPreviewDefinition);

        } else {
            ToastUtil.showToast(getString(R.string.code_stream_switch_fail));
        }

        mButtonDefinition.setEnabled(true);
        mFrameLayoutStream.setEnabled(true);
    }


    private void setSilent(boolean isSilent, View view) {
        voice_view = view;
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (null != mAudioManager) {
            if (isSilent) {

                // The music-stream volume is saved before muting so that unmuting can restore it.
                // If unmute runs before any mute, currentVolume is still 0 and the stream stays
                // silent.
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                view.setBackgroundResource(R.drawable.audio_off);
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
                view.setBackgroundResource(R.drawable.audio_on);
            }
        }
    }

    @Override
    public void onRecvVideoFrame(Camera camera, int avChannel, int sync, long avChnel, boolean AvFrameNO, byte[] msg) {
        // This only logs the frame bytes and does not render anything.
        Log.e("CameraPlayerActivity","视频数据回调流1111:bytes："+new String(msg));
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every finger lift posts message 44 with a 5 ms delay, whether or not the gesture
            // detector consumes the event. mNetworkHandler must already exist before touches
            // arrive.
            mNetworkHandler.sendEmptyMessageDelayed(44, 5);
        }
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setGestureDetector() {
        CloudPlayGestureDetector imp = new CloudPlayGestureDetector();
        imp.setGestureCallback(this);
        // This GestureDetector constructor creates its handler on the calling thread, so it must
        // be called on a thread with a Looper, normally the main thread.
        gestureDetector = new GestureDetector(imp);
    }

    @Override
    public void setLightness(float lightness) {
        // Window brightness starts at -1, Android's "follow system" value; the current system
        // brightness is then used as the starting point. The result is always kept within 0.2..1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        float f = params.screenBrightness < 0
                ? Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f
                : params.screenBrightness;
        // The delta is taken as a 0..255 step. For example, +25.5 moves brightness by 0.1, and 0.5
        // becomes 0.6, shown as 60 on the progress bar.
        f += lightness / 255;
        if (f > 1) {
            f = 1;
        } else if (f < 0.2) {
            f = (float) 0.2;
        }
        params.screenBrightness = f;
        mNetworkHandler.sendEmptyMessage(33);


        mCircleProgress.setText(getString(R.string.brightness));
        mCircleProgress.setProgress((int) (f * 100));
        // The brightness change only reaches the screen here, after the params are edited.
        getWindow().setAttributes(params);
    }


    @Override
    public void setAudio(int lightness) {

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The gesture delta is added before any range check. The progress bar below still shows
        // the raw sum, but setStreamVolume only runs when the sum lies within 0..maxVolume. An
        // out-of-range step is dropped, not clamped.
        volume += lightness;

       // 界面圆形进度条：

        mCircleProgress.setText(getString(R.string.volume));
        if ((int) (volume * 100f / maxVolume) > 100) {
            // The progress is the volume as a percentage of the stream maximum; a step past the
            // maximum is capped to 100.
            mCircleProgress.setProgress(100);
        } else {
            mCircleProgress.setProgress((int) (volume * 100f / maxVolume));
        }

        mNetworkHandler.sendEmptyMessage(33);
        if (null != voice_view) {
            voice_view.setBackgroundResource(R.drawable.audio_on);
            isSilent = false;
        }
        if (volume >= 0 && volume <= maxVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }




    /**
     * 接收sd卡状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(SdCapacityResponseEvent response) {
        // A total above 0 means the card is ready. A total of -1 is shown as a card exception, and
        // any other value as "not detected". mIsSDCardNotDetected only becomes true inside the
        // mShowItemSDCard branch.
        if (response.getSdcard_total() > 0) {
            mIsSDCardReady = true;
            mIsSDCardNotDetected = false;
        } else {
            mIsSDCardReady = false;
            mIsSDCardNotDetected = false;
        }


        if (mShowItemSDCard) {

            if (mIsSDCardReady) {

                tv_scan_time.setVisibility(View.VISIBLE);
                timeRuleViewPort.setVisibility(View.VISIBLE);

                mRl_sdCard_error.setVisibility(View.GONE);
                rl_sdorcloud_offline.setVisibility(View.GONE);
                mRl_cloud_error.setVisibility(View.GONE);
                    // When the card is ready, playback picks the IJK monitor while cloud video is
                    // playing, and otherwise lets showHardOrSoftMonitor choose.
                    if (!mCloudPlaying){
                        showHardOrSoftMonitor();
                    }else{
                        showMonitor(PlayerStatus.MonitorType.IJK);
                    }


            } else {



                tv_scan_time.setVisibility(View.GONE);

                mRl_sdCard_error.setVisibility(View.VISIBLE);
                mRl_cloud_error.setVisibility(View.GONE);
                if (response.getSdcard_total() == -1) {
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                } else {
                    mIsSDCardNotDetected=true;
                    mTv_sdCard_error.setText(getString(R.string.sd_card_not_detected));
                }
            }
        }
        if (mIsSDCardNotDetected){
            // The cloud-service and recharge prompts are hidden when the device lacks cloud
            // support or the service is already open. They are shown only for Chinese UI when the
            // service is claimable or not yet opened. In every other case their visibility is left
            // as it was.
            if (DeviceConfig.notSupportCloudFunctionV2(mDeviceInfo)){
                tv_open_cloud_services.setVisibility(View.GONE);
                tv_open_recharge_now.setVisibility(View.GONE);
            }else if (CSDisplay.vasOpenedTure(mDeviceInfo.getCSDisplay())){
                tv_open_cloud_services.setVisibility(View.GONE);
                tv_open_recharge_now.setVisibility(View.GONE);
            }else if ("true".equalsIgnoreCase(mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mDeviceInfo.getCSDisplay())){
                if (CommonUtil.isZhLanguage()){
                    tv_open_cloud_services.setVisibility(View.VISIBLE);
                    tv_open_recharge_now.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void searchCloud() {
        getCloudData();
    }




    @Override
    public void Unavailable() {
        unavailable();
    }


    private void showSpeakDialog() {
        if (speakDialog != null && speakDialog.isShowing()) {
            return;
        }
        speakDialog = new SpeakDialog(this);
        speakDialog.show();
    }

    private void stopC9ETalkingThread() {
        if (mC9ESpeaking) {

        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape, back only returns to portrait.
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                onBackPressedSupport();
                return true;
            }
            isExitPlayBackEnterLive = true;
            // Pending battery and flow-package queries are removed before finishing, so none of
            // them fires after the screen closes. super.onKeyDown still runs afterwards.
            if (mP2PHandler != null) {
                mP2PHandler.removeCallbacks(batteryRunnable);
                mP2PHandler.removeCallbacks(queryFlowPkgRunnable);
                removeStopPLayRunnable();
            }
            EventBus.getDefault().unregister(this);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    @OnClick({2131297574, 2131297577})
    void playBackPauseContinue() {

        // Clicks are ignored while the loading view is visible. State 1 sends command 0, state 2
        // sends command 20, and any other state sends nothing.
        if (mPlayerLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (mPlaybackState == 1) {
            sendPlaybackCommand(0);
        } else if (mPlaybackState == 2) {
            sendPlaybackCommand(20);
        }
    }


    @OnClick({2131297575, 2131297576})
    void playBackFast(View v) {
        Log.e("CameraPlayerActivity", "点击回放快进");
        if (mPlayerLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        // With more than two supported speed multiples the user picks one from a popup. Otherwise
        // the button just toggles between commands 4 and 5 according to isPlayBackFast.
        if (DeviceConfig.getSupportFastPlaybackMultipleList(mDeviceInfo).size() > 2) {
            showPlaybackMultiplePopupWindow(v);
        } else {
            if (!isPlayBackFast) {
                sendPlaybackCommand(4);
            } else {
                sendPlaybackCommand(5);
            }
        }

    }


    private void setPlayBackUIStatus() {
        // Only state 2 shows the play icon; every other state shows pause. The portrait and
        // landscape buttons are always set together.
        if (mPlaybackState == 2) {
            iv_playback.setBackgroundResource(R.drawable.icon_playback_play);
            iv_playback_land.setBackgroundResource(R.drawable.icon_playback_play);
        } else {
            iv_playback.setBackgroundResource(R.drawable.icon_playback_pause);
            iv_playback_land.setBackgroundResource(R.drawable.icon_playback_pause);
        }
    }

    private void setPlayBackFastUIStatus() {
        if (isPlayBackFast) {
            iv_playback_fast.setBackgroundResource(R.drawable.icon_fast_forward);
            iv_playback_fast_land.setBackgroundResource(R.drawable.icon_fast_forward);
        } else {
            iv_playback_fast.setBackgroundResource(R.drawable.icon_un_fast_forward);
            iv_playback_fast_land.setBackgroundResource(R.drawable.icon_un_fast_forward);
        }
    }

    private void newPlayBackUIShow() {
        iv_playback.setBackgroundResource(R.drawable.icon_playback_pause);
        iv_playback_land.setBackgroundResource(R.drawable.icon_playback_pause);
        rl_playback.setVisibility(View.VISIBLE);
        rl_playback_land.setVisibility(View.VISIBLE);
    }

    private void playBackFastUIShow() {
        iv_playback_fast.setBackgroundResource(R.drawable.icon_un_fast_forward);
        iv_playback_fast_land.setBackgroundResource(R.drawable.icon_un_fast_forward);
        rl_playback_fast.setVisibility(View.VISIBLE);
        rl_playback_fast_land.setVisibility(View.VISIBLE);
    }

    private void newPlayBackUIHide() {
        rl_playback.setVisibility(View.GONE);
        rl_playback_land.setVisibility(View.GONE);
        rl_playback_fast.setVisibility(View.GONE);
        rl_playback_fast_land.setVisibility(View.GONE);
        tx_playback_multiple.setVisibility(View.GONE);
        // Hiding the playback controls also resets the fast-play multiple, so the next session
        // starts from the default speed.
        initPlayBackFastMultiple();
    }

    /**
     * 电量不足弹窗
     */
    private void showSdErrorDialog() {
        // The reminder is keyed per user and per device and defaults to true, so it appears until
        // the user presses "no longer remind" for that device.
        if (sdErrorDialog != null && sdErrorDialog.isShowFunctionDialog()) {
            return;
        }
        if (!SharedPrefsManager.getBoolean("sd_error_remind" + AccountManager.getUserId() + mDeviceInfo.getUId(), true)) {
            return;
        }
        sdErrorDialog = NormalDialog.getInstance();
        sdErrorDialog.showFunctionDialog(this, getString(R.string.tips), getString(R.string.please_replace_the_power_supply), getString(R.string.no_longer_remind), getString(R.string.cancel), true);

        sdErrorDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                SharedPrefsManager.putBoolean("sd_error_remind" + AccountManager.getUserId() + mDeviceInfo.getUId(), false);

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(PrivacyMaskGetResponseEvent response) {
        if (isFinishing()) {
            return;
        }
        // Non-zero statuses and events arriving while finishing are ignored. The value is stored
        // on mDeviceInfo before the UI is updated, because showClosePrivacyHideDialog later reads
        // the stored string.
        final int responseCode = response.getStatus();
        if (responseCode != 0) {
            return;
        }

        final int value = response.getValue();
        mDeviceInfo.setPtzCovreStatus(String.valueOf(value));
        privacyHide(String.valueOf(value));
    }

    /**
     * 0 对应值 不隐藏； 1 对应值 隐藏。
     */
    private void privacyHide(String value) {
        // An empty value changes nothing. "1" hides the picture and disables platform control. Any
        // other non-empty value counts as not hidden.
        if (!TextUtils.isEmpty(value)) {
            if ("1".equals(value)) {
                isPrivavyHide = true;
                showPrivacyHidUI();
                openPlatformControl(false);

            } else {
                isPrivavyHide = false;
                updateMonitorPlatformControl();
                if (DeviceConfig.supportWheelControlPtz(mDeviceInfo)){
                    showPtzBtn();
                }else {
                    hidePtzBtn();
                }
            }
        }
    }

    private void setPrivacyMaskStatusUI() {
        // Modes 1, 2 and 3 pick the open, closed and timed icons. Any other mode keeps the current
        // icons.
        switch (mDeviceInfo.getPtzHideMode()) {
            case 1:
                iv_privavy_mask.setBackgroundResource(R.drawable.icon_privavy_mask_open);
                iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_open_new);
                break;
            case 2:
                iv_privavy_mask.setBackgroundResource(R.drawable.icon_privavy_mask_close);
                iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_close_new);

                break;
            case 3:
                iv_privavy_mask.setBackgroundResource(R.drawable.icon_privavy_mask_timing_time);
                iv_privacy_mode.setBackgroundResource(R.drawable.icon_privavy_mask_timing_time_new);
                break;
            default:
                break;
        }

        // Visibility of the privacy-mask entries is only changed for the user's own device.
        if (mDeviceInfo.selfDevice()) {
            if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
                rl_privavy_mask.setVisibility(View.VISIBLE);
                fl_privacy_mode.setVisibility(View.VISIBLE);
            } else {
                rl_privavy_mask.setVisibility(View.GONE);
                fl_privacy_mode.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 显示
     */
    private void showPrivacyHidUI() {
        mPlayerLoadingView.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.GONE);
        mPlayerBg.setVisibility(View.GONE);
        privacyHideView.setVisibility(View.VISIBLE);
        LogUtil.e("CameraPlayerActivity", "已经开始直播");
    }

    /**
     * 关闭
     */
    private void hidePrivacyHidUI() {
        privacyHideView.setVisibility(View.GONE);
    }

    @OnClick({2131297059})
    void privacyMask() {
        Intent intent = new Intent(this, NewPrivacyModeActivity.class);
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        startActivityForResult(intent, 3);
    }

    @Optional
    @OnClick({2131297058})
    void privacyMask1() {
        Intent intent = new Intent(this, NewPrivacyModeActivity.class);
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        startActivityForResult(intent, 3);
    }

    /**
     * 点击了隱私模式弹出关闭隐私模式
     */
    private void showClosePrivacyHideDialog() {
        // The dialog only appears for a touch-triggered call on the user's own device, when the
        // mask is supported and the stored cover status is exactly "1".
        if (!isOnTouchCall || !mDeviceInfo.selfDevice()) {
            return;
        }
        if (DeviceConfig.supportPrivacyMaskMode(mDeviceInfo)) {
            if ("1".equals(mDeviceInfo.getPtzCovreStatus())) {
                final NormalDialog dialog = NormalDialog.getInstance();
                dialog.showFunctionDialog(this, getString(R.string.tips), getString(R.string.close_privacy_hide), getString(R.string.confirm),
                        getString(R.string.cancel), true);
                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(CameraPlayerActivity.this, NewPrivacyModeActivity.class);
                        intent.putExtra("DEVICE_INFO", mDeviceInfo);
                        startActivityForResult(intent, 3);
                    }
                });
            }
        }
    }

    private void getBatteryPower() {
        // This is a single delayed post of 120000 ms (2 minutes). Any repetition has to come from
        // batteryRunnable itself.
        mP2PHandler.postDelayed(batteryRunnable, 2 * 60 * 1000);
    }


    private void upLoadDeviceListSort() {
        // The stored id is read before it is overwritten at the end. So the list is only reordered
        // when the previously viewed device is this same device.
        String last_live_key = "last_live_device_id" + AccountManager.getUserId();
        String last_live_device_id = SharedPrefsManager.getString(last_live_key, "");
        if (!TextUtils.isEmpty(last_live_device_id) && last_live_device_id.equals(mDeviceInfo.getUId())) {
            List<NewDeviceInfo> newDeviceInfoList = new ArrayList<>();
            newDeviceInfoList.add(mDeviceInfo);
            // 把当前设备放在第一位，然后上传
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (!last_live_device_id.equals(MainPageHelper.getDeviceListData().get(i).getUId())) {
                    newDeviceInfoList.add(MainPageHelper.getDeviceListData().get(i));
                }
            }

            MainPageHelper.getDeviceListData().clear();
            MainPageHelper.getDeviceListData().addAll(newDeviceInfoList);

            sendLiveViewBroadcast();

            String allDeviceSort = "";
            // 遍历所有设备的顺序拼接成字符串
            for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                if (i == 0) {
                    allDeviceSort = allDeviceSort + MainPageHelper.getDeviceListData().get(i).getUId();
                } else {
                    allDeviceSort = allDeviceSort + "|" + MainPageHelper.getDeviceListData().get(i).getUId();
                }
            }
            if (!TextUtils.isEmpty(allDeviceSort)) {
                // 读取本地顺序信息
                UserHabitInfoBean localDeviceListSort = OldDeviceConfig.mHabitInfoBeanList.get("device_list_sort");
                // 如果与本地顺序信息一致，没有调整顺序时，不上传至服务器
                if (localDeviceListSort == null || !allDeviceSort.equals(localDeviceListSort.getHabit_value())) {
                    UserHabitInfoBean habitInfoBean = new UserHabitInfoBean("device_list_sort", allDeviceSort, "0");

                    userHabitsPresenter.uploadUserHabits(habitInfoBean);
                }
            }
        }
        SharedPrefsManager.putString(last_live_key, mDeviceInfo.getUId());
    }

    private void queryFlowPkg() {
        if (mDeviceInfo != null) {
            if (DeviceConfig.isCUQueryFlowPkg(mDeviceInfo)) {
                if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {
                    // The times counter grows by one on every CU query and is passed to the
                    // presenter. Both carrier paths need a UId and an ICCID, and each reschedules
                    // itself after 600000 ms (10 minutes).
                    times++;
                    queryFlowPkgPresenter.queryFlowPkg(mDeviceInfo.getUId(), mDeviceInfo.getICCID(), times);
                    mP2PHandler.postDelayed(queryFlowPkgRunnable, 10 * 60 * 1000);
                }
            } else if ("CT".equals(mDeviceInfo.getNetworkCarrier())) {
                if (!TextUtils.isEmpty(mDeviceInfo.getUId()) && !TextUtils.isEmpty(mDeviceInfo.getICCID())) {

                    queryAliCardInfoPresenter.queryAliCardInfo(mDeviceInfo.getUId());
                    mP2PHandler.postDelayed(queryFlowPkgRunnable, 10 * 60 * 1000);
                }
            }
        }
    }


    /**
     * 4G 用完
     */
    private boolean is4GDataRunsOut() {
        // Data counts as used up only for CU or CT carriers with network type "2" and a remaining
        // usage of exactly "0" or "0.0". Other spellings such as "0.00" do not match.
        return mDeviceInfo != null
                && ("CU".equals(mDeviceInfo.getNetworkCarrier()) || "CT".equals(mDeviceInfo.getNetworkCarrier()))
                && "2".equals(mDeviceInfo.getNetworkType())
                && ("0".equals(mDeviceInfo.getLeftUsage()) || "0.0".equals(mDeviceInfo.getLeftUsage()));
    }

    @Optional
    @OnClick(R.id.jidianqi1_iv)
    void jidianqi1Click() {
        // Toggles relay 1 from its stored state. "1" sends 0, and any other number sends 1. A
        // null, empty or non-numeric state sends nothing. The stored state is not changed here; it
        // changes only when onResponse arrives.
        if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getRelay1Switch())) {
            CameraStatus.UID = mDeviceInfo.getUId();
            try {
                int mRelay1Switch = Integer.parseInt(mDeviceInfo.getRelay1Switch());
                if (1 == mRelay1Switch) {
                    // This id must match the one checked in onResponse, or the confirmed state
                    // will never reach the UI.
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(0x103A8, 0));
                } else {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(0x103A8, 1));
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Optional
    @OnClick(R.id.jidianqi2_iv)
    void jidianqi2Click() {
        if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getRelay2Switch())) {
            CameraStatus.UID = mDeviceInfo.getUId();
            try {
                int mRelay2Switch = Integer.parseInt(mDeviceInfo.getRelay2Switch());
                if (1 == mRelay2Switch) {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(0x103A9, 0));
                } else {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(0x103A9, 1));
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 设置响应
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(CustomSwitchSetResponseEvent event) {

        // Only the response updates the stored relay state. The icons therefore follow the value
        // the device reports, not the tap. Events with other ids leave the state alone but still
        // refresh both icons.
        if (null != mDeviceInfo && 0x103A8 == event.getCmd()) {
            mDeviceInfo.setRelay1Switch(String.valueOf(event.getValue()));
        }

        if (null != mDeviceInfo && 0x103A9 == event.getCmd()) {
            mDeviceInfo.setRelay2Switch(String.valueOf(event.getValue()));
        }

        updateRelayUI();
    }

    /**
     * 根据继电器开关状态更新UI
     */
    private void updateRelayUI() {
        if (!TextUtils.isEmpty(mDeviceInfo.getRelay1Switch())) {
            // A stored value of 1 means on, and any other number means off.
            boolean isOpne = 1 == Integer.parseInt(mDeviceInfo.getRelay1Switch());
            showJiDianQiBg(jidianqi1_iv, isOpne);
        }

        if (!TextUtils.isEmpty(mDeviceInfo.getRelay2Switch())) {
            boolean isOpne = 1 == Integer.parseInt(mDeviceInfo.getRelay2Switch());
            showJiDianQiBg(jidianqi2_iv, isOpne);
        }
    }

    private void showJiDianQiBg(View jidinaqi_iv, boolean isOpne) {
        if (isOpne) {
            jidinaqi_iv.setBackgroundResource(R.drawable.jidianqi_on);
        } else {
            jidinaqi_iv.setBackgroundResource(R.drawable.jidianqi_off);
        }
    }  //是否为局域网监控(默认为公网监控),true：局域网，false：公网
    private void showPtzBtn() {
        // The button appears only for local-network monitoring, for the user's own device, or for
        // a shared device with cloud control. In every other case its visibility is left as it
        // was.
        if (isLocalMonitor || mDeviceInfo.selfDevice() || sharedDeviceCanCloudControl) {
            flPtzControlland.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the button also closes both the portrait pad and the landscape PTZ, so none of them
     * stays open without the button.
     */
    private void hidePtzBtn() {
        flPtzControlland.setVisibility(View.GONE);
        hidePtzControl();
        hideLandPtz();
    }

    @OnClick(R.id.iv_ptz_control)
    public void ptzControlClick() {
        // The same button opens and closes the pad. Its icon shows which way the next tap will go.
        if (isShowPtzControl) {
            hidePtzControl();
        } else {
            showPtzContorl();
        }
    }

    private void showPtzContorl() {
        isShowPtzControl = true;
        rlPtzControl.setVisibility(View.VISIBLE);
        // The portrait bottom bar and the PTZ pad take turns: the bar is hidden while the pad is
        // shown.
        bottom_portrait_ll.setVisibility(View.GONE);
        ivPtzControl.setBackgroundResource(R.drawable.ic_ptz_control_return);
    }

    private void hidePtzControl() {
        isShowPtzControl = false;
        rlPtzControl.setVisibility(View.GONE);
        rl_preset_position.setVisibility(View.GONE);
        // The bottom bar comes back only in portrait. In landscape it stays hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottom_portrait_ll.setVisibility(View.VISIBLE);
        }

        ivPtzControl.setBackgroundResource(R.drawable.ic_ptz_control);
    }

    // 方向指令: 501 左, 502 右, 503 上, 504 下
    @OnTouch({
            R.id.iv_ptz_control_top, R.id.iv_ptz_control_bottom,
            R.id.iv_ptz_control_left, R.id.iv_ptz_control_right,

            R.id.iv_land_ptz_control_top, R.id.iv_land_ptz_control_bottom,
            R.id.iv_land_ptz_control_left, R.id.iv_land_ptz_control_right,
    })
    boolean ptzControlOperateTouch(View v, MotionEvent event) {
        // The portrait and landscape arrows share one command per direction. Returning true
        // consumes every event, so the view keeps receiving the events that follow ACTION_DOWN,
        // including the release.
        switch (v.getId()) {
            case R.id.iv_ptz_control_left:
            case R.id.iv_land_ptz_control_left:
                action(501, event);
                break;
            case R.id.iv_ptz_control_right:
            case R.id.iv_land_ptz_control_right:
                action(502, event);
                break;
            case R.id.iv_ptz_control_top:
            case R.id.iv_land_ptz_control_top:
                action(503, event);
                break;
            case R.id.iv_ptz_control_bottom:
            case R.id.iv_land_ptz_control_bottom:
                action(504, event);
                break;
        }
        return true;
    }


    /**
     * A press starts repeating the direction command and a release stops it. ACTION_MOVE does
     * neither, so sliding a finger on the arrow keeps the pan running. Any other action, such as
     * ACTION_UP or ACTION_CANCEL, ends it. The UI update runs first, so the image and the release
     * command change together with the repeat state.
     */
    public void action(int command, MotionEvent event) {
        updatePtzControlUI(command, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//手指按下时启用
            updateAddOrSubtract(command);
        } else if (event.getAction() != MotionEvent.ACTION_DOWN
                && event.getAction() != MotionEvent.ACTION_MOVE) {//手指离开时关闭
            stopAddOrSubtract();
        }
    }

    private void updatePtzControlUI(int command, MotionEvent event) {
        switch (command) {
            case 501:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_ptz_control_left.setImageResource(R.drawable.ic_ptz_control_left_p);
                    iv_land_ptz_control_left.setImageResource(R.drawable.ic_ptz_land_control_left_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_MOVE) {
                    iv_ptz_control_left.setImageResource(R.drawable.ic_ptz_control_left);
                    iv_land_ptz_control_left.setImageResource(R.drawable.ic_ptz_land_control_left);
                    // This command is sent on release and is the same for every direction. It goes
                    // out once per release, after the repeated step messages have been cleared.
                    mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(0, 1));
                }
                break;
            case 502:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_ptz_control_right.setImageResource(R.drawable.ic_ptz_control_right_p);
                    iv_land_ptz_control_right.setImageResource(R.drawable.ic_ptz_land_control_right_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_MOVE) {
                    iv_ptz_control_right.setImageResource(R.drawable.ic_ptz_control_right);
                    iv_land_ptz_control_right.setImageResource(R.drawable.ic_ptz_land_control_right);
                    mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(0, 1));
                }
                break;

            case 503:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_ptz_control_top.setImageResource(R.drawable.ic_ptz_control_top_p);
                    iv_land_ptz_control_top.setImageResource(R.drawable.ic_ptz_land_control_top_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_MOVE) {
                    iv_ptz_control_top.setImageResource(R.drawable.ic_ptz_control_top);
                    iv_land_ptz_control_top.setImageResource(R.drawable.ic_ptz_land_control_top);
                    mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(0, 1));
                }

                break;
            case 504:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_control_bottom_p);
                    iv_land_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_land_control_bottom_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_MOVE) {
                    iv_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_control_bottom);
                    iv_land_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_land_control_bottom);
                    mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(0, 1));
                }
                break;
        }
    }

    /**
     * Any running repeater is stopped first, so only one executor ever posts steps. The initial
     * delay of 0 sends the first step at once, and the next steps follow 300 ms after each one
     * finishes.
     */
    private void updateAddOrSubtract(final int direction) {
        // 每300ms 刷新一下
        stopAddOrSubtract();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = direction;
                // The message's what is the direction (501 to 504). These are the same codes
                // stopAddOrSubtract removes from the handler.
                mP2PHandler.sendMessage(msg);
                LogUtil.e("sendMessage msg = " + msg);
            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }

    private void stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            // Shutting down the executor alone is not enough: steps already posted to mP2PHandler
            // would still run after release. The removeMessages calls below clear them.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }

        if (mP2PHandler != null) {
            mP2PHandler.removeMessages(501);
            mP2PHandler.removeMessages(502);
            mP2PHandler.removeMessages(503);
            mP2PHandler.removeMessages(504);
        }
    }

    /**
     * Returns false and starts a request when any storage permission is missing. The caller has to
     * try again after the grant.
     */
    private boolean hasWriteExternalStoragePermission(Activity activity) {
        if (PermissionUtil.checkPermissions(activity, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            return true;
        } else {
            requestPermission();
            return false;
        }
    }

    /**
     * Request code 257 must match the storage branch in onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                257);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the microphone request and 257 the storage request. A grant needs no action
        // here.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 已授权
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After a denial, a false rationale means the system will not show the prompt
                    // again. The only way left is the app's settings page, so the dialog is shown
                    // only in that case.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this,
                                getString(R.string.microphone_permission_is_not_enabled));
                        bootPermissionsDialog.setOnClickListener(
                                new BootPermissionsDialog.onClickListener() {
                                    @Override
                                    public void onLeftBtnClick() {
                                        bootPermissionsDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightBtnClick() {
                                        // Camera work is stopped before the app leaves for the
                                        // settings page.
                                        stopCameraOperations();
                                        bootPermissionsDialog.dismiss();
                                        goIntentSetting();
                                    }
                                });
                        bootPermissionsDialog.show();
                    }
                }
            }
        } else if (requestCode == 257) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 已授权
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this,
                                getString(R.string.storage_permission_is_not_enabled));
                        bootPermissionsDialog.setOnClickListener(
                                new BootPermissionsDialog.onClickListener() {
                                    @Override
                                    public void onLeftBtnClick() {
                                        bootPermissionsDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightBtnClick() {
                                        stopCameraOperations();
                                        bootPermissionsDialog.dismiss();
                                        goIntentSetting();
                                    }
                                });
                        bootPermissionsDialog.show();
                    }
                }
            }
        }
    }

    private void goIntentSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name opens the details page of this app.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void initPopWindow() {
        List<String> playbackMultipleList = DeviceConfig.getSupportFastPlaybackMultipleList(mDeviceInfo);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_playback_multiple, null);
        view.setBackgroundColor(getResources().getColor(R.color.C_3E_3E_3E));

        pwWith = CommonUtil.dp2px(this, 60);
        // The height grows with the number of speeds at 35 dp each, so 4 speeds give 140 dp. The
        // width is fixed at 60 dp.
        pwHeigh = CommonUtil.dp2px(this, 35) * playbackMultipleList.size();
        popupWindow = new PopupWindow(findViewById(R.id.ll_player), pwWith, pwHeigh);
        popupWindow.setContentView(view);

        PopupWindowListView listview = view.findViewById(R.id.list);
        adapter = new PopupWindowAdapter(this, playbackMultipleList, selectMultiple);
        listview.setAdapter(adapter);

        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The position is checked against the list before it is read.
                if (position < playbackMultipleList.size()) {
                    selectMultiple = playbackMultipleList.get(position);
                    adapter.setSelectText(selectMultiple);
                    adapter.notifyDataSetChanged();

                    // Each speed label maps to a playback command code. 1X hides the speed label,
                    // and the other speeds show it. A label not listed here only updates the
                    // selection.
                    switch (selectMultiple) {
                        case "16X":
                            sendPlaybackCommand(23);
                            tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "4X":
                            sendPlaybackCommand(22);
                            tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;

                        case "2X":
                            sendPlaybackCommand(4);
                            tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "1X":
                            sendPlaybackCommand(5);
                            tx_playback_multiple.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    private void showPlaybackMultiplePopupWindow(View parent) {
        if (popupWindow == null) {
            initPopWindow();
        }
        //同步当前选中的倍速
        if (adapter != null) {
            String selectText = adapter.getSelectText();
            // selectMultiple can change after the popup was built, so the adapter is brought back
            // in line before showing it.
            if (!selectText.equals(selectMultiple)) {
                adapter.setSelectText(selectMultiple);
                adapter.notifyDataSetChanged();
            }
        }
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int locationX = location[0];
        int locationY = location[1];
        // Centres the popup over the anchor and puts it just above it. For example, an anchor at
        // x=100 that is 80 px wide, with pwWith of 60 px, gives 100 + 40 - 30 = 110.
        locationX = locationX + parent.getWidth() / 2 - pwWith / 2;
        popupWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, locationX, locationY - pwHeigh);
    }

    private void hidePlaybackMultiplePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showSdFormatDialog() {
        // Prevents stacking a second dialog while one is showing.
        if (sdFormatDialog != null && sdFormatDialog.isShowing()) return;
        sdFormatDialog = new ConfirmOrCancelDialog(this, getString(R.string.tips), getString(R.string.format_tips), getString(R.string.format_sd), getString(R.string.cancel), true);
        sdFormatDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left button formats the card. It opens the SD card screen with IsFormatSD
                // set to true.
                sdFormatDialog.dismiss();
                Intent intent = new Intent(CameraPlayerActivity.this, NewSDCardActivity.class);
                intent.putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(mDeviceInfo));
                intent.putExtra("IsFormatSD", true);
                startActivity(intent);
            }

            @Override
            public void onRightBtnClick() {
                sdFormatDialog.dismiss();
            }

            @Override
            public void onKeyBack() {

            }
        });
        // The dialog cannot be cancelled, and back does nothing, so it closes only through a
        // button.
        sdFormatDialog.setCancelable(false);
        sdFormatDialog.showCountdownDialog(false);
    }

    /**
     * 云台复位
     */
    @OnClick({2131297064, 2131297068})
    void ptzControlReset() {
        // Local-mode devices are reset through the local settings controller. Other devices get
        // the command through dispatch, after the target UID is set.
        if (mDeviceInfo.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().setPtzReset();
        } else {
            CameraStatus.UID = mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.setPtzReset());
        }
    }

    /**
     * Maps each preset to its coordinate ID, keeping order. An empty list gives an empty list.
     */
    private List<DeletePresetPositionParam.CoordinateIdBean> getPresetPositionIds(List<PresetPositionBean> presetPositionList) {
        List<DeletePresetPositionParam.CoordinateIdBean> coordinateIdBeanList = new ArrayList<>();
        for (int i = 0; i < presetPositionList.size(); i++) {
            DeletePresetPositionParam.CoordinateIdBean coordinateIdBean = new DeletePresetPositionParam.CoordinateIdBean(presetPositionList.get(i).getCoordinateID());
            coordinateIdBeanList.add(coordinateIdBean);
        }
        return coordinateIdBeanList;
    }

    private void showAddPresetDialog(String presetSnapshot){
        // A second tap while the dialog is showing does not stack another dialog.
        if (addPresetDialog!=null&&addPresetDialog.isShowing()){
            return;
        }
        addPresetDialog = new PresetDialog(this, getString(R.string.add_preset),presetSnapshot);
        addPresetDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String position) {
                if (TextUtils.isEmpty(position)){
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                    return;
                }
                // At most 6 presets, counted from the list as loaded so far. At the limit no
                // request is sent and the dialog stays open.
                if (presetPositionList.size()>=6){
                    ToastUtil.showShort(R.string.preset_position_has_maximum);
                    return;
                }
                // The dialog is dismissed only after validation, so an empty name or a full list
                // leaves it open for correction.
                addPresetDialog.dismiss();


                // The matching response handler dismisses this waiting dialog.
                NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading), true);

                // Local-mode devices go through the local settings controller, and Belvirex-platform
                // devices get the command dispatch. Any other device sends nothing, and the
                // waiting dialog shown above stays up.
                if (mDeviceInfo.isLocalMode()) {
                    AliLocalModeSettingsCtrl.getInstance().addPresetPosition(position);
                } else if (mDeviceInfo.isPlatformBelvirex()) {
                    // CameraStatus.UID is a shared static. It is pointed at this device
                    // immediately before each dispatch, here and in the other preset commands.
                    CameraStatus.UID = mDeviceInfo.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.addPresetPosition(position));
                }
            }
        });
        addPresetDialog.show();
    }

    private void modifyPresetNameDialog(PresetPositionBean presetPositionBean){
        if (modifyPresetNameDialog!=null&&modifyPresetNameDialog.isShowing()){
            return;
        }
        // The same UID plus coordinate ID path scheme is used by the response handlers to locate
        // preset snapshots.
        String presetSnapshotPath = PathConfig.getPresetSnapshotPath(mDevUID, String.valueOf(presetPositionBean.getCoordinateID()));
        modifyPresetNameDialog = new PresetDialog(this, getString(R.string.edit_name),presetSnapshotPath);
        modifyPresetNameDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String name) {
                if (TextUtils.isEmpty(name)){
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                    return;
                }
                // Renaming to the current name is rejected locally and no request is sent.
                if (name.equals(presetPositionBean.getName())){
                    ToastUtil.showShort(R.string.same_as_the_original_name);
                    return;
                }
                modifyPresetNameDialog.dismiss();

                NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading), true);

                if (mDeviceInfo.isLocalMode()) {
                    AliLocalModeSettingsCtrl.getInstance().modifyPresetPositon(presetPositionBean.getCoordinateID(), name);
                } else if (mDeviceInfo.isPlatformBelvirex()) {
                    CameraStatus.UID = mDeviceInfo.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.modifyPresetPositon(presetPositionBean.getCoordinateID(), name));
                }
            }
        });
        modifyPresetNameDialog.show();
    }

    @OnClick(R.id.rl_preset_position)
    void preset(){
        // The first open requests the presets. The view is built at once on the shared list and is
        // filled when the response arrives.
        if (!isGetPresetPosition) {
            getPresetPosition();
        }
        // The view is created and attached once. Later opens only reset its layout and listener
        // and show it again.
        if (presetPositionView==null) {
            presetPositionView = new PresetPositionView(this, presetPositionList);
            rl_preset_position.addView(presetPositionView);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        presetPositionView.setLayoutParams(lp);
        presetPositionView.setListener(presetClickListener);
        rl_preset_position.setVisibility(View.VISIBLE);
        // The preset panel takes the place of the PTZ controls and the bottom bar.
        rlPtzControl.setVisibility(View.GONE);
        bottom_portrait_ll.setVisibility(View.GONE);
    }

    @OnClick(R.id.zoom_set)
    void zoomSet(){
        rlPtzControl.setVisibility(View.GONE);
        constraintLayout_zoom.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.zoom_set_close)
    void zoomSetClose() {
        constraintLayout_zoom.setVisibility(View.GONE);
        rlPtzControl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.cruise_set)
    void cruiseSet(){
        Intent intent = new Intent(this, CruiseSetActivity.class);
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        intent.putExtra("preset_position_list", (Serializable) presetPositionList);
        // Request code 5 identifies the cruise-settings result.
        startActivityForResult(intent, 5);
    }

    private void getPresetPosition() {
        if (mDeviceInfo.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().getPresetPosition();
        } else if (mDeviceInfo.isPlatformBelvirex()) {
            CameraStatus.UID = mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getPresetPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(AddPresetPositionResponseEvent event) {
        try {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event != null) {
                // Status 0 means added, -2 already exists and -3 failed because the PTZ is
                // rotating. Any other status only closes the waiting dialog.
                if (event.getStatus() == 0) {
                    String presetSnapshotPath = PathConfig.getPresetSnapshotPath(mDeviceInfo.getUId(),String.valueOf(event.getCoordinateID()));
                    PresetPositionBean positionBean = new PresetPositionBean(event.getCoordinateID(), event.getName(),presetSnapshotPath);
                    // Duplicate responses for a preset already in the list are dropped by the
                    // equals-based contains check, so nothing is added twice.
                    if (!presetPositionList.contains(positionBean)){
                        //将缓存文件重命名
                        String tempPath = PathConfig.getPresetSnapshoTempPath(mDeviceInfo.getUId());
                        String path = PathConfig.getPresetSnapshotPath(mDeviceInfo.getUId(), String.valueOf(event.getCoordinateID()));
                        File destFile = new File(path);
                        File srcFile = new File(tempPath);
                        // The snapshot is taken before the device has assigned a coordinate ID, so
                        // it waits at a per-device temp path. Once the ID arrives it is moved to
                        // the ID-based path, the same path the bean was given above. An old file
                        // at that path is deleted first so it cannot shadow the new snapshot. With
                        // no temp file, the bean still points at a path that may not exist.
                        if (srcFile.exists()){
                            if (destFile.exists()){
                                destFile.delete();
                            }
                            OtherUtil.renameFile(tempPath, path);
                        }
                        presetPositionList.add(positionBean);
                        presetPositionView.notifyDataSetChanged();
                    }
                } else if (event.getStatus() == -2) {
                    ToastUtil.showShort(R.string.preset_position_already_exists);
                } else if (event.getStatus() == -3) {
                    ToastUtil.showShort(R.string.fail_add_preset_position_ptz_rotating);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(DeletePresetPositionResponseEvent event) {
        if (event != null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getStatus() == 0) {
                // Every listed preset whose coordinate ID appears in the response is removed, and
                // IDs unknown locally are ignored. Matches are collected first and then removed,
                // so the list is not changed while it is being iterated.
                List<DeletePresetPositionResponseEvent.CoordinateIdBean> list = event.getPtz_coordinate();
                List<PresetPositionBean> list1 = new ArrayList<>();
                for (int i = 0; i < presetPositionList.size(); i++) {
                    int ptzCooidnate = presetPositionList.get(i).getCoordinateID();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getCoordinateID() == ptzCooidnate) {
                            list1.add(presetPositionList.get(i));
                        }
                    }
                }
                presetPositionList.removeAll(list1);
                presetPositionView.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(GetPresetPositionResponseEvent event) {
        if (event != null) {
            if (event.getStatus() == 0) {
                // The flag is set only on a successful fetch, so a failed fetch is retried the
                // next time the preset panel opens.
                isGetPresetPosition = true;
                List<GetPresetPositionResponseEvent.PtzCoordinateBean> list = event.getPtz_coordinate();
                // The list is refilled in place rather than replaced, so holders of this list
                // instance see the device's current presets. Snapshot paths are derived from
                // device UID and coordinate ID, not received.
                presetPositionList.clear();
                for (int i = 0; i < list.size(); i++) {
                    String presetSnapshotPath = PathConfig.getPresetSnapshotPath(mDeviceInfo.getUId(), String.valueOf(list.get(i).getCoordinateID()));
                    PresetPositionBean positionBean = new PresetPositionBean(list.get(i).getCoordinateID(), list.get(i).getName(),presetSnapshotPath);
                    presetPositionList.add(positionBean);
                }
                // The fetch can finish before the panel view has been created.
                if (presetPositionView!=null)
                presetPositionView.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(ModifyPresetPositonNameResponseEvent event) {
        if (event != null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getStatus()==0){
                // A response for a coordinate ID that is not in the list is ignored.
                PresetPositionBean bean = setGetPresetPositionById(event.getCoordinateID());
                if (bean!=null){
                    bean.setName(event.getName());
                    presetPositionView.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Linear search by coordinate ID. It returns the first match, or null when there is none.
     */
    private PresetPositionBean setGetPresetPositionById(int coordinateID){
        for (int i=0;i<presetPositionList.size();i++){
            if (coordinateID==presetPositionList.get(i).getCoordinateID()){
                return presetPositionList.get(i);
            }
        }
        return null;
    }

    private void supportZoomUI() {
        //判断是否支持多倍切换（滑动）
        if (DeviceConfig.supportSlidingMultipleSwitch(mDeviceInfo)) {
            fl_zoom.setVisibility(View.VISIBLE);
        } else {
            fl_zoom.setVisibility(View.GONE);
        }
    }

    private void showZoomUI(){
        //判断是否支持多倍切换（滑动）
        if (DeviceConfig.supportSlidingMultipleSwitch(mDeviceInfo)) {
            cl_zoom.setVisibility(View.VISIBLE);
            tx_zoom.setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the zoom UI hides itself after 4000 ms. In landscape it stays until
                // hideZoomUI is called.
                mP2PHandler.postDelayed(zoomHideRunnable, 4000L);
            }
        }
    }

    private void hideZoomUI(){
        cl_zoom.setVisibility(View.GONE);
        tx_zoom.setVisibility(View.GONE);
        // Cancels any pending auto-hide so it cannot close the zoom UI after it is shown again.
        mP2PHandler.removeCallbacks(zoomHideRunnable);
    }

    @OnClick(R.id.fl_zoom)
    void zoom(){
        hideVideoControlBar();
        showZoomUI();
    }

    private void setHardSoftMonitorFlip(boolean flip) {
        // No-op when there is no software monitor.
        if (mSoftMonitor != null) {
            mSoftMonitor.setFlip(flip);
        }
    }

    @OnClick(R.id.fl_land_ptz)
    void landPtz(){
        if (isShowLandPtz){
            hideLandPtz();
        }else {
            showLandPtz();
        }
    }

    private void hideLandPtz(){
        isShowLandPtz = false;
        iv_ptz_land_control.setBackgroundResource(R.drawable.icon_land_ptz_control);
        rl_land_ptz_contorl.setVisibility(View.GONE);
    }

    private void showLandPtz(){
        isShowLandPtz = true;
        iv_ptz_land_control.setBackgroundResource(R.drawable.ic_ptz_control_return);
        rl_land_ptz_contorl.setVisibility(View.VISIBLE);
    }
    private void showExpiredCloudStorageDialog(NewDeviceInfo deviceInfo) {
        if (cloudStorageDialog != null && cloudStorageDialog.isShowing()) {
            return;
        }
        cloudStorageDialog = new ConfirmOrCancelDialog(this, getString(R.string.tips), getString(R.string.cloud_storage_expired_need_renew), getString(R.string.ok), getString(R.string.cancel), true);
        cloudStorageDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                cloudStorageDialog.dismiss();
                // The confirm button opens the value-added service detail page for the device
                // passed in.
                VasProvisionModelImpl.getInstance().vasOpenDetail(CameraPlayerActivity.this, deviceInfo, false, null, false);
            }

            @Override
            public void onRightBtnClick() {
                cloudStorageDialog.dismiss();
            }

            @Override
            public void onKeyBack() {

            }
        });
        cloudStorageDialog.show();
    }
    /**
     * 到时间暂停放像
     */
    @Override
    protected void timeStopPlay() {
        // runOnUiThread runs stopPlayTime at once on the UI thread and posts it there from any
        // other thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopPlayTime();
            }
        });
    }

    // Shrinks the PTZ control buttons to three quarters of their drawable size
    private void ImgPtzControlSize() {
        ConstraintLayout.LayoutParams iv_ptz_control_leftPara = (ConstraintLayout.LayoutParams) iv_ptz_control_left.getLayoutParams();
        // Integer math, multiplying before dividing so 3 / 4 does not truncate to 0. A 100 px
        // drawable becomes 75 px, a 90 px one becomes 67 px.
        iv_ptz_control_leftPara.width = iv_ptz_control_left.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_leftPara.height = iv_ptz_control_left.getDrawable().getIntrinsicHeight() * 3 / 4;
        iv_ptz_control_left.setLayoutParams(iv_ptz_control_leftPara);

        ConstraintLayout.LayoutParams iv_ptz_control_rightPara = (ConstraintLayout.LayoutParams) iv_ptz_control_right.getLayoutParams();
        iv_ptz_control_rightPara.width = iv_ptz_control_right.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_rightPara.height = iv_ptz_control_right.getDrawable().getIntrinsicHeight() * 3 / 4;
        iv_ptz_control_right.setLayoutParams(iv_ptz_control_rightPara);

        ConstraintLayout.LayoutParams iv_ptz_control_topPara = (ConstraintLayout.LayoutParams) iv_ptz_control_top.getLayoutParams();
        iv_ptz_control_topPara.width = iv_ptz_control_top.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_topPara.height = iv_ptz_control_top.getDrawable().getIntrinsicHeight() * 3 / 4;
        iv_ptz_control_top.setLayoutParams(iv_ptz_control_topPara);

        ConstraintLayout.LayoutParams iv_ptz_control_bottomPara = (ConstraintLayout.LayoutParams) iv_ptz_control_bottom.getLayoutParams();
        iv_ptz_control_bottomPara.width = iv_ptz_control_bottom.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_bottomPara.height = iv_ptz_control_bottom.getDrawable().getIntrinsicHeight() * 3 / 4;
        iv_ptz_control_bottom.setLayoutParams(iv_ptz_control_bottomPara);

        ConstraintLayout.LayoutParams iv_ptz_control_resetPara = (ConstraintLayout.LayoutParams) iv_ptz_control_reset.getLayoutParams();
        iv_ptz_control_resetPara.width = iv_ptz_control_reset.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_resetPara.height = iv_ptz_control_reset.getDrawable().getIntrinsicHeight() * 3 / 4;
    }

    /**
     * When the device is offline, the SD-card error panel gives way to the offline panel. The SD
     * card tab is checked before cloud, and if neither flag is set the text is left as it was.
     * When online, the panels swap back.
     */
    private void isSdCardDeviceIsOffLine() {
        if (!mDeviceInfo.isDeviceOnline()) {
            mRl_sdCard_error.setVisibility(View.GONE);
            rl_sdorcloud_offline.setVisibility(View.VISIBLE);
            if (mShowItemSDCard) {
                img_bg_sd_card_error.setVisibility(View.VISIBLE);
                tv_sdorcloud_content
                        .setText(getText(R.string.please_reconnect_and_view_the_card_video));
            } else if (mShowItemCloud) {
                img_bg_sd_card_error.setVisibility(View.INVISIBLE);
                tv_sdorcloud_content
                        .setText(getText(R.string.Please_reconnect_and_activate_cloud_storage));
            }
        } else {
            rl_sdorcloud_offline.setVisibility(View.GONE);
            mRl_sdCard_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This recreates all three lists empty, so any earlier selection held in memory is dropped. It
     * then counts the devices that pass isPlatformBelvirex() and are not pano devices, and uses that
     * count to decide whether the four-picture entry is offered. It dereferences the bound views
     * without null checks, so the layout must contain them.
     */
    private void getFourPictures() {
        newDeviceInfoList = new ArrayList<NewDeviceInfo>();
        mNewDeviceInfoListSelect = new ArrayList<NewDeviceInfo>();
        mNewDeviceInfoListSelectShare = new ArrayList<NewDeviceInfo>();
        isFourPicture = false;
        isFourPictureStatus = false;
        int deviceNum = 0;
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo newDeviceInfo = MainPageHelper.getDeviceListData().get(i);
            if (newDeviceInfo.isPlatformBelvirex() && !DeviceConfig.panoDevice(newDeviceInfo)) {
                deviceNum++;
                newDeviceInfoList.add(newDeviceInfo);
            }
        }

        int i = AccountManager.getEnableNum();
        Log.e("CameraPlayerActivity", "enableNum:" + i);

        // The entry is shown when the eligible count reaches getEnableNum(). For example, with
        // enableNum 2, one eligible device hides it and two show it. With enableNum 0 or less, it
        // shows even with no devices.
        if (deviceNum != -1 && deviceNum >= i) {//判断设备小于before个数 不显示四画面
            isFourPicture = true;
            mSoftMonitor1.setFourPicture(isFourPicture);
            mSoftMonitor2.setFourPicture(isFourPicture);
            mSoftMonitor3.setFourPicture(isFourPicture);
            mSoftMonitor4.setFourPicture(isFourPicture);
            fl_four_pictures.setVisibility(View.VISIBLE);
        } else {
            isFourPicture = false;
            mSoftMonitor1.setFourPicture(isFourPicture);
            mSoftMonitor2.setFourPicture(isFourPicture);
            mSoftMonitor3.setFourPicture(isFourPicture);
            mSoftMonitor4.setFourPicture(isFourPicture);
            fl_four_pictures.setVisibility(View.GONE);
        }

        // This button toggles between the single view and the grid. Entering the grid hides the
        // main mSoftMonitor and shows rl_four_view. Only mSoftMonitor1 is told about the status
        // change here.
        iv_four_pictures.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!isFourPictureStatus) {
                    mSoftMonitor.setVisibility(View.GONE);
                    rl_four_view.setVisibility(View.VISIBLE);
                    showFourPicture();
                    setSlingle(1);
                    setComFirm(false, false);
                    isFourPictureStatus = true;
                    isOnClickFourImg = true;
                    mSoftMonitor1.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();

                } else {
                    setSlingle(0);
                    hideFourPicture(0);
                    isFourPictureStatus = false;
                    mSoftMonitor1.setFourPictureStatus(isFourPictureStatus);
                }
            }
        });

        // The listener is read from newFourOnClick at this moment, so a value assigned to the
        // field later does not reach these images.
        img_four1.setOnClickListener(newFourOnClick);
        img_four2.setOnClickListener(newFourOnClick);
        img_four3.setOnClickListener(newFourOnClick);
        img_four4.setOnClickListener(newFourOnClick);

        /**
         * 设置手势 判定
         */
        mSoftMonitor1.SetOnMonitorClickListener(this);
        // Every event is passed to the monitor's own onTouch, and returning true consumes it, so
        // the gesture callbacks below see the full touch sequence.
        mSoftMonitor1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor1.onTouch(v, event);
                return true;
            }
        });
        mSoftMonitor1.OnDoubleClickListener(new SoftMonitor.DoubleClickCallback() {


            @Override
            public void onDoubleClick() {
                if (!isOnDoubleclick) {
                    // mP2PCommander and mCamera are pointed at mCamera1 before the grid is hidden,
                    // so the control bar shown next works on this camera. Slots 2 to 4 do the same
                    // with their own camera.
                    mP2PCommander = new P2PCommander(mCamera1);
                    mCamera = mCamera1;
                    //隐藏四画面
                    if (mLocalHandler != null) {
                        mLocalHandler.sendEmptyMessage(517);
                    }
                    hideFourPicture(1);
                    isFourPictureStatus = false;
                    mSoftMonitor1.setFourPictureStatus(true);
                    showVideoControlBar();
                    isOnDoubleclick = true;
                } else {//双击返回四画面监控
                    showFourPicture();

                    // Only slot 1 leaves playback when going back to the grid. Audio is stopped
                    // first if the volume is on, then the selected channel's video, and channel 0
                    // of mCamera1 is started again as live. Slots 2 to 4 go back to the grid
                    // without stopping playback or clearing mPlaybackBeanList.
                    if (mVideoType == PlayerStatus.VideoType.PLAYBACK) {
                        if (mCamera != null) {
                            if (mVolumeOn) {
                                stopListening(mSelectedChannel);
                            }
                            mCamera.TK_stopShow(mSelectedChannel);
                        }

                        if (mCamera1 != null) {
                            Log.e("CameraPlayerActivity", "双击缩小:" + mCamera1.TK_isSessionConnected() + "   TK_isChannelConnected:" + mCamera1.TK_isChannelConnected(0));
                            mCamera1.TK_startShow(0, true, false, false);
                            mVideoType = PlayerStatus.VideoType.LIVING;
                        }

                        if (mPlaybackBeanList != null) {
                            mPlaybackBeanList.clear();
                        }
                    }

                    // The state is restored in the reverse order of enlarging: grid shown, status
                    // set, control bar hidden, then the flag cleared.
                    isFourPictureStatus = true;

                    mSoftMonitor1.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();

                    isOnDoubleclick = false;

                }
            }
        });

        mSoftMonitor1.OnLongClickDeleteListener(new SoftMonitor.LongClickDelete() {
            @Override
            public void onLongClick() {
                Log.e("CameraPlayerActivity", "isOnDoubleclick:" + isOnDoubleclick + "   isFourPictureStatus:" + isFourPictureStatus);
                // Deletion is possible only in grid mode. In the single enlarged view, a long
                // press does nothing.
                if (!isFourPictureStatus) {
                    return;
                }
                // Slot 1 offers deletion only while more than one device is selected, so the last
                // selected device cannot be removed from here. Slots 2 to 4 show the dialog at any
                // size and check the index only after it is confirmed.
                if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 1) {
                    DeleteFourDialog builder = new DeleteFourDialog(CameraPlayerActivity.this);
                    builder.setButtonOkListener(new DeleteFourDialog.ButtonOkListener() {
                        @Override
                        public void onClick() {
                            // The slot's monitor and offline label are hidden and its add image is
                            // shown again, so the slot looks empty.
                            view_select.setVisibility(View.GONE);
                            mSoftMonitor1.setVisibility(View.GONE);
                            tv_four1_offline.setVisibility(View.GONE);
                            img_four1.setVisibility(View.VISIBLE);
                            if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 0) {
                                mNewDeviceInfoListSelect.get(0).setIsFourselect(false);
                                // remove() shifts the later entries down. After slot 1's device is
                                // removed, slot 2's device is at index 0, and the saved JSON keeps
                                // that new order.
                                mNewDeviceInfoListSelect.remove(0);
                                SharedPreferences mPreferences = getSharedPreferences("SP_NewDeviceInfo_List", 0);
                                String json = new Gson().toJson(mNewDeviceInfoListSelect);
                                SharedPreferences.Editor mEdit = mPreferences.edit();
                                mEdit.putString("KEY_NewDeviceInfo_LIST_DATA", json);
                                // commit() writes synchronously and returns once the value is
                                // stored. The UI is then refreshed through setComFirm(false,
                                // true).
                                mEdit.commit();
                                setComFirm(false, true);
                            }
                        }
                    });
                    builder.showUnattendedDialog(CameraPlayerActivity.this);
                }
            }
        });


        mSoftMonitor1.OnSingleClickListener(new SoftMonitor.OnSingleClick() {
            @SuppressLint("NewApi")
            @Override
            public void onSingleClick() {
                onSlingle(1);
            }
        });


        mSoftMonitor2.SetOnMonitorClickListener(this);
        mSoftMonitor2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor2.onTouch(v, event);
                return true;
            }
        });
        mSoftMonitor2.OnDoubleClickListener(new SoftMonitor.DoubleClickCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onDoubleClick() {
                if (!isOnDoubleclick) {
                    mP2PCommander = new P2PCommander(mCamera2);
                    mCamera = mCamera2;
                    hideFourPicture(2);
                    isFourPictureStatus = false;
                    mSoftMonitor2.setFourPictureStatus(true);
                    showVideoControlBar();
                    isOnDoubleclick = true;
                } else {//双击返回四画面监控
                    showFourPicture();
                    isFourPictureStatus = true;
                    mSoftMonitor2.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();
                    isOnDoubleclick = false;
                }
            }
        });

        mSoftMonitor2.OnLongClickDeleteListener(new SoftMonitor.LongClickDelete() {
            @Override
            public void onLongClick() {
                if (!isFourPictureStatus) {
                    return;
                }
                DeleteFourDialog builder = new DeleteFourDialog(CameraPlayerActivity.this);
                builder.setButtonOkListener(new DeleteFourDialog.ButtonOkListener() {
                    @Override
                    public void onClick() {
                        view_select.setVisibility(View.GONE);
                        mSoftMonitor2.setVisibility(View.GONE);
                        tv_four2_offline.setVisibility(View.GONE);
                        img_four2.setVisibility(View.VISIBLE);
                        if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 1) {
                            mNewDeviceInfoListSelect.get(1).setIsFourselect(false);
                            mNewDeviceInfoListSelect.remove(1);
                            SharedPreferences mPreferences = getSharedPreferences("SP_NewDeviceInfo_List", 0);
                            String json = new Gson().toJson(mNewDeviceInfoListSelect);
                            SharedPreferences.Editor mEdit = mPreferences.edit();
                            mEdit.putString("KEY_NewDeviceInfo_LIST_DATA", json);
                            mEdit.commit();
                            setComFirm(false, true);
                        }
                    }
                });
                builder.showUnattendedDialog(CameraPlayerActivity.this);
            }
        });
        mSoftMonitor2.OnSingleClickListener(new SoftMonitor.OnSingleClick() {
            @Override
            public void onSingleClick() {
                onSlingle(2);
            }
        });


        mSoftMonitor3.SetOnMonitorClickListener(this);
        mSoftMonitor3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor3.onTouch(v, event);
                return true;
            }
        });
        mSoftMonitor3.OnDoubleClickListener(new SoftMonitor.DoubleClickCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onDoubleClick() {
                if (!isOnDoubleclick) {
                    mP2PCommander = new P2PCommander(mCamera3);
                    mCamera = mCamera3;
                    hideFourPicture(3);
                    // Slots 3 and 4 also hide view_select when they are enlarged. Slots 1 and 2
                    // leave it as it is.
                    if (view_select.getVisibility() == View.VISIBLE) {
                        view_select.setVisibility(View.GONE);
                    }
                    isFourPictureStatus = false;
                    mSoftMonitor3.setFourPictureStatus(true);
                    showVideoControlBar();
                    isOnDoubleclick = true;
                } else {//双击返回四画面监控
                    showFourPicture();
                    isFourPictureStatus = true;
                    mSoftMonitor3.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();
                    isOnDoubleclick = false;
                }
            }
        });

        mSoftMonitor3.OnLongClickDeleteListener(new SoftMonitor.LongClickDelete() {
            @Override
            public void onLongClick() {
                if (!isFourPictureStatus) {
                    return;
                }
                DeleteFourDialog builder = new DeleteFourDialog(CameraPlayerActivity.this);
                builder.setButtonOkListener(new DeleteFourDialog.ButtonOkListener() {
                    @Override
                    public void onClick() {
                        view_select.setVisibility(View.GONE);
                        mSoftMonitor3.setVisibility(View.GONE);
                        tv_four3_offline.setVisibility(View.GONE);
                        img_four3.setVisibility(View.VISIBLE);
                        if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 2) {
                            mNewDeviceInfoListSelect.get(2).setIsFourselect(false);
                            mNewDeviceInfoListSelect.remove(2);
                            SharedPreferences mPreferences = getSharedPreferences("SP_NewDeviceInfo_List", 0);
                            String json = new Gson().toJson(mNewDeviceInfoListSelect);
                            SharedPreferences.Editor mEdit = mPreferences.edit();
                            mEdit.putString("KEY_NewDeviceInfo_LIST_DATA", json);
                            mEdit.commit();
                            setComFirm(false, true);
                        }
                    }
                });
                builder.showUnattendedDialog(CameraPlayerActivity.this);
            }
        });
        mSoftMonitor3.OnSingleClickListener(new SoftMonitor.OnSingleClick() {
            @Override
            public void onSingleClick() {
                onSlingle(3);
            }
        });

        mSoftMonitor4.SetOnMonitorClickListener(this);
        mSoftMonitor4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor4.onTouch(v, event);
                return true;
            }
        });
        mSoftMonitor4.OnDoubleClickListener(new SoftMonitor.DoubleClickCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onDoubleClick() {
                if (!isOnDoubleclick) {
                    mP2PCommander = new P2PCommander(mCamera4);
                    mCamera = mCamera4;
                    hideFourPicture(4);
                    if (view_select.getVisibility() == View.VISIBLE) {
                        view_select.setVisibility(View.GONE);
                    }
                    isFourPictureStatus = false;
                    mSoftMonitor4.setFourPictureStatus(true);
                    showVideoControlBar();
                    isOnDoubleclick = true;
                } else {//双击返回四画面监控
                    showFourPicture();
                    isFourPictureStatus = true;
                    mSoftMonitor4.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();
                    isOnDoubleclick = false;
                }
            }
        });

        mSoftMonitor4.OnLongClickDeleteListener(new SoftMonitor.LongClickDelete() {
            @Override
            public void onLongClick() {
                if (!isFourPictureStatus) {
                    return;
                }
                DeleteFourDialog builder = new DeleteFourDialog(CameraPlayerActivity.this);
                builder.setButtonOkListener(new DeleteFourDialog.ButtonOkListener() {
                    @Override
                    public void onClick() {
                        view_select.setVisibility(View.GONE);
                        mSoftMonitor4.setVisibility(View.GONE);
                        tv_four4_offline.setVisibility(View.GONE);
                        img_four4.setVisibility(View.VISIBLE);
                        if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 3) {
                            mNewDeviceInfoListSelect.get(3).setIsFourselect(false);
                            mNewDeviceInfoListSelect.remove(3);
                            SharedPreferences mPreferences = getSharedPreferences("SP_NewDeviceInfo_List", 0);
                            String json = new Gson().toJson(mNewDeviceInfoListSelect);
                            SharedPreferences.Editor mEdit = mPreferences.edit();
                            mEdit.putString("KEY_NewDeviceInfo_LIST_DATA", json);
                            mEdit.commit();
                            setComFirm(false, true);
                        }
                    }
                });
                builder.showUnattendedDialog(CameraPlayerActivity.this);
            }
        });

        mSoftMonitor4.OnSingleClickListener(new SoftMonitor.OnSingleClick() {
            @Override
            public void onSingleClick() {
                onSlingle(4);
            }
        });
    }


	/**
	 * Fills the grid from the cached device list and hides the plus icon of every slot that has a
	 * device; devices beyond the fourth are kept in the list but get no slot.
	 */
	@SuppressLint("NewApi")
	private void showFourPicture() {
			iv_four_pictures.setBackgroundResource(R.drawable.img_one_pictures);
			view_hor.setVisibility(View.VISIBLE);
			view_cen.setVisibility(View.VISIBLE);
			rl_four1.setVisibility(View.VISIBLE);
			rl_four2.setVisibility(View.VISIBLE);
			rl_four3.setVisibility(View.VISIBLE);
			rl_four4.setVisibility(View.VISIBLE);
			//获取缓存文件中的数据
			if (mNewDeviceInfoListSelect != null) {
					// Cleared rather than replaced, so the list object stays the same while it is
					// rebuilt.
					mNewDeviceInfoListSelect.clear();
			}
			SharedPreferences sharedPreferences = getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE);
			String json = sharedPreferences.getString("KEY_NewDeviceInfo_LIST_DATA", "");
			if (json != "") {
				Gson gson = new Gson();
				List<NewDeviceInfo> mNewDeviceInfoList = gson.fromJson(json, new TypeToken<List<NewDeviceInfo>>() {
				}.getType());
				// The current device goes first so it always takes slot 1.
				mNewDeviceInfoListSelect.add(mDeviceInfo);
				if (mNewDeviceInfoList != null) {
					for (int i = 0; i < mNewDeviceInfoList.size(); i++) {
						// Skips the cached copy of the current device so it is not listed twice.
						if (!mDeviceInfo.getDeviceid().equals(mNewDeviceInfoList.get(i).getDeviceid())) {
							mNewDeviceInfoListSelect.add(mNewDeviceInfoList.get(i));
						}
					}
				}
			} else {
				//添加当前设备到列表中
				mNewDeviceInfoListSelect.add(mDeviceInfo);
			}
			if (mNewDeviceInfoListSelect != null) {
					Log.e("CameraPlayerActivity", "获取缓存四画面选中的设备:" + mNewDeviceInfoListSelect.size());
					if (mNewDeviceInfoListSelect.size() == 0) {
							img_four1.setVisibility(View.VISIBLE);
							img_four2.setVisibility(View.VISIBLE);
							img_four3.setVisibility(View.VISIBLE);
							img_four4.setVisibility(View.VISIBLE);
					} else if (mNewDeviceInfoListSelect.size() == 1) {
						img_four1.setVisibility(View.GONE);//加号消失
						img_four2.setVisibility(View.VISIBLE);
						img_four3.setVisibility(View.VISIBLE);
						img_four4.setVisibility(View.VISIBLE);
						mSoftMonitor1.setFourPictureStatus(true);
					} else if (mNewDeviceInfoListSelect.size() == 2) {
						img_four1.setVisibility(View.GONE);
						img_four2.setVisibility(View.GONE);
						img_four3.setVisibility(View.VISIBLE);
						img_four4.setVisibility(View.VISIBLE);
						mSoftMonitor1.setFourPictureStatus(true);
						mSoftMonitor2.setFourPictureStatus(true);
					} else if (mNewDeviceInfoListSelect.size() == 3) {
							img_four1.setVisibility(View.GONE);
							img_four2.setVisibility(View.GONE);
							img_four3.setVisibility(View.GONE);
							img_four4.setVisibility(View.VISIBLE);
							mSoftMonitor1.setFourPictureStatus(true);
							mSoftMonitor2.setFourPictureStatus(true);
							mSoftMonitor3.setFourPictureStatus(true);
					} else if (mNewDeviceInfoListSelect.size() >= 4) {
							img_four1.setVisibility(View.GONE);
							img_four2.setVisibility(View.GONE);
							img_four3.setVisibility(View.GONE);
							img_four4.setVisibility(View.GONE);
							mSoftMonitor1.setFourPictureStatus(true);
							mSoftMonitor2.setFourPictureStatus(true);
							mSoftMonitor3.setFourPictureStatus(true);
							mSoftMonitor4.setFourPictureStatus(true);
					}
			}
	}


	/**
	 * Leaves the grid with only slot index visible; 0 and 1 both keep slot 1, and any index
	 * outside 0 to 4 leaves the slot containers as they were.
	 */
	@SuppressLint("NewApi")
	private void hideFourPicture(int index) {
			iv_four_pictures.setBackgroundResource(R.drawable.img_four_pictures);
			view_hor.setVisibility(View.GONE);
			view_cen.setVisibility(View.GONE);
			// Only index 1 brings the landscape time ruler back.
			if (index == 1) {
					if (timeRuleViewLand.getVisibility() == View.GONE)
							timeRuleViewLand.setVisibility(View.VISIBLE);
			}
			if (view_select.getVisibility() == View.VISIBLE) {
					view_select.setVisibility(View.GONE);
			}
			if (index == 0 || index == 1) {
					rl_four1.setVisibility(View.VISIBLE);
					rl_four2.setVisibility(View.GONE);
					rl_four3.setVisibility(View.GONE);
					rl_four4.setVisibility(View.GONE);
			} else if (index == 2) {
					rl_four1.setVisibility(View.GONE);
					rl_four2.setVisibility(View.VISIBLE);
					rl_four3.setVisibility(View.GONE);
					rl_four4.setVisibility(View.GONE);
			} else if (index == 3) {
					rl_four1.setVisibility(View.GONE);
					rl_four2.setVisibility(View.GONE);
					rl_four3.setVisibility(View.VISIBLE);
					rl_four4.setVisibility(View.GONE);
			} else if (index == 4) {
					rl_four1.setVisibility(View.GONE);
					rl_four2.setVisibility(View.GONE);
					rl_four3.setVisibility(View.GONE);
					rl_four4.setVisibility(View.VISIBLE);
			}
	}



	/**
	 * A tap in landscape toggles the control bar, or in the grid also moves the selection frame to
	 * slot index; in portrait it only toggles the zoom panel while live.
	 */
	@SuppressLint("NewApi")
	private void onSlingle(int index) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (!isFourPictureStatus) {
						if (mPlayerLandController != null) {
								if (mPlayerLandController.getVisibility() == View.GONE) {
										showVideoControlBar();
								} else {
										hideVideoControlBar();
								}
						}
						if (cl_zoom.getVisibility() == View.VISIBLE) {
								hideZoomUI();
						}
				} else {
						view_select.setStateListAnimator(null);
						//获取屏幕宽高
						int w = ComponentManager.mWidth;
						int h = ComponentManager.mHeight;
						//指定视图的宽高
						ViewGroup.LayoutParams lp1 = view_select.getLayoutParams();
						// Width comes from mHeight and height from mWidth; with mWidth 1080 and
						// mHeight 2340 the frame is 1170 by 540.
						lp1.width = h / 2;
						lp1.height = w / 2;
						view_select.setLayoutParams(lp1);
						//指定上下左右的位置
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_select.getLayoutParams();
						//重置view,移除之前附加到该View的一些规则
						if (view_select.getVisibility() == View.VISIBLE) {
								// Old anchors must go first, or moving from slot 1 to slot 2 would
								// leave LEFT_OF and RIGHT_OF set together; while the frame is
								// hidden the old rules are kept.
								lp.removeRule(RelativeLayout.LEFT_OF);
								lp.removeRule(RelativeLayout.RIGHT_OF);
								lp.removeRule(RelativeLayout.ABOVE);
								lp.removeRule(RelativeLayout.BELOW);
						}
						setSlingle(index);
						if (index == 1) {
								lp.addRule(RelativeLayout.LEFT_OF, R.id.view_hor);
								lp.addRule(RelativeLayout.ABOVE, R.id.view_cen);
								view_select.setLayoutParams(lp);
								if (mCamera1 != null) {
										// The camera only changes when the slot holds a device, so
										// slot n needs more than n - 1 entries; an empty slot
										// keeps the previous camera.
										if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 0) {
												mP2PCommander = new P2PCommander(mCamera1);
												mCamera = mCamera1;
												setOnsinginPosition(0);
										}

								}
						} else if (index == 2) {
								lp.addRule(RelativeLayout.RIGHT_OF, R.id.view_hor);
								lp.addRule(RelativeLayout.ABOVE, R.id.view_cen);
								view_select.setLayoutParams(lp);
								if (mCamera2 != null) {
										if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 1) {
												mP2PCommander = new P2PCommander(mCamera2);
												mCamera = mCamera2;
												setOnsinginPosition(1);
										}
								}
						} else if (index == 3) {
								lp.addRule(RelativeLayout.LEFT_OF, R.id.view_hor);
								lp.addRule(RelativeLayout.BELOW, R.id.view_cen);
								view_select.setLayoutParams(lp);
								if (mCamera3 != null) {
										if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 2) {
												mP2PCommander = new P2PCommander(mCamera3);
												mCamera = mCamera3;
												setOnsinginPosition(2);
										}
								}
						} else if (index == 4) {
								lp.addRule(RelativeLayout.RIGHT_OF, R.id.view_hor);
								lp.addRule(RelativeLayout.BELOW, R.id.view_cen);
								view_select.setLayoutParams(lp);
								if (mCamera4 != null) {
										if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 3) {
												mP2PCommander = new P2PCommander(mCamera4);
												mCamera = mCamera4;
												setOnsinginPosition(3);
										}
								}
						}
						view_select.setVisibility(View.VISIBLE);
						if (mPlayerLandController != null) {
								if (mPlayerLandController.getVisibility() == View.GONE) {
										// The time ruler is hidden whenever the bar opens in grid
										// mode.
										timeRuleViewLand.setVisibility(View.GONE);
										showVideoControlBar();
								} else {
										hideVideoControlBar();
								}
						}
						if (cl_zoom.getVisibility() == View.VISIBLE) {
								hideZoomUI();
						}
				}
			} else {
				if (mStatusManager.getLivingStatus()) {
						if (cl_zoom.getVisibility() == View.VISIBLE) {
								hideZoomUI();
						} else {
								showZoomUI();
						}
				}
			}
	}

		/**
		 * position indexes mNewDeviceInfoListSelect and must be below its size, which the callers
		 * in onSlingle check first.
		 */
		private  void setOnsinginPosition(int position){
				mCamera = mCamera1;
				landscape_title_tv.setText(mNewDeviceInfoListSelect.get(position).getNickName());
				// Listening and speaking stop only when the selected slot differs from the last
				// one, so tapping the same slot again keeps audio running.
				if(mOnSingle!=getSlingle()){
						if (mCamera != null) {
								if (mVolumeOn) {
										stopListening(mSelectedChannel);
								}
								stopSpeaking();
						}
				}
				// Updated after the comparison so the next call compares with this slot.
				mOnSingle = getSlingle();
				// 根据设备是否支持云台控制显示或隐藏云台按钮
				if (DeviceConfig.supportWheelControlPtz(mNewDeviceInfoListSelect.get(position))) {
						showPtzBtn();
				} else {
						hidePtzBtn();
				}
		}

	/**
	 * Switches between the single view and the four-pane grid. isQu rebuilds and saves the grid
	 * selection from each device's four-select flag. isQu or isAll tears down the four grid
	 * cameras. With both false, only the single camera's playback is stopped. Any non-empty
	 * selection is then bound to the panes in order.
	 */
	private void setComFirm(boolean isQu, boolean isAll) {

		if (isQu) {
			if ((mNewDeviceInfoListSelect != null) && (mNewDeviceInfoListSelect.size() > 0)) {
				mNewDeviceInfoListSelect.clear();
			}

			if ((mNewDeviceInfoListSelectShare != null)) {
				mNewDeviceInfoListSelectShare.clear();
			}

			// The current device, if flagged, goes in first so it always fills pane 1.
			if (mDeviceInfo.getIsFourselect()){
				mNewDeviceInfoListSelect.add(mDeviceInfo);
				mNewDeviceInfoListSelectShare.add(mDeviceInfo);
			}

			for (int i = 0; i < newDeviceInfoList.size(); i++) {
				if (newDeviceInfoList.get(i).getIsFourselect()) {
					// The current device was already added above, so it is skipped here to keep it
					// from appearing twice.
					if (!mDeviceInfo.getDeviceid().equals(newDeviceInfoList.get(i).getDeviceid())){
						mNewDeviceInfoListSelect.add(newDeviceInfoList.get(i));
						mNewDeviceInfoListSelectShare.add(newDeviceInfoList.get(i));
					}
				}
			}

			// The share list is what gets serialised. It holds the same devices in the same order
			// as the select list.
			if (mNewDeviceInfoListSelect != null){
				SharedPreferences sharedPreferences = getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE);
				Gson gson = new Gson();
				String JSON = gson.toJson(mNewDeviceInfoListSelectShare);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("KEY_NewDeviceInfo_LIST_DATA", JSON);
				// commit() writes synchronously, so the saved selection is stored before the
				// cameras are reconnected below.
				editor.commit();
			}
		}

		if (isQu || isAll) {

			//如果p2pcamera不等于空，则关闭直播以及录像
			if (mNewDeviceInfoListSelect.size() > 0) {
				if (mCamera1 != null) {
					// Stop order is show, then channel 0, then session. A camera whose session or
					// channel is down is not stopped, only released from its pane.
					if (mCamera1.TK_isSessionConnected() && mCamera1.TK_isChannelConnected(0)) {
						mCamera1.TK_stopShow(0);
						mCamera1.TK_stop(0);
						mCamera1.TK_disconnect();
					}
					// The field is cleared so that a pane whose UID finds no match below stays
					// unbound instead of reconnecting the old camera.
					mCamera1 = null;
					mSoftMonitor1.TK_deattachCamera();
					Log.e("CameraPlayerActivity", "mCamera1关闭连接和出图");
				}

				if (mCamera2 != null) {
					if (mCamera2.TK_isSessionConnected() && mCamera2.TK_isChannelConnected(0)) {
						mCamera2.TK_stopShow(0);
						mCamera2.TK_stop(0);
						mCamera2.TK_disconnect();
					}
					mCamera2 = null;
					mSoftMonitor2.TK_deattachCamera();
					Log.e("CameraPlayerActivity", "mCamera2关闭连接和出图");
				}

				if (mCamera3 != null) {
					if (mCamera3.TK_isSessionConnected() && mCamera3.TK_isChannelConnected(0)) {
						mCamera3.TK_stopShow(0);
						mCamera3.TK_stop(0);
						mCamera3.TK_disconnect();
					}
					mCamera3 = null;
					mSoftMonitor3.TK_deattachCamera();
					Log.e("CameraPlayerActivity", "mCamera3关闭连接和出图");
				}

				if (mCamera4 != null) {
					if (mCamera4.TK_isSessionConnected() && mCamera4.TK_isChannelConnected(0)) {
						mCamera4.TK_stopShow(0);
						mCamera4.TK_stop(0);
						mCamera4.TK_disconnect();
					}
					mCamera4 = null;
					mSoftMonitor4.TK_deattachCamera();
					Log.e("CameraPlayerActivity", "mCamera4关闭连接和出图");
				}
			}
		}

		if (!isQu && !isAll) {

			//如果p2pcamera不等于空，则关闭直播以及录像
			if (mCamera != null) {
				Log.e("CameraPlayerActivity", "竖屏mCamera关闭连接和出图");
				// Only playback is torn down here. A live stream on the single camera keeps
				// running.
				if (mVideoType == PlayerStatus.VideoType.PLAYBACK) {
					if (mCamera.TK_isSessionConnected() && mCamera.TK_isChannelConnected(mSelectedChannel)) {
						stopPlayback();
						mCamera.TK_stopShow(mSelectedChannel);
						mCamera.TK_stop(mSelectedChannel);
						mCamera.TK_disconnect();
						if (mPlaybackBeanList != null) mPlaybackBeanList.clear();
						// After playback stops, the player returns to live mode with playback
						// state 0 and an emptied playback list.
						mVideoType = PlayerStatus.VideoType.LIVING;
						mPlaybackState = 0;

					}
				}
			}
			// Playback UI is hidden in this path whether or not a connection was closed.
			newPlayBackUIHide();
		}


		// Pane n shows the nth selected device. Panes past the selection size get their
		// placeholder image back, with monitor and offline label hidden. For example, a selection
		// of 2 fills panes 1 and 2 and resets panes 3 and 4.
		if ((mNewDeviceInfoListSelect != null) && (mNewDeviceInfoListSelect.size() > 0)) {
			if (mNewDeviceInfoListSelect.size() == 1) {
				// UIDs are matched case-insensitively against the shared camera list, and the
				// first match wins. With no match the slot stays as it was and its pane is not
				// touched.
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(0).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera1 = threeCamera;
						break;
					}
				}
				if (mCamera1 != null) {

					img_four1.setVisibility(View.GONE);
					mSoftMonitor1.setVisibility(View.VISIBLE);

					mSoftMonitor1.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(0).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(0).getNickName());
					mCamera1.connect(mNewDeviceInfoListSelect.get(0).getUId());
					// Each pane connects as user "admin" with the device's own password and uses
					// channel 0.
					mCamera1.TK_connect(mNewDeviceInfoListSelect.get(0).getUId(), "admin", mNewDeviceInfoListSelect.get(0).getDevicePasswd());
					mCamera1.TK_start(0);
					mCamera1.registerIOTCListener(this);
					// The listener is registered and the monitor attached before TK_startShow, so
					// the pane is in place when display starts.
					mSoftMonitor1.TK_attachCamera(mCamera1, 0);
					mCamera1.TK_startShow(0, true, false, false);
				}

				mSoftMonitor2.setVisibility(View.GONE);
				tv_four2_offline.setVisibility(View.GONE);
				img_four2.setVisibility(View.VISIBLE);
				mSoftMonitor3.setVisibility(View.GONE);
				tv_four3_offline.setVisibility(View.GONE);
				img_four3.setVisibility(View.VISIBLE);
				mSoftMonitor4.setVisibility(View.GONE);
				tv_four4_offline.setVisibility(View.GONE);
				img_four4.setVisibility(View.VISIBLE);


			} else if (mNewDeviceInfoListSelect.size() == 2) {

				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(0).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera1 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(1).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera2 = threeCamera;
						break;
					}
				}

				Log.e("CameraPlayerActivity", "mCamera1:" + mCamera1+"  mCamera2:" + mCamera2);
				if (mCamera1!= null) {

					img_four1.setVisibility(View.GONE);
					mSoftMonitor1.setVisibility(View.VISIBLE);

					mSoftMonitor1.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(0).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(0).getNickName());
					mCamera1.connect(mNewDeviceInfoListSelect.get(0).getUId());
					mCamera1.TK_connect(mNewDeviceInfoListSelect.get(0).getUId(), "admin", mNewDeviceInfoListSelect.get(0).getDevicePasswd());
					mCamera1.TK_start(0);
					mCamera1.registerIOTCListener(this);
					mSoftMonitor1.TK_attachCamera(mCamera1, 0);
					mCamera1.TK_startShow(0, true, false, false);
				}

				if (mCamera2 != null) {

					img_four2.setVisibility(View.GONE);
					mSoftMonitor2.setVisibility(View.VISIBLE);

					mSoftMonitor2.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(1).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(1).getNickName());
					mCamera2.connect(mNewDeviceInfoListSelect.get(1).getUId());
					mCamera2.TK_connect(mNewDeviceInfoListSelect.get(1).getUId(), "admin", mNewDeviceInfoListSelect.get(1).getDevicePasswd());
					mCamera2.TK_start(0);
					mCamera2.registerIOTCListener(this);
					mSoftMonitor2.TK_attachCamera(mCamera2, 0);
					mCamera2.TK_startShow(0, true, false, false);
				}

				mSoftMonitor3.setVisibility(View.GONE);
				tv_four3_offline.setVisibility(View.GONE);
				img_four3.setVisibility(View.VISIBLE);
				mSoftMonitor4.setVisibility(View.GONE);
				tv_four4_offline.setVisibility(View.GONE);
				img_four4.setVisibility(View.VISIBLE);


			} else if (mNewDeviceInfoListSelect.size() == 3) {

				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(0).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera1 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(1).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera2 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(2).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera3 = threeCamera;
						break;
					}
				}
				Log.e("CameraPlayerActivity", "mCamera1:" + mCamera1+ "mCamera2:" + mCamera2 +"  mCamera3:" + mCamera3);
				if (mCamera1 != null) {

					img_four1.setVisibility(View.GONE);
					mSoftMonitor1.setVisibility(View.VISIBLE);

					mSoftMonitor1.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(0).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(0).getNickName());
					mCamera1.connect(mNewDeviceInfoListSelect.get(0).getUId());
					mCamera1.TK_connect(mNewDeviceInfoListSelect.get(0).getUId(), "admin", mNewDeviceInfoListSelect.get(0).getDevicePasswd());
					mCamera1.TK_start(0);
					mCamera1.registerIOTCListener(this);
					mSoftMonitor1.TK_attachCamera(mCamera1, 0);
					mCamera1.TK_startShow(0, true, false, false);
				}

				if (mCamera2 != null) {

					img_four2.setVisibility(View.GONE);
					mSoftMonitor2.setVisibility(View.VISIBLE);

					mSoftMonitor2.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(1).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(1).getNickName());
					mCamera2.connect(mNewDeviceInfoListSelect.get(1).getUId());
					mCamera2.TK_connect(mNewDeviceInfoListSelect.get(1).getUId(), "admin", mNewDeviceInfoListSelect.get(1).getDevicePasswd());
					mCamera2.TK_start(0);
					mCamera2.registerIOTCListener(this);
					mSoftMonitor2.TK_attachCamera(mCamera2, 0);
					mCamera2.TK_startShow(0, true, false, false);
				}

				if (mCamera3 != null) {

					img_four3.setVisibility(View.GONE);
					mSoftMonitor3.setVisibility(View.VISIBLE);

					mSoftMonitor3.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(2).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(2).getNickName());
					mCamera3.connect(mNewDeviceInfoListSelect.get(2).getUId());
					mCamera3.TK_connect(mNewDeviceInfoListSelect.get(2).getUId(), "admin", mNewDeviceInfoListSelect.get(2).getDevicePasswd());
					mCamera3.TK_start(0);
					mCamera3.registerIOTCListener(this);
					mSoftMonitor3.TK_attachCamera(mCamera3, 0);
					mCamera3.TK_startShow(0, true, false, false);
				}
				mSoftMonitor4.setVisibility(View.GONE);
				tv_four4_offline.setVisibility(View.GONE);
				img_four4.setVisibility(View.VISIBLE);

			} else if (mNewDeviceInfoListSelect.size() >= 4) {

				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(0).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera1 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(1).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera2 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(2).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera3 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(3).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera4 = threeCamera;
						break;
					}
				}

				Log.e("CameraPlayerActivity", "mCamera1:" + mCamera1+ "mCamera2:" + mCamera2 +"  mCamera3:" + mCamera3 +"  mCamera4:" + mCamera4);
				if (mCamera1 != null) {

					img_four1.setVisibility(View.GONE);
					mSoftMonitor1.setVisibility(View.VISIBLE);

					mSoftMonitor1.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(0).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(0).getNickName());
					mCamera1.connect(mNewDeviceInfoListSelect.get(0).getUId());
					mCamera1.TK_connect(mNewDeviceInfoListSelect.get(0).getUId(), "admin", mNewDeviceInfoListSelect.get(0).getDevicePasswd());
					mCamera1.TK_start(0);
					mCamera1.registerIOTCListener(this);
					mSoftMonitor1.TK_attachCamera(mCamera1, 0);
					mCamera1.TK_startShow(0, true, false, false);
				}

				if (mCamera2 != null) {

					img_four2.setVisibility(View.GONE);
					mSoftMonitor2.setVisibility(View.VISIBLE);

					mSoftMonitor2.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(1).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(1).getNickName());
					mCamera2.connect(mNewDeviceInfoListSelect.get(1).getUId());
					mCamera2.TK_connect(mNewDeviceInfoListSelect.get(1).getUId(), "admin", mNewDeviceInfoListSelect.get(1).getDevicePasswd());
					mCamera2.TK_start(0);
					mCamera2.registerIOTCListener(this);
					mSoftMonitor2.TK_attachCamera(mCamera2, 0);
					mCamera2.TK_startShow(0, true, false, false);
				}

				if (mCamera3 != null) {

					img_four3.setVisibility(View.GONE);
					mSoftMonitor3.setVisibility(View.VISIBLE);

					mSoftMonitor3.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(2).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(2).getNickName());
					mCamera3.connect(mNewDeviceInfoListSelect.get(2).getUId());
					mCamera3.TK_connect(mNewDeviceInfoListSelect.get(2).getUId(), "admin", mNewDeviceInfoListSelect.get(2).getDevicePasswd());
					mCamera3.TK_start(0);
					mCamera3.registerIOTCListener(this);
					mSoftMonitor3.TK_attachCamera(mCamera3, 0);
					mCamera3.TK_startShow(0, true, false, false);
				}
				if (mCamera4 != null) {

					img_four4.setVisibility(View.GONE);
					mSoftMonitor4.setVisibility(View.VISIBLE);

					mSoftMonitor4.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(3).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(3).getNickName());
					mCamera4.connect(mNewDeviceInfoListSelect.get(3).getUId());
					mCamera4.TK_connect(mNewDeviceInfoListSelect.get(3).getUId(), "admin", mNewDeviceInfoListSelect.get(3).getDevicePasswd());
					mCamera4.TK_start(0);
					mCamera4.registerIOTCListener(this);
					mSoftMonitor4.TK_attachCamera(mCamera4, 0);
					mCamera4.TK_startShow(0, true, false, false);
				}

			}

		}
	}


    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_player_tutk;
    }

    @Override
    protected boolean isShowGuide() {
        return true;
    }

    protected void stopLiveRender() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onReceiveVideoData(Camera camera, int sessionChannel, byte[] yuvdata, byte[] videoInfo, long timestamp, boolean keyFrame) {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void uploadUserHabitsSuccess(UserHabitInfoBean userHabitInfoBean) {

    }

    @Override
    public void uploadUserHabitsFail() {

    }

    @Override
    public void monitorIsReady() {

    }

    @Override
    public void onRecvAudioData(Camera camera, int sessionChannel, int samplerate, long timestamp, byte[] pcm) {

    }

    @Override
    public void didRecvAudioOutput(byte[] data, int samplerate, int channel) {

    }

    @Override
    public void receiveJsonIOCtrlData(Camera camera, int sessionChannel, String jsBody, String[] jsName, int nByType, int nParam) {

    }

    @Override
    public void zoomSurface(float scaleFactor) {

    }

    private void initHardMonitor() {
    }

    private void updateHardDecode() {
    }

    /**
     * Handles media volume-change broadcasts as well as wifi-state and connectivity broadcasts;
     * the action string decides which branch runs.
     */
    public class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i( "网络状态发生变化");
            if (intent != null && "android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                int type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (type == AudioManager.STREAM_MUSIC) {
                    if (audioManager != null) {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // A zero reading is skipped so that muting never overwrites the last
                        // audible music volume kept in the outer field.
                        if (currentVolume != 0) {
                            CameraPlayerActivity.this.currentVolume = currentVolume;
                        }
                    }
                }
            } else {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                if (conn != null && intent != null) {
                    if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) |
                            ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                        // With no usable network, playback stops and no wifi or cloud handling
                        // follows.
                        if (!NetworkUtil.isAvailable()) {
                            stopPlay();
                            return;
                        }
                        // Cloud playback is restarted before the mCloudPlaying check, so it is
                        // restarted even when live handling is skipped below.
                        if (mShowCloudPlayMonitor) {
                            setupIdleUI();
                            startShowCloudVideo(mCloudUrl);
                        }
                        if (mCloudPlaying) {
                            return;
                        }
                        // Connectivity broadcasts carry no wifi-state extra, so they always reach
                        // handleWifiState with 10.
                        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 10);

                        // Up to Android M the per-type lookup is used. Later releases scan every
                        // network and pick the wifi one.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            wifiNetworkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        } else {
                            Network[] networks = conn.getAllNetworks();
                            if (networks != null) {
                                for (int i = 0; i < networks.length; i++) {
                                    if (networks[i] != null) {
                                        NetworkInfo networkInfo = conn.getNetworkInfo(networks[i]);
                                        if (networkInfo == null) {
                                            // A network without NetworkInfo ends this broadcast's
                                            // handling entirely, so handleWifiState is not
                                            // reached.
                                            return;
                                        }
                                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                            // When several wifi networks exist, the last one in
                                            // the list wins. If none is found, the value from an
                                            // earlier broadcast is kept.
                                            wifiNetworkInfo = conn.getNetworkInfo(networks[i]);
                                        }
                                    }
                                }
                            }
                        }
                        handleWifiState(context, wifiState);
                    }
                }
            }
        }

        private void handleWifiState(Context context, int wifiState) {

            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    // While live viewing is active, wifi shutting down is ignored here.
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(CameraPlayerActivity.this, false)) {
                        stopPlay();
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    // With no wifi NetworkInfo recorded yet, an enabled radio triggers nothing.
                    if (wifiNetworkInfo != null) {
                        if (wifiNetworkInfo.isConnected()) {
                            networkConnected();
                        } else {
                            wifiConnected();
                        }
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    // A disabled wifi radio only switches to mobile handling when not live and
                    // some connection is still up.
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(context, false)) {
                        mobileConnected();
                    }
                    break;
                // 10 is also the fallback when the intent carries no wifi state
                case 10:
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(context, false)) {
                        mobileConnected();
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
