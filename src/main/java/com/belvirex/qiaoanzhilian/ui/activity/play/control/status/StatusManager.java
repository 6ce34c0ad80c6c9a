/*
 * Holds one flag telling whether live video is playing; resetStatus clears it.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.control.status;

/**
 * Whether a player is showing live video.
 */
public class StatusManager {

    private boolean mLiving;

    public boolean getLivingStatus() {
        return mLiving;
    }

    public void setupLivingStatus(boolean living) {
        mLiving = living;
    }

    public void resetStatus() {
        mLiving = false;
    }
}
