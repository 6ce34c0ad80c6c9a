/*
 * Builds exactly one platform wrapper in initWrapper and keeps it twice: once as the BaseWrapper
 * handed back to the base class, and once as the SDCardSettingFunction that every public method
 * forwards to. The activity, entity and result callback given to the constructor are passed on
 * unchanged to whichever wrapper is chosen. Until initWrapper has run, mFunction is null and each
 * forwarded call is silently dropped.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.app.Activity;

import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.basic.arch.ext.BaseWrapper;

/**
 * Chooses the SD-card wrapper by platform: own-platform devices outside local mode talk MQTT (P2P on old firmware),
 * Aliyun devices and local mode go through AliSDCardWrapper.
 */
public class SDCardSettingAdapter extends BasePlatformAdapter implements SDCardSettingFunction {

    private final Activity mActivity;
    private final SDCardSettingEntity mEntity;
    private final SDCardWrapperCallback mCallback;
    /**
     * Set only by initWrapper; null before that, which turns every forwarding method into a no-op.
     */
    private SDCardSettingFunction mFunction;

    public SDCardSettingAdapter(Activity activity, SDCardSettingEntity entity, SDCardWrapperCallback callback) {
        mActivity = activity;
        mEntity = entity;
        mCallback = callback;
    }

    @Override
    protected BaseWrapper initWrapper() {
        BaseWrapper wrapper;
        // Both parts must hold for the own-platform wrapper, so an own-platform device in local
        // mode still gets AliSDCardWrapper.
        if (mEntity.mSetting.mDevice.isPlatformBelvirex() && !mEntity.mSetting.mLocalMode) {
            BelvirexSDCardWrapper belvirex = new BelvirexSDCardWrapper(mActivity, mEntity, mCallback);
            // The same object is stored as the function and returned as the wrapper, so both views
            // of it stay in step.
            mFunction = belvirex;
            wrapper = belvirex;
        } else {
            AliSDCardWrapper ali = new AliSDCardWrapper(mActivity, mEntity, mCallback);
            mFunction = ali;
            wrapper = ali;
        }
        return wrapper;
    }

    @Override
    public void querySDCard() {
        if (mFunction != null) {
            mFunction.querySDCard();
        }
    }

    @Override
    public void setRecordPlan() {
        if (mFunction != null) {
            mFunction.setRecordPlan();
        }
    }

    @Override
    public void setRunnable(Runnable runnable) {
        if (mFunction != null) {
            mFunction.setRunnable(runnable);
        }
    }

    @Override
    public void doSDCardFormat() {
        if (mFunction != null) {
            mFunction.doSDCardFormat();
        }
    }

    @Override
    public void getSDCardFormatProgress() {
        if (mFunction != null) {
            mFunction.getSDCardFormatProgress();
        }
    }
}
