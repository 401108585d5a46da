/*
 * Binds a layout whose only bound view is a FrameLayout root and which accepts a viewModel
 * variable without drawing anything from it. The constructor maps the root, tags it and forces one
 * binding pass. executeBindings only clears dirtyFlags, so hasPendingBindings turns false after
 * that pass and no view changes. setVariable still claims the viewModel id, so a caller setting
 * that id gets true.
 */
package com.talnemex.smartphone.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnemex.smartphone.AuthBindingIds;

public class SingleCollectionBinding extends BaseDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final FrameLayout rootLayout;

    // Dirty flag token for each data binding expression

    private long dirtyFlags = -1;
    public SingleCollectionBinding(DataBindingComponent bindingComponent, View root) {
        // The count 1 matches the single root slot read at index 0 by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    @SuppressWarnings("UnusedDeclaration")
    private SingleCollectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                    // Bit 0x2 only marks the binding as pending; executeBindings clears it without
                    // testing it.
                    dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true for viewModel even though setViewModel stores nothing, and returns false
        // for any other id.
        if (AuthBindingIds.viewModel == variableId) {
            setViewModel((com.talnemex.v3.viewmodel.SingleCollectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.talnemex.v3.viewmodel.SingleCollectionViewModel viewModel) {
        // not used
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on a variable, so the pass only resets the flags under the lock,
            // which makes hasPendingBindings return false.
            this.dirtyFlags = 0;
        }
    }
}
