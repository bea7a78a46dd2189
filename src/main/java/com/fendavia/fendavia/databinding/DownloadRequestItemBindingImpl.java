/*
 * Binds one download request row: file icon, title, info text, progress bar, a pause/start button
 * and a long-click handler on the row root. Each of the four setters stores its value, sets its
 * own bit in mDirtyFlags, announces the change and asks for a rebind. invalidateAll sets bit 0x10
 * to request a full refresh. executeBindings takes and clears the bits under the lock, reads each
 * input once, and runs only the view updates whose mask meets a set bit. As a result, a progress
 * change does not rewrite the title or the icons.
 */
package com.fendavia.fendavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fendavia.fendavia.R;

public class DownloadRequestItemBindingImpl extends DownloadRequestItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The barrier is located by its id rather than by a tag and is mapped to slot 6 of the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier3, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DownloadRequestItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the tagged views at 1 to 5, and the barrier at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DownloadRequestItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared only on the tagged views; the barrier, which is reached by id, is left
        // as it is.
        this.imageButton.setTag(null);
        this.imageFileIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.textInfo.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // An assignment is enough here because 0x10 alone meets every mask in
                // executeBindings (0x11, 0x12, 0x14 and 0x18), so every view is written on the
                // next pass.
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
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged.
        // Unknown ids return false, and a value of the wrong type throws ClassCastException.
        if (13 == variableId) {
            setLongClickListener((android.view.View.OnLongClickListener) variable);
        }
        else if (20 == variableId) {
            setProgress((java.lang.Integer) variable);
        }
        else if (14 == variableId) {
            setPauseOrStartListener((android.view.View.OnClickListener) variable);
        }
        else if (21 == variableId) {
            setDownloadRequest((com.fendavia.fendavia.data.DownloadRequest) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLongClickListener(@Nullable android.view.View.OnLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setProgress(@Nullable java.lang.Integer Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            // Sets bit 0x2 only, so unless other bits are pending, the next pass updates only the
            // progress bar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setPauseOrStartListener(@Nullable android.view.View.OnClickListener PauseOrStartListener) {
        this.mPauseOrStartListener = PauseOrStartListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setDownloadRequest(@Nullable com.fendavia.fendavia.data.DownloadRequest DownloadRequest) {
        this.mDownloadRequest = DownloadRequest;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so no observable is watched and this method
        // never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means that a setter running during this pass
            // leaves its bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnLongClickListener longClickListener = mLongClickListener;
        java.lang.Integer progress = mProgress;
        android.view.View.OnClickListener pauseOrStartListener = mPauseOrStartListener;
        com.fendavia.fendavia.data.DownloadRequest downloadRequest = mDownloadRequest;
        int progressSafeUnbox = 0;
        java.lang.String downloadRequestName = null;
        int downloadRequestStatus = 0;
        java.lang.String downloadRequestExt = null;

        // 0x12 means progress or a full refresh. A null progress leaves progressSafeUnbox at 0, so
        // the bar is set to 0.
        if ((dirtyFlags & 0x12L) != 0) {

                if (progress != null) {
                    // read progress
                    progressSafeUnbox = progress.intValue();
                }
        }
        // 0x18 means request or a full refresh. If the request is null, name and ext stay null,
        // status stays 0, and bindDownloadInfo receives null.
        if ((dirtyFlags & 0x18L) != 0) {



                if (downloadRequest != null) {
                    // read downloadRequest.name
                    downloadRequestName = downloadRequest.getName();
                    // read downloadRequest.status
                    downloadRequestStatus = downloadRequest.getStatus();
                    // read downloadRequest.ext
                    downloadRequestExt = downloadRequest.getExt();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {

            // Example: setPauseOrStartListener sets 0x4. Since 0x4 & 0x14 is nonzero and 0x4 &
            // 0x18 is zero, only the click listener is replaced. Passing null removes the
            // listener.
            this.imageButton.setOnClickListener(pauseOrStartListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The status drives both the button icon and the progress bar visibility, so both are
            // refreshed under the same mask as the other request fields.
            com.fendavia.fendavia.adapters.BindingAdaptersKt.bindActionIconFromDownloadStatus(this.imageButton, downloadRequestStatus);
            com.fendavia.fendavia.adapters.BindingAdaptersKt.bindIconFromExt(this.imageFileIcon, downloadRequestExt);
            com.fendavia.fendavia.adapters.BindingAdaptersKt.bindVisibilityFromDownloadStatus(this.progressBar, downloadRequestStatus);
            com.fendavia.fendavia.adapters.BindingAdaptersKt.bindDownloadInfo(this.textInfo, downloadRequest);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, downloadRequestName);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // The long-click listener is attached to the row's root layout, not to any child view.
            this.mboundView0.setOnLongClickListener(longClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.progressBar.setProgress(progressSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): longClickListener
        flag 1 (0x2L): progress
        flag 2 (0x4L): pauseOrStartListener
        flag 3 (0x8L): downloadRequest
        flag 4 (0x10L): null
    flag mapping end*/
}
