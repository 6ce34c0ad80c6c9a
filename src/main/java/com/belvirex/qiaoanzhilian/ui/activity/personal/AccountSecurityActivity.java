/*
 * Shows the signed-in phone number and, once the user confirms in a dialog, sends a delete request
 * through CloudApiV3.logOutAccount. The request runs on the io scheduler and its response is
 * handled on the main thread. Error code "0" clears the stored account and opens the login screen.
 * E_000_003 is handed to tokenErrorToLogin, which is inherited from BelvirexBaseActivity. Any
 * other code, or a failed request, only shows a toast and leaves this screen open.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvirex.common.AccountManager;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.common.router.Router;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Account security: shows the account and deletes it on request (/v3/am/logoff, after a
 * confirmation); the stored account is then cleared and the login screen opened.
 */
public class AccountSecurityActivity extends BelvirexBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.account_security);
        ((TextView) findViewById(R.id.tv_account)).setText(AccountManager.getPhone());
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap on this row does not delete anything by itself. The dialog's positive button is
        // the only caller of deleteAccount. The negative button has a null listener, so it only
        // dismisses the dialog.
        findViewById(R.id.rl_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AccountSecurityActivity.this)
                        .setMessage(R.string.delete_account_confirm)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, (dialog, which) -> deleteAccount())
                        .show();
            }
        });
    }

    /**
     * Builds a new params map on every call, holding only the header entry. A second confirmation
     * therefore sends a second, independent request.
     */
    private void deleteAccount() {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        // The call is subscribed on the io scheduler and observed on the main thread, so the
        // toasts, the navigation and finish() in the callbacks below all run on the UI thread.
        RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV3.class).logOutAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        // The constant is on the left, so a null error code cannot throw here. It
                        // fails both comparisons and ends in the delete_account_failed toast.
                        if ("0".equals(response.getError_code())) {
                            // The account is cleared before the login screen is opened. finish()
                            // then removes this screen, so Back from the login screen does not
                            // return to it.
                            AccountManager.clearAccount();
                            Router.toLoginActivity(AccountSecurityActivity.this);
                            finish();
                        } else if ("E_000_003".equals(response.getError_code())) {
                            tokenErrorToLogin();
                        } else {
                            ToastUtil.showShort(R.string.delete_account_failed);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error the observable signals ends here instead of in onNext, and
                        // every such error shows the same network_error toast.
                        ToastUtil.showShort(R.string.network_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
