/*
 * Binds a profile row, made of a LinearLayout, an AvatarView and the inherited name TextView, to a
 * ProfileItem and a ResultCallback. Setters record bits in dirtyFlags (0x1 for the profile, 0x2
 * for the presenter, 0x4 for full invalidation) and request a rebind. executeBindings swaps the
 * bits out under the lock, then shows the avatar and name when the profile bit or the full bit is
 * set, and attaches the click listener only on full invalidation. A tap goes through ClickListener
 * to onItemClick, which passes the current profile to the presenter.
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
import com.talnemex.v3.items.ProfileItem;
import com.talnemex.v3.view.ResultCallback;

public class ProfileItemBinding extends ProfileTextBinding implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final com.talnemex.widgets.AvatarView avatarView;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    // Dirty flag token for each data binding expression

    private long dirtyFlags = -1;
    public ProfileItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 3 covers indices 0 to 2, which the private constructor reads as the layout,
        // the avatar and the name.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    @SuppressWarnings("UnusedDeclaration")
    private ProfileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarView = (com.talnemex.widgets.AvatarView) bindings[1];
        this.avatarView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
            if (AuthBindingIds.item == variableId) {
                // The item id is routed to setProfile, so the value must be a ProfileItem or the
                // cast throws ClassCastException.
                setProfile((ProfileItem) variable);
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
        this.mPresenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(AuthBindingIds.presenter);
        super.requestRebind();
    }
    public void setProfile(ProfileItem profile) {
        this.mProfile = profile;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // The notification uses the item id, the same id that setVariable maps to setProfile.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String profileNameOrUsername = null;
        com.talnemex.v3.items.ProfileItem profile = mProfile;

        // Mask 0x5 combines the profile bit 0x1 and the invalidate bit 0x4. For example, after
        // setPresenter alone the flags are 0x2, 0x2 & 0x5 is 0, and the name is not read.
        if ((dirtyFlags & 0x5L) != 0 && profile != null) {

            // read profile.getNameOrUsername()
            profileNameOrUsername = profile.getNameOrUsername();
        }

        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindings.setDelayedClickListener(this.rootLayout, this.clickListener);
        }
        // With a null profile the name text is set to null and setAvatar is called with null.
        if ((dirtyFlags & 0x5L) != 0) {
            this.avatarView.setAvatar(profile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, profileNameOrUsername);
        }
    }
    @Override
    public final void onItemClick(int position, View view) {
        // localize variables for thread safety
        // profile
        com.talnemex.v3.items.ProfileItem profile = mProfile;
        // presenter
        com.talnemex.v3.view.ResultCallback ResultCallback = mPresenter;
        // presenter != null
        boolean ResultCallbackNullable = (ResultCallback) != (null);
        // The profile is read at click time, not bind time, so the presenter gets whatever
        // setProfile last stored. Without a presenter the tap is ignored.
        if (ResultCallbackNullable) {
            ResultCallback.onResult(profile);
        }
    }
}
