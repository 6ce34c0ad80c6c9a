/*
 * Shows the SIM and 4G details of one device: ICCID, IMEI, carrier and signal strength. onCreate
 * registers with EventBus, reads the NewDeviceInfo from the intent, fills the static fields, then
 * asks for the signal level; parseIntent must run first because initView and getG4Sig both read
 * mDeviceBean. The reply comes back either as a G4SigRspEvent on the EventBus or through
 * iPanelCallback, depending on the device platform. Both paths turn it into a percentage and close
 * the waiting dialog. The EventBus registration is removed in onDestroy.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.DialogHelper;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.g4.G4SigRspEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Config4GDetailActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView mTitleTV;
    @BindView(R.id.tv_iccid)
    TextView mTvIccid;
    @BindView(R.id.tv_imei)
    TextView mTvImei;
    @BindView(R.id.tv_4g_sig)
    TextView mTv4GSig;
    @BindView(R.id.tx_iccid_click_coply)
    TextView mTvCopyIccid;
    @BindView(R.id.tv_operator)
    TextView mTvOperator;
    private NewDeviceInfo mDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before getG4Sig sends its request means this activity is already subscribed
        // when a G4SigRspEvent reply is posted.
        EventBus.getDefault().register(this);
        mTitleTV.setText(R.string.configuration_details_4g);
        parseIntent();
        initView();
        getG4Sig();
        // The loading dialog is shown after the request is sent; the response handlers below call
        // NormalDialog's dismissWaitingDialog.
        DialogHelper.showToDismissDialog(this, getString(R.string.loading_please_wait));
    }

    private void initView() {
        if (mTvIccid != null && mDeviceBean != null) {
            mTvIccid.setText(trim(mDeviceBean.getICCID()));//ICCID
        }

        if (mTvImei != null && mDeviceBean != null) {
            mTvImei.setText(trim(mDeviceBean.getIMei()));//IMEI
        }

        if (mTv4GSig != null) {
            // The signal text starts blank and is filled only when a reply arrives.
            mTv4GSig.setText("");
        }

        // Operator sources are tried in order: the device's own carrier field, then the Ali
        // property, then the Belvirex properties. Each hit returns early, so the copy hint below is
        // not set.
        if (mTvOperator != null && mDeviceBean != null) {
            if (!TextUtils.isEmpty(mDeviceBean.getNetworkCarrier())) {
                gteOperator(mDeviceBean.getNetworkCarrier());
                return;
            }
            // An Ali device with no carrier value falls through to the copy hint.
            if (mDeviceBean.isPlatformAli()) {
                if (mDeviceBean.getAliInfo().getAliProperties().getNetwork_carrier() != null
                        && !TextUtils.isEmpty(mDeviceBean.getAliInfo().getAliProperties().getNetwork_carrier().getValue())) {
                    gteOperator(mDeviceBean.getAliInfo().getAliProperties().getNetwork_carrier().getValue());
                    return;
                }
            } else if (mDeviceBean.isPlatformBelvirex() && mDeviceBean.getBelvirexInfo().getProperties() != null) {
                gteOperator(mDeviceBean.getBelvirexInfo().getProperties().getNetwork_carrier());
                return;
            }
        }
        // Only reached when no operator could be shown
        mTvCopyIccid.setText(getString(R.string.card_number) + getString(R.string.click_copy));
    }

    /**
     * Treats null, empty and any letter case of "none" as missing and returns an empty string, so
     * "NONE" and null both display as blank; other values pass through unchanged.
     */
    private String trim(String str) {
        if ("none".equalsIgnoreCase(str) || "None".equalsIgnoreCase(str) || TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_4g_detail_layout;
    }

    private void parseIntent() {
        // Expects a Serializable NewDeviceInfo under "DEVICE_INFO"; the next line writes the
        // static PlayerStatus.devVersion, which stays set after this activity closes.
        mDeviceBean = (NewDeviceInfo) getIntent().getExtras().getSerializable("DEVICE_INFO");
        PlayerStatus.devVersion = "mqtt";
    }

    @OnClick(R.id.return_back)
    void returnBack() {
        finish();
    }

    @OnClick(R.id.select_high_modu_fl)
    void iccidCopyClick() {
        // Asks for confirmation first; only the OK button copies.
        NormalDialog dialog = NormalDialog.getInstance();
        dialog.showFunctionDialog(this, getString(R.string.confirm_copy_iccid),
                getString(R.string.copy_icccid_more_convenient_share), getString(R.string.ok), getString(R.string.cancel), true);
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                ClipboardManager myClipboarChat = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip has no label and holds the trimmed ICCID, so a device reporting "none"
                // copies an empty string.
                ClipData myClipChat = ClipData.newPlainText(null, trim(mDeviceBean.getICCID()));
                myClipboarChat.setPrimaryClip(myClipChat);
                ToastUtil.showShort(R.string.copy_iccid_success);
            }
        });
    }

    /**
     * Belvirex devices get the global CameraStatus.UID set before the MQTT command, and the reply
     * arrives as G4SigRspEvent. Ali devices answer through iPanelCallback. Other platforms send no
     * request.
     */
    private void getG4Sig() {
        if (mDeviceBean.isPlatformBelvirex()) {
            CameraStatus.UID = mDeviceBean.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.get4GSig());
        } else if (mDeviceBean.isPlatformAli()) {
            // The Ali device reports back through iPanelCallback below.
            IPCManager.getInstance().getDevice(mDeviceBean.getUId()).get4GNetworkQuality(iPanelCallback);
        }
    }

    IPanelCallback iPanelCallback = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, @Nullable Object result) {
            if (isSuccess && result != null) {
                try {
                    JSONObject object = JSON.parseObject(result.toString());
                    int sig = object.getJSONObject("data").getInteger("G4Signal");
                    // Views are touched only inside runOnUiThread, because Android allows UI
                    // changes only on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            // Scales the raw level against 31: a level of 20 gives 20/31 × 100 ≈
                            // 64.5, the int cast truncates it to 64, and "64%" is shown; a level
                            // of 31 gives 100%.
                            int progress = (int) ((sig / 31f) * 100f);
                            if (mTv4GSig != null) {
                                mTv4GSig.setText(progress + "%");
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On failure or a null result the waiting dialog is still closed, and the signal
                // text stays blank.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                });
            }
        }
    };

    /**
     * Maps the carrier codes CM, CU and CT, ignoring case, to their string resources; any other
     * value, including null, leaves the operator text unchanged.
     */
    private void gteOperator(String networkCarrier) {
        if ("CM".equalsIgnoreCase(networkCarrier)) {
            mTvOperator.setText(getString(R.string.cm));
        } else if ("CU".equalsIgnoreCase(networkCarrier)) {
            mTvOperator.setText(getString(R.string.cu));
        }

        if ("CT".equalsIgnoreCase(networkCarrier)) {
            mTvOperator.setText(getString(R.string.ct));
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the text view can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(G4SigRspEvent rep) {
        if (rep != null) {

            // Only events with command 66448 update the signal text, using the same 31-based
            // scaling as the Ali path; any non-null event closes the waiting dialog.
            if (66448 == rep.getCmd()) {
                LogUtil.i("获取到4G信息:" + rep.getValue());
                int progress = (int) ((rep.getValue() / 31f) * 100f);
                mTv4GSig.setText(progress + "%");
            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMqtt();
    }

    /**
     * Unregistering stops EventBus from delivering more G4SigRspEvent instances to this finished
     * activity.
     */
    private void releaseMqtt() {
        EventBus.getDefault().unregister(this);
    }
}
