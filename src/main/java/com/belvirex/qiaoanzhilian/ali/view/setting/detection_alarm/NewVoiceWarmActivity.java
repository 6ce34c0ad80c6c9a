/*
 * Shows a device's alarm voice list, where the user picks the sound to play on detection, records
 * and uploads custom voices, and deletes them. A tap sends the choice through one of three routes,
 * picked by the device: the local-mode controller, a dispatched command, or a property update.
 * Replies arrive through EventBus handlers or the channel listener and update the device's alarm
 * sound selection. A recording goes through several steps in order: press to record, release after
 * more than two seconds, enter a name, get an upload URL, upload the file, register the packet on
 * the server, then send it to the device, whose reply inserts it into the list. Deletion goes to
 * the device first and then to the server. The shared NormalDialog waiting dialog acts as a flag:
 * the upload and delete callbacks act only while it is showing, and quit returns the list and
 * device to the caller.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_dm.adapter.VoiceWarmSettingAdapter;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.view.AddVoicePacketView;
import com.belvirex.biz_dm.view.DeleteVoicePacketView;
import com.belvirex.biz_dm.view.GetVoicePacketUploadUrlView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.lib_common_ui.dialog.InputDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.SpeakDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.CustomizedVoiceSetBean;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.AddVoicePacketPresenter;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.AddVoicePacketPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.DeleteVoicePacketPresenter;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.DeleteVoicePacketPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.GetVoicePacketUpLoadUrlPresenter;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.GetVoicePacketUpLoadUrlPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.AddVoicePacketResponse;
import com.raldatro.lib_common_data.bean.v3.VoicePacketListResponse;
import com.raldatro.lib_common_data.bean.v3.VoicePacketUploadUrlResponse;
import com.raldatro.lib_mqtt.bean.custom_voice.CustomVoiceSetResponseEvent;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//声音报警设置界面
public class NewVoiceWarmActivity extends BelvirexBaseActivity implements VoiceWarmSettingAdapter.OnItemClickListener, GetVoicePacketUploadUrlView,
        AddVoicePacketView, DeleteVoicePacketView {

    /**
     * Log tag used by the channel listener when it prints each incoming topic and message.
     */
    private static final String TAG = "NewVoiceWarmActivity";
    @BindView(R.id.title_tv)
    TextView tv_title;

    @BindView(R.id.voice_warm_recycleView)
    RecyclerView voice_warm_recycleView;
    /**
     * Built once in initRecycleView over the same list object that this class mutates in place, so
     * every change to voice_packet_list needs notifyDataSetChanged to appear.
     */
    private VoiceWarmSettingAdapter adapter;
    /**
     * Index of the row last tapped in onClick, read by updateSelectUI; it stays -1 until a row is
     * tapped.
     */
    private int position = -1;
    /**
     * Displayed list, also handed back in quit. An entry whose device id is "0" counts as built-in
     * and any other as custom; isFullCustomVoice, onLongClick and addVoicePacket all depend on
     * that split.
     */
    private List<AddVoicePacketResponse.WarnVoicePacketInfo> voice_packet_list = new ArrayList<>();

    @BindView(R.id.iv_record)
    ImageView iv_record;
    @BindView(R.id.cl_record)
    ConstraintLayout cl_record;
    @BindView(R.id.tx_record)
    TextView tx_record;
    // 抬起与再次按下之间的最小间隔(毫秒)
    public static final int MIN_CLICK_DELAY_TIME = 200;
    /**
     * Time of the last finger release on the record bar, updated on every ACTION_UP, even ignored
     * ones.
     */
    private long upTime = 0;
    /**
     * Time of the last press; record compares it with upTime to ignore presses that come too soon
     * after a release.
     */
    private long downTime = 0;
    /**
     * Set true only after MediaRecorder.start succeeds, so a failed start never leads to the name
     * dialog on release.
     */
    private boolean isRecording = false;
    private AlertDialog alertDialog;
    private SpeakDialog speakDialog;
    private InputDialog inputDialog;
    private NormalDialog deleteDialog;
    /**
     * Each of the three presenters is built in onViewCreated with this activity as its view, and
     * its results come back through the interface callbacks below.
     */
    private GetVoicePacketUpLoadUrlPresenter getUpLoadUrlPresenter;
    private AddVoicePacketPresenter addVoicePacketPresenter;
    private DeleteVoicePacketPresenter deleteVoicePacketPresenter;
    private long starRecordTime;//开始录制的时间
    /**
     * Alias typed in the name dialog, sent with addVoicePacket once the file upload succeeds.
     */
    private String name;
    /**
     * Upload data (URL and object name) fetched during recording or after naming;
     * upLoadFileSuccess clears it, so the next recording fetches a new one.
     */
    private VoicePacketUploadUrlResponse upLoadUrlResponse;
    /**
     * Last packet the server reported as added; addVoicePacket(String) inserts it only when a
     * later id matches its id.
     */
    private AddVoicePacketResponse addVoicePacketResponse;


    /**
     * List response from the intent. It may be null, and then quit returns a null extra under the
     * same key.
     */
    private VoicePacketListResponse response;
    private String del_voice_packet_id = "";//需要删除的id
    /**
     * Device from the intent. Replies update its alarm sound selection, and quit returns it to the
     * caller.
     */
    private NewDeviceInfo mDevice;

    @Override
    protected void onViewCreated() {
        // Presenters are created before parseIntent, and parseIntent must run before initUI and
        // initRecycleView because both read mDevice and the list. EventBus is registered before
        // any command can be sent.
        super.onViewCreated();
        tv_title.setText(getResources().getString(R.string.tv_title_voice_warm_setting));
        getUpLoadUrlPresenter = new GetVoicePacketUpLoadUrlPresenterImpl(this);
        addVoicePacketPresenter = new AddVoicePacketPresenterImpl(this);
        deleteVoicePacketPresenter = new DeleteVoicePacketPresenterImpl(this);
        parseIntent();
        EventBus.getDefault().register(this);
        initUI();
        initRecycleView();
    }

    /**
     * The record bar appears only on devices that support customized voice; updateCustomVoiceUi
     * then styles it by the current custom count.
     */
    private void initUI(){
        if (null == mDevice) {
            finish();
        }
        if (DeviceConfig.supportCustomizedVoice(mDevice)) {
            cl_record.setVisibility(View.VISIBLE);
            updateCustomVoiceUi();
        } else {
            cl_record.setVisibility(View.GONE);
        }
    }

    private void updateSelectList() {
        // Sets the select flag on every entry whose id equals the device's selection as a string
        // and clears it on the rest. For example, a selection of 3 gives "3", which marks the row
        // with id "3". If no id matches, nothing is selected.
        String select_id = String.valueOf(mDevice.getAlarmSoundSelect());
        if (TextUtils.isEmpty(select_id)) {
            select_id = "0";
        }
        for (int j = 0; j < voice_packet_list.size(); j++) {
            if (select_id.equals(voice_packet_list.get(j).getVoice_packet_id())) {
                voice_packet_list.get(j).setSelect(true);
            } else {
                voice_packet_list.get(j).setSelect(false);
            }
        }
    }

    private void parseIntent() {
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        if (null == mDevice) {
            finish();
        }
        // Ali-platform devices report settings through ChannelManager; the listener registered
        // here is removed in onDestroy.
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
        response = (VoicePacketListResponse) getIntent().getSerializableExtra("VoicePacketListResponse");
        // A missing or empty list from the intent is replaced by the built-in set below.
        if (response == null || response.getVoice_packet_list() == null || response.getVoice_packet_list().size() <= 0) {
            // Every built-in entry carries device id "0", which marks it as non-custom. Id "0" is
            // the off choice, and onClick still allows it while tracking or cruise is on.
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("0", "0", getString(R.string.close), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("1", "0", getString(R.string.tv_subtitle_voice_warm_setting11), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("2", "0", getString(R.string.tv_subtitle_voice_warm_setting4), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("3", "0", getString(R.string.tv_subtitle_voice_warm_setting10), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("4", "0", getString(R.string.tv_subtitle_voice_warm_setting7), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("5", "0", getString(R.string.tv_subtitle_voice_warm_setting2), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("6", "0", getString(R.string.tv_subtitle_voice_warm_setting6), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("7", "0", getString(R.string.tv_subtitle_voice_warm_setting5), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("8", "0", getString(R.string.tv_subtitle_voice_warm_setting9), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("9", "0", getString(R.string.tv_subtitle_voice_warm_setting8), "", false));
            voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("10", "0", getString(R.string.tv_subtitle_voice_warm_setting3), "", false));
            // The two optional entries, ids "11" and "12", are added only when DeviceConfig
            // reports the feature.
            if(mDevice!=null&& DeviceConfig.supportGarbageClassificationVoiceAlarm(mDevice)){
                voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("11", "0", getString(R.string.tv_subtitle_voice_warm_setting12), "", false));
            }
            if(mDevice!=null&&DeviceConfig.supportWeaMaskVoiceAlarm(mDevice)){
                voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("12", "0",getString(R.string.please_wear_a_mask), "", false));
            }
        } else {
            // The intent's own list object is used and mutated in place, and quit writes it back
            // into response.
            voice_packet_list = response.getVoice_packet_list();
        }
        // Selection flags are applied after the list is settled, whichever branch built it.
        updateSelectList();
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        voice_warm_recycleView.setLayoutManager(linearLayoutManager);
        // The adapter gets the same list reference, so the in-place edits made elsewhere show
        // after notifyDataSetChanged.
        adapter = new VoiceWarmSettingAdapter(this, mDevice, voice_packet_list);
        adapter.setOnItemClickListener(this);
        voice_warm_recycleView.setAdapter(adapter);
    }

    private void updateCustomVoiceUi(){
        // Three or more custom entries grey out the bar and hide the mic icon. Otherwise the
        // normal press-to-record look is restored, matching stopRecordUi.
        if(isFullCustomVoice()){
            tx_record.setText(R.string.custom_voice_is_full);
            tx_record.setTextColor(getResources().getColor(R.color.device_set_text_color));
            iv_record.setVisibility(View.GONE);
            cl_record.setBackgroundColor(getResources().getColor(R.color.C_E1_E1_E1));
        }else{
            tx_record.setText(R.string.press_record_custom_voice);
            tx_record.setTextColor(getResources().getColor(R.color.white));
            iv_record.setVisibility(View.VISIBLE);
            cl_record.setBackgroundColor(getResources().getColor(R.color.top_titlebar));
        }
    }

    @Override
    public void onClick(AddVoicePacketResponse.WarnVoicePacketInfo info, int position) {
        // Stored before the checks, so a rejected tap still updates position even though the UI
        // selection does not change.
        this.position = position;
        // Each of the three guards rejects any choice but "0" while that feature is both supported
        // and on, so turning the alarm off always remains possible.
        if (DeviceConfig.supportAutoTrack(mDevice) && mDevice.getAutoTrack() == 1 && !"0".equals(info.getVoice_packet_id())) {
            ToastUtil.showShort(R.string.auto_open_tracking_sound_alarm_not_set);
            return;
        }

        if (DeviceConfig.supportPersonTrack(mDevice) && mDevice.getPerson_track_enable() == 1 && !"0".equals(info.getVoice_packet_id())) {
            ToastUtil.showShort(R.string.person_track_open_sound_alarm_cannot_set);
            return;
        }

        if (DeviceConfig.supportCruiseSet(mDevice) && mDevice.getCruise_switch() == 1 && !"0".equals(info.getVoice_packet_id())) {
            ToastUtil.showShort(R.string.please_close_cruise_open_sound_alarm);
            return;
        }

        // The row is marked selected before the device answers, and the "modifying" dialog stays
        // up until a reply handler closes it.
        updateSelectUI();
        showDialog();
        // The shared CameraStatus.UID is set to this device before dispatch, as every dispatch
        // site here does.
        CameraStatus.UID = mDevice.getUId();
        try {
            // A non-numeric packet id is caught below: the trace is printed and no command goes
            // out.
            long voice_packet_id = Long.parseLong(info.getVoice_packet_id());
            // Local mode takes precedence over the platform checks and sends the id as an int.
            if (mDevice.isLocalMode()) {
                AliLocalModeSettingsCtrl.getInstance().setAlarmVoicePacket((int) voice_packet_id);
            } else if (mDevice.isPlatformBelvirex()) {
                // The custom-voice protocol sends the id with its download URL; devices without it
                // get the older int-only command.
                if (DeviceConfig.supportCustomizedVoice(mDevice)) {//自定义声音协议设置
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomVoice(voice_packet_id, info.getDownload_url()));
                } else {//老协议设置
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setVoiceWarmMode((int) voice_packet_id));
                }
            } else if (mDevice.isPlatformAli()) {
                // On Ali, device id "0" means a built-in sound, set through AudibleAlarmSwitch. A
                // custom one is set as a CustomizedVoice bean with action "set". Both replies come
                // back through iMobileMsgListener.
                if ("0".equals(info.getDevice_id())) {//内置声音
                    Map<String, Object> requestProperties = new HashMap<>();
                    requestProperties.put("AudibleAlarmSwitch", voice_packet_id);
                    SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), requestProperties);
                } else {//自定义声音
                    CustomizedVoiceSetBean customizedVoiceSetBean = new CustomizedVoiceSetBean(info.getDownload_url(), "set", voice_packet_id);
                    Map<String, Object> requestProperties = new HashMap<>();
                    requestProperties.put("CustomizedVoice", customizedVoiceSetBean);
                    SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), requestProperties);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLongClick(AddVoicePacketResponse.WarnVoicePacketInfo info, int position) {
        // Only custom entries (device id not "0") offer deletion; a long press on a built-in does
        // nothing.
        if (!"0".equals(info.getDevice_id())) {
            showDeleteDialog(info);
        }
    }

    @OnClick(R.id.leaveBtn)
    void returnBack() {
        quit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through quit so the result is set before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void quit() {
        // Edits made here (additions, deletions) go into the response so that the caller receives
        // the current list.
        if (response != null) {
            response.setVoice_packet_list(voice_packet_list);
        }
        Intent intent = new Intent();
        intent.putExtra("VoicePacketListResponse", response);
        intent.putExtra("DEVICE_INFO",mDevice);
        // Result code 104 carries both the list response and the device with its updated alarm
        // sound selection.
        setResult(104, intent);
        finish();
    }

    private void showDialog() {
        // The dialog is created once and reused, and show is skipped when it is already visible.
        if (null == alertDialog) {
            alertDialog = NormalDialog.getInstance().localDialog(this, getString(R.string.modification));
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    private void closeDialog() {
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents evt) {
        // Only command 66433 with status 0 counts as success and stores the reported value as the
        // selection. Any other event shows a failure toast. The dialog is closed in every case.
        if (evt != null) {
            if (66433 == evt.getCmd() &&
                    evt.getStatus() == 0) {
                LogUtil.i("Drew", "声音" + evt.getValue());
                mDevice.setAlarmSoundSelect(evt.getValue());
                ToastUtil.showToast(getString(R.string.set_success));
            } else {
                ToastUtil.showToast(getString(R.string.set_fail));
            }
        }
        closeDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(CustomVoiceSetResponseEvent evt) {
        if (evt != null) {
            // Only command 66466 is handled. Status 0 or 1 counts as success and stores the value
            // as the device's selection.
            if (66466 == evt.getCmd()) {
                NormalDialog.getInstance().dismissWaitingDialog();
                if (evt.getStatus() == 0 || evt.getStatus() == 1) {
                    mDevice.setAlarmSoundSelect(evt.getValue());
                    if("del".equals(evt.getAction())){
                        // A confirmed device delete is followed by the server delete of the id
                        // saved when the user confirmed.
                        deleteVoicePacketPresenter.deleteVoicePacket(mDevice.getUId(), del_voice_packet_id);
                    }else{
                        // The value is turned into a string, for example 1005 into "1005".
                        // addVoicePacket inserts the newly added packet only when this matches its
                        // id, so picking an existing entry changes nothing in the list.
                        addVoicePacket(evt.getValue() + "");
                        ToastUtil.showToast(getString(R.string.set_success));
                    }
                }else{
                    if ("del".equals(evt.getAction())) {
                        ToastUtil.showShort(R.string.delete_fail_try_again_later);
                    } else {
                        ToastUtil.showToast(getString(R.string.set_fail));
                    }
                }
            }
        }
        closeDialog();
    }

    private void updateSelectUI(){
        // Clears every flag and then marks only the tapped row, which relies on position being set
        // by onClick.
        for (int i = 0; i < voice_packet_list.size(); i++) {
            voice_packet_list.get(i).setSelect(false);
        }
        voice_packet_list.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_warm_setting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering EventBus and releasing the recorder here stops callbacks and recording
        // after the screen is gone.
        EventBus.getDefault().unregister(this);
        stopRecord();
        // Removes the listener registered in parseIntent under the same platform condition.
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
        if (null != speakDialog && speakDialog.isShowing()) {
            speakDialog.dismiss();
        }
    }

    @OnTouch(R.id.cl_record)
    boolean record(View view, MotionEvent event) {
        // downTime is taken before the gate so the gate compares this press with the previous
        // release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
        }
        // A gesture is handled only when its press comes more than 200 ms after the last release.
        // For example, a release at 1000 and a press at 1150 give 150, so both that down and its
        // up are ignored. A press at 1300 gives 300 and is handled.
        if (downTime - upTime > MIN_CLICK_DELAY_TIME) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下去
                    // When three custom voices exist, a press only tells the user to long-press
                    // one to delete; the up branch then skips everything because the same check
                    // fails.
                    if(isFullCustomVoice()){
                        ToastUtil.showShort(R.string.long_press_delete_custom_voice);
                    }else {
                        // Both checks must pass, record audio (request code 2) and storage
                        // (request code 101), before recording starts.
                        if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2) &&
                                PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 101)) {
                            startRecord();
                            // The upload URL is requested while recording, so it may already be
                            // there when the name is confirmed.
                            if (upLoadUrlResponse == null) {//在录音的过程中去获取预签名Url
                                getUpLoadUrlPresenter.getVoicePacketUpLoadUrl(mDevice.getUId(), "0");
                            }
                        }
                    }
                    // The start time is stored even when recording did not start; the up branch
                    // measures duration from it.
                    starRecordTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP: //抬起来
                    if (!isFullCustomVoice()
                            && PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2)
                            && PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 101)) {
                        stopRecordUi();
                        stopRecord();
                        long endTime = System.currentTimeMillis();
                        // Only holds longer than 2000 ms are kept. For example, a 2.5 s hold opens
                        // the name dialog if recording started, and a 1.5 s hold shows the
                        // too-short toast.
                        if (endTime - starRecordTime > 2 * 1000) {
                            if (isRecording) {
                                showInputNameDialog();
                            }
                        } else {
                            ToastUtil.showShort(R.string.time_too_short_please_re_record);
                        }
                        // Cleared on each handled release so the next gesture starts fresh.
                        isRecording = false;
                    }
                    break;
                default:
                    break;
            }
        }
        // upTime is refreshed on every release, ignored ones included, so a burst of quick taps
        // keeps being ignored.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upTime = System.currentTimeMillis();
        }
        // Always consuming the event keeps ACTION_UP coming to this view after the press.
        return true;
    }

    /**
     * Created lazily in startRecord and released and nulled in stopRecord, so each recording uses
     * a new instance.
     */
    private MediaRecorder mMediaRecorder;

    public void startRecord() {
        // Every recording goes to one fixed path, so at most one unsent recording exists at a
        // time.
        File file = new File(PathConfig.PATH_CUSTOM_VOICE);
        // If the file is missing, its parent directories are made so the recorder can write. An
        // existing file is deleted so the new recording replaces it.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            file.delete();
        }
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            // MediaRecorder requires this order: source, output format, encoder, output file, then
            // prepare and start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(PathConfig.PATH_CUSTOM_VOICE);
            // The recorder stops on its own at 8000 ms; the speak dialog's timeEnd callback
            // handles the end of recording on the UI side.
            mMediaRecorder.setMaxDuration(8000);//设置录制最长时间
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The UI switches and isRecording is set only after start succeeds. A failure in
            // prepare or start is printed and leaves both unchanged.
            startRecordUi();
            isRecording = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        try {
            // Does nothing when no recorder exists, which lets onDestroy and repeated releases
            // call it freely.
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (RuntimeException runtimeException) {
            if (null != mMediaRecorder) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    private void showSpeakDialog() {
        // Only one speak dialog is shown at a time.
        if (null != speakDialog && speakDialog.isShowing()) {
            return;
        }
        speakDialog = new SpeakDialog(this, new SpeakDialog.TimeEndListener() {
            @Override
            public void timeEnd() {
                stopRecordUi();
                stopRecord();
                showInputNameDialog();
                isRecording = false;
            }
        });
        speakDialog.show();
    }

    private void startRecordUi() {
        tx_record.setText(R.string.release_end_recording);
        tx_record.setTextColor(getResources().getColor(R.color.device_set_text_color));
        iv_record.setVisibility(View.GONE);
        cl_record.setBackgroundColor(getResources().getColor(R.color.C_E1_E1_E1));

        // Opening the speak dialog here ties it to a started recording; stopRecordUi dismisses it.
        showSpeakDialog();
    }

    private void stopRecordUi() {
        // The view check lets this run even when bound views are gone.
        if (null != tx_record) {
            tx_record.setText(R.string.press_record_custom_voice);
            tx_record.setTextColor(getResources().getColor(R.color.white));
            iv_record.setVisibility(View.VISIBLE);
            cl_record.setBackgroundColor(getResources().getColor(R.color.top_titlebar));
        }
        if (null != speakDialog) {
            speakDialog.dismiss();
        }
    }

    private void showInputNameDialog() {
        // Returns early if a name dialog is already open, so repeated triggers do not stack
        // dialogs.
        if (null != inputDialog && inputDialog.isShowing()) {
            return;
        }
        inputDialog = new InputDialog(this);
        // Names are limited to 8 characters.
        inputDialog.setEditTextLength(8);
        inputDialog.setOkClickListener(new InputDialog.onOkClickListener() {
            @Override
            public void comfirm(String str) {
                // An empty or duplicate name shows a toast and keeps the dialog open for another
                // try.
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.showShort(R.string.enter_voice_name_and_try_again);
                    return;
                }
                if (isNameExists(str)) {
                    ToastUtil.showShort(R.string.name_already_exists);
                    return;
                }
                name = str;
                inputDialog.dismiss();
                // The waiting dialog marks that the name is confirmed; the URL, upload and add
                // callbacks proceed only while it is showing.
                NormalDialog.getInstance().showWaitingDialog(NewVoiceWarmActivity.this, getString(R.string.setting), true);
                // Without a URL yet, it is fetched now and getVoicePacketUpLoadUrlSuccess uploads.
                // Otherwise the upload starts at once.
                if (upLoadUrlResponse == null) {
                    getUpLoadUrlPresenter.getVoicePacketUpLoadUrl(mDevice.getUId(), "0");
                } else {
                    upLoad();
                }
            }
        });
        inputDialog.setCancleClickListener(new InputDialog.onCancleClickListener() {
            @Override
            public void cancle() {
                // Cancelling deletes the recording, so a later upLoad would find no file.
                File file = new File(PathConfig.PATH_CUSTOM_VOICE);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
        inputDialog.show();
    }

    //是否有重名
    private boolean isNameExists(String name) {
        // Checks every entry, custom or built-in, with a case-sensitive exact match.
        for (int i = 0; i < voice_packet_list.size(); i++) {
            if (name.equals(voice_packet_list.get(i).getAlias())) {
                return true;
            }
        }
        return false;
    }

    private void upLoad() {
        File file = new File(PathConfig.PATH_CUSTOM_VOICE);
        // The file at the fixed path is sent to the presigned URL; the result arrives in
        // upLoadFileSuccess or upLoadFileFail.
        if (file.exists()) {
            addVoicePacketPresenter.uploadFile(upLoadUrlResponse.getUpload_url(), PathConfig.PATH_CUSTOM_VOICE);
        } else {
            ToastUtil.showShort(R.string.set_fail_try_again_later);
        }
    }

    @Override
    public void getVoicePacketUpLoadUrlSuccess(VoicePacketUploadUrlResponse info) {
        // Stored in every case so a later name confirmation can upload without fetching again.
        upLoadUrlResponse = info;
        if (NormalDialog.getInstance().isShowWaitingDialog() && upLoadUrlResponse != null) {
            //名称已确认并在等待中时直接上传,否则等确认名称时再上传
            upLoad();
        }
    }

    @Override
    public void getVoicePacketUpLoadUrlFail(String errorCode) {
        // The token error leads to login. Other errors, the limit included, are reported only if
        // the user is already waiting.
        if ("E_000_003".equals(errorCode)) {
            // A token error goes to login whether or not the user is waiting.
            tokenErrorToLogin();
        } else if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if ("E_006_048".equals(errorCode)) {//超出上限
                ToastUtil.showShort(R.string.custom_voice_is_full);
            } else {
                ToastUtil.showShort(R.string.set_fail_try_again_later);
            }
        }
    }

    @Override
    public void upLoadFileSuccess() {
        // Acts only while the user is waiting. It registers the uploaded object under the entered
        // name with device id "0" in the request.
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            if (addVoicePacketPresenter != null && upLoadUrlResponse != null) {
                addVoicePacketPresenter.addVoicePacket(mDevice.getUId(), upLoadUrlResponse.getVoice_packet_name(), "0", name);
            }
            // Cleared after each successful upload so the next recording gets a new URL.
            upLoadUrlResponse = null;
        }
    }

    @Override
    public void upLoadFileFail() {
        // Wrapped in runOnUiThread so the dialog and toast calls run on the main thread from any
        // calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NormalDialog.getInstance().isShowWaitingDialog()) {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.set_fail_try_again_later);
                }
            }
        });
    }

    @Override
    public void addVoicePacketSuccess(AddVoicePacketResponse addVoicePacketResponse) {
        // Nothing happens without packet info, or once the user is no longer waiting.
        if (voice_packet_list == null || addVoicePacketResponse.getVoice_packet_info() == null) {
            return;
        }

        if (!NormalDialog.getInstance().isShowWaitingDialog()) {
            return;
        }

        // Saved before the guards so addVoicePacket can match this packet's id.
        this.addVoicePacketResponse = addVoicePacketResponse;
        if (null == mDevice) {
            return;
        }
        // While auto track, person track or cruise is on, the packet is added to the list locally
        // without being set on the device, and the user is told why.
        if (DeviceConfig.supportAutoTrack(mDevice) && mDevice.getAutoTrack() == 1) {
            NormalDialog.getInstance().dismissWaitingDialog();
            // Passing the response's own id makes the id check in addVoicePacket pass, so the
            // packet is inserted immediately.
            addVoicePacket(addVoicePacketResponse.getVoice_packet_info().getVoice_packet_id());
            ToastUtil.showShort(R.string.auto_open_tracking_sound_alarm_not_set);
            return;
        }

        if (DeviceConfig.supportPersonTrack(mDevice) && mDevice.getPerson_track_enable() == 1) {
            NormalDialog.getInstance().dismissWaitingDialog();
            addVoicePacket(addVoicePacketResponse.getVoice_packet_info().getVoice_packet_id());
            ToastUtil.showShort(R.string.person_track_open_sound_alarm_cannot_set);
            return;
        }

        if (DeviceConfig.supportCruiseSet(mDevice) && mDevice.getCruise_switch() == 1) {
            NormalDialog.getInstance().dismissWaitingDialog();
            addVoicePacket(addVoicePacketResponse.getVoice_packet_info().getVoice_packet_id());
            ToastUtil.showShort(R.string.please_close_cruise_open_sound_alarm);
            return;
        }

        // Otherwise the new packet is set on the device. The waiting dialog stays up until the
        // device reply, which also inserts the packet through addVoicePacket.
        if (mDevice.isPlatformAli()) {
            try {
                CustomizedVoiceSetBean customizedVoiceSetBean = new CustomizedVoiceSetBean(addVoicePacketResponse.getVoice_packet_info()
                        .getDownload_url(), "set", Long.parseLong(addVoicePacketResponse.getVoice_packet_info().getVoice_packet_id()));
                Map<String, Object> requestProperties = new HashMap<>();
                requestProperties.put("CustomizedVoice", customizedVoiceSetBean);
                SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), requestProperties);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (mDevice.isPlatformBelvirex()) {
            try {
                CameraStatus.UID = mDevice.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomVoice(Long.parseLong(addVoicePacketResponse.getVoice_packet_info()
                        .getVoice_packet_id()), addVoicePacketResponse.getVoice_packet_info().getDownload_url()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    private void addVoicePacket(String voice_packet_id) {
        if (addVoicePacketResponse == null || addVoicePacketResponse.getVoice_packet_info() == null) {
            return;
        }
        // Ignores ids that do not belong to the last added packet, such as replies for built-in
        // choices.
        if (!voice_packet_id.equals(addVoicePacketResponse.getVoice_packet_info().getVoice_packet_id())) {
            return;
        }
        boolean isContain = false;
        List<AddVoicePacketResponse.WarnVoicePacketInfo> temp_list = new ArrayList<>();
        // Collects custom entries in their current order and notes whether the new packet's id is
        // already listed, which makes the call a no-op.
        for (int i = 0; i < voice_packet_list.size(); i++) {
            if (!"0".equals(voice_packet_list.get(i).getDevice_id())) {
                temp_list.add(voice_packet_list.get(i));
            }
            if (addVoicePacketResponse.getVoice_packet_info().getVoice_packet_id().equals(voice_packet_list.get(i).getVoice_packet_id())) {
                isContain = true;
            }
        }
        if (!isContain) {
            temp_list.add(addVoicePacketResponse.getVoice_packet_info());
            // Rebuilds the list as custom entries, then the new packet, then built-ins. For
            // example, [B0, B1, C1] with new N gives temp [C1, N]; removeAll leaves [B0, B1],
            // giving [C1, N, B0, B1].
            voice_packet_list.removeAll(temp_list);
            temp_list.addAll(voice_packet_list);
            voice_packet_list.clear();
            voice_packet_list.addAll(temp_list);
            // Selection is reapplied from the device's current value, and the record bar is
            // restyled because the custom count may have reached three.
            updateSelectList();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                updateCustomVoiceUi();
            }
        }
    }

    @Override
    public void addVoicePacketFail(String errorCode) {
        // Errors are shown only while the user is waiting. A token error goes to login, E_006_049
        // shows a name-format message, and any other code is appended to the failure text.
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (TextUtils.isEmpty(errorCode)) {
                ToastUtil.showShort(R.string.set_fail_try_again_later);
            } else if ("E_000_003".equals(errorCode)) {
                tokenErrorToLogin();
            } else if ("E_006_049".equals(errorCode)) {
                ToastUtil.showShort(R.string.input_name_format_error);
            } else {
                ToastUtil.showShort(getString(R.string.set_fail_error_code) + errorCode);
            }
        }
    }

    //自定义声音是否满了
    private boolean isFullCustomVoice() {
        // Counts entries whose device id is not "0"; three or more means full. A null or empty
        // list counts as not full.
        if (voice_packet_list != null && voice_packet_list.size() > 0) {
            int number = 0;
            for (int i = 0; i < voice_packet_list.size(); i++) {
                if (!"0".equals(voice_packet_list.get(i).getDevice_id())) {
                    number++;
                }
            }
            if (number >= 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only one delete dialog is shown at a time. Confirming sends the delete to the device first,
     * and the server copy is deleted from the reply handler. The isPlatformBelvirex path sends an
     * empty URL; the isPlatformAli path sends the packet's download URL.
     */
    private void showDeleteDialog(AddVoicePacketResponse.WarnVoicePacketInfo voiceWarmData) {
        // deleteDialog holds the NormalDialog singleton, so the OK listener is replaced on each
        // call.
        if (null != deleteDialog && deleteDialog.isShowFunctionDialog()) {
            return;
        }
        deleteDialog = NormalDialog.getInstance();
        deleteDialog.showFunctionDialog(this, getString(R.string.delete_custom_voice), getString(R.string.are_you_sure_delete_custom_voice),
                getString(R.string.confirm), getString(R.string.cancel), true);
        deleteDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // The confirm dialog closes and a waiting dialog takes its place;
                // deleteVoicePacketFail and the reply handlers check or dismiss that waiting
                // dialog.
                deleteDialog.dismissFunctionDialog();
                NormalDialog.getInstance().showWaitingDialog(NewVoiceWarmActivity.this, getString(R.string.vsaas_txt_deleting), true);
                // Saved before sending because the device reply carries no server id, and the
                // reply handlers delete this id on the server.
                del_voice_packet_id = voiceWarmData.getVoice_packet_id();
                if (mDevice.isPlatformAli()) {
                    try {
                        CustomizedVoiceSetBean customizedVoiceSetBean = new CustomizedVoiceSetBean(voiceWarmData.getDownload_url(), "del",
                                Long.parseLong(voiceWarmData.getVoice_packet_id()));
                        Map<String, Object> requestProperties = new HashMap<>();
                        requestProperties.put("CustomizedVoice", customizedVoiceSetBean);
                        SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), requestProperties);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (mDevice.isPlatformBelvirex()) {
                    try {
                        CameraStatus.UID = mDevice.getUId();
                        DeviceListUtil.getInstance().dispatch(CommandFactory.deleteCustomVoice(Long.parseLong(voiceWarmData.getVoice_packet_id()), ""));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void deleteVoicePacketSuccess(String device_id, String voice_packet_id) {
        // The waiting dialog is dismissed and the list updated only when both the list and the
        // adapter exist.
        if (voice_packet_list != null && adapter != null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            // Uses the id returned by the presenter. The selection is reapplied afterwards, so if
            // the deleted entry was selected, no row stays marked unless another id matches the
            // device value.
            deleteByVoicePacketId(voice_packet_id);
            updateSelectList();
            // The bar is restyled because removing one custom voice can drop the count below
            // three.
            updateCustomVoiceUi();
            adapter.notifyDataSetChanged();
        }
    }

    private void deleteByVoicePacketId(String voice_packet_id) {
        if (voice_packet_list != null) {
            AddVoicePacketResponse.WarnVoicePacketInfo deleteVoiceWarm = null;
            for (int i = 0; i < voice_packet_list.size(); i++) {
                // Removes only the first entry with a matching id; with no match the list is
                // unchanged.
                if (voice_packet_id.equals(voice_packet_list.get(i).getVoice_packet_id())) {
                    deleteVoiceWarm = voice_packet_list.get(i);
                    break;
                }
            }
            if (deleteVoiceWarm != null) {
                voice_packet_list.remove(deleteVoiceWarm);
            }
        }
    }

    @Override
    public void deleteVoicePacketFail(String errorCode) {
        // As with add failures, messages appear only while the user is waiting, and a token error
        // goes to login.
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (TextUtils.isEmpty(errorCode)) {
                ToastUtil.showShort(R.string.delete_fail_try_again_later);
            } else if ("E_000_003".equals(errorCode)) {
                tokenErrorToLogin();
            } else {
                ToastUtil.showShort(getString(R.string.delete_fail_try_again_later) + errorCode);
            }
        }
    }


    @Override
    protected void onPause() {
        // Only calls through to the base class.
        super.onPause();
    }


    /**
     * Handles property reports for isPlatformAli devices; it is registered in parseIntent and
     * removed in onDestroy. AudibleAlarmSwitch carries the built-in choice as an int.
     * CustomizedVoice carries a JSON string parsed into CustomizedVoiceSetBean, and a "del" action
     * triggers the server delete with del_voice_packet_id.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String msg) {
            LogUtil.i(TAG, "topic = " + topic + "msg = " + msg);
            // Work moves to the main thread because the handling touches dialogs, toasts and the
            // device object.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the properties topic is handled, and its "items" object carries the
                    // reported properties.
                    if ("/thing/properties".equals(topic)) {
                        JSONObject items = (JSONObject) JSON.parseObject(msg).get("items");
                        if (items != null) {
                            // AudibleAlarmSwitch is checked first, so a report carrying both keys
                            // is handled only as a built-in choice.
                            if (items.containsKey("AudibleAlarmSwitch")) {
                                NormalDialog.getInstance().dismissWaitingDialog();
                                closeDialog();
                                JSONObject object = (JSONObject) items.get("AudibleAlarmSwitch");
                                if (object != null) {
                                    // The reported value becomes the device's alarm sound
                                    // selection.
                                    int value = (int) object.get("value");
                                    mDevice.setAlarmSoundSelect(value);
                                    ToastUtil.showToast(getString(R.string.set_success));
                                } else {
                                    ToastUtil.showToast(getString(R.string.set_fail));
                                }
                                closeDialog();
                            } else if (items.containsKey("CustomizedVoice")) {
                                NormalDialog.getInstance().dismissWaitingDialog();
                                closeDialog();
                                JSONObject object = (JSONObject) items.get("CustomizedVoice");
                                if (object != null) {
                                    // The CustomizedVoice value is itself a JSON string, parsed
                                    // with Gson into the same bean used for sending.
                                    String value = object.getString("value");
                                    Gson gson = new Gson();
                                    CustomizedVoiceSetBean customizedVoiceSetBean = gson.fromJson(value, CustomizedVoiceSetBean.class);
                                    if("del".equals(customizedVoiceSetBean.getAction())){
                                        deleteVoicePacketPresenter.deleteVoicePacket(mDevice.getUId(), del_voice_packet_id);
                                    }else{
                                        // The long voice id is stored as an int selection, and its
                                        // string form lets addVoicePacket insert the newly added
                                        // packet when the ids match.
                                        mDevice.setAlarmSoundSelect((int) customizedVoiceSetBean.getVoice_id());
                                        addVoicePacket(customizedVoiceSetBean.getVoice_id() + "");
                                        ToastUtil.showToast(getString(R.string.set_success));
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    };
}
