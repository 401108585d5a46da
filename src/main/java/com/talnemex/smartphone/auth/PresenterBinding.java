/*
 * Abstract base holding the item and presenter variables that PresentableItemBinding's setters
 * write and its click handler reads; the fields are protected so that the subclass can reach them
 * directly.
 */
package com.talnemex.smartphone.auth;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talnemex.v3.items.NewProfileItem;
import com.talnemex.v3.view.ResultCallback;

public abstract class PresenterBinding extends ViewDataBinding  {

    // variables
    protected NewProfileItem mItem;
    protected ResultCallback mPresenter;

    protected PresenterBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

}
