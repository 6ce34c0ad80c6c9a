package com.belvirex.basic.arch.ext;

import android.content.Intent;

import com.belvirex.basic.arch.BaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens built from an entity, a user interface and an interactor. Once the layout
 * is set: initVariable() reads the intent, initUI() makes the user interface (bound to the layout
 * with ButterKnife), initInteractor() makes the interactor, which gets the user interface and
 * then onCreate(); the later lifecycle calls are passed on to the interactor.
 */
public abstract class NewBaseActivity extends BaseActivity<BaseInteractor> {

    protected BaseUserInterface mInterface;
    protected BaseInteractor mBaseInteractor;
    private Unbinder mInterfaceUnbinder;

    /**
     * Reads what the screen needs from the intent (its result is not used here).
     */
    protected abstract boolean initVariable(Intent intent);

    protected abstract BaseUserInterface initUI();

    protected abstract BaseInteractor initInteractor();

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initVariable(getIntent());
        mInterface = initUI();
        if (mInterface != null) {
            mInterfaceUnbinder = ButterKnife.bind(mInterface, this);
        }
        mBaseInteractor = initInteractor();
        if (mInterface != null) {
            mInterface.setInteractor(this, mBaseInteractor);
        }
        if (mBaseInteractor != null) {
            mBaseInteractor.onCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBaseInteractor != null) {
            mBaseInteractor.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBaseInteractor != null) {
            mBaseInteractor.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBaseInteractor != null) {
            mBaseInteractor.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBaseInteractor != null) {
            mBaseInteractor.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mBaseInteractor != null) {
            mBaseInteractor.onDestroy();
        }
        if (mInterfaceUnbinder != null) {
            mInterfaceUnbinder.unbind();
            mInterfaceUnbinder = null;
        }
        super.onDestroy();
    }
}
