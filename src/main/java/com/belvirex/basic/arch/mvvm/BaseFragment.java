package com.belvirex.basic.arch.mvvm;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment of the data-binding screens: it makes its view model and toolbar view model when
 * created (the view model gets the fragment as navigator), and onLazyInitView() runs the first
 * time it is shown.
 *
 * @param <VM> the view model of the content
 * @param <TVM> the view model of the toolbar
 */
public abstract class BaseFragment<VM, TVM> extends Fragment {

    protected VM mViewModel;
    protected TVM mToolbarViewModel;

    private boolean mLazyInitDone;
    private Bundle mSavedInstanceState;

    protected abstract VM createViewModel();

    protected abstract TVM createToolbarViewModel();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mViewModel = createViewModel();
        mToolbarViewModel = createToolbarViewModel();
        if (mViewModel instanceof IViewModel) {
            ((IViewModel<Object>) mViewModel).setNavigator(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLazyInitDone) {
            mLazyInitDone = true;
            onLazyInitView(mSavedInstanceState);
        }
    }

    /**
     * Closes the screen holding this fragment.
     */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Runs once, the first time the fragment is shown.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }
}
