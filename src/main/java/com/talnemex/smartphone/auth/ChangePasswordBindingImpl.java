/*
 * Binds a change-password layout that has no data variables: the constructor locates the views,
 * passes them to the base type and schedules one rebind, after which executeBindings only clears
 * the dirty flag. The flag starts with every bit set, invalidateAll narrows it to bit 0x1 and
 * requests a rebind, and hasPendingBindings reports whether any bit remains.
 */
package com.talnemex.smartphone.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.talnemex.smartphone.ViewIds;

public class ChangePasswordBindingImpl extends AbstractChangePasswordBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the bindings array; slot 0 is the root, so the six ids fill
     * slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 1);
        sViewsWithIds.put(ViewIds.oldPassword, 2);
        sViewsWithIds.put(ViewIds.newPassword, 3);
        sViewsWithIds.put(ViewIds.changePassword, 4);
        sViewsWithIds.put(ViewIds.loading, 5);
        sViewsWithIds.put(ViewIds.passwordChanged, 6);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because no observables are tracked; slots are cast in the order
        // the base constructor expects, for example slot 4 becomes the change-password button.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (FrameLayout) bindings[5]
            , (TextInputLayout) bindings[3]
            , (TextInputLayout) bindings[2]
            , (FrameLayout) bindings[6]
            , (LinearLayout) bindings[0]
            , (Toolbar) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts any variable id and reports it as set, with nothing stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {

        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
