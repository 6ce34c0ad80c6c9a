package com.belvirex.p2p.view.listener;

/**
 * The monitor's zoom changed (pinch).
 */
public interface MoniterScaleChangeListener {
    void onScaleChange(float scale);
}
