package com.belvirex.basic.arch.ext;

/**
 * The logic of a screen built from an entity, a user interface and an interactor. onCreate()
 * makes its platform adapter (initAdapter()); the lifecycle is passed on to that adapter.
 */
public abstract class BaseInteractor {

    private BasePlatformAdapter mPlatformAdapter;

    /**
     * The platform adapter of the screen, or null when it has none yet.
     */
    protected abstract BasePlatformAdapter initAdapter();

    public void onCreate() {
        mPlatformAdapter = initAdapter();
        if (mPlatformAdapter != null) {
            mPlatformAdapter.onCreate();
        }
    }

    public void onStart() {
        if (mPlatformAdapter != null) {
            mPlatformAdapter.onStart();
        }
    }

    public void onResume() {
        if (mPlatformAdapter != null) {
            mPlatformAdapter.onResume();
        }
    }

    public void onPause() {
        if (mPlatformAdapter != null) {
            mPlatformAdapter.onPause();
        }
    }

    public void onStop() {
        if (mPlatformAdapter != null) {
            mPlatformAdapter.onStop();
        }
    }

    public void onDestroy() {
        if (mPlatformAdapter != null) {
            mPlatformAdapter.onDestroy();
        }
    }
}
