package com.belvirex.basic.arch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belvirex.basic.component.ActivityManager;
import com.belvirex.basic.permission.PermissionUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: onCreateStart() runs before the layout is set, then the layout of
 * getLayoutId() is set and bound with ButterKnife, then onViewCreated() runs. Back presses go to
 * onBackPressedSupport().
 *
 * @param <P> the presenter type a screen works with
 */
public abstract class BaseActivity<P> extends AppCompatActivity {

    private Unbinder mUnbinder;
    private boolean mDispatchingBack;
    private ProgressDialog mLoadingDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        onCreateStart();
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        onViewCreated();
    }

    protected void onCreateStart() {
    }

    protected void onViewCreated() {
    }

    @Override
    public void onBackPressed() {
        // A subclass whose onBackPressedSupport() ends in super.onBackPressed() lands here again:
        // the second entry leaves the screen instead of dispatching once more.
        if (mDispatchingBack) {
            super.onBackPressed();
            return;
        }
        mDispatchingBack = true;
        try {
            onBackPressedSupport();
        } finally {
            mDispatchingBack = false;
        }
    }

    /**
     * Back key / back arrow; screens override it and call super to leave.
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    /**
     * Shows a waiting spinner until the screen closes; screens may show their own instead.
     */
    @SuppressWarnings("deprecation")
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Hides the status bar (landscape players).
     */
    public void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void cancelFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Answers to permission requests also run the screen's @PermissionHelper methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
