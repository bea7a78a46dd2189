package com.fendavia.fendavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendavia.fendavia.R;

/**
 * Binding for the backup prompt: the skip and confirm buttons take their click listeners from the
 * two variables.
 */
public abstract class BackupPromptFragmentBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener mSkipListener;

  @Bindable
  protected View.OnClickListener mConfirmListener;

  protected BackupPromptFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSkipListener(@Nullable View.OnClickListener skipListener);

  @Nullable
  public View.OnClickListener getSkipListener() {
    return mSkipListener;
  }

  public abstract void setConfirmListener(@Nullable View.OnClickListener confirmListener);

  @Nullable
  public View.OnClickListener getConfirmListener() {
    return mConfirmListener;
  }

  @NonNull
  public static BackupPromptFragmentBinding inflate(@NonNull LayoutInflater inflater,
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
  public static BackupPromptFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<BackupPromptFragmentBinding>inflateInternal(inflater, R.layout.backup_prompt_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static BackupPromptFragmentBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static BackupPromptFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<BackupPromptFragmentBinding>inflateInternal(inflater, R.layout.backup_prompt_fragment, null, false, bindingComponent);
  }

  public static BackupPromptFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * 
   * @deprecated
   * @see #bind(View)
   */
  @Deprecated
  public static BackupPromptFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from backup_prompt_fragment.
    return (BackupPromptFragmentBinding)bind(bindingComponent, view, R.layout.backup_prompt_fragment);
  }
}
