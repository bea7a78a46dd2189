/*
 * Abstract binding type for the login_fragment layout, which exposes a RelativeLayout and a
 * WebView as public final fields. The inflate overloads, with or without a parent and attach flag,
 * all reach inflateInternal with R.layout.login_fragment and a binding component that defaults to
 * DataBindingUtil.getDefaultComponent(). bind wraps a view already inflated from that layout.
 * LoginFragmentBindingImpl fills both fields from its bindings array.
 */
package com.fendavia.fendavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendavia.fendavia.R;

public abstract class LoginFragmentBinding extends ViewDataBinding {
  /**
   * LoginFragmentBindingImpl fills this field from slot 0 of its bindings array, which is the
   * layout's root view itself.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final WebView webView;

  protected LoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relativeLayout, WebView webView) {
    // The local field count controls how many observed fields the base class tracks; the Impl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
    this.webView = webView;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default binding component.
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
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated login layout is added to root; with false, root only
    // supplies layout parameters.
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.login_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.login_fragment, null, false, bindingComponent);
  }

  public static LoginFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * 
   * @deprecated
   * @see #bind(View)
   */
  @Deprecated
  public static LoginFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id selects which binding the base class builds for view before the cast.
    return (LoginFragmentBinding)bind(bindingComponent, view, R.layout.login_fragment);
  }
}
