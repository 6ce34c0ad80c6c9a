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

    // 在其他部分的构造中赋值
    private final int REDUCE_ONE_DAY;
    /**
     * REDUCE_ONE_DAY and this field are blank finals. Every constructor must assign each of them
     * exactly once, or the class will not compile. They are fixed per instance, so they cannot be
     * changed later.
     */
    private final int ADD_ONE_DAY;
    boolean isLoadCloudVideo;
    /**
     * This flag and mIsSDCardNotDetected both start as false. Before the card state is known, the
     * card counts as neither ready nor reported missing.
     */
    private boolean mIsSDCardReady = false;    //SD卡是否位于对应目录，可以访问
    private boolean mIsSDCardNotDetected = false; //是否检测到SD卡
    Handler handler;
    Runnable runnable;
    //日历选择
    private TextView mSelectedDateTextView;
    public  boolean isFourPicture;
    public  boolean isFourPictureStatus;
    public boolean isOnClickFourImg;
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

    /**
     * Java would set this to false anyway; the explicit initialiser marks that no initial value
     * has been fetched yet.
     */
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


    int onComfirm; //修改预置点名称时点击确定

    private boolean isSwitchingChannel; //是否正在切换通道
    int mOnSingle;


    private boolean isOnTouchCall;

    private boolean isExitPlayBackEnterLive; //是否从回放模式退到直连模式

    /**
     * This static toggle is kept across activity instances for the life of the process. It starts
     * as false only when the class is first loaded, so it is not reset when a new player screen
     * opens.
     */
    private static boolean mPcmToggle = false;

    private NetworkBroadcastReceiver mNetworkChangeReceiver;

    private boolean isPullDown; //判断是否是下拉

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

    ConfirmOrCancelDialog sdFormatDialog;//sd卡格式化弹窗

    List<String> nickName;

    protected IRegisterVideoDataListener mRegisterPlaybackProgressCallback;

    private ImageView mIv_cloud_restart;
    private boolean isOnDoubleclick;
    boolean isSpeakC9E; // 是否说话的是C9E
    boolean isInitTalkSuccess; // 是否说话初始化成功

    // 检测语音调用系统录音权限标记.
    private boolean mCheckingPermission = false;

    private Runnable mAudioStartOvertime;
    private boolean isSilent; // 是否静音

    private boolean isPrivavyHide; // 隐私遮蔽
    Runnable batteryRunnable;
    int times;

    String recordPath;
    private AndroidMediaController mMediaController;
    private ScalePanel.OnValueChangeListener onValueChangeListener;

    String selectMultiple; //选择的多倍速

    boolean isShowPtzControl; //是否显示云台控制
    boolean isShowLandPtz; //是否显示云台控制(横屏)

    Runnable queryFlowPkgRunnable;

    private Handler mNetworkHandler;

    private boolean mLivingCountingDown = false;

    Runnable timeoutRunnable;

    TimeRuleView.OnTimeChangedListener timeChangedListener; //时间按下监听
    private boolean isTimeChangedListener;

    private long mNewTimeValue;

    /**
     * This Runnable is public, so code outside this class can post it or remove it. Its behaviour
     * depends on where it is scheduled.
     */
    public Runnable mSupportPlayblackCursorRunnable;

    private long recordingTime;

    private boolean isGetPresetPosition; //获取预置点

    VerticalSeekBar.OnVerticalSeekBarChangeListener seekBarChangeListener; //焦距监听

    long timestamp;

    private InterfaceCtrl.SimpleMonitorListener mMonitorListener;

    private CloudVideoURLModelImpl mCloudVideoMsgModelImpl;

    int endFlag;

    private boolean mSpeakingInited;

    LivePlayCloudVideoView.onClickListener cloudStorageListener;

    ZoomRuleView.OnValueChangedListener valueChangedListener; //直播变焦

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
    private int mPosition;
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
     * This flag is public, so other classes can read and write it directly.
     */
    public boolean isLocalMonitor;
    Handler handlers;
    MoniterScaleChangeListener moniterScaleChangeListener;
    MonitorScaleListener scaleActionListener;
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler;
    PresetPositionView.onClickListener presetClickListener;
    List<PresetPositionBean> presetPositionList;
    Runnable zoomHideRunnable;
    View.OnClickListener newFourOnClick;
}
