/*
 * Declares the bound views and the four bindable inputs of the download request row. The setters
 * are abstract so that a subclass can record which input changed before the views are refreshed.
 * Each getter returns whatever the last setter stored, or null until a setter is called. The
 * static inflate and bind methods create or attach a binding for the download_request_item layout.
 * The overloads without a component argument forward DataBindingUtil's default component.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendavia.fendavia.R;
import com.fendavia.fendavia.data.DownloadRequest;

public abstract class DownloadRequestItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrier3;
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
  @Bindable
  protected View.OnLongClickListener mLongClickListener;
  @Bindable
  protected Integer mProgress;
  @Bindable
  protected View.OnClickListener mPauseOrStartListener;
  @Bindable
  protected DownloadRequest mDownloadRequest;
  /**
   * _localFieldCount is the number of observable fields the subclass watches. The view arguments
   * are stored unchanged in the public final fields.
   */
  protected DownloadRequestItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.Barrier barrier3, ImageButton imageButton,
      ImageView imageFileIcon, ProgressBar progressBar, TextView textInfo, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier3 = barrier3;
    this.imageButton = imageButton;
    this.imageFileIcon = imageFileIcon;
    this.progressBar = progressBar;
    this.textInfo = textInfo;
    this.textTitle = textTitle;
  }
  public abstract void setLongClickListener(@Nullable View.OnLongClickListener longClickListener);
  @Nullable
  public View.OnLongClickListener getLongClickListener() {
    return mLongClickListener;
  }
  public abstract void setProgress(@Nullable Integer progress);
  @Nullable
  public Integer getProgress() {
    return mProgress;
  }
  public abstract void setPauseOrStartListener(@Nullable View.OnClickListener pauseOrStartListener);
  @Nullable
  public View.OnClickListener getPauseOrStartListener() {
    return mPauseOrStartListener;
  }
  public abstract void setDownloadRequest(@Nullable DownloadRequest downloadRequest);
  @Nullable
  public DownloadRequest getDownloadRequest() {
    return mDownloadRequest;
  }
  @NonNull
  public static DownloadRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the root only supplies layout parameters, and the caller must add
    // the returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DownloadRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DownloadRequestItemBinding>inflateInternal(inflater, R.layout.download_request_item, root, attachToRoot, component);
  }
  @NonNull
  public static DownloadRequestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DownloadRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload has no parent and does not attach, so the caller must add the returned root
    // view to a container.
    return ViewDataBinding.<DownloadRequestItemBinding>inflateInternal(inflater, R.layout.download_request_item, null, false, component);
  }
  public static DownloadRequestItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static DownloadRequestItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets bind choose the binding for this view; the cast expects a view inflated
    // from download_request_item.
    return (DownloadRequestItemBinding)bind(component, view, R.layout.download_request_item);
  }
}
