/*
 * Concrete binding that tracks four observable slots in mDirtyFlags, one bit each for toolBar, the
 * two included bindings and viewModel, plus one bit for a full refresh. A setter or a change
 * notification sets a bit and asks for a rebind. executeBindings then takes and clears the bits
 * under the lock and passes only the changed variables down to both included bindings before
 * running their own pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each
 * also act on both included bindings.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvirex.qiaoanzhilian.R;

/**
 * Binds fragment_add_by_qr_code: passes the toolBar and viewModel variables on to both included
 * pages. Slot 0 is the root, the fragment_qr_code_normal include is slot 1 and the
 * fragment_qr_code_error include slot 2.
 */
public class AddByQrCodeBindingImpl extends AddByQrCodeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three view slots are mapped: the root at 0 and the two includes at 1 and 2; setIncludes
        // on slot 0 marks the includes as children of the root.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_qr_code_normal", "fragment_qr_code_error"},
            new int[] {1, 2},
            new int[] {R.layout.fragment_qr_code_normal, R.layout.fragment_qr_code_error});
        // No views need lookup by plain id, so this map is null.
        sViewsWithIds = null;
    }

    public AddByQrCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns 3 entries indexed by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AddByQrCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable local fields: toolBar 0, qrCodeLayout 1, qrCodeErrorLayout
        // 2 and viewModel 3, which are the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[0]
            , (com.belvirex.qiaoanzhilian.databinding.FragmentQrCodeErrorBinding) bindings[2]
            , (com.belvirex.qiaoanzhilian.databinding.FragmentQrCodeNormalBinding) bindings[1]
            );
        // Clearing the tag removes the layout tag that mapBindings read, and setRootTag ties this
        // binding to the root view so a later bind finds it.
        this.addByQrCodeRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the refresh bit alone, and every mask tested in executeBindings includes
                // it, so the next pass resends both variables.
                mDirtyFlags = 0x10L;
        }
        qrCodeLayout.invalidateAll();
        qrCodeErrorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has dirty bits or either include still has its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (qrCodeLayout.hasPendingBindings()) {
            return true;
        }
        if (qrCodeErrorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 2 select toolBar and viewModel, the same ids the setters pass to
        // notifyPropertyChanged; any other id is refused with false.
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
        // updateRegistration moves the change listener from the old ToolbarViewModel to the new
        // one, so its notifications reach onFieldChange as slot 0.
        updateRegistration(0, ToolBar);
        this.mToolBar = ToolBar;
        synchronized(this) {
            // Example: setting toolBar alone leaves flags at 0x1; 0x1 & 0x11 is nonzero and 0x1 &
            // 0x18 is zero, so only setToolBar is called on the includes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel ViewModel) {
        // viewModel uses slot 3 and bit 0x8.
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
        // Both includes get the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        qrCodeLayout.setLifecycleOwner(lifecycleOwner);
        qrCodeErrorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel) object, fieldId);
            case 1 :
                return onChangeQrCodeLayout((com.belvirex.qiaoanzhilian.databinding.FragmentQrCodeNormalBinding) object, fieldId);
            case 2 :
                return onChangeQrCodeErrorLayout((com.belvirex.qiaoanzhilian.databinding.FragmentQrCodeErrorBinding) object, fieldId);
            case 3 :
                return onChangeViewModel((com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel ToolBar, int fieldId) {
        // Only fieldId 0, a whole-object change notification, marks toolBar dirty; other field ids
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQrCodeLayout(com.belvirex.qiaoanzhilian.databinding.FragmentQrCodeNormalBinding QrCodeLayout, int fieldId) {
        // Slots 1 and 2 set bits 0x2 and 0x4, and executeBindings tests neither; these bits count
        // only in hasPendingBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQrCodeErrorLayout(com.belvirex.qiaoanzhilian.databinding.FragmentQrCodeErrorBinding QrCodeErrorLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving during the pass
            // sets fresh bits for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel toolBar = mToolBar;
        com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel viewModel = mViewModel;
        // 0x11 is the toolBar bit or the refresh bit.
        if ((dirtyFlags & 0x11L) != 0) {
            // api target 1

            this.qrCodeErrorLayout.setToolBar(toolBar);
            this.qrCodeLayout.setToolBar(toolBar);
        }
        // 0x18 is the viewModel bit or the refresh bit.
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 1

            this.qrCodeErrorLayout.setViewModel(viewModel);
            this.qrCodeLayout.setViewModel(viewModel);
        }
        // The includes run their own pending bindings within this pass, after receiving the new
        // variables.
        executeBindingsOn(qrCodeLayout);
        executeBindingsOn(qrCodeErrorLayout);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): qrCodeLayout
        flag 2 (0x4L): qrCodeErrorLayout
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
