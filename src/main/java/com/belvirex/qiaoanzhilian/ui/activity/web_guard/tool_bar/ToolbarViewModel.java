package com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;

/**
 * Title bar of the data-binding screens (title_include_new): the title text and the back arrow,
 * which acts like the back key of the hosting activity.
 */
public class ToolbarViewModel extends BaseObservable {

    @StringRes
    private int mTitle;

    public void setTitle(@StringRes int title) {
        mTitle = title;
        notifyChange();
    }

    @StringRes
    public int getTitle() {
        return mTitle;
    }

    public void onBackClick(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
