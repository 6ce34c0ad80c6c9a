/*
 * Switches the visibility of up to four player views to show loading, playing or offline.
 * Instances come only from Builder, which fills one refresher and returns that same object from
 * build, so setters called after build still change it. Views left unset stay null and are
 * skipped.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.control.ue;

import android.view.View;

/**
 * Shows the player's loading / playing / offline state on its views.
 */
public class UERefresher {

    private View mLoadingCircle;
    private View mPlayerBg;
    private View mPlayerBtn;
    private View mOffLineTv;

    /**
     * Private, so the views can only be supplied through Builder.
     */
    private UERefresher() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Video is coming in: hides the loading circle, the background, the play button and the
     * offline text.
     */
    public void showPlaying() {
        setVisibility(mLoadingCircle, View.GONE);
        setVisibility(mPlayerBg, View.GONE);
        setVisibility(mPlayerBtn, View.GONE);
        setVisibility(mOffLineTv, View.GONE);
    }

    public void showLoading() {
        // The background is left as it was, so the earlier playing or offline state decides
        // whether it shows.
        setVisibility(mLoadingCircle, View.VISIBLE);
        setVisibility(mPlayerBtn, View.GONE);
        setVisibility(mOffLineTv, View.GONE);
    }

    public void showOffline() {
        // The play button is left untouched here.
        setVisibility(mLoadingCircle, View.GONE);
        setVisibility(mPlayerBg, View.VISIBLE);
        setVisibility(mOffLineTv, View.VISIBLE);
    }

    private static void setVisibility(View v, int visibility) {
        // A view never set on the builder is null and is ignored.
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Collects the views of one player.
     */
    public static class Builder {
        private final UERefresher mRefresher = new UERefresher();

        public Builder setLoadingCircle(View v) {
            mRefresher.mLoadingCircle = v;
            return this;
        }

        public Builder setPlayerBg(View v) {
            mRefresher.mPlayerBg = v;
            return this;
        }

        public Builder setPlayerBtn(View v) {
            mRefresher.mPlayerBtn = v;
            return this;
        }

        public Builder setOffLineTv(View v) {
            mRefresher.mOffLineTv = v;
            return this;
        }

        public UERefresher build() {
            return mRefresher;
        }
    }
}
