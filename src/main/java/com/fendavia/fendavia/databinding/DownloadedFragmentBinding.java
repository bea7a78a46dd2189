/*
 * Declares the two views and six bindable inputs of the downloaded-files screen. The two views are
 * a placeholder image and a RecyclerView. The inputs are three Boolean flags (action mode, all
 * checked, single checked) and three click listeners (check all, delete, share). The setters are
 * abstract so that a subclass can mark what changed, and each getter returns the last stored
 * value, or null until it is set. The static methods inflate the downloaded_fragment layout or
 * attach to an existing view; the overloads without a component argument forward DataBindingUtil's
 * default component.
 */
package com.fendavia.fendavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fendavia.fendavia.R;

public abstract class DownloadedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView placeholder;
  @NonNull
  public final RecyclerView recyclerView;
  /**
   * The flags are boxed Booleans, so a getter returns null when its setter has never been called
   * or was given null.
   */
  @Bindable
  protected Boolean mIsActionMode;
  @Bindable
  protected Boolean mIsAllChecked;
  @Bindable
  protected Boolean mIsSingleChecked;
  @Bindable
  protected View.OnClickListener mCheckAllListener;
  @Bindable
  protected View.OnClickListener mDeleteListener;
  @Bindable
  protected View.OnClickListener mShareListener;
  protected DownloadedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView placeholder, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholder = placeholder;
    this.recyclerView = recyclerView;
  }
  public abstract void setIsActionMode(@Nullable Boolean isActionMode);
  @Nullable
  public Boolean getIsActionMode() {
    return mIsActionMode;
  }
  public abstract void setIsAllChecked(@Nullable Boolean isAllChecked);
  @Nullable
  public Boolean getIsAllChecked() {
    return mIsAllChecked;
  }
  public abstract void setIsSingleChecked(@Nullable Boolean isSingleChecked);
  @Nullable
  public Boolean getIsSingleChecked() {
    return mIsSingleChecked;
  }
  public abstract void setCheckAllListener(@Nullable View.OnClickListener checkAllListener);
  @Nullable
  public View.OnClickListener getCheckAllListener() {
    return mCheckAllListener;
  }
  public abstract void setDeleteListener(@Nullable View.OnClickListener deleteListener);
  @Nullable
  public View.OnClickListener getDeleteListener() {
    return mDeleteListener;
  }
  public abstract void setShareListener(@Nullable View.OnClickListener shareListener);
  @Nullable
  public View.OnClickListener getShareListener() {
    return mShareListener;
  }
  @NonNull
  public static DownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through unchanged; when it is false, the root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DownloadedFragmentBinding>inflateInternal(inflater, R.layout.downloaded_fragment, root, attachToRoot, component);
  }
  @NonNull
  public static DownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<DownloadedFragmentBinding>inflateInternal(inflater, R.layout.downloaded_fragment, null, false, component);
  }
  public static DownloadedFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static DownloadedFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding to build for the view, and the cast expects a view
    // inflated from downloaded_fragment.
    return (DownloadedFragmentBinding)bind(component, view, R.layout.downloaded_fragment);
  }
}
