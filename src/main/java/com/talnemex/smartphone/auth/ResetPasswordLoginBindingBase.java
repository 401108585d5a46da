/*
 * Abstract binding base for the reset-password login screen that exposes the submit button, input
 * layout and title view as public final fields and keeps the view model in a protected field. The
 * constructor passes the binding component, root and local field count to ViewDataBinding and
 * stores the views it was given.
 */
package com.talnemex.smartphone.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.talnemex.smartphone.screens.resetPasswordLogin.ResetPasswordLoginViewModel;

public abstract class ResetPasswordLoginBindingBase extends ViewDataBinding {
    // views
    public final Button submitButton;
    public final TextInputLayout inputLayout;
    public final TextView titleView;
    // variables
    protected ResetPasswordLoginViewModel mViewModel;

    protected ResetPasswordLoginBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                            Button submitButton, TextInputLayout inputLayout, TextView titleView,
                                            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.inputLayout = inputLayout;
        this.titleView = titleView;
    }

    /**
     * ResetPasswordLoginBinding implements this by storing the model, setting its dirty bit and
     * requesting a rebind.
     */
    public abstract void setViewModel(ResetPasswordLoginViewModel viewModel);

}
