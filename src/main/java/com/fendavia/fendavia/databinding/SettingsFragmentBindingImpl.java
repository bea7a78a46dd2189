/*
 * Concrete binding for settings_fragment that turns the wifi-only flag and the two counts into the
 * switch state and two count labels. Each setter stores its value, sets its own dirty bit,
 * notifies observers and asks for a rebind. executeBindings later takes and clears the bits under
 * the lock, then updates only the views whose own bit or the full-rebind bit is set. The
 * constructor maps eleven slots, gives the parent its views and triggers a first full bind.
 */
package com.fendavia.fendavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendavia.fendavia.BR;
import com.fendavia.fendavia.R;

public class SettingsFragmentBindingImpl extends SettingsFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 to 3 are the root and the three tagged views (upload count, download count and
        // the wifi switch), so the views found only by id take slots 4 to 10 in layout order.
        sViewsWithIds.put(R.id.photosBackupOptions, 4);
        sViewsWithIds.put(R.id.photosBackupSubtitle, 5);
        sViewsWithIds.put(R.id.uploadFilesOptions, 6);
        sViewsWithIds.put(R.id.downloadManageOptions, 7);
        sViewsWithIds.put(R.id.share, 8);
        sViewsWithIds.put(R.id.policy, 9);
        sViewsWithIds.put(R.id.help, 10);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public SettingsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must fill all eleven slots, 0 through 10, before the private constructor
        // casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SettingsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's view parameters are alphabetical, so the slots arrive out of order;
        // settingsFragmentContainer gets slot 0, the root itself.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.Switch) bindings[3]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Clears the binding tags that mapBindings matched on, now that the views are stored.
        this.settingsFragmentContainer.setTag(null);
        this.wifiSwitch.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, because the rebind it schedules reads these views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask tested in executeBindings, so it rebinds all three views.
                mDirtyFlags = 0x8L;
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
        // An id not listed here returns false; a value of the wrong type throws ClassCastException
        // at the cast.
        if (BR.isOverWifiOnly == variableId) {
            setIsOverWifiOnly((java.lang.Boolean) variable);
        }
        else if (BR.uploadCount == variableId) {
            setUploadCount((java.lang.Integer) variable);
        }
        else if (BR.downloadCount == variableId) {
            setDownloadCount((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsOverWifiOnly(@Nullable java.lang.Boolean IsOverWifiOnly) {
        // The field is written before the bit is set under the lock, so a pass that sees the bit
        // also sees the new value.
        this.mIsOverWifiOnly = IsOverWifiOnly;
        synchronized(this) {
            // OR keeps bits from earlier setters, so several changes made before the next pass are
            // all applied in it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered on this binding as an Observable; the views themselves
        // change only in executeBindings.
        notifyPropertyChanged(BR.isOverWifiOnly);
        super.requestRebind();
    }
    @Override
    public void setUploadCount(@Nullable java.lang.Integer UploadCount) {
        this.mUploadCount = UploadCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.uploadCount);
        super.requestRebind();
    }
    @Override
    public void setDownloadCount(@Nullable java.lang.Integer DownloadCount) {
        this.mDownloadCount = DownloadCount;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.downloadCount);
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
            // Taking and clearing the flags in one locked step means a setter called during
            // binding sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals once, so every view in this pass sees the same values.
        java.lang.Boolean isOverWifiOnly = mIsOverWifiOnly;
        java.lang.Integer uploadCount = mUploadCount;
        java.lang.Integer downloadCount = mDownloadCount;
        boolean isOverWifiOnlySafeUnbox = false;
        java.lang.String stringValueOfUploadCount = null;
        java.lang.String stringValueOfDownloadCount = null;

        // safeUnbox turns a null Boolean into false and a null count into 0.
        if ((dirtyFlags & 0x9L) != 0) {

                // read safeUnbox(isOverWifiOnly)
                isOverWifiOnlySafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isOverWifiOnly);
        }
        // For example, setUploadCount(5) leaves the flags at 0x2. 0x2 & 0xa is nonzero, so the
        // label gets "5". 0x2 & 0x9 and 0x2 & 0xc are zero, so the switch and the download label
        // are left alone.
        if ((dirtyFlags & 0xaL) != 0) {

                // read String.valueOf(safeUnbox(uploadCount))
                stringValueOfUploadCount = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(uploadCount));
        }
        // 0xc is the download bit 0x4 combined with the full-rebind bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {

                // read String.valueOf(safeUnbox(downloadCount))
                stringValueOfDownloadCount = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(downloadCount));
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // TextViewBindingAdapter.setText leaves the text alone when it already matches, so a
            // full rebind with unchanged counts does not reset the label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringValueOfUploadCount);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringValueOfDownloadCount);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Sets the state only when it differs, so an unchanged value does not call the
            // switch's OnCheckedChangeListener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.wifiSwitch, isOverWifiOnlySafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isOverWifiOnly
        flag 1 (0x2L): uploadCount
        flag 2 (0x4L): downloadCount
        flag 3 (0x8L): null
    flag mapping end*/
}
