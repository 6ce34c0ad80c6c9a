/*
 * Lets the user choose how often a device's alarm notifications are pushed: always, or every 1, 5,
 * 10, 30 or 60 minutes. The device comes in as the DEVICE_INFO extra, and its stored rate decides
 * which of six check images is shown. Tapping a row sends the matching rate string to the cloud
 * API, and only a reply with error code "0" updates the device and the check marks. A waiting
 * dialog covers the request and closes on reply, on error or after five seconds. Leaving through
 * the back row or the back key returns the possibly updated device with RESULT_OK.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AlarmFrequencyPushActivity extends BaseActivity {

    @BindView(R.id.iv_always)
    ImageView iv_always;
    @BindView(R.id.iv_push_1_minute)
    ImageView iv_push_1_minute;
    @BindView(R.id.iv_push_5_minute)
    ImageView iv_push_5_minute;
    @BindView(R.id.iv_push_10_minute)
    ImageView iv_push_10_minute;
    @BindView(R.id.iv_push_30_minute)
    ImageView iv_push_30_minute;
    @BindView(R.id.iv_push_1_hour)
    ImageView iv_push_1_hour;

    /**
     * Read in onCreateStart and changed only after the server accepts a new rate; it is the object
     * handed back as the result.
     */
    private NewDeviceInfo deviceBean;//设备的信息

    /**
     * Held so onDestroy can cancel a request still in flight and keep its callbacks from touching
     * a destroyed screen.
     */
    private Disposable pushRateDisposable;

    /**
     * Created on the main thread, so it uses that looper. A message delivered to it logs its what
     * code and channel, then closes the waiting dialog. The delayed dismissal posted by
     * showToDismissDialog also runs through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            bundle.getByteArray("data");
            int sessionChannel = bundle.getInt("sessionChannel");

            LogUtil.i("what=" + msg.what + ",channel:" + sessionChannel);

            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };

    @Override
    protected void onCreateStart() {
        super.onCreateStart();
        // initview reads deviceBean, so this parse must have run before initview is called in
        // onCreate.
        parseIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frequency_push;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.alarm_push_rate));//推送频率
        // The stored rate must be non-null. A value that matches none of the six options leaves
        // every check image as the layout set it.
        setChoose(deviceBean.getPushRate());
    }

    private void parseIntent() {
        deviceBean = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
    }

    @OnClick({R.id.return_back, R.id.rl_always, R.id.rl_push_1_minute, R.id.rl_push_5_minute, R.id.rl_push_10_minute,
            R.id.rl_push_30_minute, R.id.rl_push_1_hour})
    void onButtonClick(View view) {
        switch (view.getId()) {
            // Back returns the device, including any rate the server accepted, and closes the
            // screen without sending a request.
            case R.id.return_back:
                Intent intent = new Intent();
                intent.putExtra("DEVICE_INFO", deviceBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rl_always:
                // The always row sends "-1" and the other rows send their interval in minutes, so
                // the one-hour row sends "60".
                getReportDevicePushRate("-1");
                break;
            case R.id.rl_push_1_minute:
                getReportDevicePushRate("1");
                break;
            case R.id.rl_push_5_minute:
                getReportDevicePushRate("5");
                break;
            case R.id.rl_push_10_minute:
                getReportDevicePushRate("10");
                break;
            case R.id.rl_push_30_minute:
                getReportDevicePushRate("30");
                break;
            case R.id.rl_push_1_hour:
                getReportDevicePushRate("60");
                break;
        }
    }

    /**
     * For a known rate string, shows exactly one check image and makes the other five INVISIBLE,
     * so the rows keep their space. The strings are all digits, so equalsIgnoreCase acts like
     * equals here.
     */
    private void setChoose(String push_rate) {
        if (push_rate.equalsIgnoreCase("-1")) {
            iv_always.setVisibility(View.VISIBLE);
            iv_push_1_minute.setVisibility(View.INVISIBLE);
            iv_push_5_minute.setVisibility(View.INVISIBLE);
            iv_push_10_minute.setVisibility(View.INVISIBLE);
            iv_push_30_minute.setVisibility(View.INVISIBLE);
            iv_push_1_hour.setVisibility(View.INVISIBLE);
        } else if (push_rate.equalsIgnoreCase("1")) {
            iv_always.setVisibility(View.INVISIBLE);
            iv_push_1_minute.setVisibility(View.VISIBLE);
            iv_push_5_minute.setVisibility(View.INVISIBLE);
            iv_push_10_minute.setVisibility(View.INVISIBLE);
            iv_push_30_minute.setVisibility(View.INVISIBLE);
            iv_push_1_hour.setVisibility(View.INVISIBLE);
        } else if (push_rate.equalsIgnoreCase("5")) {
            iv_always.setVisibility(View.INVISIBLE);
            iv_push_1_minute.setVisibility(View.INVISIBLE);
            iv_push_5_minute.setVisibility(View.VISIBLE);
            iv_push_10_minute.setVisibility(View.INVISIBLE);
            iv_push_30_minute.setVisibility(View.INVISIBLE);
            iv_push_1_hour.setVisibility(View.INVISIBLE);
        } else if (push_rate.equalsIgnoreCase("10")) {
            iv_always.setVisibility(View.INVISIBLE);
            iv_push_1_minute.setVisibility(View.INVISIBLE);
            iv_push_5_minute.setVisibility(View.INVISIBLE);
            iv_push_10_minute.setVisibility(View.VISIBLE);
            iv_push_30_minute.setVisibility(View.INVISIBLE);
            iv_push_1_hour.setVisibility(View.INVISIBLE);
        } else if (push_rate.equalsIgnoreCase("30")) {
            iv_always.setVisibility(View.INVISIBLE);
            iv_push_1_minute.setVisibility(View.INVISIBLE);
            iv_push_5_minute.setVisibility(View.INVISIBLE);
            iv_push_10_minute.setVisibility(View.INVISIBLE);
            iv_push_30_minute.setVisibility(View.VISIBLE);
            iv_push_1_hour.setVisibility(View.INVISIBLE);
        } else if (push_rate.equalsIgnoreCase("60")) {
            iv_always.setVisibility(View.INVISIBLE);
            iv_push_1_minute.setVisibility(View.INVISIBLE);
            iv_push_5_minute.setVisibility(View.INVISIBLE);
            iv_push_10_minute.setVisibility(View.INVISIBLE);
            iv_push_30_minute.setVisibility(View.INVISIBLE);
            iv_push_1_hour.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置推送频率
     *
     * @param push_rate 设置的推送频率
     */
    public void getReportDevicePushRate(final String push_rate) {

        // The dialog closes itself after 5 s at the latest. onNext and onError also close it
        // when the request ends.
        showToDismissDialog(getString(R.string.setting));

        // The map given to addMap holds the device header and the chosen rate as a string such as
        // "5".
        Map<String, Object> map = new HashMap<>();
        map.put("header", HeaderHelper.getV3Header3(deviceBean.getDeviceid()));
        map.put("push_rate", push_rate);
        RetrofitWrapper
                .getV2Instance()
                .addMap(map)
                .create(CloudApiV3.class)
                .getReportDevicePushRate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<NewBaseHeader>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pushRateDisposable = d;

                    }

                    @Override
                    public void onNext(NewBaseHeader baseHeader) {
                        // Only error code "0" counts as success; on success the device, the check
                        // marks and the toast change together. Any other code, including null,
                        // keeps the old rate shown.
                        if (("0").equalsIgnoreCase(baseHeader.getError_code())) {     //设置成功
                            deviceBean.setPushRate(push_rate);
                            setChoose(push_rate);
                            ToastUtil.showToast(getString(R.string.set_success));
                        } else {   //设置失败
                            ToastUtil.showToast(getString(R.string.set_fail));
                        }
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure leaves the device and the check marks
                        // unchanged.
                        ToastUtil.showToast(getString(R.string.set_fail));
                        NormalDialog.getInstance().dismissWaitingDialog();

                    }

                    // Nothing is done on completion; all the work happens in onNext and onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler drops any pending five-second dismissal so it cannot run after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (pushRateDisposable != null && !pushRateDisposable.isDisposed()) {
            pushRateDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same result as the back row before finishing. The event is still
        // passed to the superclass, and its return value is returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("DEVICE_INFO", deviceBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //显示等待对话框，5秒后自动消失
    private void showToDismissDialog(String str) {
        NormalDialog.getInstance().showWaitingDialog(this, str, true);

        // The timer is posted on every call rather than replaced, so each tap adds one pending
        // dismissal until onDestroy clears them.
        if (handler != null)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }, 5000);
    }
}
