/*
 * Binds a single LinearLayout row to a NewProfileItem and a ResultCallback presenter, so that
 * tapping the row hands the item to the presenter. The public constructor maps the root view into
 * a one-slot array, and the private constructor caches that layout, tags it, builds one
 * ClickListener with this binding as callback and forces a first pass. Setters set bits in
 * dirtyFlags under the instance lock and request a rebind. executeBindings takes and clears those
 * bits, and a tap comes back through onItemClick.
 */
package com.talnemex.smartphone.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnemex.smartphone.AuthBindingIds;
import com.talnemex.smartphone.listeners.ClickListener;
import com.talnemex.utils.ViewBindings;
import com.talnemex.v3.items.NewProfileItem;
import com.talnemex.v3.view.ResultCallback;

public class PresentableItemBinding extends PresenterBinding implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    // Dirty flag token for each data binding expression

    private long dirtyFlags = -1;
    public PresentableItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 1 gives mapBindings one slot, which matches the single index 0 read by the
        // private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    @SuppressWarnings("UnusedDeclaration")
    private PresentableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the layout's own tag and then calling setRootTag ties the root view to this
        // binding object.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                    // Assigning instead of OR-ing leaves only bit 0x4, and in executeBindings that
                    // bit alone causes the click listener to be attached again. Item and presenter
                    // need no bits here because neither is drawn into a view.
                    dirtyFlags = 0x4L;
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
            // Returns true only for the item and presenter ids, and any other id yields false. A
            // value of the wrong type makes the cast throw ClassCastException.
            if (AuthBindingIds.item == variableId) {
                setItem((NewProfileItem) variable);
            }
            else if (AuthBindingIds.presenter == variableId) {
                setPresenter((ResultCallback) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(ResultCallback presenter) {
        // onItemClick reads mPresenter at click time, so a new presenter takes effect on the next
        // tap even before the requested rebind runs.
        this.mPresenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(AuthBindingIds.presenter);
        super.requestRebind();
    }
    public void setItem(NewProfileItem item) {
        this.mItem = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AuthBindingIds.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a setter that runs during
            // binding sets its bit on the cleared field and triggers another pass, so its change
            // is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only bit 0x4 is checked. For example, after setItem alone the flags are 0x1, 0x1 & 0x4
        // is 0, and the listener is left as it was.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindings.setDelayedClickListener(this.rootLayout, this.clickListener);
        }
    }
    @Override
    public final void onItemClick(int position, View view) {
        // localize variables for thread safety
        // presenter
        com.talnemex.v3.view.ResultCallback ResultCallback = mPresenter;
        // item
        com.talnemex.v3.items.NewProfileItem item = mItem;
        // presenter != null
        boolean ResultCallbackNullable = (ResultCallback) != (null);
        // Without a presenter the tap is dropped. A null item is still forwarded when a presenter
        // exists.
        if (ResultCallbackNullable) {
            ResultCallback.onResult(item);
        }
    }
}
