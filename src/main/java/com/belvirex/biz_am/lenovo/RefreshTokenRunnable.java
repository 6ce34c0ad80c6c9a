package com.belvirex.biz_am.lenovo;

import android.content.Context;
import android.os.Handler;

import com.belvirex.basic.data.prefs.SharedPrefsManager;

/**
 * Refreshes the server token of a Lenovo account with the stored Lenovo token, then again every
 * REFRESH_INTERVAL_MS while the account stays signed in.
 */
public class RefreshTokenRunnable implements Runnable {

    private static final long REFRESH_INTERVAL_MS = 2 * 60 * 60 * 1000L;

    private Context mContext;
    private Handler mHandler;

    public RefreshTokenRunnable(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void run() {
        if (!LenovoSdkHelper.isLogin(mContext)) {
            return;
        }
        new LenovoLoginPresenterImpl(null).lenovoLogin(SharedPrefsManager.getString("lenovo_token", ""),
                SharedPrefsManager.getString("lenovo_id", ""), mContext.getPackageName(), false);
        mHandler.postDelayed(this, REFRESH_INTERVAL_MS);
    }
}
