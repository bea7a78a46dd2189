/*
 * Concrete binding for upgrade_promo_fragment that attaches four click listeners to four buttons.
 * Every view, root included, is found by its binding tag, since no id map is given, and each is
 * kept in a private field. Each listener setter stores the value, sets one dirty bit and requests
 * a rebind. executeBindings then clears the flags under the lock and calls setOnClickListener on
 * each button whose own bit or the full-rebind bit 0x10 is set.
 */
package com.fendavia.fendavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendavia.fendavia.BR;

public class UpgradePromoFragmentBindingImpl extends UpgradePromoFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null, since no view here is reached by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;

    public UpgradePromoFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 skip, 2 upgrade, 3 phone call, 4 email, all found by tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UpgradePromoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No view parameters: the parent exposes no views, so the buttons live only in these
        // private fields.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each setTag(null) removes the binding tag that mapBindings matched, once the view is
        // stored.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so every button gets its listener, null or not, even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask tested in executeBindings, so it rebinds all four buttons.
                mDirtyFlags = 0x10L;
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
        // Unknown ids return false; a value that is not an OnClickListener throws
        // ClassCastException.
        if (BR.skipListener == variableId) {
            setSkipListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.upgradeListener == variableId) {
            setUpgradeListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.phoneCallListener == variableId) {
            setPhoneCallListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.emailListener == variableId) {
            setEmailListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSkipListener(@Nullable android.view.View.OnClickListener SkipListener) {
        // The field is written before the bit is set under the lock, so the pass that sees 0x1
        // reads this listener.
        this.mSkipListener = SkipListener;
        synchronized(this) {
            // OR keeps other pending bits, so calling all four setters before a pass leaves the
            // flags at 0xf and that pass updates every button.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.skipListener);
        super.requestRebind();
    }
    @Override
    public void setUpgradeListener(@Nullable android.view.View.OnClickListener UpgradeListener) {
        this.mUpgradeListener = UpgradeListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.upgradeListener);
        super.requestRebind();
    }
    @Override
    public void setPhoneCallListener(@Nullable android.view.View.OnClickListener PhoneCallListener) {
        this.mPhoneCallListener = PhoneCallListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.phoneCallListener);
        super.requestRebind();
    }
    @Override
    public void setEmailListener(@Nullable android.view.View.OnClickListener EmailListener) {
        this.mEmailListener = EmailListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.emailListener);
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
            // Reading and clearing in one step means a setter called mid-pass sets a new bit for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied to locals once, so the listeners used match the flags just taken.
        android.view.View.OnClickListener skipListener = mSkipListener;
        android.view.View.OnClickListener upgradeListener = mUpgradeListener;
        android.view.View.OnClickListener phoneCallListener = mPhoneCallListener;
        android.view.View.OnClickListener emailListener = mEmailListener;

        // 0x11 is the skip bit 0x1 combined with 0x10. After setSkipListener alone the flags are
        // 0x1, so only this test passes, because 0x1 & 0x12, 0x1 & 0x14 and 0x1 & 0x18 are all 0.
        if ((dirtyFlags & 0x11L) != 0) {

            // setOnClickListener with null leaves the button without a click handler.
            this.mboundView1.setOnClickListener(skipListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView2.setOnClickListener(upgradeListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView3.setOnClickListener(phoneCallListener);
        }
        // 0x18 combines the email bit 0x8 with 0x10.
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView4.setOnClickListener(emailListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): skipListener
        flag 1 (0x2L): upgradeListener
        flag 2 (0x4L): phoneCallListener
        flag 3 (0x8L): emailListener
        flag 4 (0x10L): null
    flag mapping end*/
}
