package com.belvirex.basic.arch.ext;

import android.app.Activity;

/**
 * The views of a screen built from an entity, a user interface and an interactor; its fields are
 * bound to the activity's layout with ButterKnife and its clicks go to the interactor.
 */
public abstract class BaseUserInterface {

    public abstract void setInteractor(Activity activity, BaseInteractor interactor);
}
