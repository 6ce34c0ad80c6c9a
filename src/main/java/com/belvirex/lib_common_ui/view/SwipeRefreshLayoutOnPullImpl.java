package com.belvirex.lib_common_ui.view;

/**
 * OnPullRefreshListener with no-op defaults, so callers override only what they need.
 */
public class SwipeRefreshLayoutOnPullImpl implements SuperSwipeRefreshLayout.OnPullRefreshListener {

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPullDistance(int distance) {
    }

    @Override
    public void onPullEnable(boolean enable) {
    }
}
