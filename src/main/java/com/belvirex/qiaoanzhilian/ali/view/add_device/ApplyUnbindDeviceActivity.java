package com.belvirex.qiaoanzhilian.ali.view.add_device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Request to release a device that another account has bound: the user's contact phone (checked
 * with a verification code), the phone the device is bound to, a reason and an optional photo
 * proving ownership are sent to /v3/am/add_manual_unbind_device. Extras: deviceId, device_name,
 * product_key.
 */
public class ApplyUnbindDeviceActivity extends BelvirexBaseActivity {

    private static final String TAG = "ApplyUnbindDevice";
    private static final int REQUEST_PICTURE = 1;
    private static final long CODE_INTERVAL_MS = 120 * 1000L;

    @BindView(R.id.title_tv)
    TextView tx_title;
    @BindView(R.id.et_contact_phone)
    EditText et_contact_phone;
    @BindView(R.id.et_bind_phone)
    EditText et_bind_phone;
    @BindView(R.id.et_unbind_reason)
    EditText et_unbind_reason;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.tx_get_verification_code)
    TextView txGetVerifyCode;

    private String mDeviceId;
    private String mDeviceName;
    private String mProductKey;
    /** The proof photo as base64 JPEG, empty when none was chosen. */
    private String mPhoto = "";
    private CountDownTimer mTimer;
    private Disposable mCodeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_unbind_device;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        tx_title.setText(R.string.apply_unbind_device);
        mDeviceId = getIntent().getStringExtra("deviceId");
        mDeviceName = getIntent().getStringExtra("device_name");
        mProductKey = getIntent().getStringExtra("product_key");
    }

    @OnClick(R.id.iv_return_back)
    void back() {
        finish();
    }

    @OnClick({R.id.iv_add, R.id.iv_photo})
    void choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            iv_photo.setImageBitmap(bitmap);
            iv_photo.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.GONE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            mPhoto = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtil.e(TAG, "picture: " + e.getMessage());
        }
    }

    @OnClick(R.id.tx_get_verification_code)
    void getVerificationCode() {
        String phone = et_contact_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(R.string.please_input_contact_phone);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("user", phone);
        RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV3.class).getVerifyCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCodeDisposable = d;
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        if (response != null && "0".equals(response.getError_code())) {
                            startCountDown();
                        } else if (response != null && "E_000_003".equals(response.getError_code())) {
                            tokenErrorToLogin();
                        } else {
                            ToastUtil.showShort(R.string.get_verification_code_failed);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort(R.string.network_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void startCountDown() {
        txGetVerifyCode.setEnabled(false);
        mTimer = new CountDownTimer(CODE_INTERVAL_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txGetVerifyCode.setText(getString(R.string.resend_after_seconds, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                txGetVerifyCode.setEnabled(true);
                txGetVerifyCode.setText(R.string.get_verification_code);
            }
        }.start();
    }

    @OnClick(R.id.tx_submit_apply)
    void applyUnbindDevice() {
        String contact = et_contact_phone.getText().toString().trim();
        String bound = et_bind_phone.getText().toString().trim();
        String reason = et_unbind_reason.getText().toString().trim();
        String code = et_verification_code.getText().toString().trim();
        if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(code) || TextUtils.isEmpty(reason)) {
            ToastUtil.showShort(R.string.please_complete_information);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(mDeviceId));
        params.put("device_id", mDeviceId);
        params.put("device_name", mDeviceName);
        params.put("product_key", mProductKey);
        params.put("contact_phone", contact);
        params.put("bind_phone", bound);
        params.put("unbind_reason", reason);
        params.put("verify_code", code);
        params.put("picture", mPhoto);
        RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV3.class).addManualUnbindDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewBaseHeader>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NewBaseHeader header) {
                        if (header != null && "0".equals(header.getError_code())) {
                            ToastUtil.showShort(R.string.apply_submitted);
                            finish();
                        } else if (header != null && "E_000_003".equals(header.getError_code())) {
                            tokenErrorToLogin();
                        } else {
                            ToastUtil.showShort(R.string.apply_failed);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort(R.string.network_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCodeDisposable != null) {
            mCodeDisposable.dispose();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
