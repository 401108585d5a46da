/*
 * Binds a security-code entry layout to a RegistrationPresenter: setViewModel or an observed field
 * change sets a bit in mDirtyFlags, requestRebind schedules executeBindings, and executeBindings
 * reads the presenter's observables, re-registers listeners on them and writes only the views
 * whose bits are dirty. Each of the 12 local field ids 0 to 11 owns one bit from 0x1 to 0x800, bit
 * 0x1000 means a full refresh, and bits 0x2000 and 0x4000 are set only inside executeBindings to
 * choose the resend button text. Text typed into the code input flows back through textWatcher
 * into the presenter's pin field.
 */
package com.talnemex.smartphone.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.talnemex.smartphone.AuthBindingIds;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.smartphone.ViewIds;
import com.talnemex.utils.ViewBindings;
import com.talnemex.utils.observable.EditTextUtils;
import com.talnemex.v3.view.PinInputViewModel;
import com.talnemex.v3.view.RegistrationPresenter;
import com.talnemex.v3.view.SelectionViewModel;
import core.databinding.actions.ActionTrigger;

public class SecurityCodeBindingImpl extends AbstractToolbarBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only the toolbar is found by id, into slot 6; slots 0 to 5 are filled by mapBindings from
     * the layout's bound views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 6);
    }
    // views
    private final LinearLayout rootLayout;
    private final TextInputLayout securityCodeLayout;
    private final EditText securityCodeInput;
    private final TextView resendHint;
    private final Button resendButton;
    private final Button submitButton;
    // listeners
    private ResendClickListener resendClickListener;
    /**
     * Listener wrappers are created on first need and reused on later rebinds, so a rebind only
     * swaps the ActionTrigger inside them.
     */
    private SubmitClickListener submitClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        // Copies the input's current text into viewModel.getAccountScreen().getPin(); if the
        // presenter, the screen state or the pin field is null, the typed text is dropped rather
        // than stored.
        @Override
        public void onChange() {
            String securityCodeInputCodeTextString = EditTextUtils.getTextString(securityCodeInput);
            // localize variables for thread safety
            RegistrationPresenter viewModel = SecurityCodeBindingImpl.this.viewModel;
            if (viewModel != null) {
                PinInputViewModel viewModelUiState = viewModel.getAccountScreen();
                if (viewModelUiState != null) {
                    ObservableField<String> viewModelUiStateCodeText = viewModelUiState.getPin();
                    if (viewModelUiStateCodeText != null) {
                        viewModelUiStateCodeText.set(securityCodeInputCodeTextString);
                    }
                }
            }
        }
    };

    public SecurityCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root, five bound views and the toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SecurityCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 local fields, one per observable that onFieldChange can report, ids 0 to 11.
        super(bindingComponent, root, 12
            , (Toolbar) bindings[6]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.securityCodeLayout = (TextInputLayout) bindings[1];
        this.securityCodeLayout.setTag(null);
        this.securityCodeInput = (EditText) bindings[2];
        this.securityCodeInput.setTag(null);
        this.resendHint = (TextView) bindings[3];
        this.resendHint.setTag(null);
        this.resendButton = (Button) bindings[4];
        this.resendButton.setTag(null);
        this.submitButton = (Button) bindings[5];
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Every mask tested in executeBindings except the derived 0x2000 includes 0x1000, so setting
     * just this bit refreshes all views and also runs the one-time setup of the text watcher, top
     * margin and submit drawable; it also replaces the all-ones value the field initializer left.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (AuthBindingIds.viewModel == variableId) {
            setViewModel((RegistrationPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(RegistrationPresenter viewModel) {
        // Registering at local id 0 makes whole-object changes of the presenter arrive as
        // onFieldChange with id 0; passing null drops the previous registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is part of every mask tested on the flags, so a new presenter rereads all
            // values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AuthBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a local field id to its dirty bit, 1 shifted left by the id. Ids as registered in
        // executeBindings: 0 presenter, 1 getAccountNavigation state, 2 resend enabled flag, 3
        // submit enabled flag, 4 the getCancelAction trigger that drives the submit button, 5
        // getAccountScreen state, 6 input text, 7 confirmation text, 8 the getConfirmAction
        // trigger that drives resend, 9 pin, 10 canSubmit, 11 selected index used as seconds left.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RegistrationPresenter) object, fieldId);
            case 1 :
                return onChangeSecurityCodeState((SelectionViewModel) object, fieldId);
            case 2 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeBusy((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeClickHandler((ActionTrigger) object, fieldId);
            case 5 :
                return onChangeUiState((PinInputViewModel) object, fieldId);
            case 6 :
                return onChangeHintText((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeErrorText((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeSubmitHandler((ActionTrigger) object, fieldId);
            case 9 :
                return onChangeCodeText((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeHintVisible((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeSecondsLeft((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(RegistrationPresenter ViewModel, int fieldId) {
        // Each handler returns true, which tells ViewDataBinding to schedule a rebind, only when
        // fieldId is AuthBindingIds.all, so changes reported for any other property id are
        // ignored.
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecurityCodeState(SelectionViewModel ViewModelSecurityCodeState, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(ObservableBoolean ViewModelSecurityCodeStateLoading, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusy(ObservableBoolean ViewModelSecurityCodeStateBusy, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClickHandler(ActionTrigger ViewModelSecurityCodeStateClickHandler, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUiState(PinInputViewModel ViewModelUiState, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHintText(ObservableField<String> ViewModelUiStateHintText, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorText(ObservableField<String> ViewModelUiStateErrorText, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmitHandler(ActionTrigger ViewModelUiStateSubmitHandler, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCodeText(ObservableField<String> ViewModelUiStateCodeText, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHintVisible(ObservableBoolean ViewModelUiStateHintVisible, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondsLeft(ObservableInt ViewModelSecurityCodeStateSecondsLeft, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so changes that arrive while views are
        // being written set new bits and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegistrationPresenter viewModel = this.viewModel;
        ActionTrigger viewModelSubmitAction;
        SubmitClickListener viewModelSubmitActionListener;
        String uiStateErrorText;
        String uiStateCodeText;
        boolean uiStateHintVisible;
        String viewModelHintText;
        boolean viewModelResendActionEnabled;
        ResendClickListener viewModelResendActionListener;
        boolean viewModelSubmitActionEnabled;

        // 0x1fff covers bits 0x1 through 0x1000; when none of them is set, every value here stays
        // null or false.
        if ((dirtyFlags & 0x1fffL) != 0) {
            // Submit path, bits 0x1000, 0x10, 0x8 and 0x1: the presenter's getCancelAction trigger
            // and its enabled flag, registered at ids 4 and 3 so later changes set those bits
            // again; a missing trigger or flag leaves the button disabled.
            if ((dirtyFlags & 0x1019L) != 0) {
                if (viewModel != null) {
                    viewModelSubmitAction = viewModel.getCancelAction();
                } else {
                    viewModelSubmitAction = null;
                }
                // Re-registering on each pass moves the listener from the previous trigger to the
                // current one, or removes it when the trigger is null.
                updateRegistration(4, viewModelSubmitAction);
                ObservableBoolean submitActionEnabled;
                if (viewModelSubmitAction != null) {
                    submitActionEnabled = viewModelSubmitAction.getEnabled();
                } else {
                    submitActionEnabled = null;
                }
                updateRegistration(3, submitActionEnabled);
                if (submitActionEnabled != null) {
                    viewModelSubmitActionEnabled = submitActionEnabled.get();
                } else {
                    viewModelSubmitActionEnabled = false;
                }
                // The listener only needs rebuilding when the trigger itself or the presenter
                // changed (0x1011), not when only its enabled flag flipped; with no trigger the
                // listener is null and the click handler is removed.
                if ((dirtyFlags & 0x1011L) != 0 && viewModelSubmitAction != null) {
                    SubmitClickListener listener = submitClickListener;
                    if (listener == null) {
                        listener = new SubmitClickListener();
                        submitClickListener = listener;
                    }
                    viewModelSubmitActionListener = listener.setValue(viewModelSubmitAction);
                } else {
                    viewModelSubmitActionListener = null;
                }
            } else {
                viewModelSubmitAction = null;
                viewModelSubmitActionEnabled = false;
                viewModelSubmitActionListener = null;
            }
            // Screen-state path for the error, pin and hint-visibility views, 0x16a1 =
            // 0x1000|0x400|0x200|0x80|0x20|0x1; each sub-block re-registers one observable from
            // getAccountScreen and reads it only if its own bits are dirty.
            if ((dirtyFlags & 0x16a1L) != 0) {
                PinInputViewModel uiState;
                if (viewModel != null) {
                    uiState = viewModel.getAccountScreen();
                } else {
                    uiState = null;
                }
                updateRegistration(5, uiState);
                if ((dirtyFlags & 0x10a1L) != 0) {
                    ObservableField<String> uiStateErrorTextField;
                    if (uiState != null) {
                        uiStateErrorTextField = uiState.getConfirmation();
                    } else {
                        uiStateErrorTextField = null;
                    }
                    updateRegistration(7, uiStateErrorTextField);
                    if (uiStateErrorTextField != null) {
                        uiStateErrorText = uiStateErrorTextField.get();
                    } else {
                        uiStateErrorText = null;
                    }
                } else {
                    uiStateErrorText = null;
                }
                if ((dirtyFlags & 0x1221L) != 0) {
                    ObservableField<String> uiStateCodeTextField;
                    if (uiState != null) {
                        uiStateCodeTextField = uiState.getPin();
                    } else {
                        uiStateCodeTextField = null;
                    }
                    updateRegistration(9, uiStateCodeTextField);
                    if (uiStateCodeTextField != null) {
                        uiStateCodeText = uiStateCodeTextField.get();
                    } else {
                        uiStateCodeText = null;
                    }
                } else {
                    uiStateCodeText = null;
                }
                if ((dirtyFlags & 0x1421L) != 0) {
                    ObservableBoolean uiStateHideHint;
                    if (uiState != null) {
                        uiStateHideHint = uiState.getCanSubmit();
                    } else {
                        uiStateHideHint = null;
                    }
                    updateRegistration(10, uiStateHideHint);
                    // The hint shows when canSubmit is false and hides when it is true; a missing
                    // flag counts as false, so the hint is shown.
                    uiStateHintVisible = !(uiStateHideHint != null ? uiStateHideHint.get() : false);
                } else {
                    uiStateHintVisible = false;
                }
            } else {
                uiStateErrorText = null;
                uiStateCodeText = null;
                uiStateHintVisible = false;
            }
            // Hint text comes straight from the presenter's getInputText, registered at id 6.
            if ((dirtyFlags & 0x1041L) != 0) {
                ObservableField<String> viewModelHintTextField;
                if (viewModel != null) {
                    viewModelHintTextField = viewModel.getInputText();
                } else {
                    viewModelHintTextField = null;
                }
                updateRegistration(6, viewModelHintTextField);
                if (viewModelHintTextField != null) {
                    viewModelHintText = viewModelHintTextField.get();
                } else {
                    viewModelHintText = null;
                }
            } else {
                viewModelHintText = null;
            }
            // Resend path, 0x1907 = 0x1000|0x800|0x100|0x4|0x2|0x1, so a countdown tick (0x800) or
            // a change of the state holding it (0x2) also rereads the enabled flag of the
            // getConfirmAction trigger.
            long resendFlags = dirtyFlags & 0x1907L;
            if (resendFlags != 0) {
                ActionTrigger viewModelResendAction;
                if (viewModel != null) {
                    viewModelResendAction = viewModel.getConfirmAction();
                } else {
                    viewModelResendAction = null;
                }
                updateRegistration(8, viewModelResendAction);
                ObservableBoolean resendActionEnabled;
                if (viewModelResendAction != null) {
                    resendActionEnabled = viewModelResendAction.getEnabled();
                } else {
                    resendActionEnabled = null;
                }
                updateRegistration(2, resendActionEnabled);
                if (resendActionEnabled != null) {
                    viewModelResendActionEnabled = resendActionEnabled.get();
                } else {
                    viewModelResendActionEnabled = false;
                }
                if (resendFlags != 0) {
                    // When resend is disabled, bit 0x2000 asks for the countdown label below;
                    // these extra bits exist only in the local copy and never reach mDirtyFlags.
                    if (viewModelResendActionEnabled) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x1101L) != 0 && viewModelResendAction != null) {
                    ResendClickListener listener = resendClickListener;
                    if (listener == null) {
                        listener = new ResendClickListener();
                        resendClickListener = listener;
                    }
                    viewModelResendActionListener = listener.setValue(viewModelResendAction);
                } else {
                    viewModelResendActionListener = null;
                }
            } else {
                viewModelResendActionEnabled = false;
                viewModelResendActionListener = null;
            }
        } else {
            viewModelSubmitAction = null;
            viewModelSubmitActionEnabled = false;
            uiStateErrorText = null;
            viewModelSubmitActionListener = null;
            viewModelResendActionEnabled = false;
            viewModelResendActionListener = null;
            uiStateCodeText = null;
            uiStateHintVisible = false;
            viewModelHintText = null;
        }
        String resendButtonText;
        // countdown text is only needed while resending is not yet available
        if ((dirtyFlags & 0x2000L) != 0) {
            // The seconds come from getAccountNavigation().getSelectedIndex(), registered at ids 1
            // and 11 so each change sets 0x2 or 0x800 and reruns this block; a missing state
            // formats 0. Example: a tick to 30 with resend disabled gives dirtyFlags 0x800, then
            // 0x2800, and the button gets the countdown string formatted with 30.
            SelectionViewModel viewModelSecurityCodeState;
            if (viewModel != null) {
                viewModelSecurityCodeState = viewModel.getAccountNavigation();
            } else {
                viewModelSecurityCodeState = null;
            }
            updateRegistration(1, viewModelSecurityCodeState);
            ObservableInt viewModelSecurityCodeStateSecondsLeft;
            if (viewModelSecurityCodeState != null) {
                viewModelSecurityCodeStateSecondsLeft = viewModelSecurityCodeState.getSelectedIndex();
            } else {
                viewModelSecurityCodeStateSecondsLeft = null;
            }
            updateRegistration(11, viewModelSecurityCodeStateSecondsLeft);
            int secondsLeft = viewModelSecurityCodeStateSecondsLeft != null ? viewModelSecurityCodeStateSecondsLeft.get() : 0;
            resendButtonText = this.resendButton.getResources().getString(StringResourceIds.resend_security_code_after, Integer.valueOf(secondsLeft));
        } else {
            resendButtonText = null;
        }
        // Recomputed here because the earlier variable ended with its block; an enabled action
        // overrides the countdown with the plain resend label, and with no resend bits the text
        // stays null and is not written.
        long resendFlags = dirtyFlags & 0x1907L;
        if (resendFlags != 0) {
            if (viewModelResendActionEnabled) {
                resendButtonText = this.resendButton.getResources().getString(StringResourceIds.resend_security_code);
            }
        } else {
            resendButtonText = null;
        }
        if ((dirtyFlags & 0x10a1L) != 0) {
            this.securityCodeLayout.setError(uiStateErrorText);
        }
        // One-time setup, run only on a full refresh: clears the input layout's first child top
        // margin, attaches textWatcher for the pin's two-way binding, and sets the submit button's
        // arrow drawable.
        if ((dirtyFlags & 0x1000L) != 0) {
            ViewBindings.clearFirstChildTopMargin(this.securityCodeLayout, true);
            TextViewBindingAdapter.setTextWatcher(this.securityCodeInput, null, null, null, textWatcher);
            Button button = this.submitButton;
            ViewBindings.setButtonDrawable(button, AppCompatResources.getDrawable(button.getContext(), R.drawable.right_bracket_arrow));
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            // The same submit listener serves the keyboard enter action and the button, so both
            // fire the getCancelAction trigger.
            ViewBindings.setEnterKeyAction(this.securityCodeInput, viewModelSubmitActionListener);
            this.submitButton.setOnClickListener(viewModelSubmitActionListener);
        }
        if ((dirtyFlags & 0x1221L) != 0) {
            // Pushes the pin into the input; textWatcher sends user edits back the other way.
            EditTextUtils.setTextIfChanged(this.securityCodeInput, uiStateCodeText);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            TextViewBindingAdapter.setText(this.resendHint, viewModelHintText);
        }
        if ((dirtyFlags & 0x1421L) != 0) {
            ViewBindings.setVisibleOrGone(this.resendHint, uiStateHintVisible);
        }
        // Enabled state uses 0x1105, which leaves out the tick bits 0x800 and 0x2, so a countdown
        // tick rewrites the label but not the enabled state.
        if ((dirtyFlags & 0x1105L) != 0) {
            this.resendButton.setEnabled(viewModelResendActionEnabled);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            this.resendButton.setOnClickListener(viewModelResendActionListener);
        }
        if (resendFlags != 0) {
            TextViewBindingAdapter.setText(this.resendButton, resendButtonText);
        }
        // Submit enablement follows the trigger's enabled flag (bit 0x8) and any change of the
        // trigger or presenter.
        if ((dirtyFlags & 0x1019L) != 0) {
            this.submitButton.setEnabled(viewModelSubmitActionEnabled);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Click adapter holding the current trigger; setValue returns null for a null trigger so the
     * caller removes the view's listener instead of installing one with nothing to forward to.
     */
    public static class SubmitClickListener implements View.OnClickListener {
        private ActionTrigger value;

        public SubmitClickListener setValue(ActionTrigger value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the click to the trigger last passed to setValue.
            value.onClick(view);
        }
    }

    /**
     * Same adapter shape as SubmitClickListener, kept as a separate instance for the resend button
     * so both can hold different triggers at once.
     */
    public static class ResendClickListener implements View.OnClickListener {
        private ActionTrigger value;

        public ResendClickListener setValue(ActionTrigger value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onClick(view);
        }
    }
}
