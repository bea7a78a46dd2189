/*
 * Typed binding for one upload request row that exposes the row's barrier, action button, file
 * icon, progress bar and two text views. It declares four bindable inputs: a long-click listener,
 * a progress value, the UploadRequest being shown and a pause-or-start click listener. Getters
 * return the stored protected fields, while the setters are abstract so the concrete binding can
 * record which input changed and request a rebind. Static inflate and bind methods produce the
 * binding from R.layout.upload_request_item, and the shorter overloads supply DataBindingUtil's
 * default component.
 */
package com.fendavia.fendavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendavia.fendavia.R;
import com.fendavia.fendavia.data.UploadRequest;

public abstract class UploadRequestItemBinding extends ViewDataBinding {

    @NonNull
    public final Barrier barrier3;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final ImageView imageFileIcon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textInfo;

    @NonNull
    public final TextView textTitle;

    /**
     * Subclass setters write these fields and also mark them dirty. Assigning a field directly
     * skips that step, so bound views would not refresh until another change triggers a rebind.
     */
    @Bindable
    protected View.OnLongClickListener mLongClickListener;

    /**
     * Boxed, so it may be null; the concrete binding turns null into 0 before passing it to the
     * progress bar.
     */
    @Bindable
    protected Integer mProgress;

    @Bindable
    protected UploadRequest mUploadRequest;

    @Bindable
    protected View.OnClickListener mPauseOrStartListener;

    /**
     * Receives the views already found in the inflated row. barrier3 is located by id only, since
     * no binding expression writes to it.
     */
    protected UploadRequestItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       Barrier barrier3, ImageButton imageButton, ImageView imageFileIcon,
                                       ProgressBar progressBar, TextView textInfo, TextView textTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier3 = barrier3;
        this.imageButton = imageButton;
        this.imageFileIcon = imageFileIcon;
        this.progressBar = progressBar;
        this.textInfo = textInfo;
        this.textTitle = textTitle;
    }

    @Nullable
    public View.OnLongClickListener getLongClickListener() {
        return mLongClickListener;
    }

    public abstract void setLongClickListener(@Nullable View.OnLongClickListener longClickListener);

    @Nullable
    public Integer getProgress() {
        return mProgress;
    }

    /**
     * Implementations store the value and request a rebind. getProgress returns that stored value,
     * not the progress bar's current level.
     */
    public abstract void setProgress(@Nullable Integer progress);

    @Nullable
    public UploadRequest getUploadRequest() {
        return mUploadRequest;
    }

    public abstract void setUploadRequest(@Nullable UploadRequest uploadRequest);

    @Nullable
    public View.OnClickListener getPauseOrStartListener() {
        return mPauseOrStartListener;
    }

    public abstract void setPauseOrStartListener(@Nullable View.OnClickListener pauseOrStartListener);

    @NonNull
    public static UploadRequestItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a RecyclerView parent and attachToRoot false, the row gets the parent's layout
     * parameters and is left for the RecyclerView to attach.
     */
    @NonNull
    public static UploadRequestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                   boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UploadRequestItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (UploadRequestItemBinding) ViewDataBinding.<UploadRequestItemBinding>inflateInternal(inflater,
                R.layout.upload_request_item, root, attachToRoot, component);
    }

    /**
     * Inflates detached with no parent, so the caller must attach the returned root view.
     */
    @NonNull
    @Deprecated
    public static UploadRequestItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (UploadRequestItemBinding) ViewDataBinding.<UploadRequestItemBinding>inflateInternal(inflater,
                R.layout.upload_request_item, null, false, component);
    }

    /**
     * The view must come from upload_request_item, because the cast in the delegated overload
     * relies on it.
     */
    public static UploadRequestItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UploadRequestItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (UploadRequestItemBinding) bind(component, view, R.layout.upload_request_item);
    }
}
