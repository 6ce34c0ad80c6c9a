/*
 * Lets the user hand a device over to another account. The device comes from the launching
 * intent's "DEVICE_INFO" extra. The transfer button reads the typed account and rejects it unless
 * it passes the mobile or email check. It then shows a waiting dialog and, if the click throttle
 * allows, passes the account, the device UId and the callback field to the presenter. The callback
 * closes the dialog on every outcome, then opens the main device list on success, sends the user
 * to login on a token error, or shows the server message or a network fallback.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.common.util.ZhengZeUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.TransferDevicePresenter;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.TransferDevicePresenterImpl;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public class TransferDeviceActivity extends BelvirexBaseActivity {

    @BindView(R.id.title_tv)
    TextView txTitle;
    @BindView(R.id.et_account)
    EditText etAccount;

    /**
     * Device being transferred; its UId is what identifies it to the presenter.
     */
    private NewDeviceInfo mDevice;
    private TransferDevicePresenter presenter;
    /**
     * Time of the previous transfer click in epoch milliseconds; it starts at 0, so the first
     * click always passes the throttle.
     */
    private long lastClickTime;
    private final int MIN_CLICK_DELAY_TIME = 1000;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_device;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        initView();
    }


    private void parseIntent() {
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
    }

    private void initView() {
        presenter = new TransferDevicePresenterImpl();
        txTitle.setText(R.string.transfer_device);
    }

    @OnClick(R.id.return_back)
    void back() {
        finish();
    }


    @OnClick(R.id.tx_transfer_device)
    void transferDevice() {

        // The account is trimmed, so input made only of spaces counts as empty.
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShort(R.string.please_enter_the_other_partys_account);
            return;
        }

        if (ZhengZeUtil.isMobile(account) || ZhengZeUtil.isEmail(account)) {
            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.vsaas_txt_loading), true);
            // Only a click at least a second after the previous one reaches the presenter.
            if (isFastClick()) {
                presenter.transferDevice(account, mDevice.getUId(), callback);
            } else {
                ToastUtil.showShort(R.string.click_too_fast);
            }
        } else {
            ToastUtil.showShort(R.string.input_correct_mobile_number_or_email);
        }
    }

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the last call, and
     * records this call's time whether or not it passes. Example: calls at 5000, 5600 and 6500 ms
     * give true, false (600 ms gap) and false (900 ms after 5600), so steady tapping keeps being
     * rejected until a full second passes without a click.
     */
    public boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean is;
        is = (currentTimeMillis - lastClickTime >= MIN_CLICK_DELAY_TIME);
        lastClickTime = currentTimeMillis;
        return is;
    }


    /**
     * The presenter reports the outcome through these three methods, and each one dismisses the
     * waiting dialog before anything else.
     */
    TransferDevicePresenterImpl.TransferDeviceCallback callback = new TransferDevicePresenterImpl.TransferDeviceCallback() {
        @Override
        public void transferDeviceSuccess() {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.transfer_device_success);
            Router.toMainDeviceListActivity(TransferDeviceActivity.this);
        }

        @Override
        public void transferDeviceTokenError() {
            NormalDialog.getInstance().dismissWaitingDialog();
            tokenErrorToLogin();
        }

        @Override
        public void transferDeviceFail(String errMsg) {
            NormalDialog.getInstance().dismissWaitingDialog();
            // A null or empty failure message falls back to the generic network error text.
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showShort(errMsg);
            } else {
                ToastUtil.showShort(R.string.network_error_try_again_later);
            }
        }
    };

}
