/*
 * Abstract binding for settings_fragment that gives typed access to its option rows, the photos
 * backup subtitle and the wifi switch, and keeps three nullable bindable values. inflate builds
 * the view tree from the layout, and bind wraps a tree that already exists. Both route through
 * ViewDataBinding, and every overload without a component argument fills in DataBindingUtil's
 * default. The constructor only stores views a subclass has already found. Turning the variables
 * into view state is left to the abstract setters.
 */
package com.fendavia.fendavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendavia.fendavia.R;

/**
 * Holds the views of settings_fragment. Its root LinearLayout is exposed as
 * settingsFragmentContainer, and each clickable row is a ConstraintLayout child of it. The
 * variables drive the wifi-only switch and the upload and download counts.
 */
public abstract class SettingsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout downloadManageOptions;

  @NonNull
  public final ConstraintLayout help;

  @NonNull
  public final ConstraintLayout photosBackupOptions;

  @NonNull
  public final TextView photosBackupSubtitle;

  @NonNull
  public final ConstraintLayout policy;

  @NonNull
  public final LinearLayout settingsFragmentContainer;

  @NonNull
  public final ConstraintLayout share;

  @NonNull
  public final ConstraintLayout uploadFilesOptions;

  @NonNull
  public final Switch wifiSwitch;

  /**
   * Null until set; SettingsFragmentBindingImpl shows a null value as an unchecked switch.
   */
  @Bindable
  protected Boolean mIsOverWifiOnly;

  /**
   * An Integer rather than an int, so a count can be unset; the implementing binding shows null as
   * 0.
   */
  @Bindable
  protected Integer mUploadCount;

  @Bindable
  protected Integer mDownloadCount;

  /**
   * The views arrive in alphabetical order of field name, not layout order, and each is assigned
   * to the field of the same name.
   */
  protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout downloadManageOptions, ConstraintLayout help,
      ConstraintLayout photosBackupOptions, TextView photosBackupSubtitle, ConstraintLayout policy,
      LinearLayout settingsFragmentContainer, ConstraintLayout share,
      ConstraintLayout uploadFilesOptions, Switch wifiSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadManageOptions = downloadManageOptions;
    this.help = help;
    this.photosBackupOptions = photosBackupOptions;
    this.photosBackupSubtitle = photosBackupSubtitle;
    this.policy = policy;
    this.settingsFragmentContainer = settingsFragmentContainer;
    this.share = share;
    this.uploadFilesOptions = uploadFilesOptions;
    this.wifiSwitch = wifiSwitch;
  }

  /**
   * Abstract; the getter below returns the field as last stored, which may be null.
   */
  public abstract void setIsOverWifiOnly(@Nullable Boolean isOverWifiOnly);

  @Nullable
  public Boolean getIsOverWifiOnly() {
    return mIsOverWifiOnly;
  }

  public abstract void setUploadCount(@Nullable Integer uploadCount);

  @Nullable
  public Integer getUploadCount() {
    return mUploadCount;
  }

  public abstract void setDownloadCount(@Nullable Integer downloadCount);

  @Nullable
  public Integer getDownloadCount() {
    return mDownloadCount;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root at once; false only uses root's layout
    // params.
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
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.settings_fragment and returns the binding made for its
    // root, cast to this type.
    return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, R.layout.settings_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout params on the layout's root element are dropped.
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
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, R.layout.settings_fragment, null, false, bindingComponent);
  }

  public static SettingsFragmentBinding bind(@NonNull View view) {
    // Wraps a tree already inflated from settings_fragment instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * 
   * @deprecated
   * @see #bind(View)
   */
  @Deprecated
  public static SettingsFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from settings_fragment.
    return (SettingsFragmentBinding)bind(bindingComponent, view, R.layout.settings_fragment);
  }
}
