/*
 * Lets the user pick which alarm sound a device plays. On devices with the custom-voice feature it
 * also records, uploads, registers and deletes custom voice packets, and stops new recordings once
 * three exist. The packet list comes from the launching intent or from a built-in preset list, and
 * the selected item always follows the device's alarm sound select value. Selecting or deleting
 * dispatches a device command; the reply comes back through the EventBus handlers, which update
 * the device and the list. Adding a voice runs in a fixed order: record, name, get an upload URL,
 * upload the file, register the packet, then send it to the device. Each server callback in that
 * chain only continues while the shared waiting dialog is showing.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.detection_alarm;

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

import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.main_page.MainPageHelper;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 声音预警
 */

public class VoiceWarmSettingActivity extends BelvirexBaseActivity implements VoiceWarmSettingAdapter.OnItemClickListener, GetVoicePacketUploadUrlView, AddVoicePacketView, DeleteVoicePacketView {
    @BindView(R.id.voice_warm_recycleView)
    RecyclerView voice_warm_recycleView;

    @BindView(R.id.tx_record)
    TextView tx_record;

    @BindView(R.id.cl_record)
    ConstraintLayout cl_record;

    @BindView(R.id.iv_record)
    ImageView iv_record;

    @BindView(R.id.title_tv)
    TextView tv_title;
    private AlertDialog alertDialog;
    private NewDeviceInfo mDevice;
    private String devUID;
    private VoicePacketListResponse response;
    private VoiceWarmSettingAdapter adapter;
    /**
     * Index of the item last tapped, used by updateSelectUI; it stays -1 until the first tap.
     */
    private int position = -1;
    private GetVoicePacketUpLoadUrlPresenter getUpLoadUrlPresenter;
    private AddVoicePacketPresenter addVoicePacketPresenter;
    private DeleteVoicePacketPresenter deleteVoicePacketPresenter;
    /**
     * Backs the adapter by reference. Items whose device id is "0" are presets; all others are
     * custom packets. After the adapter is built the list is only changed in place, never
     * reassigned, so notifyDataSetChanged is enough to show changes.
     */
    List<AddVoicePacketResponse.WarnVoicePacketInfo> voice_packet_list = new ArrayList<>();
    /**
     * Time the record button went down, used on release to reject recordings of 2000 ms or less.
     */
    long starRecordTime;
    /**
     * upTime and downTime debounce the record button: a press only counts when it starts more than
     * MIN_CLICK_DELAY_TIME ms after the previous release.
     */
    long upTime = 0;
    long downTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 200;
    MediaRecorder mMediaRecorder;
    /**
     * Set only after the recorder has actually started, so a failed start never leads to the name
     * dialog.
     */
    boolean isRecording = false;
    InputDialog inputDialog;
    /**
     * Alias typed in the name dialog; read later by upLoadFileSuccess when the packet is
     * registered.
     */
    String name;
    /**
     * Cached upload target. It is fetched on press or on confirm, used by upLoad, and cleared
     * after a successful upload so the next recording fetches a fresh one.
     */
    VoicePacketUploadUrlResponse upLoadUrlResponse;
    /**
     * Last packet the server registered. addVoicePacket only inserts it when the device echoes the
     * same id.
     */
    AddVoicePacketResponse addVoicePacketResponse;
    SpeakDialog speakDialog;
    NormalDialog deleteDialog;
    /**
     * Id of the packet the device was asked to delete. It is sent to the server once the device
     * acknowledges the "del" action.
     */
    String del_voice_packet_id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_warm_setting;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Registered first so no command response is missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        tv_title.setText(getResources().getString(R.string.tv_title_voice_warm_setting));
        getUpLoadUrlPresenter = new GetVoicePacketUpLoadUrlPresenterImpl(this);
        addVoicePacketPresenter = new AddVoicePacketPresenterImpl(this);
        deleteVoicePacketPresenter = new DeleteVoicePacketPresenterImpl(this);
        // parseIntent must run before initUI and initRecycleView, because both read mDevice and
        // voice_packet_list.
        parseIntent();
        initUI();
        initRecycleView();
    }

    /**
     * Shows the record bar only for devices whose feature list contains 2044, and sets its full or
     * empty look right away.
     */
    private void initUI() {
        if (mDevice == null) {
            finish();
        }
        // 2044: 设备支持自定义声音
        if (mDevice!=null&&mDevice.getFeatureList()!=null&&mDevice.getFeatureList().contains(2044)) {
            cl_record.setVisibility(View.VISIBLE);
            updateCustomVoiceUi();
        } else {
            cl_record.setVisibility(View.GONE);
        }
    }

    /**
     * Marks exactly the items whose id equals the device's select value as text; e.g. select value
     * 3 selects the item with id "3". Without a device, "0" (the close item) is chosen. If no id
     * matches, nothing is selected.
     */
    private void updateSelectList() {
        String select_id = mDevice == null ? "0" : String.valueOf(mDevice.getAlarmSoundSelect());
        if (TextUtils.isEmpty(select_id)) {
            select_id = "0";
        }
        for (int i = 0; i < voice_packet_list.size(); i++) {
            if (select_id.equals(voice_packet_list.get(i).getVoice_packet_id())) {
                voice_packet_list.get(i).setSelect(true);
            } else {
                voice_packet_list.get(i).setSelect(false);
            }
        }
    }

    /**
     * Uses the intent's list when it is non-empty. Otherwise it builds presets "0" to "10" in
     * display order, then adds "11" and "12" only when DeviceConfig reports support for them.
     * Every preset gets device id "0", so it can't be deleted and doesn't count toward the custom
     * limit.
     */
    private void parseIntent() {
        devUID = getIntent().getStringExtra("dev_uid");
        mDevice = MainPageHelper.getNewDeviceBeanById(devUID);
        if (mDevice == null) {
            finish();
        }
        response = (VoicePacketListResponse) getIntent().getSerializableExtra("VoicePacketListResponse");
        if (response != null && response.getVoice_packet_list() != null && response.getVoice_packet_list().size() > 0) {
            voice_packet_list = response.getVoice_packet_list();
        } else {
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
            if (mDevice != null && DeviceConfig.supportGarbageClassificationVoiceAlarm(mDevice)) {
                voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("11", "0", getString(R.string.tv_subtitle_voice_warm_setting12), "", false));
            }
            if (mDevice != null && DeviceConfig.supportWeaMaskVoiceAlarm(mDevice)) {
                voice_packet_list.add(new AddVoicePacketResponse.WarnVoicePacketInfo("12", "0", getString(R.string.please_wear_a_mask), "", false));
            }
        }
        updateSelectList();
    }

    /**
     * The adapter gets the same list object that later callbacks change in place.
     */
    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        voice_warm_recycleView.setLayoutManager(linearLayoutManager);
        adapter = new VoiceWarmSettingAdapter(this, mDevice, voice_packet_list);
        adapter.setOnItemClickListener(this);
        voice_warm_recycleView.setAdapter(adapter);
    }

    /**
     * With three or more custom packets, the bar turns grey, hides the mic icon and shows the full
     * message. Otherwise it shows the normal record prompt, in the same colours stopRecordUi
     * restores.
     */
    private void updateCustomVoiceUi() {
        if (isFullCustomVoice()) {
            tx_record.setText(R.string.custom_voice_is_full);
            tx_record.setTextColor(getResources().getColor(R.color.device_set_text_color));
            iv_record.setVisibility(View.GONE);
            cl_record.setBackgroundColor(getResources().getColor(R.color.C_E1_E1_E1));
        } else {
            tx_record.setText(R.string.press_record_custom_voice);
            tx_record.setTextColor(getResources().getColor(R.color.white));
            iv_record.setVisibility(View.VISIBLE);
            cl_record.setBackgroundColor(getResources().getColor(R.color.top_titlebar));
        }
    }

    /**
     * The selection is shown at once, before the device confirms, and the loading dialog stays
     * open until one of the onResponse handlers closes it. Devices with feature 2044 get
     * setCustomVoice with the id and download URL (empty for presets); all others get
     * setVoiceWarmMode with the id cast to int. CameraStatus.UID is set first so the command goes
     * to this device.
     */
    @Override
    public void onClick(AddVoicePacketResponse.WarnVoicePacketInfo data, int position) {
        this.position = position;
        //更新选中状态
        updateSelectUI();
        showDialog();
        //下发
        CameraStatus.UID = devUID;
        try {
            long id = Long.parseLong(data.getVoice_packet_id());
            if (mDevice != null && mDevice.getFeatureList() != null && mDevice.getFeatureList().contains(2044)) {
                DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomVoice(id, data.getDownload_url()));
            } else {
                DeviceListUtil.getInstance().dispatch(CommandFactory.setVoiceWarmMode((int) id));
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only custom packets (device id not "0") offer deletion; a long press on a preset does
     * nothing.
     */
    @Override
    public void onLongClick(AddVoicePacketResponse.WarnVoicePacketInfo data, int position) {
        if (!"0".equals(data.getDevice_id())) {
            showDeleteDialog(data);
        }
    }

    @OnClick(R.id.image_back_iv)
    void returnBack() {
        quit();
    }

    /**
     * Back is routed through quit so the result is set before the activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the current list back with result code 104. If the activity opened without a list,
     * response is null, so the extra carries null and the caller gets no list.
     */
    private void quit() {
        if (response != null) {
            response.setVoice_packet_list(voice_packet_list);
        }
        Intent intent = new Intent();
        intent.putExtra("VoicePacketListResponse", response);
        setResult(104, intent);
        finish();
    }

    //---------------------------------- 选择声音 ----------------------------------------
    private void showDialog() {
        // Built once and reused; the isShowing check keeps quick repeat taps from showing it
        // twice.
        if (alertDialog == null) {
            alertDialog = NormalDialog.getInstance().localDialog(this, getString(R.string.modification));
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * 关闭载入对话框
     */
    private void closeDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Only command 66433 with status 0 counts as success and stores the reported value as the
     * device's select value. Any other event of this type shows the failure toast, and the dialog
     * closes either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {   // 声音预警选择设置
        if (event != null) {
            if (66433 == event.getCmd() && event.getStatus() == 0) {
                LogUtil.i("Orlen", "声音" + event.getValue());
                mDevice.setAlarmSoundSelect(event.getValue()); // 更新Select值
                ToastUtil.showToast(getString(R.string.set_success));
            } else {
                ToastUtil.showToast(getString(R.string.set_fail));
            }
        }
        closeDialog();
    }

    /**
     * Only command 66466 is handled; status 0 and 1 both mean success. For a "del" action the
     * device-side removal is followed by the server delete of del_voice_packet_id. Any other
     * action is an add or a selection ack; addVoicePacket changes the list only when the value
     * matches the packet just registered, so plain selection acks leave the list alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(CustomVoiceSetResponseEvent event) {   //自定义声音选择设置
        if (event != null && 66466 == event.getCmd()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getStatus() == 0 || event.getStatus() == 1) {
                mDevice.setAlarmSoundSelect(event.getValue());
                if ("del".equals(event.getAction())) {
                    deleteVoicePacketPresenter.deleteVoicePacket(devUID, del_voice_packet_id);
                } else {
                    //把刚添加的自定义声音排到列表前面
                    addVoicePacket(event.getValue() + "");
                    ToastUtil.showToast(getString(R.string.set_success));
                }
            } else {
                if ("del".equals(event.getAction())) {
                    ToastUtil.showShort(R.string.delete_fail_try_again_later);
                } else {
                    ToastUtil.showToast(getString(R.string.set_fail));
                }
            }
        }
        closeDialog();
    }

    /**
     * Clears every flag, then sets the tapped position, so exactly one item is shown as selected.
     */
    private void updateSelectUI() {
        for (int i = 0; i < voice_packet_list.size(); i++) {
            voice_packet_list.get(i).setSelect(false);
        }
        voice_packet_list.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unregisters from EventBus so no replies reach a destroyed activity. It also releases any
     * recorder still held and dismisses a showing speak dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopRecord();
        if (speakDialog != null && speakDialog.isShowing()) {
            speakDialog.dismiss();
        }
    }

    /**
     * Press-and-hold recording. KeyEvent.ACTION_DOWN and ACTION_UP have the same values as
     * MotionEvent's, so the switch matches touch down and up. Example debounce: release at 1000
     * ms, press at 1150 ms gives a gap of 150, which is not over 200, so both that press and its
     * release are skipped. Returning true keeps the gesture, so the release event arrives.
     */
    @OnTouch(R.id.cl_record)
    boolean record(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
        }
        if (downTime - upTime > MIN_CLICK_DELAY_TIME) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // When full, the press only shows a hint and nothing is recorded.
                    if (isFullCustomVoice()) {
                        ToastUtil.showShort(R.string.long_press_delete_custom_voice);
                        break;
                    }
                    // Both the audio and storage permission checks (request codes 2 and 101) must
                    // pass before recording starts.
                    if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2)
                            && PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 101)) {
                        startRecord();
                        // Prefetches the upload URL while the user is still speaking, so it may be
                        // ready by the time the name is confirmed.
                        if (upLoadUrlResponse == null) {
                            getUpLoadUrlPresenter.getVoicePacketUpLoadUrl(devUID, "0");
                        }
                    }
                    starRecordTime = System.currentTimeMillis();
                    break;

                case KeyEvent.ACTION_UP:
                    // Release uses the same full and permission checks as the press, so it only
                    // acts on a press that could have recorded.
                    if (!isFullCustomVoice()
                            && PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2)
                            && PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 101)) {
                        stopRecordUi();
                        stopRecord();
                        // E.g. a 1.5 s hold shows the too-short toast; a 3 s hold opens the name
                        // dialog, but only if the recorder really started.
                        if (System.currentTimeMillis() - starRecordTime > 2000) {
                            if (isRecording)
                                showInputNameDialog();
                        } else {
                            ToastUtil.showShort(R.string.time_too_short_please_re_record);
                        }
                        isRecording = false;
                    }


                    break;
                default:
                    break;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upTime = System.currentTimeMillis();
        }
        return true;
    }

    //开始录音
    public void startRecord() {
        File file = new File(PathConfig.PATH_CUSTOM_VOICE);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            file.delete();
        }
        if (null == mMediaRecorder) {
            mMediaRecorder = new MediaRecorder();
        }

        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(PathConfig.PATH_CUSTOM_VOICE);
            mMediaRecorder.setMaxDuration(8 * 1000);

            mMediaRecorder.prepare();
            //录音
            mMediaRecorder.start();
            startRecordUi();
            isRecording = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaRecorder.stop throws RuntimeException when no valid data was captured, so the catch
     * path still resets and releases. Setting the recorder to null makes a second call do nothing
     * and makes the next startRecord create a new recorder.
     */
    public void stopRecord() {
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (RuntimeException e) {
            if (mMediaRecorder != null) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }

    }


    /**
     * At most one speak dialog is shown. When its timer ends, it stops recording and asks for a
     * name, without the 2-second check the release path uses.
     */
    private void showSpeakDialog() {
        if (speakDialog != null && speakDialog.isShowing()) {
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

        showSpeakDialog();
    }

    /**
     * Restores the idle bar and closes the speak dialog; it is reached both from release and from
     * the timer end.
     */
    private void stopRecordUi() {
        if (tx_record != null) {
            tx_record.setText(R.string.press_record_custom_voice);
            tx_record.setTextColor(getResources().getColor(R.color.white));
            iv_record.setVisibility(View.VISIBLE);
            cl_record.setBackgroundColor(getResources().getColor(R.color.top_titlebar));
        }

        if (speakDialog != null) {
            speakDialog.dismiss();
        }
    }

    /**
     * Names are limited to 8 characters. An empty or duplicate name leaves the dialog open with a
     * hint. Confirm stores the name and opens the waiting dialog that later callbacks check, then
     * uploads now or waits for the URL callback. Cancel deletes the recorded file.
     */
    private void showInputNameDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            return;
        }
        inputDialog = new InputDialog(this);
        inputDialog.setEditTextLength(8);
        inputDialog.setOkClickListener(new InputDialog.onOkClickListener() {
            @Override
            public void comfirm(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showShort(R.string.enter_voice_name_and_try_again);
                    return;
                }
                if (isNameExists(msg)) {
                    ToastUtil.showShort(R.string.name_already_exists);
                    return;

                }
                name = msg;
                inputDialog.dismiss();
                NormalDialog.getInstance().showWaitingDialog(VoiceWarmSettingActivity.this, getString(R.string.setting), true);
                if (upLoadUrlResponse == null) {
                    getUpLoadUrlPresenter.getVoicePacketUpLoadUrl(devUID, "0");
                } else {
                    upLoad();
                }
            }
        });
        inputDialog.setCancleClickListener(new InputDialog.onCancleClickListener() {
            @Override
            public void cancle() {
                File file = new File(PathConfig.PATH_CUSTOM_VOICE);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
        inputDialog.show();
    }

    /**
     * Exact, case-sensitive match against every alias, presets included.
     */
    private boolean isNameExists(String name) {
        for (int i = 0; i < voice_packet_list.size(); i++) {
            if (name.equals(voice_packet_list.get(i).getAlias())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Uploads the recorded file to the cached URL; if the file is gone, only a failure toast is
     * shown.
     */
    private void upLoad() {
        File file = new File(PathConfig.PATH_CUSTOM_VOICE);
        if (file.exists()) {
            addVoicePacketPresenter.uploadFile(upLoadUrlResponse.getUpload_url(), PathConfig.PATH_CUSTOM_VOICE);
        } else {
            ToastUtil.showShort(R.string.set_fail_try_again_later);
        }

    }


    /**
     * Caches the URL. The upload starts only if the waiting dialog is showing, i.e. the name is
     * already confirmed; otherwise confirm uses the cached value.
     */
    @Override
    public void getVoicePacketUpLoadUrlSuccess(VoicePacketUploadUrlResponse response) {
        this.upLoadUrlResponse = response;
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            if (upLoadUrlResponse != null) {
                upLoad();
            }
        }

    }

    @Override
    public void getVoicePacketUpLoadUrlFail(String code) {
        // E_000_003 leads to the login flow. Other codes, E_006_048 included, are reported only
        // while the add flow is waiting.
        if ("E_000_003".equals(code)) {
            tokenErrorToLogin();
        } else if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if ("E_006_048".equals(code)) {
                ToastUtil.showShort(R.string.custom_voice_is_full);
            } else {
                ToastUtil.showShort(R.string.set_fail_try_again_later);
            }
        }
    }

    /**
     * Registers the packet under the server-side name from the upload response and the user's
     * alias.
     */
    @Override
    public void upLoadFileSuccess() {
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            if (addVoicePacketPresenter != null && upLoadUrlResponse != null) {
                addVoicePacketPresenter.addVoicePacket(devUID, upLoadUrlResponse.getVoice_packet_name(), "0", name);
            }
            upLoadUrlResponse = null;

        }

    }

    /**
     * Posted to the UI thread because it touches the dialog and shows a toast.
     */
    @Override
    public void upLoadFileFail() {
        VoiceWarmSettingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NormalDialog.getInstance().isShowWaitingDialog()) {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.set_fail_try_again_later);
                }
            }
        });

    }

    /**
     * Keeps the registered packet for addVoicePacket and sends it to the device. The waiting
     * dialog stays up until the CustomVoiceSetResponseEvent arrives.
     */
    @Override
    public void addVoicePacketSuccess(AddVoicePacketResponse response) {
        if (voice_packet_list != null && response.getVoice_packet_info() != null && NormalDialog.getInstance().isShowWaitingDialog()) {
            addVoicePacketResponse = response;
            try {
                long id = Long.parseLong(response.getVoice_packet_info().getVoice_packet_id());
                CameraStatus.UID = devUID;
                DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomVoice(id, response.getVoice_packet_info().getDownload_url()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Puts custom packets first. E.g. list [presets, c1] plus new n gives temp [c1, n]; removing
     * those leaves the presets, giving [c1, n, presets]. Existing custom packets keep their order
     * and the new one follows them. Nothing changes if the id doesn't match or the packet is
     * already listed.
     */
    private void addVoicePacket(String voice_packet_id) {
        if(addVoicePacketResponse==null||addVoicePacketResponse.getVoice_packet_info()==null){
            return;
        }
        if(!voice_packet_id.equals(addVoicePacketResponse.getVoice_packet_info().getVoice_packet_id())){
            return;
        }
        List<AddVoicePacketResponse.WarnVoicePacketInfo> temp_list = new ArrayList<>();
        boolean isExists = false;
        for (int i = 0; i < voice_packet_list.size(); i++) {
            if (!"0".equals(voice_packet_list.get(i).getDevice_id())) {
                temp_list.add(voice_packet_list.get(i));
            }
            if (addVoicePacketResponse.getVoice_packet_info().getVoice_packet_id().equals(voice_packet_list.get(i).getVoice_packet_id())) {
                isExists = true;
            }
        }
        if (!isExists) {
            temp_list.add(addVoicePacketResponse.getVoice_packet_info());
            voice_packet_list.removeAll(temp_list);
            temp_list.addAll(voice_packet_list);
            voice_packet_list.clear();
            voice_packet_list.addAll(temp_list);
            updateSelectList();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                updateCustomVoiceUi();
            }
        }


    }

    /**
     * An empty code gives a generic toast, E_000_003 goes to login, E_006_049 reports a bad name
     * format, and any other code is appended to the failure text.
     */
    @Override
    public void addVoicePacketFail(String code) {
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(R.string.set_fail_try_again_later);
            } else if ("E_000_003".equals(code)) {
                tokenErrorToLogin();
            } else if ("E_006_049".equals(code)) {
                ToastUtil.showShort(R.string.input_name_format_error);
            } else {
                ToastUtil.showShort(getString(R.string.set_fail_error_code) + code);
            }
        }
    }

    /**
     * Counts items whose device id is not "0"; three or more means full. E.g. presets only gives
     * 0, so recording is allowed.
     */
    private boolean isFullCustomVoice() {
        boolean isFull = false;
        if (voice_packet_list != null && voice_packet_list.size() > 0) {
            int num_custom_voice = 0;
            for (int i = 0; i < voice_packet_list.size(); i++) {
                if (!"0".equals(voice_packet_list.get(i).getDevice_id())) {
                    num_custom_voice++;
                }
            }
            if (num_custom_voice >= 3) {
                isFull = true;
            }
        }
        return isFull;
    }


    /**
     * 显示删除对话框
     */
    private void showDeleteDialog(AddVoicePacketResponse.WarnVoicePacketInfo info) {
        if (deleteDialog != null && deleteDialog.isShowFunctionDialog()) {
            return;
        }
        deleteDialog = NormalDialog.getInstance();
        deleteDialog.showFunctionDialog(this, getString(R.string.delete_custom_voice), getString(R.string.are_you_sure_delete_custom_voice), getString(R.string.confirm), getString(R.string.cancel), true);
        deleteDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                deleteDialog.dismissFunctionDialog();
                NormalDialog.getInstance().showWaitingDialog(VoiceWarmSettingActivity.this, getString(R.string.vsaas_txt_deleting), true);
                del_voice_packet_id = info.getVoice_packet_id();
                try {
                    CameraStatus.UID = devUID;
                    DeviceListUtil.getInstance().dispatch(CommandFactory.deleteCustomVoice(Long.parseLong(info.getVoice_packet_id()), ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * The device select value was already updated by the "del" event, so the selection is
     * recomputed after removal. The record bar is refreshed because a custom slot may now be free.
     */
    @Override
    public void deleteVoicePacketSuccess(String deviceUid, String voice_packet_id) {
        if (voice_packet_list != null && adapter != null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            deleteByVoicePacketId(voice_packet_id);
            updateSelectList();
            updateCustomVoiceUi();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first item with a matching id.
     */
    private void deleteByVoicePacketId(String voice_packet_id) {
        if (voice_packet_list != null) {
            AddVoicePacketResponse.WarnVoicePacketInfo temp = null;
            for (int i = 0; i < voice_packet_list.size(); i++) {
                if (voice_packet_id.equals(voice_packet_list.get(i).getVoice_packet_id())) {
                    temp = voice_packet_list.get(i);
                    break;
                }
            }
            if (temp != null) {
                voice_packet_list.remove(temp);
            }
        }
    }

    /**
     * Like addVoicePacketFail, but any other code is appended to the delete-failure text.
     */
    @Override
    public void deleteVoicePacketFail(String code) {
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(R.string.delete_fail_try_again_later);
            } else if ("E_000_003".equals(code)) {
                tokenErrorToLogin();
            } else {
                ToastUtil.showShort(getString(R.string.delete_fail_try_again_later) + code);
            }
        }
    }
}
