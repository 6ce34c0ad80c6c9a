package com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.bean.device.LocalApResult;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;

/**
 * Password of a camera's hotspot for the offline (local) mode. modifyPwdType 1: the camera still
 * has its initial password and a new one is chosen (entered twice); 2: the stored password was
 * wrong and is entered again. The password is kept per hotspot as "deviceId|password" under
 * ap_connect_wifi_deviceid_pwd<ssid>, where the local login reads it. Extras: ssid,
 * LocalApResult, LocalModeFeaturesResult, platformType.
 */
public class SetWifiPasswordActivity extends BelvirexBaseActivity {

    private static final String KEY_DEVICE_ID_PWD = "ap_connect_wifi_deviceid_pwd";

    private int mModifyType;
    private String mSsid;
    private LocalApResult mApResult;
    private EditText mPwdEt;
    private EditText mRepeatEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_wifi_password;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mModifyType = getIntent().getIntExtra("modifyPwdType", 2);
        mSsid = getIntent().getStringExtra("ssid");
        mApResult = (LocalApResult) getIntent().getSerializableExtra("LocalApResult");
        int title = mModifyType == 1 ? R.string.set_device_password : R.string.input_device_password;
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        mPwdEt = findViewById(R.id.et_password);
        mRepeatEt = findViewById(R.id.et_repeat_password);
        mRepeatEt.setVisibility(mModifyType == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String pwd = mPwdEt.getText().toString();
        if (TextUtils.isEmpty(pwd) || pwd.length() < 8) {
            ToastUtil.showShort(R.string.device_password_length_tips);
            return;
        }
        if (mModifyType == 1 && !pwd.equals(mRepeatEt.getText().toString())) {
            ToastUtil.showShort(R.string.password_not_same);
            return;
        }
        String deviceId = mApResult != null ? mApResult.getDevice_id() : "";
        SharedPrefsManager.putString(KEY_DEVICE_ID_PWD + mSsid, deviceId + "|" + pwd);
        setResult(RESULT_OK);
        finish();
    }
}
