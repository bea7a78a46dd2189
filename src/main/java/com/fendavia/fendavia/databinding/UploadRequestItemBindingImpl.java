/*
 * Concrete binding for an upload request row that turns the four bindable inputs into view
 * updates. Each setter stores its value, sets one bit in mDirtyFlags, notifies property listeners
 * and requests a rebind. executeBindings later snapshots and clears those bits and refreshes only
 * the views whose inputs changed. The flags are shared between the setters and executeBindings
 * under the object's monitor, so several setter calls made before a pass are handled by that
 * single pass.
 */
package com.fendavia.fendavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fendavia.fendavia.R;
import com.fendavia.fendavia.adapters.BindingAdaptersKt;
import com.fendavia.fendavia.data.UploadRequest;

public class UploadRequestItemBindingImpl extends UploadRequestItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only barrier3 is found by id. Slots 1 to 5 carry binding expressions and are found by
        // mapBindings from their layout tags, and slot 0 is the root, which gives 7 slots in all.
        sViewsWithIds.put(R.id.barrier3, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public UploadRequestItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private UploadRequestItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 1 file icon, 2 title, 3 info, 4 progress bar, 5 action button, 6 barrier.
        super(bindingComponent, root, 0, (Barrier) bindings[6], (ImageButton) bindings[5], (ImageView) bindings[1], (ProgressBar) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
        // Clears the tags that were used to find the bound views once those views have been
        // captured.
        this.imageButton.setTag(null);
        this.imageFileIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.textInfo.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask that executeBindings tests (0x11, 0x12, 0x14 and 0x18),
            // so a full invalidation refreshes every bound view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged. An
        // unknown id leaves all fields untouched and returns false.
        if (13 == variableId) {
            setLongClickListener((View.OnLongClickListener) variable);
        } else if (20 == variableId) {
            setProgress((Integer) variable);
        } else if (16 == variableId) {
            setUploadRequest((UploadRequest) variable);
        } else if (14 == variableId) {
            setPauseOrStartListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLongClickListener(@Nullable View.OnLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized (this) {
            // Bit 0x1 drives only the root's long-click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setProgress(@Nullable Integer Progress) {
        this.mProgress = Progress;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setUploadRequest(@Nullable UploadRequest UploadRequest) {
        this.mUploadRequest = UploadRequest;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setPauseOrStartListener(@Nullable View.OnClickListener PauseOrStartListener) {
        this.mPauseOrStartListener = PauseOrStartListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen in one locked step. A setter called during binding
            // therefore sets a fresh bit and triggers another pass, so its change is not lost.
            mDirtyFlags = 0;
        }
        View.OnLongClickListener mLongClickListener = this.mLongClickListener;
        int mProgressJavaLangObjectNull = 0;
        Integer mProgress = this.mProgress;
        UploadRequest mUploadRequest = this.mUploadRequest;

        // Example: after setProgress(null), dirtyFlags is 0x2, and 0x2 & 0x12 is nonzero.
        // safeUnbox then turns null into 0, so the bar is set to 0.
        if ((dirtyFlags & 0x12L) != 0) {
            mProgressJavaLangObjectNull = ViewDataBinding.safeUnbox(mProgress);
        }
        View.OnClickListener mPauseOrStartListener = this.mPauseOrStartListener;
        int mUploadRequestStatus = 0;
        String mUploadRequestDisplayName = null;
        String mUploadRequestMimeType = null;

        // With a null request, the status stays 0 and the name and MIME type stay null. These
        // defaults are still passed to the adapters and the title below.
        if ((dirtyFlags & 0x14L) != 0) {
            if (mUploadRequest != null) {
                // read uploadRequest.status
                mUploadRequestStatus = mUploadRequest.getStatus();
                // read uploadRequest.displayName
                mUploadRequestDisplayName = mUploadRequest.getDisplayName();
                // read uploadRequest.mimeType
                mUploadRequestMimeType = mUploadRequest.getMimeType();
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Mask 0x18 covers the pause-or-start bit plus full invalidation. Passing a null
            // listener removes any click listener from the button.
            this.imageButton.setOnClickListener(mPauseOrStartListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // All four updates share mask 0x14, so changing the request refreshes the action icon,
            // file icon, info and title together. The info adapter receives the whole request,
            // which may be null.
            BindingAdaptersKt.bindActionIconFromUploadStatus(this.imageButton, mUploadRequestStatus);
            BindingAdaptersKt.bindIconFromMimeType(this.imageFileIcon, mUploadRequestMimeType);
            BindingAdaptersKt.bindUploadInfo(this.textInfo, mUploadRequest);
            TextViewBindingAdapter.setText(this.textTitle, mUploadRequestDisplayName);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The long-click listener is attached to the root layout rather than to any child
            // view.
            this.mboundView0.setOnLongClickListener(mLongClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.progressBar.setProgress(mProgressJavaLangObjectNull);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): longClickListener
        flag 1 (0x2L): progress
        flag 2 (0x4L): uploadRequest
        flag 3 (0x8L): pauseOrStartListener
        flag 4 (0x10L): null
    flag mapping end*/
}
