/*
 * Abstract base for view bindings that keep no variables of their own; it only passes the
 * constructor arguments through to ViewDataBinding.
 */
package com.talnemex.smartphone.auth;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBinding extends ViewDataBinding  {

    protected BaseDataBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

}
