/*
 * Binds a layout with a root LinearLayout, an included title bar, a password text view and three
 * clickable text views to a toolbar view model and a next-step view model. Setters and
 * observable-change callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the lock. It then pushes the password text, the toolbar
 * and the click listeners into the views, and runs the included title binding last.
 * _internalCallbackOnClick switches on source ids 1, 2 and 3, the same ids given to the three
 * listeners, and forwards each click to a view-model method.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NextStepBindingImpl extends NextStepBinding implements com.belvirex.qiaoanzhilian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The binding array has 11 slots. Slot 0, the root, includes title_include_new at slot 6,
        // which the private constructor casts to TitleIncludeNewBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"title_include_new"},
            new int[] {6},
            new int[] {com.belvirex.qiaoanzhilian.R.layout.title_include_new});
        // Views that have ids but no binding expressions get fixed slots 5, 7, 8, 9 and 10, so the
        // constructor can pick them out of the array by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belvirex.qiaoanzhilian.R.id.network_error_container, 5);
        sViewsWithIds.put(com.belvirex.qiaoanzhilian.R.id.content_container, 7);
        sViewsWithIds.put(com.belvirex.qiaoanzhilian.R.id.imageView, 8);
        sViewsWithIds.put(com.belvirex.qiaoanzhilian.R.id.web_guard_first_tips_tv, 9);
        sViewsWithIds.put(com.belvirex.qiaoanzhilian.R.id.ed_password_tips, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public NextStepBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an 11-element array. Its slot order must
        // match the casts in the private constructor, or a cast fails.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NextStepBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, slots 0 to 3 in onFieldChange. The views
        // follow in the order the parent constructor expects, each taken from its mapped slot.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBinding) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // Only views with binding expressions or listeners have their tags cleared once mapping
        // has used them. The root gets its own tag back through setRootTag.
        this.edPassword.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.modifyPassword.setTag(null);
        this.nextStopBtn.setTag(null);
        this.webOpenNoCorrectlyTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.belvirex.qiaoanzhilian.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.belvirex.qiaoanzhilian.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.belvirex.qiaoanzhilian.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but 0x10 alone is enough. It lies inside masks
                // 0x1c and 0x11, so a full pass refreshes the password and toolbar, and it is the
                // only bit that attaches the click listeners.
                mDirtyFlags = 0x10L;
        }
        // The included title binding is invalidated too, so it redraws along with this one.
        include2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included binding counts as pending here, even when this
        // binding's own flags are zero.
        if (include2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the toolbar and 2 is the view model. Any other id returns false, which
        // tells the caller the variable does not belong to this layout.
        if (1 == variableId) {
            setToolBar((com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel) variable);
        }
        else if (2 == variableId) {
            setViewModel((com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step.NextStepViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setToolBar(@Nullable com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel ToolBar) {
        // Slot 0 moves the change listener from the previous toolbar to the new one; passing null
        // just stops observing.
        updateRegistration(0, ToolBar);
        this.mToolBar = ToolBar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 matches the toolbar id used in setVariable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step.NextStepViewModel ViewModel) {
        // Slot 3 is the view model's observer; onFieldChange case 3 handles changes to it.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner, so any lifecycle-aware data in the
        // title bar is observed too.
        include2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 toolbar, 1 include2, 2 password
        // field, 3 view model. Returning true marks the binding dirty; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel) object, fieldId);
            case 1 :
                return onChangeInclude2((com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBinding) object, fieldId);
            case 2 :
                return onChangeViewModelPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModel((com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step.NextStepViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observable changed
    private boolean onChangeToolBar(com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel ToolBar, int fieldId) {
        // A change to one specific property (fieldId other than 0) returns false and schedules no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude2(com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBinding Include2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is in none of the masks in executeBindings. It only makes the flags
                    // non-zero so a pass runs, and that pass ends in executeBindingsOn(include2).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 is part of mask 0x1c, so a new password value is pushed to
                    // edPassword.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step.NextStepViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 is also in 0x1c, so a changed view model makes the next pass read
                    // password again.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock. A setter that runs while the views
        // are updating sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingObservableFieldGetPassword = null;
        com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel toolBar = mToolBar;
        com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step.NextStepViewModel viewModel = mViewModel;

        // 0x1c is password (0x4), viewModel (0x8) and full (0x10). For example, setViewModel alone
        // leaves 0x8, and 0x8 & 0x1c = 0x8, so the password is read again. setToolBar alone leaves
        // 0x1, and 0x1 & 0x1c = 0, so this block is skipped.
        if ((dirtyFlags & 0x1cL) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }
                // Registering on every such pass tracks the current field object. If the view
                // model or field is null, slot 2 watches nothing.
                updateRegistration(2, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.password.get()
                    androidxDatabindingObservableFieldGetPassword = viewModelPassword.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // When the view model or its field is null, null text is passed here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edPassword, androidxDatabindingObservableFieldGetPassword);
        }
        // 0x11 is toolBar (0x1) plus full (0x10), so the toolbar is handed to the title bar only
        // when it changed or on a full pass.
        if ((dirtyFlags & 0x11L) != 0) {

            this.include2.setToolBar(toolBar);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // mCallback1 on modifyPassword, mCallback2 on webOpenNoCorrectlyTv and mCallback3 on
            // nextStopBtn; these pairings decide which switch case each click reaches below.
            this.modifyPassword.setOnClickListener(mCallback1);
            this.nextStopBtn.setOnClickListener(mCallback3);
            this.webOpenNoCorrectlyTv.setOnClickListener(mCallback2);
        }
        // The included binding runs after this one has pushed the toolbar into it, so it sees the
        // new value in the same pass.
        executeBindingsOn(include2);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Source 1 comes from modifyPassword. mViewModel is read once into a local, and when
            // it is null the click is silently dropped; cases 2 and 3 follow the same pattern.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step.NextStepViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onModifyPasswordClick();
                }
                break;
            }
            // Source 2 comes from webOpenNoCorrectlyTv.
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step.NextStepViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onPasswordErrorClick();
                }
                break;
            }
            // Source 3 comes from nextStopBtn.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.belvirex.qiaoanzhilian.ui.activity.web_guard.next_step.NextStepViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onBackToMainActivityClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): include2
        flag 2 (0x4L): viewModel.password
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
