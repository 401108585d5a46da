/*
 * Binding for the fragment_mvvm layout with a root view and no bound expressions. The constructor
 * maps the root, links it to the binding and marks everything dirty. executeBindings then only
 * clears the dirty flags. setVariable accepts only id 1, and that id's setter stores nothing.
 */
package app.binding.mvvm.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import app.binding.mvvm.FragmentMvvmIds;

public class FragmentMvvmBindingImpl extends FragmentMvvmBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = null;

    // views
    private final View mRoot;

    // StateFields
    private long mDirtyFlags = -1L;

    public FragmentMvvmBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Maps one view with no includes and no view ids, so the resulting array holds only the
        // root.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, INCLUDES, VIEW_IDS));
    }

    private FragmentMvvmBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        mRoot = (View) bindings[0];
        // Clears the layout tag that the mapper checked; setRootTag then links the root view to
        // this binding.
        mRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean boundResult = true;
        // Any other id returns false. A value that is not a ViewModel throws ClassCastException.
        if(FragmentMvvmIds.FRAGMENT_MVVM == variableId) {
            setViewModel((ViewModel) variable);
        } else {
            boundResult = false;
        }
        return boundResult;
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldType) {
        // The super call registers zero local fields, so every id falls to default and reports no
        // change.
        switch (fieldId) {
            default:
                return false;
        }
    }

    public void setViewModel(ViewModel viewModel) {
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Runs from the constructor. Before this, the field starts at -1 (every bit set), so
            // hasPendingBindings() already reports dirty.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only resets the flags that
            // hasPendingBindings reads.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
