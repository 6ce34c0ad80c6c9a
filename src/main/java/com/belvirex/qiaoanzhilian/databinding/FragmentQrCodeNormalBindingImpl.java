/*
 * Binds the QR code screen's layout to an AddByQrCodeViewModel and a ToolbarViewModel. It pushes
 * the view model's tips text, tips left drawable, QR bitmap and next-button background into the
 * views, hands the toolbar model to the included title binding, and sends four view clicks back to
 * view model methods. Setters, observable-field change handlers and invalidateAll only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and updates
 * only the views whose bits are set. Setters and handlers change mDirtyFlags only while holding
 * this object's lock.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvirex.qiaoanzhilian.R;

public class FragmentQrCodeNormalBindingImpl extends FragmentQrCodeNormalBinding implements com.belvirex.qiaoanzhilian.generated.callback.OnClickListener.Listener {

    /**
     * Describes the nine binding slots: the view in slot 1 holds the included title_include_new
     * layout, and that layout's binding is stored in slot 6.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, 
            new String[] {"title_include_new"},
            new int[] {6},
            new int[] {R.layout.title_include_new});
        // Maps two view ids to slots 7 and 8, so mapBindings stores those views even though no
        // expression binds them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.qr_code_tips, 7);
        sViewsWithIds.put(R.id.qr_code_scan_img, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public FragmentQrCodeNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a nine-element array by slot with views and
        // the included binding; the private constructor then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentQrCodeNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 7 as the local field count, one for each observable slot 0 to 6 handled in
        // onFieldChange. It then passes the entries from slots 3, 6, 2, 5, 8, 7, 1 and 4 in the
        // base class's parameter order.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[3]
            , (com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBinding) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that marked these views for mapBindings, now that each one is held in a
        // field.
        this.alreadyHearCameraOnlineTips.setTag(null);
        this.ivQrCode.setTag(null);
        // Slot 0 is the root ScrollView; it is kept only so its tag can be cleared.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.nextStopBtn.setTag(null);
        this.rootLayout.setTag(null);
        this.webOpenNoCorrectlyTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.belvirex.qiaoanzhilian.generated.callback.OnClickListener(this, 4);
        // Each listener passes its number to _internalCallbackOnClick as the source id;
        // executeBindings attaches them to the views.
        mCallback6 = new com.belvirex.qiaoanzhilian.generated.callback.OnClickListener(this, 3);
        mCallback5 = new com.belvirex.qiaoanzhilian.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.belvirex.qiaoanzhilian.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings sets every value and attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 7 (0x80) is set, yet every mask tested in executeBindings includes it.
                // So one pass rebinds every view and reattaches the four click listeners, which no
                // other flag attaches.
                mDirtyFlags = 0x80L;
        }
        // The included title binding is invalidated too, so its views are refreshed when
        // executeBindingsOn runs at the end of executeBindings.
        include2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if any flag of this binding is set, or if the included title
        // binding still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // variable ids: 1 = toolBar, 2 = viewModel
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1 and 2 go to the typed setters; any other id returns false, telling the caller this
        // layout has no such variable. A value of the wrong type fails with ClassCastException at
        // the cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setToolBar((com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel) variable);
        }
        else if (2 == variableId) {
            setViewModel((com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToolBar(@Nullable com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel ToolBar) {
        // Observes the toolbar model as local field 1, replacing any earlier one, so its changes
        // reach onChangeToolBar. Flag 0x2 then makes executeBindings pass the model to the
        // included title binding.
        updateRegistration(1, ToolBar);
        this.mToolBar = ToolBar;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel ViewModel) {
        // Observed as local field 6. Flag 0x40 is part of each view model mask (0xc1, 0xc4, 0xc8,
        // 0xd0), so a new view model, or null, re-reads all four observable fields and moves their
        // registrations to the new fields.
        updateRegistration(6, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local field id that was given to updateRegistration; ids outside 0 to
        // 6 return false, which asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNextBg((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangeToolBar((com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelTips((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelTipsDrawableLeft((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 4 :
                return onChangeViewModelQrcodeBitmap((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
            case 5 :
                return onChangeInclude2((com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBinding) object, fieldId);
            case 6 :
                return onChangeViewModel((com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNextBg(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ViewModelNextBg, int fieldId) {
        // Only a change reported with field id 0 sets the flag; any other field id returns false
        // and leaves the views as they are. Each handler below follows the same rule with its own
        // flag bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolBar(com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel ToolBar, int fieldId) {
        // For the toolbar model this means a change reported with any field id other than 0 never
        // reaches the included title binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTips(androidx.databinding.ObservableField<java.lang.String> ViewModelTips, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTipsDrawableLeft(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ViewModelTipsDrawableLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQrcodeBitmap(androidx.databinding.ObservableField<android.graphics.Bitmap> ViewModelQrcodeBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude2(com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBinding Include2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the dirty bits in one locked step. A change that arrives while views
        // are being updated then sets fresh bits and schedules another pass, instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel toolBar = mToolBar;
        com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel viewModel = mViewModel;
        java.lang.String viewModelTipsGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTips = null;
        android.graphics.drawable.Drawable viewModelTipsDrawableLeftGet = null;
        android.graphics.drawable.Drawable viewModelNextBgGet = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelTipsDrawableLeft = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelNextBg = null;
        androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelQrcodeBitmap = null;
        android.graphics.Bitmap viewModelQrcodeBitmapGet = null;

        // 0xdd is the union of the four view model masks. When none of them is dirty, for example
        // after a toolbar-only change with 0x2, every read is skipped.
        if ((dirtyFlags & 0xddL) != 0) {


            // Each block runs when its own field bit, the view model bit 0x40 or the full-refresh
            // bit 0x80 is set. Example: a change to viewModel.tips sets 0x4, so only the 0xc4
            // block reads, and only setText runs below.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.nextBg
                        viewModelNextBg = viewModel.nextBg;
                    }
                    // Re-registers local field 0 on whichever field the current view model holds,
                    // so a swapped or null view model drops the old listener. With a null model
                    // the value stays null, and null is what setBackground receives.
                    updateRegistration(0, viewModelNextBg);


                    if (viewModelNextBg != null) {
                        // read viewModel.nextBg.get()
                        viewModelNextBgGet = viewModelNextBg.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.tips
                        viewModelTips = viewModel.tips;
                    }
                    updateRegistration(2, viewModelTips);


                    if (viewModelTips != null) {
                        // read viewModel.tips.get()
                        viewModelTipsGet = viewModelTips.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.tipsDrawableLeft
                        viewModelTipsDrawableLeft = viewModel.tipsDrawableLeft;
                    }
                    updateRegistration(3, viewModelTipsDrawableLeft);


                    if (viewModelTipsDrawableLeft != null) {
                        // read viewModel.tipsDrawableLeft.get()
                        viewModelTipsDrawableLeftGet = viewModelTipsDrawableLeft.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.qrcodeBitmap
                        viewModelQrcodeBitmap = viewModel.qrcodeBitmap;
                    }
                    updateRegistration(4, viewModelQrcodeBitmap);


                    if (viewModelQrcodeBitmap != null) {
                        // read viewModel.qrcodeBitmap.get()
                        viewModelQrcodeBitmapGet = viewModelQrcodeBitmap.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc8L) != 0) {

            // Uses the same 0xc8 mask as the read above, so the drawable is pushed only when it
            // was re-read.
            com.belvirex.qiaoanzhilian.databinding.TextViewDataBinding.setDrawableLeftBitmap(this.alreadyHearCameraOnlineTips, viewModelTipsDrawableLeftGet);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Listeners are attached only on a full refresh. They read mViewModel at click time,
            // so a later view model swap needs no reattaching.
            this.alreadyHearCameraOnlineTips.setOnClickListener(mCallback5);
            this.ivQrCode.setOnClickListener(mCallback4);
            this.nextStopBtn.setOnClickListener(mCallback7);
            this.webOpenNoCorrectlyTv.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alreadyHearCameraOnlineTips, viewModelTipsGet);
        }
        // 0x82 means the toolbar was set or everything is being refreshed. The included binding
        // receives the model here and applies it in executeBindingsOn below.
        if ((dirtyFlags & 0x82L) != 0) {

            this.include2.setToolBar(toolBar);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            com.belvirex.qiaoanzhilian.databinding.ImageViewDataBinding.setImageBitmap(this.ivQrCode, viewModelQrcodeBitmapGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.belvirex.qiaoanzhilian.databinding.TextViewDataBinding.setBackground(this.nextStopBtn, viewModelNextBgGet);
        }
        // Runs the included title binding last, after it has received the toolbar model above.
        executeBindingsOn(include2);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel viewModel = mViewModel;



        // A click while no view model is set is dropped, and a source id outside 1 to 4 matches no
        // case and does nothing.
        switch(sourceId) {
            // Source 1 comes from mCallback4 on ivQrCode.
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onQrcodeClick();
                }
                break;
            }
            // Source 2 comes from mCallback5 on alreadyHearCameraOnlineTips.
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onHearClick();
                }
                break;
            }
            // Source 3 comes from mCallback6 on webOpenNoCorrectlyTv.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onHearNothingClick();
                }
                break;
            }
            // Source 4 comes from mCallback7 on nextStopBtn.
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.nextStopBtnClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.nextBg
        flag 1 (0x2L): toolBar
        flag 2 (0x4L): viewModel.tips
        flag 3 (0x8L): viewModel.tipsDrawableLeft
        flag 4 (0x10L): viewModel.qrcodeBitmap
        flag 5 (0x20L): include2
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
