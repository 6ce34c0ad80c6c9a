/*
 * Implements the QR error screen binding. The constructor maps the inflated tree into a five-slot
 * array (0 root, 1 retry button, 2 included title, 3 image, 4 failure text), clears the marker
 * tags, creates the retry click callback and marks the initial pass dirty. Setters and observed
 * property changes set bits in mDirtyFlags and request a rebind. executeBindings then consumes
 * those bits, pushes the toolbar into the nested title binding and attaches the retry listener. A
 * retry click reaches _internalCallbackOnClick, which forwards it to the view model.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvirex.qiaoanzhilian.R;

public class FragmentQrCodeErrorBindingImpl extends FragmentQrCodeErrorBinding implements com.belvirex.qiaoanzhilian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has five bound entries; at root slot 0, the title_include_new layout is
        // included and its binding is stored at slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"title_include_new"},
            new int[] {2},
            new int[] {R.layout.title_include_new});
        sViewsWithIds = new android.util.SparseIntArray();
        // These views are found by id rather than by binding tag, and they land in slots 3 and 4.
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.get_qr_code_fail, 4);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public FragmentQrCodeErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentQrCodeErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 toolbar, 1 include3, 2 viewModel. These match the indices used
        // by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBinding) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // mapBindings located views by their tags; clearing them here leaves the tags free for
        // other use.
        this.retryBtn.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // The source id 1 is passed back as sourceId when the retry button is clicked.
        mCallback13 = new com.belvirex.qiaoanzhilian.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 3 (0x8) is set. It still drives both actions: 0x8 & 0x9 is non-zero,
                // so the toolbar is pushed, and 0x8 & 0x8 attaches the click listener.
                mDirtyFlags = 8L;
        }
        // The nested title binding is invalidated as well, so its own views are rebound in the
        // same refresh.
        include3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the included binding also counts, even when this binding's own
        // flags are clear.
        if (include3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The variable ids follow the comment below. Any other id returns false so a caller can
        // tell the variable does not belong to this layout.
        boolean variableSet = true;
        // 1: toolBar, 2: viewModel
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

    public void setToolBar(@Nullable com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel ToolBar) {
        // Moves the property observer from the old toolbar to the new one in slot 0, so later
        // changes reach onFieldChange.
        updateRegistration(0, ToolBar);
        this.mToolBar = ToolBar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding itself that the toolBar variable (id 1) was replaced.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel ViewModel) {
        // Slot 2 observes the view model, so its all-properties changes set flag 0x4 through
        // onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a change on a watched object to its slot handler; returning true tells the
        // base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel) object, fieldId);
            case 1 :
                return onChangeInclude3((com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means every property changed
    private boolean onChangeToolBar(com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel ToolBar, int fieldId) {
        // Specific property ids return false, so they cause no rebind here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude3(com.belvirex.qiaoanzhilian.databinding.TitleIncludeNewBinding Include3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock. Changes that arrive while views
        // are being updated then set fresh bits and cause another pass, not a lost update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel toolBar = mToolBar;
        com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel viewModel = mViewModel;
        // 0x9 covers the toolbar bit and the initial bit. After setToolBar the flags are 0x1, so
        // the toolbar is pushed; after setViewModel alone they are 0x4, so this step is skipped.
        if ((dirtyFlags & 0x9L) != 0) {
            this.include3.setToolBar(toolBar);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only invalidateAll sets 0x8, so the listener is attached on initial or full
            // refreshes, not on every variable change.
            this.retryBtn.setOnClickListener(mCallback13);
        }
        // Runs the included binding's pending updates now, inside this pass, not on a separate
        // frame.
        executeBindingsOn(include3);
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        // The field is read once into a local. If no view model is set yet, a click does nothing.
        com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onWebPageCantOpenClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): include3
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
