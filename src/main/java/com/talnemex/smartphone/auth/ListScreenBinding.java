/*
 * Abstract data-binding base for a list layout. It exposes the RecyclerViewTv6 as a public final
 * field and holds a protected ProfilesView presenter for subclasses to set.
 */
package com.talnemex.smartphone.auth;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.talnemex.v3.view.ProfilesView;
import com.talnemex.widgets.RecyclerViewTv6;

public abstract class ListScreenBinding extends ViewDataBinding {

    // views
    public final RecyclerViewTv6 recyclerView;
    // variables
    protected ProfilesView presenter;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable slots a subclass may
     * register.
     */
    protected ListScreenBinding(Object bindingComponent, View root, int localFieldCount, RecyclerViewTv6 recyclerView,
            Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
