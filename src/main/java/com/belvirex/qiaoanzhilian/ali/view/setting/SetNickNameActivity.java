/*
 * Shows the device's current name for editing, checks the new one and saves it by the path for the
 * device's platform. Aliyun devices are renamed by a call whose outcome is not awaited, and the
 * screen closes at once. Other devices wait for the nickname presenter's callback. On success,
 * done() updates the local record and the main page's cached name.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.nick_name.NicknameChangedPresenterImpl;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainPagePresenter;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * Renames a device (extra DEVICE_INFO): own-platform devices through
 * /v3/am/modify_device_alias_name, Aliyun devices through the IoT nickname API. Returns
 * RESULT_OK with nickName and the updated DEVICE_INFO.
 */
public class SetNickNameActivity extends BelvirexBaseActivity {

    /**
     * Largest accepted name length in characters, counted after trimming.
     */
    private static final int MAX_LENGTH = 20;

    private NewDeviceInfo mDevice;
    private EditText mNameEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_nick_name;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        // Without a device there is nothing to rename, so the screen closes before any view is set
        // up.
        if (mDevice == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.modify_device_name);
        mNameEt = findViewById(R.id.et_nick_name);
        mNameEt.setText(mDevice.getNickName());
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed, so a name of only spaces counts as empty.
        final String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(R.string.device_name_cannot_be_empty);
            return;
        }
        if (name.length() > MAX_LENGTH) {
            ToastUtil.showShort(R.string.device_name_too_long);
            return;
        }
        if (mDevice.isPlatformAli()) {
            // The presenter gets null as its view, and the local record is updated right after the
            // call returns, without waiting for any result.
            new NewMainPagePresenter(null).modifyAliDeviceNickName(mDevice.getUId(), name);
            done(name);
            return;
        }
        new NicknameChangedPresenterImpl().notifyNicknameChanged(mDevice.getUId(), name,
                new NicknameChangedPresenterImpl.NicknameChangedCallback() {
                    @Override
                    public void onSuccess() {
                        done(name);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        // E_000_003 is treated as an expired login and sends the user to sign in;
                        // any other code keeps the screen open with a toast.
                        if ("E_000_003".equals(errorCode)) {
                            tokenErrorToLogin();
                        } else {
                            ToastUtil.showShort(R.string.modify_failed);
                        }
                    }
                });
    }

    /**
     * Updates the in-memory device and the main page's name for this id, then returns RESULT_OK
     * with the name and the device and closes.
     */
    private void done(String name) {
        mDevice.setNickName(name);
        MainPageHelper.setDeviceNameById(mDevice.getUId(), name);
        Intent intent = new Intent();
        intent.putExtra("nickName", name);
        intent.putExtra("DEVICE_INFO", mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
