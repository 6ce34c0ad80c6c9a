/*
 * Holds the password text bound to the page and forwards each of the three click handlers to the
 * navigator set by setNavigator. The navigator is held weakly, so a click before one is set, or
 * after it has been collected, does nothing.
 */
package com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.belvirex.basic.arch.mvvm.IViewModel;

import java.lang.ref.WeakReference;

/**
 * View model of the web-guard "next step" page (fragment_next_step): the device password shown
 * and the page's three actions, handed to its navigator.
 */
public class NextStepViewModel extends BaseObservable implements IViewModel<NextStepViewModel.NextStepNavigator> {

    public final ObservableField<String> password = new ObservableField<>();

    /**
     * Starts as an empty reference, so the null checks in the click handlers are enough before
     * setNavigator runs.
     */
    private WeakReference<NextStepNavigator> mNavigator = new WeakReference<>(null);

    /**
     * Actions of the next-step page.
     */
    public interface NextStepNavigator {
        void modifyPassword();

        void passwordError();

        void backToMainActivity();
    }

    @Override
    public void setNavigator(NextStepNavigator navigator) {
        mNavigator = new WeakReference<>(navigator);
    }

    @Override
    public void initialize() {
    }

    public void updatePassword(String pwd) {
        // Setting the observable field notifies the bound view of the new text.
        password.set(pwd);
    }

    public final void onModifyPasswordClick() {
        if (mNavigator.get() != null) {
            mNavigator.get().modifyPassword();
        }
    }

    public final void onPasswordErrorClick() {
        if (mNavigator.get() != null) {
            mNavigator.get().passwordError();
        }
    }

    public final void onBackToMainActivityClick() {
        if (mNavigator.get() != null) {
            mNavigator.get().backToMainActivity();
        }
    }
}
