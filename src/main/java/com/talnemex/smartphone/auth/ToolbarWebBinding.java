/*
 * Abstract data-binding holder for a layout with a toolbar and an ExtendedWebView. It exposes both
 * views as final fields and keeps a TextFieldViewModel slot for subclasses.
 */
package com.talnemex.smartphone.auth;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.talnemex.v3.view.TextFieldViewModel;
import com.talnemex.widgets.ExtendedWebView;

public abstract class ToolbarWebBinding extends ViewDataBinding {
    public final Toolbar toolbar;

    public final ExtendedWebView webView;

    protected TextFieldViewModel inputViewModel;

    protected ToolbarWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                Toolbar toolbar, ExtendedWebView webView) {
        // _localFieldCount tells ViewDataBinding how many observable slots a subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
