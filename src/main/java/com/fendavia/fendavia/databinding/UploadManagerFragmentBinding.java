/*
 * Typed binding for the upload manager fragment layout that holds its placeholder image, recycler
 * view and toolbar as final fields. Static factories either inflate
 * R.layout.upload_manager_fragment or bind a view that was already inflated from it. The shorter
 * inflate and bind overloads fill in DataBindingUtil's default component and delegate to the
 * overloads that take a component, and those overloads cast the library's result to this type.
 */
package com.fendavia.fendavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fendavia.fendavia.R;

public abstract class UploadManagerFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView placeholder;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only subclasses construct it. The three views arrive already located in the inflated
     * hierarchy and are stored once, so callers reach them directly without searching the tree.
     */
    protected UploadManagerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           ImageView placeholder, RecyclerView recyclerView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.placeholder = placeholder;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static UploadManagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes root and attachToRoot through unchanged. With attachToRoot false, the root only
     * supplies layout parameters and the caller attaches the view later.
     */
    @NonNull
    public static UploadManagerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UploadManagerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                       @Nullable Object component) {
        return (UploadManagerFragmentBinding) ViewDataBinding.<UploadManagerFragmentBinding>inflateInternal(inflater, R.layout.upload_manager_fragment, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a hierarchy itself.
     */
    @NonNull
    @Deprecated
    public static UploadManagerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (UploadManagerFragmentBinding) ViewDataBinding.<UploadManagerFragmentBinding>inflateInternal(inflater, R.layout.upload_manager_fragment, null, false, component);
    }

    /**
     * The view must already hold this layout. The cast in the delegated overload assumes it was
     * inflated from upload_manager_fragment.
     */
    public static UploadManagerFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UploadManagerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (UploadManagerFragmentBinding) bind(component, view, R.layout.upload_manager_fragment);
    }
}
