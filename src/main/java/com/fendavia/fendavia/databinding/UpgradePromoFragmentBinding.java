/*
 * Abstract binding for upgrade_promo_fragment that exposes no views, only four nullable click
 * listener variables with plain getters and abstract setters. Callers create it with inflate,
 * which inflates the layout, or attach it to an existing tree with bind. The overloads without a
 * component argument pass DataBindingUtil's default, and each overload ends in a cast to this
 * type. With no view fields, the listeners can be changed only through the setters or setVariable.
 */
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
 * Binding for the upgrade promotion: the skip, upgrade, phone call and email buttons take their
 * click listeners from the four variables.
 */
public abstract class UpgradePromoFragmentBinding extends ViewDataBinding {
  /**
   * Null until set; the implementing binding passes it straight to its button, so null leaves that
   * button without a listener.
   */
  @Bindable
  protected View.OnClickListener mSkipListener;

  @Bindable
  protected View.OnClickListener mUpgradeListener;

  @Bindable
  protected View.OnClickListener mPhoneCallListener;

  @Bindable
  protected View.OnClickListener mEmailListener;

  /**
   * Only the base state is passed up; the layout's buttons are held by the implementing binding,
   * not here.
   */
  protected UpgradePromoFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract: the implementing binding sets a dirty bit and schedules a rebind, so the button
   * changes on the next binding pass, not at once.
   */
  public abstract void setSkipListener(@Nullable View.OnClickListener skipListener);

  @Nullable
  public View.OnClickListener getSkipListener() {
    return mSkipListener;
  }

  public abstract void setUpgradeListener(@Nullable View.OnClickListener upgradeListener);

  @Nullable
  public View.OnClickListener getUpgradeListener() {
    return mUpgradeListener;
  }

  public abstract void setPhoneCallListener(@Nullable View.OnClickListener phoneCallListener);

  @Nullable
  public View.OnClickListener getPhoneCallListener() {
    return mPhoneCallListener;
  }

  public abstract void setEmailListener(@Nullable View.OnClickListener emailListener);

  @Nullable
  public View.OnClickListener getEmailListener() {
    return mEmailListener;
  }

  @NonNull
  public static UpgradePromoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false applies root's layout params without adding the view to
    // it.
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
  public static UpgradePromoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<UpgradePromoFragmentBinding>inflateInternal(inflater, R.layout.upgrade_promo_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static UpgradePromoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the layout's root element are not applied.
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
  public static UpgradePromoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<UpgradePromoFragmentBinding>inflateInternal(inflater, R.layout.upgrade_promo_fragment, null, false, bindingComponent);
  }

  public static UpgradePromoFragmentBinding bind(@NonNull View view) {
    // Wraps a tree already inflated from upgrade_promo_fragment rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * 
   * @deprecated
   * @see #bind(View)
   */
  @Deprecated
  public static UpgradePromoFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from upgrade_promo_fragment.
    return (UpgradePromoFragmentBinding)bind(bindingComponent, view, R.layout.upgrade_promo_fragment);
  }
}
