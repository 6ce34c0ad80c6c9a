/*
 * Shows a welcome screen and forwards to a login or main screen. initView sets the caption from
 * package-name checks, and onCreate then picks one of two routes. Every delayed jump is posted to
 * mHandler on the main looper. toNewLoginActivity removes any pending posts before routing and
 * finishing, so the first jump to run cancels the rest. A countdown label, started when
 * requestListener reports a loaded image, lets the user skip early, and it jumps by itself when it
 * reaches zero.
 */
package com.belvirex.biz_am.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz_am.R;
import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.common.router.Router;
import com.belvirex.common.util.AdHelper;
import com.belvirex.lib_common_ui.toast.ToastUtil;

public class SplashActivity extends BaseActivity implements IStartupView {

    @BindView(R.id.tx_content)
    TextView tx_content;
    @BindView(R.id.fl_ad)
    FrameLayout fl_ad;
    @BindView(R.id.iv_launcher)
    ImageView iv_launcher;
    @BindView(R.id.iv_backgound)
    ImageView iv_backgound;
    @BindView(R.id.tx_time)
    TextView tx_time;
    /**
     * Created only by countDownTimer and cancelled on pause, on skip and on destroy.
     */
    CountDownTimer mTimer;
    private boolean mAdExit = false;

    /**
     * Set true by the first onResume and reset by onPause; onResume jumps at once only if the flag
     * is already true.
     */
    public boolean canJumpImmediately = false;

    /**
     * Bound to the main looper so the posted jumps run on the UI thread even when they are posted
     * from timer or Glide callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_belvirex;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();                       //初始化页面
        if (CommonManager.isLenovoApp(getPackageName())) {
            lenovoApp();
        } else {
            otherApp();
        }
    }


    /**
     * With no stored token, the alternate login screen opens at once and the splash finishes;
     * otherwise the main screen opens after 800 ms.
     */
    private void lenovoApp() {
        String token = AccountManager.getToken();
        if (TextUtils.isEmpty(token)) {
            Router.toLenovoLoginActivity(this);
            this.finish();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Router.toNewMainActivity(SplashActivity.this);
                    SplashActivity.this.finish();
                }
            }, 800);
        }
    }

    private void otherApp() {
        // Schedules toNewLoginActivity after 800 ms; that method then chooses between login and
        // main from the token.
        loginDelay(800);
    }

    /**
     * 计时器
     */
    private void countDownTimer() {
        // Counts down 4000 ms in 1000 ms steps; a tick with 2950 ms left shows "skip 2" because
        // integer division drops the fraction.
        mTimer = new CountDownTimer(4000, 1000) {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onTick(long millisUntilFinished) {
                tx_time.setText(getString(R.string.skip) + " " + (millisUntilFinished / 1000));
                tx_time.setVisibility(View.VISIBLE);
            }

            @SuppressLint("StringFormatInvalid")
            @Override
            public void onFinish() {
                tx_time.setText(getString(R.string.skip) + " " + 0);
                tx_time.setVisibility(View.VISIBLE);
                // A delay of 0 still posts to the handler, so the jump runs after the current
                // callback returns.
                loginDelay(0);
            }
        }.start();
    }

    /**
     * Throws if called after onDestroy, because onDestroy sets mHandler to null.
     */
    private void loginDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toNewLoginActivity();
            }
        }, delay);
    }

    private boolean isNeedLoadAd() {
        if (CommonManager.isRaldaTroApp(getPackageName())) {
            return AdHelper.canShowAd() ? SharedPrefsManager.getBoolean("is_show_ad", true) : false;
        }
        return AdHelper.canShowAd();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        if (CommonManager.isRaldaTroApp(getPackageName())) {
            tx_content.setText(R.string.belvirex_make_horizon_more_exciting);  //设置标题
            tx_content.setVisibility(View.VISIBLE);
        } else if (CommonManager.isLenovoApp(getPackageName())) {
            tx_content.setVisibility(View.GONE);
        } else {
            tx_content.setText(R.string.make_horizon_more_exciting);        //设置标题
            tx_content.setVisibility(View.VISIBLE);
        }
        tx_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        iv_backgound.setClickable(false);
    }

    // 显示广告页面
    private void showAdUI() {
        if (fl_ad != null) {
            fl_ad.setVisibility(View.VISIBLE);
            iv_backgound.setVisibility(View.GONE);
            tx_content.setVisibility(View.GONE);
        }
    }

    /**
     * A failed load jumps on at once; a loaded image makes the background clickable, hides the
     * caption and starts the skip countdown. Both return false so Glide still runs its own default
     * handling.
     */
    RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            loginDelay(0);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            iv_backgound.setClickable(true);
            tx_content.setVisibility(View.GONE);
            countDownTimer();
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Only shows a toast when no network is active; the jump logic below runs either way.
        if (!isAvailable(SplashActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.please_check_network));
        }
        jumpWhenCanClick();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which isAvailable treats as unavailable.
        return cm.getActiveNetworkInfo();
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mHandler != null) {
            // Removing every pending post keeps a delayed jump from starting a screen after this
            // activity is gone; toNewLoginActivity checks for the null this leaves.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 监听按钮，屏蔽返回键和 Home 键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home here, so a user cannot leave the splash screen
        // with these keys while a jump is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void toNewLoginActivity() {
        mAdExit = true;
        if (mHandler != null) {
            // Drops any other scheduled jump, so a skip, a countdown finish and the 800 ms post
            // together lead to one route and one finish.
            mHandler.removeCallbacksAndMessages(null);
        }
        String token = AccountManager.getToken();
        if (TextUtils.isEmpty(token)) {
            if (CommonManager.isLenovoApp(getPackageName())) {
                Router.toLenovoLoginActivity(SplashActivity.this);
            } else {
                Router.toLoginActivity(SplashActivity.this);
            }
        } else {
            Router.toNewMainActivity(SplashActivity.this);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is hidden.
        cancleTime();
        canJumpImmediately = false;
    }

    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            toNewLoginActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * Cancels the countdown first, so its onFinish cannot post a second jump.
     */
    private void skip() {
        cancleTime();
        loginDelay(0);
    }

    private void cancleTime() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
