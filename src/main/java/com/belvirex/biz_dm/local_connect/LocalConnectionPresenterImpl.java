/*
 * Passes the two local-mode queries from a view to its own LocalConnectionModelImpl and sends each
 * model callback straight to the matching view method, with no state or logic of its own. Each
 * call builds a fresh anonymous callback, so overlapping calls report separately, each through the
 * same view.
 */
package com.belvirex.biz_dm.local_connect;

import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.biz_dm.view.LocalConnectionView;
import com.belvirex.common.bean.device.LocalApResult;

/**
 * Hands the camera's local HTTP answers to the view (on the HTTP thread: the views post to the UI themselves).
 */
public class LocalConnectionPresenterImpl implements LocalConnectionPresenter {
    private final LocalConnectionView mView;
    /**
     * The model is created here instead of being injected, so each presenter owns its own
     * LocalConnectionModelImpl.
     */
    private final LocalConnectionModel mModel = new LocalConnectionModelImpl();

    public LocalConnectionPresenterImpl(LocalConnectionView view) {
        mView = view;
    }

    @Override
    public void onCheckWifiSupport(boolean flag) {
        // The flag is passed through unchanged; the model decides what it means.
        mModel.checkWifiSupport(flag, new LocalConnectionModel.OnSupportCallback() {
            @Override
            public void onSupportSuccess(LocalApResult localApResult) {
                mView.onSupportSuccess(localApResult);
            }

            @Override
            public void onSupportFailed(boolean flag) {
                // The model's flag reaches the view untouched.
                mView.onSupportFailed(flag);
            }

            @Override
            public void onNonSupport() {
                mView.onNonSupport();
            }
        });
    }

    @Override
    public void onGetLocalFeaturesAndProperties(boolean flag) {
        mModel.onGetLocalFeaturesAndProperties(flag, new LocalConnectionModel.onGetFeatureCallback() {
            @Override
            public void onGetLocalModeFeaturesSuccess(LocalModeFeaturesResult featuresResult) {
                mView.onGetLocalModeFeaturesSuccess(featuresResult);
            }

            @Override
            public void onGetLocalModeFeaturesFail() {
                mView.onGetLocalModeFeaturesFail();
            }
        });
    }
}
