/*
 * Binds a ResetPasswordLoginViewModel to a form with a title, one text input inside a
 * TextInputLayout and a submit button, and carries data in both directions. The view model's
 * LiveData for submit enablement, login text and error are observed as local fields 0 to 2. Each
 * change sets a dirty bit and schedules executeBindings, which reads only what those bits require
 * and updates the matching views. Text the user types goes back into the login LiveData through
 * inputWatcher, and a button click reaches the view model's submit through onItemClick.
 */
package com.talnemex.smartphone.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputLayout;
import com.talnemex.smartphone.AuthBindingIds;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.listeners.ClickListener;
import com.talnemex.smartphone.screens.resetPasswordLogin.ResetPasswordLoginViewModel;
import com.talnemex.utils.observable.EditTextUtils;
import com.talnemex.v3.items.AuthConfigItem;

public class ResetPasswordLoginBinding extends ResetPasswordLoginBindingBase implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the toolbar is found by id, in slot 5; mapBindings fills slots 0 to 4 with the
        // root, title, input layout, email input and submit button.
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    // views
    private final LinearLayout mRootLayout;
    private final EditText emailInput;
    private final View.OnClickListener clickListener;
    // writes text typed into the input back to the view model
    private InverseBindingListener inputWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg0 = TextViewBindingAdapter.getTextString(emailInput);
            ResetPasswordLoginViewModel viewModel = mViewModel;
            // Nothing is written back while the view model, or its login LiveData, is null.
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);

            if (viewModelJavaLangObjectNull) {
                MutableLiveData<String> viewModelLogin = viewModel.getLogin();
                boolean viewModelMEmailJavaLangObjectNull = (viewModelLogin) != (null);

                if (viewModelMEmailJavaLangObjectNull) {
                    // The resulting login change sets bit 0x2 and writes the same text back to the
                    // field, and TextViewBindingAdapter.setText skips that when the text already
                    // matches, so the two never loop.
                    viewModelLogin.setValue(callbackArg0);
                }
            }
        }
    };

    // one bit per observed field, 0x8 for the view model, 0x10 requests a full rebind
    private long mDirtyFlags = -1;

    public ResetPasswordLoginBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    private ResetPasswordLoginBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Reserves three local fields, one for each LiveData handled in onFieldChange.
        super(component, root, 3
                , (Button) bindings[4]
                , (TextInputLayout) bindings[2]
                , (TextView) bindings[1]
                , (Toolbar) bindings[5]
        );
        this.submitButton.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.emailInput = (EditText) bindings[3];
        this.emailInput.setTag(null);
        this.inputLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // A single click listener with id 1 is built here and attached on the first full rebind.
        clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 maps to bit 0x1, 1 to 0x2 and 2 to 0x4; unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeSubmitEnabled((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeEmail((MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeError((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSubmitEnabled(MutableLiveData<java.lang.Boolean> object, int fieldId) {
        // Only whole-value notifications marked AuthBindingIds.all set a bit; other ids return
        // false.
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmail(MutableLiveData<java.lang.String> object, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeError(MutableLiveData<java.lang.String> object, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts only the viewModel2 id; other ids return false.
        if (AuthBindingIds.viewModel2 == variableId) {
            setViewModel((ResetPasswordLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ResetPasswordLoginViewModel viewModel) {
        // The view model itself is not observed, so its plain getters for hint, auth type and
        // title are reread only when a new model is set or on a full rebind. Bit 0x8 is also in
        // masks 0x19, 0x1a and 0x1c, so all three LiveData are re-registered against the new
        // model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(AuthBindingIds.viewModel2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask below, so a full rebind rereads everything and also attaches
            // the click listener and the text watcher.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock keeps any change made during binding for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String property0 = null;
        String property1 = null;
        boolean property2 = false;
        MutableLiveData<java.lang.Boolean> object0 = null;
        java.lang.String object1 = null;
        AuthConfigItem.AuthType property4 = null;
        java.lang.Boolean object2 = null;
        String property5 = null;
        ResetPasswordLoginViewModel viewModel = mViewModel;
        MutableLiveData<java.lang.String> object3 = null;
        String property6 = null;
        MutableLiveData<java.lang.String> object4 = null;
        java.lang.String object6 = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x18 means title, hint and auth type are read only on a model change or a full
            // rebind.
            if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getHint()
                    property6 = viewModel.getHint();
                    // read viewModel.getAuthType()
                    property4 = viewModel.getAuthType();
                    // read viewModel.getTitle()
                    property5 = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getSubmitEnabled()
                    object0 = viewModel.getSubmitEnabled();
                }

                // Each LiveData registration replaces the earlier one for that slot, and
                // registering null stops observing it; LiveData is observed only after a lifecycle
                // owner is set on the binding.
                updateLiveDataRegistration(0, object0);

                if (object0 != null) {
                    object2 = object0.getValue();
                }

                // A missing model, a missing LiveData or a null value all unbox to false, which
                // leaves the button disabled.
                property2 = ViewDataBinding.safeUnbox(object2);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getLogin()
                    object3 = viewModel.getLogin();
                }

                updateLiveDataRegistration(1, object3);

                if (object3 != null) {
                    object1 = object3.getValue();
                }

                property0 = object1;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getError()
                    object4 = viewModel.getError();
                }

                updateLiveDataRegistration(2, object4);

                if (object4 != null) {
                    object6 = object4.getValue();
                }

                property1 = object6;
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {
            this.submitButton.setEnabled(property2);
        }
        // Attached only on a full rebind, which the constructor already requests, so later value
        // changes do not add the listener or the watcher again.
        if ((dirtyFlags & 0x10L) != 0) {
            this.submitButton.setOnClickListener(clickListener);
            TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, inputWatcher);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Example: when only the error changes the bits are 0x4, so only the 0x1c blocks run
            // and the typed text is not rewritten.
            TextViewBindingAdapter.setText(this.emailInput, property0);
        }

        if ((dirtyFlags & 0x18L) != 0) {
            // Input type, hint and title are updated together, only when the 0x18 mask matches.
            EditTextUtils.setInputTypeForAuth(this.emailInput, property4);

            this.inputLayout.setHint(property6);

            TextViewBindingAdapter.setText(this.titleView, property5);
        }

        if ((dirtyFlags & 0x1cL) != 0) {
            // A null error, including one from a missing view model, clears the message the layout
            // shows.
            this.inputLayout.setError(property1);
        }
    }

    @Override
    public final void onItemClick(int id, View clickView) {
        ResetPasswordLoginViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
            viewModel.submit();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction, when the flags are -1, until executeBindings clears
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
