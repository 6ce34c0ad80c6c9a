/*
 * Concrete binding for a title bar with one observable variable, toolBar, tracked by bit 0x1, and
 * a refresh bit 0x2 set by invalidateAll. executeBindings reads the title resource id from the
 * variable and sets it on titleTv, and on a full refresh attaches one click listener to the back
 * arrow. That listener calls _internalCallbackOnClick, which reads toolBar at click time. As a
 * result, replacing the ToolbarViewModel later needs no new listener.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvirex.qiaoanzhilian.R;

/**
 * Binds title_include_new to a ToolbarViewModel: the title text from its string resource and the
 * back arrow's click (callback 1) to ToolbarViewModel.onBackClick.
 */
public class TitleIncludeNewBindingImpl extends TitleIncludeNewBinding implements com.belvirex.qiaoanzhilian.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 and 2 are the tagged views with expressions; the function views are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Five slots in all: 0 to 2 come from tags and 3 and 4 from this id map, matching the 5
        // passed to mapBindings.
        sViewsWithIds.put(R.id.function_fl, 3);
        sViewsWithIds.put(R.id.function_tv, 4);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    public TitleIncludeNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TitleIncludeNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared once mapBindings has used them, and setRootTag ties this binding to the
        // root view.
        this.returnBack.setTag(null);
        this.titleInclude.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new com.belvirex.qiaoanzhilian.generated.callback.OnClickListener(this, 1);
        // invalidateAll sets only the refresh bit 0x2, which is in both tested masks, so the first
        // pass attaches the listener and sets the title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, toolBar, is accepted; any other id returns false.
        if (1 == variableId) {
            setToolBar((com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setToolBar(@Nullable com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel ToolBar) {
        // Registers slot 0 on the new ToolbarViewModel so its change notifications reach
        // onFieldChange.
        updateRegistration(0, ToolBar);
        this.mToolBar = ToolBar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel ToolBar, int fieldId) {
        // Only a whole-object notification, fieldId 0, marks the title dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel toolBar = mToolBar;
        int toolBarTitle = 0;

        // Example: setToolBar on a bound view leaves flags at 0x1; 0x1 & 0x3 is nonzero, so the
        // title is read and set, while 0x1 & 0x2 is zero, so the listener is not reattached. With
        // a null toolBar the id stays 0.
        if ((dirtyFlags & 0x3L) != 0) {
                if (toolBar != null) {
                    // read toolBar.title
                    toolBarTitle = toolBar.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.returnBack.setOnClickListener(mCallback12);
        }
        // A title id of 0 is skipped, so a null toolBar or a zero title keeps the current text
        // instead of passing id 0 to setText(int), which would throw.
        if ((dirtyFlags & 0x3L) != 0 && toolBarTitle != 0) {
            // api target 1

            this.titleTv.setText(toolBarTitle);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // toolBar
        com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel toolBar = mToolBar;
        // toolBar != null
        boolean toolBarJavaLangObjectNull = false;



        toolBarJavaLangObjectNull = (toolBar) != (null);
        // A click while no toolBar is set does nothing.
        if (toolBarJavaLangObjectNull) {



            // sourceId is not checked; the only callback this binding creates has id 1, so each
            // click here comes from the back arrow.
            toolBar.onBackClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
