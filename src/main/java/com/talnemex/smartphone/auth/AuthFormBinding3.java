/*
 * Connects a LoginPasswordPresenter to an authentication form of 24 views. executeBindings reads
 * the presenter's getters and observables into text, visibility, errors, enabled state and input
 * type. Click, focus and text-change listeners push user actions back to the presenter. Presenter
 * observables sit in 19 numbered slots: a change reported through onFieldChange marks a dirty bit,
 * and the next executeBindings takes and clears the flags and refreshes only the views whose masks
 * overlap them. Every read goes through the viewModel field, so until setViewModel runs the form
 * gets only null, false or 0 defaults, and the listeners do nothing.
 */
package com.talnemex.smartphone.auth;

import android.text.method.LinkMovementMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.talnemex.smartphone.AuthBindingIds;
import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.smartphone.ViewIds;
import com.talnemex.smartphone.listeners.ClickListener;
import com.talnemex.smartphone.listeners.ToggleListener;
import com.talnemex.utils.ViewBindings;
import com.talnemex.utils.observable.EditTextUtils;
import com.talnemex.v3.items.AuthConfigItem;
import com.talnemex.v3.view.AuthBaseView;
import com.talnemex.v3.view.AuthInputViewModel;
import com.talnemex.v3.view.LoginPasswordPresenter;
import com.talnemex.v3.view.PinInputViewModel;
import com.talnemex.v3.view.SelectionViewModel;

import core.databinding.actions.ActionTrigger;

/**
 * Binds a LoginPasswordPresenter to the auth form and sends clicks, focus changes and text edits
 * back to it. Each slot n passed to updateRegistration sets bit 1 << n in mDirtyFlags when its
 * observable reports AuthBindingIds.all. Slot 0 (the view model) is 0x1 and slot 18 is 0x40000; 0x80000 means
 * rebind everything. Bits from 0x100000 upward are set only on the local copy inside
 * executeBindings, where they pick one branch of a conditional.
 */
public class AuthFormBinding3 extends AuthFormBaseBinding implements ClickListener.ClickCallback, ToggleListener.ToggleCallback {

    /**
     * There are no included layouts, so mapBindings has no include entries to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Holds views that have an id but no binding expression; the toolbar is stored at index 23
        // of the bindings array and handed to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 23);
    }
    // views
    private final LinearLayout mboundView0;
    private final Button changeButton;
    private final TextView titleText;
    private final TextView subtitleText;
    private final TextView helperText;
    private final TextView errorText;
    private final LinearLayout emailBlock;
    private final LinearLayout phoneBlock;
    private final AppCompatImageView clearEmailIcon;
    private final TextInputLayout inputLayout;
    private final AppCompatImageView clearPhoneIcon;
    private final TextView termsText;
    private final FrameLayout progressContainer;
    private final TextInputLayout emailLayout;
    private final TextInputLayout phoneLayout;
    private final Button submitButton;
    private final Button resendButton;
    // cached click listener forwarding to the action button
    private ForwardingClickListener handlerOrNavigateData;
    // listeners
    private final View.OnClickListener mCallback127;
    /**
     * Each ClickListener carries the source id that onItemClick switches on; the constructor pairs
     * ids with listeners, and the full-rebind branch of executeBindings attaches them to views.
     */
    private final View.OnClickListener mCallback130;
    private final View.OnClickListener mCallback128;
    private final View.OnClickListener mCallback126;
    private final View.OnClickListener mCallback124;
    private final View.OnClickListener mCallback125;
    /**
     * Installed on codeInput through EditTextUtils.setFocusChangeListener; its events arrive at
     * onItemValueChanged with source id 1.
     */
    private final EditTextUtils.FocusChangeListener mCallback129;
    // inverse binding
    private InverseBindingListener viewModelPhoneData = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reverse direction of the two-way binding for emailInput: the current text is pushed
            // into the sign-up screen's pin field. If the view model, the screen or the field is
            // null, the edit is dropped and nothing is stored.
            String value = EditTextUtils.getTextString(emailInput);
            AuthBaseView view = AuthFormBinding3.this.viewModel;
            if (view != null) {
                PinInputViewModel pinInputViewModel = view.getSignUpScreen();
                if (pinInputViewModel != null) {
                    ObservableField<String> register = pinInputViewModel.getPin();
                    if (register != null) {
                        register.set(value);
                    }
                }
            }
        }
    };
    private InverseBindingListener viewModelValueData = new InverseBindingListener() {
        @Override
        public void onChange() {
            // passwordInput writes into the same sign-up pin field as emailInput, and
            // executeBindings writes that field back into both inputs. An edit in one therefore
            // reaches the other after the next rebind, through slot 5 and bit 0x20.
            String value = EditTextUtils.getTextString(passwordInput);
            AuthBaseView view = AuthFormBinding3.this.viewModel;
            if (view != null) {
                PinInputViewModel pinInputViewModel = view.getSignUpScreen();
                if (pinInputViewModel != null) {
                    ObservableField<String> register = pinInputViewModel.getPin();
                    if (register != null) {
                        register.set(value);
                    }
                }
            }
        }
    };
    private InverseBindingListener viewModelInputCodeText = new InverseBindingListener() {
        @Override
        public void onChange() {
            // codeInput feeds the login screen's pin, which is registered in slot 15. Setting it
            // marks 0x8000, and the next pass writes the value back into codeInput under the
            // 0x88801 mask.
            String value = EditTextUtils.getTextString(codeInput);
            AuthBaseView view = AuthFormBinding3.this.viewModel;
            if (view != null) {
                PinInputViewModel pinInputViewModel = view.getLoginScreen();
                if (pinInputViewModel != null) {
                    ObservableField<String> register = pinInputViewModel.getPin();
                    if (register != null) {
                        register.set(value);
                    }
                }
            }
        }
    };

    // dirty flag: each bit marks an expression that has to be re-evaluated
    private long mDirtyFlags = -1L;
    public AuthFormBinding3(DataBindingComponent bindingComponent, View root) {
        // 24 is the length of the bindings array: indices 0 to 22 are bound views and 23 is the
        // toolbar from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private AuthFormBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of observable slots, 0 through 18, used by updateRegistration and
        // onFieldChange. The seven typed views go to the base-class constructor; the remaining
        // views are kept as fields of this class.
        super(bindingComponent, root, 19
            , (TextView) bindings[1]
            , (EditText) bindings[7]
            , (MaterialButton) bindings[17]
            , (EditText) bindings[5]
            , (EditText) bindings[3]
            , (Toolbar) bindings[23]
            , (MaterialButton) bindings[16]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // mapBindings has already located the views, so their binding tags are cleared here.
        this.mboundView0.setTag(null);
        this.changeButton = (Button) bindings[10];
        this.changeButton.setTag(null);
        this.clearEmailIcon = (AppCompatImageView) bindings[19];
        this.clearEmailIcon.setTag(null);
        this.clearPhoneIcon = (AppCompatImageView) bindings[20];
        this.clearPhoneIcon.setTag(null);
        this.emailBlock = (LinearLayout) bindings[15];
        this.emailBlock.setTag(null);
        this.emailLayout = (TextInputLayout) bindings[4];
        this.emailLayout.setTag(null);
        this.errorText = (TextView) bindings[14];
        this.errorText.setTag(null);
        this.helperText = (TextView) bindings[13];
        this.helperText.setTag(null);
        this.inputLayout = (TextInputLayout) bindings[2];
        this.inputLayout.setTag(null);
        this.phoneBlock = (LinearLayout) bindings[18];
        this.phoneBlock.setTag(null);
        this.phoneLayout = (TextInputLayout) bindings[6];
        this.phoneLayout.setTag(null);
        this.progressContainer = (FrameLayout) bindings[22];
        this.progressContainer.setTag(null);
        this.resendButton = (Button) bindings[9];
        this.resendButton.setTag(null);
        this.subtitleText = (TextView) bindings[12];
        this.subtitleText.setTag(null);
        this.submitButton = (Button) bindings[8];
        this.submitButton.setTag(null);
        this.termsText = (TextView) bindings[21];
        this.termsText.setTag(null);
        this.titleText = (TextView) bindings[11];
        this.titleText.setTag(null);
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.codeInput.setTag(null);
        this.titleView.setTag(null);
        this.actionButton.setTag(null);
        this.submitButtonBase.setTag(null);
        // setRootTag ties the root view to this binding object.
        setRootTag(root);
        // listeners
        this.mCallback127 = new ClickListener(this, 6);
        // Source ids: 2 is resendButton, 3 changeButton, 4 actionButton, 5 submitButtonBase, 6
        // clearEmailIcon, 7 clearPhoneIcon. Id 1 is the focus listener on codeInput. The pairing
        // of ids with views is fixed in executeBindings under 0x80000.
        this.mCallback130 = new ClickListener(this, 2);
        this.mCallback128 = new ClickListener(this, 7);
        this.mCallback126 = new ClickListener(this, 4);
        this.mCallback124 = new ClickListener(this, 3);
        this.mCallback125 = new ClickListener(this, 5);
        this.mCallback129 = new ToggleListener(this, 1);
        // Schedules the first full pass, which attaches the listeners and reads every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x80000 alone already matches every read mask in
                // executeBindings, because each of them includes that bit.
                mDirtyFlags = 0x80000L;
        }
        // requestRebind schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between any change notification and the next executeBindings, which resets the
            // field to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only AuthBindingIds.viewModel is accepted. Any other id returns false and leaves the
        // variable unset.
        boolean variableSet = true;
        if (AuthBindingIds.viewModel == variableId) {
            setViewModel((LoginPasswordPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(LoginPasswordPresenter viewModel) {
        // Slot 0 follows the presenter itself, so a AuthBindingIds.all notification from it sets 0x1.
        updateRegistration(0, viewModel);
        // The presenter is registered in slot 0 before it is stored, so a later AuthBindingIds.all
        // notification from it sets 0x1 and re-reads every getter under that bit. Passing null
        // unregisters slot 0.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every read mask, so a new presenter refreshes all presenter-backed
            // views. It does not re-attach listeners; that needs 0x80000.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AuthBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each cast must match the type registered under that slot number in executeBindings. For
        // example, slot 13 receives the field from getAuthTypeLabel and slot 4 the ObservableInt
        // from getSelectedIndex. Returning true makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((LoginPasswordPresenter) object, fieldId);
            case 1 :
                return onChangeEmailValue((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangePasswordValue((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeAuthState((ActionTrigger) object, fieldId);
            case 4 :
                return onChangeRemainingAttempts((ObservableInt) object, fieldId);
            case 5 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangePhoneFlag((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeBusyFlag((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeEmailViewModel((PinInputViewModel) object, fieldId);
            case 10 :
                return onChangePhoneValue((ObservableField<String>) object, fieldId);
            case 11 :
                return onChangePhoneViewModel((AuthInputViewModel) object, fieldId);
            case 12 :
                return onChangeResendText((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeCodeText((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangeEmailFlag((ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeHelperText((ObservableField<String>) object, fieldId);
            case 16 :
                return onChangeError((ObservableField<String>) object, fieldId);
            case 17 :
                return onChangeAuthType((ObservableField<AuthConfigItem.AuthType>) object, fieldId);
            case 18 :
                return onChangePasswordPolicy((SelectionViewModel) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind follows.
        return false;
    }
    private boolean onChangeViewModel(LoginPasswordPresenter viewModel, int fieldId) {
        // Only AuthBindingIds.all marks the slot dirty. A notification for a single property returns false and
        // requests no rebind.
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds getErrorMessage's field; its bit 0x2 refreshes titleView through mask 0x80003.
     */
    private boolean onChangeEmailValue(ObservableField<String> ObservableFieldemailValue, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is getPhoneField; bit 0x4 refreshes changeButton's visibility and titleText through
     * 0x80005.
     */
    private boolean onChangePasswordValue(ObservableField<String> ObservableFieldpasswordValue, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is the ActionTrigger from getTimer. Bit 0x8 re-reads the trigger, rebuilds the
     * submit-button click listener and re-evaluates the button's enabled state and text.
     */
    private boolean onChangeAuthState(ActionTrigger ActionTriggerauthState, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is the password policy's selected index. Bit 0x10 is part of 0xc2059, so a new index
     * re-decides the submit-button text.
     */
    private boolean onChangeRemainingAttempts(ObservableInt ObservableIntremainingAttempts, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is the sign-up screen's pin; bit 0x20 rewrites both emailInput and passwordInput.
     */
    private boolean onChangeTitle(ObservableField<String> ObservableFieldtitle, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 is the trigger's enabled flag. Bit 0x40 feeds setEnabled through 0x80049 and also
     * feeds the choice of submit text.
     */
    private boolean onChangePhoneFlag(ObservableBoolean ObservableBooleanphoneFlag, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 is isPasswordVisible; bit 0x80 toggles submitButton's visibility through 0x80081.
     */
    private boolean onChangeBusyFlag(ObservableBoolean ObservableBooleanbusyFlag, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 is the sign-up screen's getConfirmation field, shown as the error on both emailLayout
     * and phoneLayout.
     */
    private boolean onChangeSubtitle(ObservableField<String> ObservableFieldsubtitle, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 is the sign-up screen object itself; bit 0x200 re-fetches the screen and both of its
     * fields.
     */
    private boolean onChangeEmailViewModel(PinInputViewModel EmailViewModelemailViewModel, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 is the login screen's getConfirmation field, shown as inputLayout's error.
     */
    private boolean onChangePhoneValue(ObservableField<String> ObservableFieldphoneValue, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 is the login screen object; bit 0x800 re-reads its confirmation, its pin and its
     * input type.
     */
    private boolean onChangePhoneViewModel(AuthInputViewModel PhoneViewModelphoneViewModel, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 is getEmailField, shown in subtitleText through 0x81001.
     */
    private boolean onChangeResendText(ObservableField<String> ObservableFieldresendText, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 is getAuthTypeLabel, registered only when the label branch (0x2000000) runs. Bit
     * 0x2000 is in 0xc2059, so a label change re-runs the choice of text.
     */
    private boolean onChangeCodeText(ObservableField<String> ObservableFieldcodeText, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 is isLoading, which shows or hides progressContainer.
     */
    private boolean onChangeEmailFlag(ObservableBoolean ObservableBooleanemailFlag, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 is the login screen's pin, written into codeInput.
     */
    private boolean onChangeHelperText(ObservableField<String> ObservableFieldhelperText, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 is getHintText, used as inputLayout's hint.
     */
    private boolean onChangeError(ObservableField<String> ObservableFielderror, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 is the login screen's input type; bit 0x20000 re-derives codeInput's input type
     * through 0xa0801.
     */
    private boolean onChangeAuthType(ObservableField<AuthConfigItem.AuthType> ObservableFieldauthType, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 is the password-policy SelectionViewModel. It is registered only when the trigger is
     * disabled or the formatted-text branch runs. Bit 0x40000 is in 0xc2059.
     */
    private boolean onChangePasswordPolicy(SelectionViewModel passwordPolicy, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // With no presenter, every click is ignored. Ids 4 and 6 both call onSmartLockRequested,
        // and ids 5 and 7 both call onForgotPasswordClicked, so two views share each of these
        // actions.
        switch(sourceId) {
            // Id 2 comes from resendButton.
            case 2: {
                // localize variables for thread safety
                AuthBaseView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onLoginClicked();
                }
                break;
            }
            // Id 3 comes from changeButton.
            case 3: {
                // localize variables for thread safety
                AuthBaseView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSignUpClicked();
                }
                break;
            }
            // Id 4 comes from actionButton.
            case 4: {
                // localize variables for thread safety
                AuthBaseView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSmartLockRequested();
                }
                break;
            }
            // Id 5 comes from submitButtonBase.
            case 5: {
                // localize variables for thread safety
                AuthBaseView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onForgotPasswordClicked();
                }
                break;
            }
            // Id 6 comes from clearEmailIcon.
            case 6: {
                // localize variables for thread safety
                AuthBaseView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSmartLockRequested();
                }
                break;
            }
            // Id 7 comes from clearPhoneIcon.
            case 7: {
                // localize variables for thread safety
                AuthBaseView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onForgotPasswordClicked();
                }
                break;
            }
        }
    }
    @Override
    public final void onItemValueChanged(int sourceId , boolean callbackArg_0) {
        // localize variables for thread safety
        AuthBaseView viewModel = this.viewModel;
        // sourceId is not checked because mCallback129, with id 1, is the only ToggleListener
        // created, so each call comes from codeInput's focus listener. The flag goes to the login
        // screen's onConfirm; a null presenter or a null screen drops it.
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            PinInputViewModel phoneData = viewModel.getLoginScreen();
            if (phoneData != null) {
                phoneData.onConfirm(callbackArg_0);
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. A change that arrives while this pass
        // runs sets a fresh bit in mDirtyFlags and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        LoginPasswordPresenter viewModel = this.viewModel;
        // Locals start at null, false or 0, and a value whose branch is skipped keeps that
        // default. In most places the view update below is guarded by the same mask as the read,
        // so a default reaches a view only when the presenter or an object in its chain is null.
        String viewModelInputHintGet = null;
        boolean viewModelBusyGet = false;
        CharSequence viewModelTermsText = null;
        String viewModelPhoneDataErrorGet = null;
        String viewModelSubtitleGet = null;
        boolean viewModelEmailRegisterVisible = false;
        String viewModelTitleGet = null;
        boolean viewModelShowPasswordHelper = false;
        String viewModelEmailRegisterDataPinGet = null;
        int viewModelErrorVisibility = 0;
        ForwardingClickListener viewModelActionButtonOnClick = null;
        AuthConfigItem.AuthType viewModelPhoneDataInputAuthTypeGet = null;
        int viewModelEmailBlockVisibility = 0;
        boolean viewModelShowActionButtonGet = false;
        boolean viewModelShowSubmitButton = false;
        boolean inputAuthTypeEmail = false;
        boolean viewModelActionButtonEnabledGet = false;
        int viewModelPhoneBlockVisibility = 0;
        String viewModelPhoneDataPinGet = null;
        boolean viewModelEmailRegisterHidden = false;
        String viewModelActionTextGet = null;
        String viewModelEmailRegisterDataErrorGet = null;

        // 0xfffff covers slots 0 to 18 plus the full-rebind bit. The derived bits from 0x100000 up
        // are not set yet, so this guard covers the whole read phase.
        if ((dirtyFlags & 0xfffffL) != 0) {
            // Bits 0, 1 and 19 mean a new presenter, a change to its error-message field, or a
            // full rebind. Calling updateRegistration with the freshly fetched field moves slot 1
            // to it if the presenter now returns a different object.
            if ((dirtyFlags & 0x80003L) != 0) {
                ObservableField<String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getErrorMessage();
                }
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x80005L) != 0) {
                ObservableField<String> viewModelActionText = null;
                if (viewModel != null) {
                    viewModelActionText = viewModel.getPhoneField();
                }
                updateRegistration(2, viewModelActionText);
                if (viewModelActionText != null) {
                    viewModelActionTextGet = viewModelActionText.get();
                }
            }
            // These are plain getters with no observable behind them, so they are re-read only
            // when the presenter itself changes (0x1) or on a full rebind.
            if ((dirtyFlags & 0x80001L) != 0) {
                if (viewModel != null) {
                    viewModelShowSubmitButton = viewModel.isFacebookEnabled();
                    viewModelPhoneBlockVisibility = viewModel.getSocialVisibility();
                    viewModelEmailBlockVisibility = viewModel.getPhoneVisibility();
                    viewModelErrorVisibility = viewModel.getSocialOnlyVisibility();
                    viewModelEmailRegisterVisible = viewModel.isDigitPasswordSimpleFlow();
                    viewModelShowPasswordHelper = viewModel.isVkEnabled();
                    viewModelTermsText = viewModel.getTermsText();
                }
                // Computed outside the null check, so it is true when there is no presenter.
                // emailLayout takes this value and phoneLayout takes the opposite one.
                viewModelEmailRegisterHidden = !viewModelEmailRegisterVisible;
            }
            // Bits 0, 3, 4, 6, 13, 18 and 19 are everything that affects the submit button's
            // listener, its enabled state or its text.
            long actionButtonFlags = dirtyFlags & 0xc2059L;
            if (actionButtonFlags != 0) {
                ActionTrigger viewModelActionButton = null;
                if (viewModel != null) {
                    viewModelActionButton = viewModel.getTimer();
                }
                updateRegistration(3, viewModelActionButton);
                // The listener is rebuilt only for bits 0, 3 or 19. Without a trigger,
                // viewModelActionButtonOnClick stays null and submitButton's click listener is
                // cleared below.
                if ((dirtyFlags & 0x80009L) != 0 && viewModelActionButton != null) {
                    ForwardingClickListener listener = this.handlerOrNavigateData;
                    // One ForwardingClickListener is kept and reused; setValue swaps the trigger
                    // it forwards to.
                    if (listener == null) {
                        listener = new ForwardingClickListener();
                        this.handlerOrNavigateData = listener;
                    }
                    viewModelActionButtonOnClick = listener.setValue(viewModelActionButton);
                }
                ObservableBoolean viewModelActionButtonEnabled = null;
                if (viewModelActionButton != null) {
                    viewModelActionButtonEnabled = viewModelActionButton.getEnabled();
                }
                // Slot 6 follows the trigger's enabled flag. When the trigger is null, null is
                // registered and the flag reads as false.
                updateRegistration(6, viewModelActionButtonEnabled);
                if (viewModelActionButtonEnabled != null) {
                    viewModelActionButtonEnabledGet = viewModelActionButtonEnabled.get();
                }
                if (actionButtonFlags != 0) {
                    // Derived bit 0x800000 marks enabled and 0x400000 marks disabled; only the
                    // disabled case reads the password policy below.
                    if (viewModelActionButtonEnabledGet) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
            // Bits 0, 7 and 19: isPasswordVisible drives submitButton's visibility.
            if ((dirtyFlags & 0x80081L) != 0) {
                ObservableBoolean viewModelShowActionButton = null;
                if (viewModel != null) {
                    viewModelShowActionButton = viewModel.isPasswordVisible();
                }
                updateRegistration(7, viewModelShowActionButton);
                if (viewModelShowActionButton != null) {
                    viewModelShowActionButtonGet = viewModelShowActionButton.get();
                }
            }
            // Bits 0, 5, 8, 9 and 19 cover the sign-up screen and its two fields. The screen is
            // re-fetched whenever either field is dirty, so each field is read from the current
            // screen.
            if ((dirtyFlags & 0x80321L) != 0) {
                PinInputViewModel viewModelEmailRegisterData = null;
                if (viewModel != null) {
                    viewModelEmailRegisterData = viewModel.getSignUpScreen();
                }
                updateRegistration(9, viewModelEmailRegisterData);
                // Pin branch: bits 0, 5, 9 and 19.
                if ((dirtyFlags & 0x80221L) != 0) {
                    ObservableField<String> viewModelEmailRegisterDataPin = null;
                    if (viewModelEmailRegisterData != null) {
                        viewModelEmailRegisterDataPin = viewModelEmailRegisterData.getPin();
                    }
                    updateRegistration(5, viewModelEmailRegisterDataPin);
                    if (viewModelEmailRegisterDataPin != null) {
                        viewModelEmailRegisterDataPinGet = viewModelEmailRegisterDataPin.get();
                    }
                }
                // Confirmation branch: bits 0, 8, 9 and 19.
                if ((dirtyFlags & 0x80301L) != 0) {
                    ObservableField<String> viewModelEmailRegisterDataError = null;
                    if (viewModelEmailRegisterData != null) {
                        viewModelEmailRegisterDataError = viewModelEmailRegisterData.getConfirmation();
                    }
                    updateRegistration(8, viewModelEmailRegisterDataError);
                    if (viewModelEmailRegisterDataError != null) {
                        viewModelEmailRegisterDataErrorGet = viewModelEmailRegisterDataError.get();
                    }
                }
            }
            // Bits 0, 10, 11, 15, 17 and 19 cover the login screen and its three fields; each
            // field is read under its own narrower mask.
            if ((dirtyFlags & 0xa8c01L) != 0) {
                AuthInputViewModel phoneData = null;
                if (viewModel != null) {
                    phoneData = viewModel.getLoginScreen();
                }
                updateRegistration(11, phoneData);
                if ((dirtyFlags & 0x80c01L) != 0) {
                    ObservableField<String> viewModelPhoneDataError = null;
                    if (phoneData != null) {
                        viewModelPhoneDataError = phoneData.getConfirmation();
                    }
                    updateRegistration(10, viewModelPhoneDataError);
                    if (viewModelPhoneDataError != null) {
                        viewModelPhoneDataErrorGet = viewModelPhoneDataError.get();
                    }
                }
                if ((dirtyFlags & 0x88801L) != 0) {
                    ObservableField<String> viewModelPhoneDataPin = null;
                    if (phoneData != null) {
                        viewModelPhoneDataPin = phoneData.getPin();
                    }
                    updateRegistration(15, viewModelPhoneDataPin);
                    if (viewModelPhoneDataPin != null) {
                        viewModelPhoneDataPinGet = viewModelPhoneDataPin.get();
                    }
                }
                // Bits 0, 11, 17 and 19: the login screen's input type decides codeInput's input
                // type.
                long authTypeFlags = dirtyFlags & 0xa0801L;
                if (authTypeFlags != 0) {
                    ObservableField<AuthConfigItem.AuthType> viewModelPhoneDataInputAuthType = null;
                    if (phoneData != null) {
                        viewModelPhoneDataInputAuthType = phoneData.getInputType();
                    }
                    updateRegistration(17, viewModelPhoneDataInputAuthType);
                    if (viewModelPhoneDataInputAuthType != null) {
                        viewModelPhoneDataInputAuthTypeGet = viewModelPhoneDataInputAuthType.get();
                    }
                    // A null type, from a missing screen or an unset value, is not equal to EMAIL
                    // and takes the non-email branch.
                    inputAuthTypeEmail = (viewModelPhoneDataInputAuthTypeGet) == (AuthConfigItem.AuthType.EMAIL);
                    if (authTypeFlags != 0) {
                        // 0x200000 marks e-mail; 0x100000 marks any other type, null included.
                        if (inputAuthTypeEmail) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                }
            }
            if ((dirtyFlags & 0x81001L) != 0) {
                ObservableField<String> viewModelSubtitle = null;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getEmailField();
                }
                updateRegistration(12, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x84001L) != 0) {
                ObservableBoolean viewModelBusy = null;
                if (viewModel != null) {
                    viewModelBusy = viewModel.isLoading();
                }
                updateRegistration(14, viewModelBusy);
                if (viewModelBusy != null) {
                    viewModelBusyGet = viewModelBusy.get();
                }
            }
            if ((dirtyFlags & 0x90001L) != 0) {
                ObservableField<String> viewModelInputHint = null;
                if (viewModel != null) {
                    viewModelInputHint = viewModel.getHintText();
                }
                updateRegistration(16, viewModelInputHint);
                if (viewModelInputHint != null) {
                    viewModelInputHintGet = viewModelInputHint.get();
                }
            }
        }
        // input type of the code field: phone -> 3, e-mail -> 33, otherwise 1
        long phoneTypeFlags = dirtyFlags & 0x100000L;
        // The non-email case is settled in this block: PHONE gives 3, and any other type including
        // null gives 1. The e-mail value is filled in further down, after the password-policy
        // block.
        int inputType = 0;
        if (phoneTypeFlags != 0) {
            boolean inputAuthTypePhone = (viewModelPhoneDataInputAuthTypeGet) == (AuthConfigItem.AuthType.PHONE);
            if (phoneTypeFlags != 0) {
                dirtyFlags |= inputAuthTypePhone ? 0x8000000L : 0x4000000L;
            }
            inputType = inputAuthTypePhone ? 3 : 1;
        }
        SelectionViewModel viewModelPasswordPolicy = null;
        ObservableInt viewModelPasswordPolicyItemIndex = null;
        int viewModelPasswordPolicyItemIndexGet = 0;
        boolean showSubmitText = false;
        // Runs only when the trigger is disabled or missing. The selected policy index then
        // decides between the label and the formatted text. For example, index 0 or a negative
        // index gives showSubmitText true, while index 30 gives false.
        if ((dirtyFlags & 0x400000L) != 0) {
            if (viewModel != null) {
                viewModelPasswordPolicy = viewModel.getPasswordPolicy();
            }
            updateRegistration(18, viewModelPasswordPolicy);
            if (viewModelPasswordPolicy != null) {
                viewModelPasswordPolicyItemIndex = viewModelPasswordPolicy.getSelectedIndex();
            }
            updateRegistration(4, viewModelPasswordPolicyItemIndex);
            if (viewModelPasswordPolicyItemIndex != null) {
                viewModelPasswordPolicyItemIndexGet = viewModelPasswordPolicyItemIndex.get();
            }
            showSubmitText = viewModelPasswordPolicyItemIndexGet <= 0;
        }
        // Example: with type EMAIL, inputType becomes 33 here; otherwise it keeps the value from
        // the non-email block. When none of bits 0, 11, 17 or 19 is set, the value is 0, but
        // setInputType is skipped under the same mask, so the field keeps its current type.
        if ((dirtyFlags & 0xa0801L) != 0) {
            if (inputAuthTypeEmail) {
                inputType = 33;
            }
        } else {
            inputType = 0;
        }
        // An enabled trigger overrides the policy result and always picks the label. The chosen
        // branch is recorded as 0x2000000 for the label or 0x1000000 for the formatted text.
        // Outside this mask, showSubmitText is reset to false.
        long submitTextFlags = dirtyFlags & 0xc2059L;
        if (submitTextFlags != 0) {
            if (viewModelActionButtonEnabledGet) {
                showSubmitText = true;
            }
            if (submitTextFlags != 0) {
                if (showSubmitText) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
        } else {
            showSubmitText = false;
        }
        String viewModelSubmitTextGet = null;
        // Slot 13 is registered only when this branch runs.
        if ((dirtyFlags & 0x2000000L) != 0) {
            ObservableField<String> viewModelSubmitText = null;
            if (viewModel != null) {
                viewModelSubmitText = viewModel.getAuthTypeLabel();
            }
            updateRegistration(13, viewModelSubmitText);
            if (viewModelSubmitText != null) {
                viewModelSubmitTextGet = viewModelSubmitText.get();
            }
        }
        String submitButtonText = null;
        // Formatted-text branch: the policy and its index are fetched again and slots 18 and 4 are
        // re-registered. The string resource get_password_after is then formatted with the index;
        // with index 30, the formatted text gets 30 as its argument.
        if ((dirtyFlags & 0x1000000L) != 0) {
            // Falls back to the policy fetched in the 0x400000 block, which is null when there is
            // no presenter.
            SelectionViewModel passwordPolicy = viewModel != null ? viewModel.getPasswordPolicy() : viewModelPasswordPolicy;
            updateRegistration(18, passwordPolicy);
            if (passwordPolicy != null) {
                viewModelPasswordPolicyItemIndex = passwordPolicy.getSelectedIndex();
            }
            updateRegistration(4, viewModelPasswordPolicyItemIndex);
            int itemIndex = viewModelPasswordPolicyItemIndex != null ? viewModelPasswordPolicyItemIndex.get() : viewModelPasswordPolicyItemIndexGet;
            submitButtonText = this.submitButton.getResources().getString(StringResourceIds.get_password_after, Integer.valueOf(itemIndex));
        }
        // Same mask as the choice of text. In the label branch, submitButtonText becomes the
        // label. Outside the mask the text is reset to null, and setText below is skipped.
        long submitButtonTextFlags = dirtyFlags & 0xc2059L;
        if (submitButtonTextFlags != 0) {
            if (showSubmitText) {
                submitButtonText = viewModelSubmitTextGet;
            }
        } else {
            submitButtonText = null;
        }
        if ((dirtyFlags & 0x80003L) != 0) {
            // The error-message value is written into titleView.
            ViewBindings.setTextOrHide(this.titleView, viewModelTitleGet);
        }
        // Both inputs show the same sign-up pin value.
        if ((dirtyFlags & 0x80221L) != 0) {
            EditTextUtils.setTextIfChanged(this.emailInput, viewModelEmailRegisterDataPinGet);
            EditTextUtils.setTextIfChanged(this.passwordInput, viewModelEmailRegisterDataPinGet);
        }
        // Listeners and text watchers are attached only under 0x80000, which invalidateAll sets in
        // the constructor, so the first pass attaches them.
        if ((dirtyFlags & 0x80000L) != 0) {
            // The inverse listener is passed as the text-attribute-changed argument, so each edit
            // in emailInput runs viewModelPhoneData.onChange.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, viewModelPhoneData);
            this.submitButtonBase.setOnClickListener(this.mCallback125);
            this.changeButton.setOnClickListener(this.mCallback124);
            this.clearEmailIcon.setOnClickListener(this.mCallback127);
            this.clearPhoneIcon.setOnClickListener(this.mCallback128);
            ViewBindings.applyMovementMethod(this.termsText, LinkMovementMethod.getInstance());
            this.resendButton.setOnClickListener(this.mCallback130);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, viewModelValueData);
            EditTextUtils.setFocusChangeListener(this.codeInput, this.mCallback129);
            TextViewBindingAdapter.setTextWatcher(this.codeInput, null, null, null, viewModelInputCodeText);
            this.actionButton.setOnClickListener(this.mCallback126);
        }
        // Visibility comes from the presenter's plain getters, and several views share one flag.
        // helperText, clearEmailIcon and actionButton follow isVkEnabled; submitButtonBase and
        // clearPhoneIcon follow isFacebookEnabled.
        if ((dirtyFlags & 0x80001L) != 0) {
            ViewBindings.setVisibleOrGone(this.submitButtonBase, viewModelShowSubmitButton);
            ViewBindings.setVisibleOrGone(this.helperText, viewModelShowPasswordHelper);
            this.errorText.setVisibility(viewModelErrorVisibility);
            this.emailBlock.setVisibility(viewModelEmailBlockVisibility);
            this.phoneBlock.setVisibility(viewModelPhoneBlockVisibility);
            ViewBindings.setVisibleOrGone(this.clearEmailIcon, viewModelShowPasswordHelper);
            ViewBindings.setVisibleOrGone(this.clearPhoneIcon, viewModelShowSubmitButton);
            ViewBindings.setTextOrHide(this.termsText, viewModelTermsText);
            // emailLayout and phoneLayout receive opposite flags derived from
            // isDigitPasswordSimpleFlow.
            ViewBindings.setVisibleOrGone(this.emailLayout, viewModelEmailRegisterHidden);
            ViewBindings.setVisibleOrGone(this.phoneLayout, viewModelEmailRegisterVisible);
            ViewBindings.setVisibleOrGone(this.actionButton, viewModelShowPasswordHelper);
        }
        // changeButton's visibility and titleText both come from getPhoneField.
        if ((dirtyFlags & 0x80005L) != 0) {
            ViewBindings.setVisibleIfNotEmpty(this.changeButton, viewModelActionTextGet);
            ViewBindings.setTextOrHide(this.titleText, viewModelActionTextGet);
        }
        if ((dirtyFlags & 0x81001L) != 0) {
            ViewBindings.setTextOrHide(this.subtitleText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x90001L) != 0) {
            this.inputLayout.setHint(viewModelInputHintGet);
        }
        // inputLayout gets its error from the login screen's confirmation; a null value clears the
        // error.
        if ((dirtyFlags & 0x80c01L) != 0) {
            this.inputLayout.setError(viewModelPhoneDataErrorGet);
        }
        if ((dirtyFlags & 0x84001L) != 0) {
            ViewBindings.setVisibleOrGone(this.progressContainer, viewModelBusyGet);
        }
        // Both layouts show the sign-up confirmation as their error, and a null value clears it.
        if ((dirtyFlags & 0x80301L) != 0) {
            this.emailLayout.setError(viewModelEmailRegisterDataErrorGet);
            this.phoneLayout.setError(viewModelEmailRegisterDataErrorGet);
        }
        // The enabled state follows the trigger's enabled flag; with no trigger it is false.
        if ((dirtyFlags & 0x80049L) != 0) {
            this.submitButton.setEnabled(viewModelActionButtonEnabledGet);
        }
        // A null listener, from a missing trigger, removes the click handler.
        if ((dirtyFlags & 0x80009L) != 0) {
            this.submitButton.setOnClickListener(viewModelActionButtonOnClick);
        }
        // Example: an enabled trigger shows the label text, while a disabled trigger with index 30
        // shows the formatted text.
        if (submitButtonTextFlags != 0) {
            TextViewBindingAdapter.setText(this.submitButton, submitButtonText);
        }
        if ((dirtyFlags & 0x80081L) != 0) {
            ViewBindings.setVisibleOrGone(this.submitButton, viewModelShowActionButtonGet);
        }
        // getBuildSdkInt() >= 3 gates setInputType by API level. The mask leaves the field's type
        // untouched unless the presenter, the login screen or its input type changed.
        if ((dirtyFlags & 0xa0801L) != 0 && ViewDataBinding.getBuildSdkInt() >= 3) {
            this.codeInput.setInputType(inputType);
        }
        // The login pin is written into codeInput; together with viewModelInputCodeText this forms
        // the field's two-way binding.
        if ((dirtyFlags & 0x88801L) != 0) {
            EditTextUtils.setTextIfChanged(this.codeInput, viewModelPhoneDataPinGet);
        }
    }
    // callback impls
    public static class ForwardingClickListener implements View.OnClickListener{
        /**
         * The trigger that clicks are forwarded to; it is set only through setValue.
         */
        private ActionTrigger value;
        /**
         * Returns null for a null trigger, so the caller installs no listener; otherwise it
         * returns this instance.
         */
        public ForwardingClickListener setValue(ActionTrigger value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the click and the clicked view to the ActionTrigger.
            this.value.onClick(arg0);
        }
    }
}
