package com.belvirex.basic.arch;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: onCreateStart() runs before the layout is set, then the layout of
 * getLayoutId() is set and bound with ButterKnife, then onViewCreated() runs.
 *
 * @param <P> the presenter type a screen works with
 */
public abstract class BaseActivity<P> extends AppCompatActivity {

    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
