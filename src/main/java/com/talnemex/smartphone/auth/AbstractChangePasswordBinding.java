/*
 * Base binding type for a change-password layout: subclasses pass the root view and the views
 * already found in it to the constructor, which hands the first three arguments to ViewDataBinding
 * and keeps the root layout as a public field.
 */
package com.talnemex.smartphone.auth;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class AbstractChangePasswordBinding extends ViewDataBinding {
    protected AbstractChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button changePassword, FrameLayout loading, TextInputLayout newPassword, TextInputLayout oldPassword
        , FrameLayout passwordChanged, LinearLayout rootLayout, Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    public final LinearLayout rootLayout;
}
