/*
 * Binds a layout whose root is a FrameLayout. The public constructor maps the root view, and the
 * private one keeps it and requests a first rebind. setVariable accepts two ids from ViewTypes and
 * rejects all others. executeBindings only clears the dirty flags that invalidateAll sets, and
 * hasPendingBindings reports whether any remain. The flags are read and written under the instance
 * lock.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.recycler.BindingStub;
import app.core.recycler.Model;
import app.recycler.ViewTypes;

public class FrameLayoutBinding extends BaseViewBinding {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // View Holders
    private final FrameLayout rootLayout;
    /**
     * Starts nonzero, so hasPendingBindings() reports pending work even before invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public FrameLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for one view with no includes and no id table; the private constructor
        // then reads slot 0 as the root FrameLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public void setModel(Model model) {}

    public void setViewModel(BindingStub viewModel) {}

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (ViewTypes.VIEW_TYPE_FOOTER == variableId) {
            setModel((Model) value);
        } else if (ViewTypes.VIEW_TYPE_ITEM == variableId) {
            setViewModel((BindingStub) value);
        } else {
            // False tells the caller the id was not taken, which is the case for any id other than
            // the two ViewTypes values above.
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Because zero observed fields are passed to super, no field change ever marks this
        // binding dirty.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs any earlier flags; requestRebind() is called after the lock
            // is released.
            mDirtyFlags = 0x4L;
        }
       requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    private FrameLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
