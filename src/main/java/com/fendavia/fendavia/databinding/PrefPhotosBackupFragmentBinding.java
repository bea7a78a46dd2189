/*
 * Abstract binding type for the pref_photos_backup_fragment layout, which exposes a FrameLayout
 * named content and a Toolbar as public final fields. The inflate overloads, with or without a
 * parent and attach flag, reach inflateInternal with that layout id and a binding component that
 * defaults to DataBindingUtil.getDefaultComponent(). bind wraps a view already inflated from the
 * layout and casts the result to this type.
 */
package com.fendavia.fendavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendavia.fendavia.R;

public abstract class PrefPhotosBackupFragmentBinding extends ViewDataBinding {
  /**
   * A container view in the layout, exposed so callers can work with it directly.
   */
  @NonNull
  public final FrameLayout content;

  /**
   * Declared as the AppCompat Toolbar, so the layout must use that class at this id.
   */
  @NonNull
  public final Toolbar toolbar;

  protected PrefPhotosBackupFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout content, Toolbar toolbar) {
    // The subclass supplies the views found in the inflated tree, and the base class keeps the
    // root and the component.
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.toolbar = toolbar;
  }

  @NonNull
  public static PrefPhotosBackupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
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
  public static PrefPhotosBackupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the layout is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<PrefPhotosBackupFragmentBinding>inflateInternal(inflater, R.layout.pref_photos_backup_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PrefPhotosBackupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static PrefPhotosBackupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<PrefPhotosBackupFragmentBinding>inflateInternal(inflater, R.layout.pref_photos_backup_fragment, null, false, bindingComponent);
  }

  public static PrefPhotosBackupFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * 
   * @deprecated
   * @see #bind(View)
   */
  @Deprecated
  public static PrefPhotosBackupFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the base class which binding to build for view before the cast.
    return (PrefPhotosBackupFragmentBinding)bind(bindingComponent, view, R.layout.pref_photos_backup_fragment);
  }
}
