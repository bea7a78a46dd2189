/*
 * Abstract binding type for the downloading_fragment layout, which exposes its placeholder image
 * and recycler view as public final fields. The static inflate overloads either take a parent view
 * group and attach flag or take neither, and all of them end in inflateInternal with the layout id
 * and a binding component, which defaults to DataBindingUtil.getDefaultComponent(). bind wraps a
 * view that was already inflated from that layout. DownloadingFragmentBindingImpl supplies the
 * constructor arguments.
 */
package com.fendavia.fendavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fendavia.fendavia.R;

public abstract class DownloadingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView placeholder;

  @NonNull
  public final RecyclerView recyclerView;

  protected DownloadingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView placeholder, RecyclerView recyclerView) {
    // _localFieldCount tells the base class how many observed fields to track; the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholder = placeholder;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DownloadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers that never set one still get a binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * 
   * @deprecated
   * @see #inflate(LayoutInflater, ViewGroup, boolean)
   */
  @Deprecated
  @NonNull
  public static DownloadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<DownloadingFragmentBinding>inflateInternal(inflater, R.layout.downloading_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DownloadingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * 
   * @deprecated
   * @see #inflate(LayoutInflater)
   */
  @Deprecated
  @NonNull
  public static DownloadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with false means no parent layout parameters are applied, and the caller must
    // add the returned root view somewhere itself.
    return ViewDataBinding.<DownloadingFragmentBinding>inflateInternal(inflater, R.layout.downloading_fragment, null, false, bindingComponent);
  }

  public static DownloadingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * 
   * @deprecated
   * @see #bind(View)
   */
  @Deprecated
  public static DownloadingFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the base class which binding type to build for view, and the result is
    // cast to this type.
    return (DownloadingFragmentBinding)bind(bindingComponent, view, R.layout.downloading_fragment);
  }
}
