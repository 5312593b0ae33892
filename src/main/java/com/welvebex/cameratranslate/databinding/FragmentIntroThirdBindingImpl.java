/*
 * Concrete binding for the fragment_intro_third layout, with no bound variables or expressions.
 * The constructor maps the root view into a three-slot array, hands slots 2 and 1 to the
 * superclass as the button and banner, keeps slot 0 as the root, and then marks the binding dirty.
 * The dirty flags are the only shared state. invalidateAll sets them and requests a rebind, and
 * executeBindings just clears them, since it has nothing to update.
 */
package com.welvebex.cameratranslate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvebex.cameratranslate.R;

public class FragmentIntroThirdBindingImpl extends FragmentIntroThirdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers for the views found by id. Slot 0 is kept for the root, which is why
        // mapBindings is asked for three slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgBanner, 1);
        sViewsWithIds.put(R.id.btnStart, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentIntroThirdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentIntroThirdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // After the root's tag is cleared, setRootTag links the root view back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
