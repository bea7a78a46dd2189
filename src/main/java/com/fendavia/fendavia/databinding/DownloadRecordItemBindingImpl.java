/*
 * Binds one download record row: a file icon, a title, an info line and a second image whose
 * visibility follows a selection flag. Callers pass a record and a Boolean through the typed
 * setters or through setVariable. Each setter stores its value, ORs its bit into mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears the bits under the object lock and
 * updates only the views whose inputs changed; bit 0x4 stands for a full refresh.
 */
package com.fendavia.fendavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DownloadRecordItemBindingImpl extends DownloadRecordItemBinding {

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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView4;

    public DownloadRecordItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has five slots, one for each bound view index from 0 to 4; with both
        // lookup tables null, only these indexed views are filled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DownloadRecordItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Each bound view's tag is cleared once the view has been taken out of the bindings array.
        this.imageFileIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.textInfo.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first binding pass fills every view even if no setter
        // is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR because 0x4 on its own meets both masks
                // 0x5 and 0x6 in executeBindings, which makes any other pending bits redundant.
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
        // Ids 17 and 8 are the same ids that setIsSelected and setDownloadRecord pass to
        // notifyPropertyChanged. Any other id returns false, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (17 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setDownloadRecord((com.fendavia.fendavia.data.DownloadRecord) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setDownloadRecord(@Nullable com.fendavia.fendavia.data.DownloadRecord DownloadRecord) {
        this.mDownloadRecord = DownloadRecord;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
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
            // Reading and clearing the flags in one locked step means a setter called during this
            // pass sets a fresh bit for the next pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        com.fendavia.fendavia.data.DownloadRecord downloadRecord = mDownloadRecord;
        java.lang.String downloadRecordName = null;
        boolean isSelectedInvIsSelectedBoolValue = false;
        java.lang.String downloadRecordExt = null;

        // 0x5 means isSelected or a full refresh. Example: after setIsSelected(TRUE) only 0x1 is
        // set, so this block runs, while both 0x6 blocks are skipped and the title and icon are
        // left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
                // read !isSelected
                isSelectedInvIsSelectedBoolValue = !androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // If the record is null, name and ext stay null, and bindFilePropertiesInfo below
                // receives the null record itself.
                if (downloadRecord != null) {
                    // read downloadRecord.name
                    downloadRecordName = downloadRecord.getName();
                    // read downloadRecord.ext
                    downloadRecordExt = downloadRecord.getExt();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.fendavia.fendavia.adapters.BindingAdaptersKt.bindIconFromExt(this.imageFileIcon, downloadRecordExt);
            com.fendavia.fendavia.adapters.BindingAdaptersKt.bindFilePropertiesInfo(this.textInfo, downloadRecord);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, downloadRecordName);
        }
        // bindIsGone receives the negated flag: a null or false selection passes true, and TRUE
        // passes false.
        if ((dirtyFlags & 0x5L) != 0) {

            com.fendavia.fendavia.adapters.BindingAdaptersKt.bindIsGone(this.mboundView4, isSelectedInvIsSelectedBoolValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSelected
        flag 1 (0x2L): downloadRecord
        flag 2 (0x4L): null
    flag mapping end*/
}
