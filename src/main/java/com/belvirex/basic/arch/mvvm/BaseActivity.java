package com.belvirex.basic.arch.mvvm;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity of the data-binding screens: it shows the fragment setRootFragment() makes, which
 * holds the screen's content and view models.
 *
 * @param <F> the root fragment
 * @param <VM> the view model of the content
 * @param <TVM> the view model of the toolbar
 */
public abstract class BaseActivity<F extends BaseFragment<VM, TVM>, VM, TVM> extends AppCompatActivity {

    protected F mRootFragment;

    public abstract F setRootFragment();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mRootFragment = (F) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        if (mRootFragment == null) {
            mRootFragment = setRootFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, mRootFragment)
                    .commit();
        }
    }
}
