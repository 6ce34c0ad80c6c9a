/*
 * Edits whether a camera's auto-focus is on. The device arrives in the "DEVICE_INFO" intent extra,
 * and the screen finishes if it is absent; Ali-platform devices are shown as on. Tapping the open
 * or close row only moves the check mark. Saving sends 1 or 0 through the local-mode controller, a
 * dispatched command or an Ali settings update. A reply comes back as an Ali "/thing/properties"
 * message, heard between onResume and onPause, or as an EventBus command response. On success the
 * value is stored in the device, and the device is returned to the caller before the screen
 * closes.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.auto_focus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewAutoFocusActivity extends BaseActivity {

    private static final String TAG = "NewAutoFocusActivity";
    @BindView(R.id.iv_open) ImageView iv_open;
    @BindView(R.id.iv_close) ImageView iv_close;
    @BindView(R.id.title_tv) TextView title_tv;
    /**
     * Its variableZoom holds the current auto-focus state, where the text "1" means on.
     */
    private NewDeviceInfo mDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_focus_set;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Without a device, initData has already called finish(), so view setup is skipped.
        if (mDevice == null) {
            return;
        }
        initView();
    }

    private void initData(){
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        if (mDevice==null){
            finish();
            return;
        }
        if (mDevice.isPlatformAli()){
            // Ali devices always start shown as on, whatever value the extra carried.
            mDevice.setVariableZoom(1);
        }else if (mDevice.isPlatformBelvirex()){
        }
        // Registering here lets onResponse receive command replies; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void initView(){
        title_tv.setText(R.string.focus_set);
        setAutoFocusSwitch();
    }

    /**
     * Any non-empty value other than "1" checks the close row; an empty value leaves both marks as
     * the layout set them.
     */
    private void setAutoFocusSwitch() {
        if (!TextUtils.isEmpty(mDevice.getVariableZoom())) {
            if ("1".equals(mDevice.getVariableZoom())) {
                iv_close.setVisibility(View.GONE);
                iv_open.setVisibility(View.VISIBLE);
            } else {
                iv_close.setVisibility(View.VISIBLE);
                iv_open.setVisibility(View.GONE);
            }
        }
    }


    @OnClick({R.id.return_back, R.id.rl_close, R.id.rl_open, R.id.tx_save})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_back:
                finish();
                break;
            // Both row cases only swap which mark is visible, and nothing reaches the device until
            // save.
            case R.id.rl_close:
                iv_close.setVisibility(View.VISIBLE);
                iv_open.setVisibility(View.GONE);
                break;
            case R.id.rl_open:
                iv_close.setVisibility(View.GONE);
                iv_open.setVisibility(View.VISIBLE);
                break;
            case R.id.tx_save:
                // The value sent is the row the user picked (1 open, 0 close). An empty stored
                // value sends nothing.
                if (!TextUtils.isEmpty(mDevice.getVariableZoom())){
                    // Example: after a tap on the close row, iv_open is GONE, so pick is 0.
                    int pick = iv_open.getVisibility() == View.VISIBLE ? 1 : 0;
                    NormalDialog.getInstance().showWaitingDialog(this, "", true);
                    // CameraStatus.UID is pointed at this device before any of the send paths run.
                    CameraStatus.UID = mDevice.getUId();
                    // Local mode is checked first, so a local-mode device takes the LAN path
                    // whatever its platform.
                    if (mDevice.isLocalMode()) {
                        //  局域网自动对焦
                        AliLocalModeSettingsCtrl.getInstance().setAutoFocus(pick);
                    }else if(mDevice.isPlatformBelvirex()){
                        DeviceListUtil.getInstance().dispatch(CommandFactory.getAutoFocusCommand(pick));
                    }else if (mDevice.isPlatformAli()) {
                        //  阿里云自动对焦
                        Map<String, Object> model = new HashMap<>();
                        // This is the same key the channel listener looks for in incoming property
                        // items.
                        model.put("AutoFocusCtrl", pick);
                        SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), model);
                    }
                }
                break;
        }
    }

    /**
     * Receives Ali channel messages; onResume and onPause add and remove it for Ali devices only.
     */
    private final ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String msg) {
            LogUtil.i(TAG, "topic = " + topic + "msg = " + msg);
            // Handling is posted to the UI thread because it updates views and dialogs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        JSONObject jsonObject = (JSONObject) JSON.parseObject(msg);
                        // Property reports for other devices are skipped by comparing their iotId
                        // with this device's UId.
                        if (!mDevice.getUId().equals(jsonObject.getString("iotId"))) {
                            return;
                        }
                        JSONObject items = (JSONObject) jsonObject.get("items");
                        // Reports without an AutoFocusCtrl item are ignored.
                        if (items != null && items.containsKey("AutoFocusCtrl")) {
                            JSONObject autoFocusCtrl = (JSONObject) items.get("AutoFocusCtrl");
                            if (autoFocusCtrl != null) {
                                NormalDialog.getInstance().dismissWaitingDialog();
                                // The reported value, for example 0 after saving the close row,
                                // becomes the device's new state and redraws the marks.
                                int value = (int) autoFocusCtrl.get("value");
                                mDevice.setVariableZoom(value);
                                setAutoFocusSwitch();
                                ToastUtil.showToast(getString(R.string.set_success));
                                //返回给设备详情数据刷新
                                setSuccess();
                            } else {
                                // An AutoFocusCtrl key with a null entry counts as a failed save.
                                ToastUtil.showToast(getString(R.string.set_fail));
                            }
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    }
                }
            });
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        if (event != null) {
            // Only this command with status 0 counts as success; a non-zero status reports
            // failure. Other commands are ignored.
            if (66459 == event.getCmd()) {
                if (event.getStatus() == 0) {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.set_success);
                    // The value echoed in the response becomes the stored state before the marks
                    // are redrawn.
                    mDevice.setVariableZoom(event.getValue());
                    setAutoFocusSwitch();
                    //返回给设备详情数据刷新
                    setSuccess();
                } else {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.set_fail);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only Ali devices listen on the channel, while EventBus stays registered for every
        // device.
        if (mDevice.isPlatformAli()){
            //  阿里云
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }else if(mDevice.isPlatformBelvirex()){
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Channel replies that arrive while the screen is paused are not handled, because the
        // listener is removed here.
        if (mDevice.isPlatformAli()){
            //  阿里云
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }else if(mDevice.isPlatformBelvirex()){
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hands the updated device back under "DEVICE_INFO" with RESULT_OK and then closes, so every
     * successful save also leaves the screen.
     */
    private void setSuccess() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mDevice);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
