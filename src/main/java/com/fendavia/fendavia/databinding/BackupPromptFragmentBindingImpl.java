/*
 * Binds backup_prompt_fragment: the root LinearLayout and two buttons are collected by tag into
 * three slots, and the skipListener and confirmListener variables become the click listeners of
 * the buttons in slots 1 and 2. Each setter stores its value, ORs in its own dirty bit, notifies
 * property callbacks and requests a rebind. executeBindings takes and clears the bits under the
 * lock and applies only the listeners whose own bit, or the full-rebind bit 0x4, is set.
 */
package com.fendavia.fendavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendavia.fendavia.BR;

public class BackupPromptFragmentBindingImpl extends BackupPromptFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;

    public BackupPromptFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 root, 1 skip button, 2 confirm button, all found by tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BackupPromptFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass sets both listeners, even while they are still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks tested in executeBindings, so it rebinds both buttons.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Matches the generated BR ids; any other id leaves both listeners alone and returns
        // false. A value that is not an OnClickListener makes the cast throw.
        if (BR.skipListener == variableId) {
            setSkipListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.confirmListener == variableId) {
            setConfirmListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSkipListener(@Nullable android.view.View.OnClickListener SkipListener) {
        this.mSkipListener = SkipListener;
        synchronized(this) {
            // ORing keeps a bit already pending from the other setter, so a pass after both
            // setters applies both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.skipListener);
        // Schedules executeBindings instead of running it, so two setter calls in a row can share
        // one pass.
        super.requestRebind();
    }
    @Override
    public void setConfirmListener(@Nullable android.view.View.OnClickListener ConfirmListener) {
        this.mConfirmListener = ConfirmListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.confirmListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under one lock means a setter running meanwhile sets a fresh bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener skipListener = mSkipListener;
        android.view.View.OnClickListener confirmListener = mConfirmListener;

        // For example, after only setConfirmListener the flags are 0x2: 0x2 & 0x5 is 0, so the
        // skip button is untouched, while 0x2 & 0x6 is 2 and the confirm button is updated.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setOnClickListener(skipListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView2.setOnClickListener(confirmListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): skipListener
        flag 1 (0x2L): confirmListener
        flag 2 (0x4L): null
    flag mapping end*/
}
