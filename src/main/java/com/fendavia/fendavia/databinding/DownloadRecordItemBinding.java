/*
 * Abstract binding for the download_record_item layout, exposing its file icon and two text views.
 * Callers get an instance from inflate, which builds the row from the layout, or from bind, which
 * wraps a row that is already inflated. Every overload without a component argument fills in
 * DataBindingUtil's default. The setters are abstract, and the getters return only what the
 * implementing binding last stored.
 */
package com.fendavia.fendavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendavia.fendavia.R;
import com.fendavia.fendavia.data.DownloadRecord;

/**
 * Holds the download record row's views and its two bindable values, the record and whether the
 * row is selected.
 */
public abstract class DownloadRecordItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageFileIcon;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textTitle;

  /**
   * A Boolean rather than a boolean, so it stays null until a value is set.
   */
  @Bindable
  protected Boolean mIsSelected;

  @Bindable
  protected DownloadRecord mDownloadRecord;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the three views
   * arrive already looked up.
   */
  protected DownloadRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageFileIcon, TextView textInfo, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageFileIcon = imageFileIcon;
    this.textInfo = textInfo;
    this.textTitle = textTitle;
  }

  /**
   * Abstract; getIsSelected below only returns mIsSelected, so it reports whatever the
   * implementing binding last stored there.
   */
  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setDownloadRecord(@Nullable DownloadRecord downloadRecord);

  @Nullable
  public DownloadRecord getDownloadRecord() {
    return mDownloadRecord;
  }

  @NonNull
  public static DownloadRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false lets root's layout params be applied without adding the
    // row to it.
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
  public static DownloadRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DownloadRecordItemBinding>inflateInternal(inflater, R.layout.download_record_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DownloadRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static DownloadRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<DownloadRecordItemBinding>inflateInternal(inflater, R.layout.download_record_item, null, false, bindingComponent);
  }

  public static DownloadRecordItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * 
   * @deprecated
   * @see #bind(View)
   */
  @Deprecated
  public static DownloadRecordItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from download_record_item.
    return (DownloadRecordItemBinding)bind(bindingComponent, view, R.layout.download_record_item);
  }
}
