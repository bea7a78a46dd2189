/*
 * Binds a layout made of a frame root, a toolbar, a text view and two image buttons to six
 * variables: three nullable Booleans and three click listeners. Each setter stores its value, sets
 * its own bit in mDirtyFlags, notifies the property id and asks for a rebind. executeBindings
 * later takes and clears the flags under the object lock, then pushes only the changed values to
 * the views. The placeholder image and the recycler view are found and handed to the parent, but
 * nothing here updates them.
 */
package com.fendavia.fendavia.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.fendavia.fendavia.R;

public class DownloadedFragmentBindingImpl extends DownloadedFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 and 6 of the bindings array come after the five views in slots 0 to 4, which are
        // found by tag; that gives the array size of 7 used by the public constructor.
        sViewsWithIds.put(R.id.placeholder, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView0;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.Toolbar mboundView1;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView2;
    @androidx.annotation.NonNull
    private final android.widget.ImageButton mboundView3;
    @androidx.annotation.NonNull
    private final android.widget.ImageButton mboundView4;

    public DownloadedFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the view tree under root and fills a 7-slot array; the private
        // constructor then casts each slot, so the layout must hold these exact view classes or a
        // ClassCastException is thrown.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DownloadedFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        // All bits are set here, but invalidateAll replaces the value with 0x40 two statements
        // later.
        this.mDirtyFlags = -1;
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view in the tree.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageButton) bindings[4];
        this.mboundView4.setTag(null);
        // Tagging root with this binding lets later lookups on the same view return this instance.
        setRootTag(root);
        // Schedules a first binding pass, so the text, visibility and listeners are applied even
        // if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask tested in executeBindings, so this one bit makes all
                // six view updates run; it replaces the pending bits instead of ORing, because any
                // bits it drops are covered by 0x40 anyway.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including 0x40 from invalidateAll;
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids map as follows: 5 isSingleChecked, 10 isActionMode, 7 isAllChecked, 15
        // checkAllListener, 9 shareListener, 1 deleteListener. Any other id returns false and
        // stores nothing, and a value of the wrong type throws from the cast.
        if (5 == variableId) {
            setIsSingleChecked((Boolean) variable);
        }
        else if (10 == variableId) {
            setIsActionMode((Boolean) variable);
        }
        else if (7 == variableId) {
            setIsAllChecked((Boolean) variable);
        }
        else if (15 == variableId) {
            setCheckAllListener((android.view.View.OnClickListener) variable);
        }
        else if (9 == variableId) {
            setShareListener((android.view.View.OnClickListener) variable);
        }
        else if (1 == variableId) {
            setDeleteListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsSingleChecked(@Nullable Boolean IsSingleChecked) {
        this.mIsSingleChecked = IsSingleChecked;
        synchronized(this) {
            // Each setter owns one dirty bit, here 0x1, and ORs it in under the lock so that
            // setters on different threads keep each other's bits; the id passed to
            // notifyPropertyChanged matches the one used in setVariable.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setIsActionMode(@Nullable Boolean IsActionMode) {
        this.mIsActionMode = IsActionMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setIsAllChecked(@Nullable Boolean IsAllChecked) {
        this.mIsAllChecked = IsAllChecked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCheckAllListener(@Nullable android.view.View.OnClickListener CheckAllListener) {
        this.mCheckAllListener = CheckAllListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setShareListener(@Nullable android.view.View.OnClickListener ShareListener) {
        this.mShareListener = ShareListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setDeleteListener(@Nullable android.view.View.OnClickListener DeleteListener) {
        this.mDeleteListener = DeleteListener;
        synchronized(this) {
            // 0x20 is the deleteListener bit; executeBindings tests it together with 0x40, as mask
            // 0x60, before putting the listener on mboundView3.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so no observed object exists whose
        // change could trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a setter that runs during this
        // pass sets a fresh bit and gets its own later rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every branch below works from the same value.
        java.lang.Boolean isSingleChecked = mIsSingleChecked;
        java.lang.Boolean isActionMode = mIsActionMode;
        java.lang.Boolean isAllChecked = mIsAllChecked;
        android.view.View.OnClickListener checkAllListener = mCheckAllListener;
        android.view.View.OnClickListener shareListener = mShareListener;
        android.view.View.OnClickListener deleteListener = mDeleteListener;

        boolean isSingleCheckedIsGone = false;
        boolean isActionModeIsGone = false;
        java.lang.String btnCheckAllText = null;

        // The mask 0x41 is the isSingleChecked bit or the full-refresh bit. safeUnbox turns null
        // into false, so a null isSingleChecked gives isSingleCheckedIsGone = true, the same as
        // false.
        if ((dirtyFlags & 0x41L) != 0) {

                // read !isSingleChecked
                isSingleCheckedIsGone = !androidx.databinding.ViewDataBinding.safeUnbox(isSingleChecked);
        }
        if ((dirtyFlags & 0x42L) != 0) {

                // read !isActionMode
                isActionModeIsGone = !androidx.databinding.ViewDataBinding.safeUnbox(isActionMode);
        }
        // For example, isAllChecked = true yields the label_cancel string, while false or null
        // (unboxed to false) yields check_all.
        if ((dirtyFlags & 0x44L) != 0) {

                // read isAllChecked
                boolean isAllCheckedValue = androidx.databinding.ViewDataBinding.safeUnbox(isAllChecked);
                // Records the chosen string branch in the local copy only, 0x100 for true and 0x80
                // for false; mDirtyFlags is not touched.
                dirtyFlags |= isAllCheckedValue ? 0x100L : 0x80L;


                // read isAllChecked ? @string/label_cancel : @string/check_all
                btnCheckAllText = ((isAllCheckedValue) ? (mboundView2.getResources().getString(R.string.label_cancel)) : (mboundView2.getResources().getString(R.string.check_all)));
        }
        // batch finished
        if ((dirtyFlags & 0x42L) != 0) {
            // mboundView1, the toolbar, receives true when isActionMode is false or null.
            com.fendavia.fendavia.adapters.BindingAdaptersKt.bindIsGone(this.mboundView1, isActionModeIsGone);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, btnCheckAllText);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // Mask 0x48 covers checkAllListener and full refresh; a null listener is passed
            // straight through to the text view.
            this.mboundView2.setOnClickListener(checkAllListener);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.mboundView3.setOnClickListener(deleteListener);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.mboundView4.setOnClickListener(shareListener);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // mboundView4 is the button that receives shareListener at 213, so its visibility
            // follows isSingleChecked; mboundView3, the delete button, has no visibility binding.
            com.fendavia.fendavia.adapters.BindingAdaptersKt.bindIsGone(this.mboundView4, isSingleCheckedIsGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSingleChecked
        flag 1 (0x2L): isActionMode
        flag 2 (0x4L): isAllChecked
        flag 3 (0x8L): checkAllListener
        flag 4 (0x10L): shareListener
        flag 5 (0x20L): deleteListener
        flag 6 (0x40L): null
        flag 7 (0x80L): isAllChecked ? @string/label_cancel : @string/check_all (false)
        flag 8 (0x100L): isAllChecked ? @string/label_cancel : @string/check_all (true)
    flag mapping end*/
}
