/*
 * Binds a LinearLayout holding a Toolbar and an ExtendedWebView to a TextFieldViewModel, and loads
 * the view model's observable text as the web view URL. The binding watches two observables: slot
 * 0 is the view model itself, and slot 1 is the ObservableField returned by its getText. A change
 * in either one sets a dirty bit through onFieldChange. executeBindings reads the field again and
 * registers slot 1 again so that a replaced field is followed. It then sets the toolbar title on
 * full invalidation and passes the current URL to the web view.
 */
package com.talnemex.smartphone.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnemex.smartphone.AuthBindingIds;
import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.v3.view.TextFieldViewModel;

public class ToolbarWebViewBinding extends ToolbarWebBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout rootLayout;

    // Dirty flag token for each data binding expression

    private long dirtyFlags = -1;
    public ToolbarWebViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    @SuppressWarnings("UnusedDeclaration")
    private ToolbarWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 2 reserves the two observable slots that the updateRegistration
        // calls use.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.talnemex.widgets.ExtendedWebView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                    dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (AuthBindingIds.viewModel == variableId) {
            setViewModel((TextFieldViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(TextFieldViewModel viewModel) {
        // Registering slot 0 sends property changes on the new view model to onChangeViewModel;
        // registering a different object replaces the previous registration in that slot.
        updateRegistration(0, viewModel);
        this.inputViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AuthBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slot numbers must match the first argument given to updateRegistration: 0 for the
        // view model and 1 for its URL field.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TextFieldViewModel) object, fieldId);
            case 1 :
                return onChangeUrl((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TextFieldViewModel ViewModel, int fieldId) {
        // Only a notification carrying the all id marks the view model dirty. A change reported
        // under any other property id returns false and causes no rebind.
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUrl(androidx.databinding.ObservableField<String> Url, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                // Bit 0x2 falls inside the 0x7 mask, so a URL change alone makes executeBindings
                // read the field again and call setUrl.
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String vievModelUrlUrlGet = null;
        com.talnemex.v3.view.TextFieldViewModel vievModel = inputViewModel;
        androidx.databinding.ObservableField<String> vievModelUrl = null;

        // Mask 0x7 covers the view model, URL and invalidate bits. For example, a URL change gives
        // 0x2, and 0x2 & 0x7 is nonzero, so setUrl runs. Because 0x2 & 0x4 is 0, the title is not
        // set again.
        if ((dirtyFlags & 0x7L) != 0) {

            if (vievModel != null) {
                vievModelUrl = vievModel.getText();
            }
            // Registration runs even when the field is null, which removes the listener from a
            // field that came from a previous view model.
            updateRegistration(1, vievModelUrl);

            if (vievModelUrl != null) {
                vievModelUrlUrlGet = vievModelUrl.get();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The title comes from a string resource and does not depend on the view model, so it
            // is set only after invalidateAll.
            this.toolbar.setTitle(this.toolbar.getResources().getString(StringResourceIds.sign_up));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model or a null field passes null to setUrl.
            this.webView.setUrl(vievModelUrlUrlGet);
        }
    }
}
