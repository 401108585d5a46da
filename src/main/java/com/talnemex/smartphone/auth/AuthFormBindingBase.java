/*
 * Abstract data-binding base that holds the views of a two-field authentication form as public
 * final fields, so callers and subclasses reach them directly without lookups. The constructor
 * hands the binding component, root view and local field count to ViewDataBinding, then stores
 * each view it was given. The protected view model field is not set here and starts null until a
 * subclass assigns it.
 */
package com.talnemex.smartphone.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.talnemex.v3.view.AuthViewModel;

public abstract class AuthFormBindingBase extends ViewDataBinding {
    // views
    public final EditText firstInput;
    public final TextView firstLabel;
    public final TextInputLayout secondLayout;
    public final TextView errorLabel;
    public final EditText secondInput;
    // variables
    protected AuthViewModel viewModel;

    protected AuthFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  EditText firstInput, TextView firstLabel, TextInputLayout secondLayout,
                                  TextView errorLabel, EditText secondInput, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstInput = firstInput;
        this.firstLabel = firstLabel;
        this.secondLayout = secondLayout;
        this.errorLabel = errorLabel;
        this.secondInput = secondInput;
    }

}
