/*
 * Base binding type for toolbar screens whose subclasses keep a RegistrationPresenter in the
 * protected viewModel field; the constructor only forwards the binding component, root view and
 * local field count to ViewDataBinding.
 */
package com.talnemex.smartphone.auth;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.talnemex.v3.view.RegistrationPresenter;

public abstract class AbstractToolbarBinding extends ViewDataBinding {
    protected RegistrationPresenter viewModel;
    protected AbstractToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);

    }
}
