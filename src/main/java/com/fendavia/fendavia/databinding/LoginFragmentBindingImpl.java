/*
 * Concrete binding for login_fragment: it maps the root relative layout and the web view into the
 * parent's fields and tracks no variables. invalidateAll sets bit 0x1 and requests a rebind, and
 * executeBindings only clears the flags, so no view is ever updated after construction.
 */
package com.fendavia.fendavia.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.fendavia.fendavia.R;

public class LoginFragmentBindingImpl extends LoginFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the web view is found by id, in slot 1; the root takes slot 0, which gives the
        // array size of 2 used at 501.
        sViewsWithIds.put(R.id.webView, 1);
    }

    public LoginFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LoginFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.webkit.WebView) bindings[1]
            );
        this.mDirtyFlags = -1;
        // The root has no separate field here; the parent's relativeLayout is the root, so its
        // binding tag is cleared through that field.
        this.relativeLayout.setTag(null);
        setRootTag(root);
        // Schedules one pass, which only resets the 0x1 flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            // Returns true for any id without storing the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // No variables exist, so resetting the flags is all the pass does.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
