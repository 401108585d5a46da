/*
 * Abstract data-binding base for a form layout. It keeps public final references to a title, two
 * buttons and three text inputs, plus a protected presenter variable for subclasses to fill in.
 * The constructor passes the binding component, the root and the observed-field count to
 * ViewDataBinding, then stores each view argument once.
 */
package com.talnemex.smartphone.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.talnemex.v3.view.LoginPasswordPresenter;

public abstract class AuthFormBaseBinding extends ViewDataBinding {

    // views
    public final TextView titleView;
    public final MaterialButton submitButtonBase;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final EditText codeInput;
    public final MaterialButton actionButton;
    // variables
    protected LoginPasswordPresenter viewModel;

    /**
     * The button passed third is stored in submitButtonBase, and actionButton comes last. Callers
     * must supply the views in this parameter order, which is not the field order.
     */
    protected AuthFormBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText,
            EditText emailInput, MaterialButton submitButton, EditText passwordInput,
            EditText codeInput, Toolbar toolbar, MaterialButton actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleText;
        this.emailInput = emailInput;
        this.submitButtonBase = submitButton;
        this.passwordInput = passwordInput;
        this.codeInput = codeInput;
        this.actionButton = actionButton;
    }
}
