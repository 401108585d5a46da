/*
 * Abstract base holding the name TextView passed in by subclasses, together with the profile and
 * presenter variables. ProfileItemBinding's setters write those variables, and its executeBindings
 * and click handler read them.
 */
package com.talnemex.smartphone.auth;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talnemex.v3.items.ProfileItem;
import com.talnemex.v3.view.ResultCallback;

public abstract class ProfileTextBinding extends ViewDataBinding  {

    // views
    public final android.widget.TextView nameView;
    // variables
    protected ProfileItem mProfile;
    protected ResultCallback mPresenter;

    protected ProfileTextBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView nameView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
    }

}
