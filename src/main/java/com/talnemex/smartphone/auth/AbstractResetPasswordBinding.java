/*
 * Base binding type for a reset-password layout: the constructor receives views already found in
 * the inflated layout and exposes the title, two buttons and two password inputs as public final
 * fields, while a protected LoginView field holds the screen's model for subclasses to set and
 * read.
 */
package com.talnemex.smartphone.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.talnemex.v3.view.LoginView;

public abstract class AbstractResetPasswordBinding extends ViewDataBinding {
    public final TextView titleText;
    public final MaterialButton primaryButton;
    public final EditText newPasswordInput;
    public final EditText confirmPasswordInput;
    public final MaterialButton secondaryButton;
    /**
     * Not assigned in this type, so it stays null until a subclass sets it.
     */
    protected LoginView viewModel;
    protected AbstractResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, MaterialButton primaryButton, EditText newPasswordInput
        , EditText confirmPasswordInput, Toolbar toolbar, MaterialButton secondaryButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.secondaryButton = secondaryButton;

    }
}
