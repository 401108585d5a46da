/*
 * Connects a sign-in and sign-up form layout to a LoginView view model in both directions. Model
 * values flow into the form's text, errors, hints, visibility, enabled state and input type, and
 * edits, clicks and focus changes flow back into model calls. All shared state sits in a bitmask
 * of dirty flags guarded by the instance lock. Observers, setViewModel and invalidateAll set bits
 * in it, and executeBindings snapshots and clears it, then refreshes only the views whose bits
 * were set. Click and focus listeners carry small integer ids that onItemClick and
 * onItemValueChanged turn into view-model calls.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.talnemex.smartphone.AuthBindingIds;
import com.talnemex.smartphone.ViewIds;
import com.talnemex.smartphone.listeners.ClickListener;
import com.talnemex.smartphone.listeners.ToggleListener;
import com.talnemex.utils.ViewBindings;
import com.talnemex.utils.observable.EditTextUtils;
import com.talnemex.v3.items.AuthConfigItem;
import com.talnemex.v3.view.AuthBaseView;
import com.talnemex.v3.view.AuthInputViewModel;
import com.talnemex.v3.view.LoginView;
import com.talnemex.v3.view.PinInputViewModel;

public class AuthFormBinding extends AbstractResetPasswordBinding implements ClickListener.ClickCallback, ToggleListener.ToggleCallback  {

    /**
     * No included sub-layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the toolbar is located by resource id; it lands at slot 24 of the bindings array.
        // Every other view is found through its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 24);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View separatorView;
    @NonNull
    private final Button actionButton;
    @NonNull
    private final TextView titleText2;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final LinearLayout emailContainer;
    @NonNull
    private final LinearLayout phoneContainer;
    @NonNull
    private final AppCompatImageView emailIcon;
    @NonNull
    private final AppCompatImageView phoneIcon;
    @NonNull
    private final TextView emailLabel;
    @NonNull
    private final LinearLayout authTypeContainer;
    @NonNull
    private final TextView errorText;
    @NonNull
    private final Button submitButton;
    @NonNull
    private final TextView legalText;
    @NonNull
    private final FrameLayout progressContainer;
    @NonNull
    private final TextInputLayout emailInputLayout;
    @NonNull
    private final TextInputLayout phoneInputLayout;
    @NonNull
    private final TextView forgotPasswordText;
    @NonNull
    private final Button switchButton;
    // values
    private long dirtyFlags = -1;
    // listeners
    private final View.OnClickListener submitClickListener;
    /**
     * Each listener below is built in the constructor with an id, and that id selects a case in
     * onItemClick.
     */
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener emailClickListener;
    private final View.OnClickListener switchClickListener;
    private final View.OnClickListener iconClickListener;
    private final View.OnClickListener forgotClickListener;
    private final View.OnClickListener phoneIconClickListener;
    private final View.OnClickListener actionClickListener;
    /**
     * Built with id 1 and set as the focus listener of confirmPasswordInput. Its events reach
     * onItemValueChanged, which ignores the id.
     */
    private final EditTextUtils.FocusChangeListener textChangedListener;

    /**
     * Two-way path from newPasswordInput into getSignUpScreen().getPin(). Every link is
     * null-checked, so text typed before a view model, screen or field exists is dropped, not
     * stored.
     */
    private InverseBindingListener emailCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reading the field and walking the chain on each change means a view model swapped in
            // later is picked up without re-registering the watcher.
            String email = EditTextUtils.getTextString(newPasswordInput);
            AuthBaseView viewModelGet = viewModel;
            boolean viewModelJavaLangObjectNull = (viewModelGet) != (null);
            if (viewModelJavaLangObjectNull) {
                // Only the sign-up screen's pin is written here. This is the same field that
                // executeBindings writes back into newPasswordInput under bit 0x8.
                PinInputViewModel emailFieldViewModelGet = viewModelGet.getSignUpScreen();
                boolean emailFieldViewModelJavaLangObjectNull = (emailFieldViewModelGet) != (null);
                if (emailFieldViewModelJavaLangObjectNull) {
                    ObservableField<String> pinEmailJavaLangString = emailFieldViewModelGet.getPin();
                    boolean pinEmailJavaLangObjectNull = (pinEmailJavaLangString) != (null);
                    if (pinEmailJavaLangObjectNull) {
                        pinEmailJavaLangString.set(email);
                    }
                }
            }
        }
    };
    /**
     * Two-way path from confirmPasswordInput into getLoginScreen().getPin(), with the same null
     * handling as emailCallback.
     */
    private InverseBindingListener phoneCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Typed text goes to the login screen's pin, which executeBindings reads back under
            // bit 0x800.
            String phone = EditTextUtils.getTextString(confirmPasswordInput);
            AuthBaseView viewModelGet = viewModel;
            boolean viewModelJavaLangObjectNull = (viewModelGet) != (null);
            if (viewModelJavaLangObjectNull) {
                AuthInputViewModel phoneFieldViewModelGet = viewModelGet.getLoginScreen();
                boolean phoneFieldViewModelJavaLangObjectNull = (phoneFieldViewModelGet) != (null);
                if (phoneFieldViewModelJavaLangObjectNull) {
                    ObservableField<String> pinPhoneJavaLangString = phoneFieldViewModelGet.getPin();
                    boolean pinPhoneJavaLangObjectNull = (pinPhoneJavaLangString) != (null);
                    if (pinPhoneJavaLangObjectNull) {
                        pinPhoneJavaLangString.set(phone);
                    }
                }
            }
        }
    };

    /**
     * Public entry point: mapBindings walks root and fills a 25-slot array, indexes 0 to 24, with
     * the views that the private constructor casts by index.
     */
    public AuthFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private AuthFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of observable slots, matching localFieldId 0 to 13 in onFieldChange.
        // The six views passed up are stored by the superclass, which is why titleText and
        // primaryButton are used here without local fields.
        super(bindingComponent, root, 14
            , (TextView) bindings[3]
            , (MaterialButton) bindings[15]
            , (EditText) bindings[7]
            , (EditText) bindings[5]
            , (Toolbar) bindings[24]
            , (MaterialButton) bindings[14]
        );
        // Clearing each tag after lookup frees the view's tag for other uses. setRootTag then tags
        // the root so the binding can be found from it.
        this.titleText.setTag(null);
        this.primaryButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separatorView = (android.view.View) bindings[1];
        this.separatorView.setTag(null);
        this.actionButton = (android.widget.Button) bindings[10];
        this.actionButton.setTag(null);
        this.titleText2 = (android.widget.TextView) bindings[11];
        this.titleText2.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[12];
        this.subtitleText.setTag(null);
        this.emailContainer = (android.widget.LinearLayout) bindings[13];
        this.emailContainer.setTag(null);
        this.phoneContainer = (android.widget.LinearLayout) bindings[16];
        this.phoneContainer.setTag(null);
        this.emailIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[17];
        this.emailIcon.setTag(null);
        this.phoneIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[18];
        this.phoneIcon.setTag(null);
        this.emailLabel = (android.widget.TextView) bindings[19];
        this.emailLabel.setTag(null);
        this.authTypeContainer = (android.widget.LinearLayout) bindings[2];
        this.authTypeContainer.setTag(null);
        this.errorText = (android.widget.TextView) bindings[20];
        this.errorText.setTag(null);
        this.submitButton = (android.widget.Button) bindings[21];
        this.submitButton.setTag(null);
        this.legalText = (android.widget.TextView) bindings[22];
        this.legalText.setTag(null);
        this.progressContainer = (android.widget.FrameLayout) bindings[23];
        this.progressContainer.setTag(null);
        this.emailInputLayout = (com.google.android.material.textfield.TextInputLayout) bindings[4];
        this.emailInputLayout.setTag(null);
        this.phoneInputLayout = (com.google.android.material.textfield.TextInputLayout) bindings[6];
        this.phoneInputLayout.setTag(null);
        this.forgotPasswordText = (android.widget.TextView) bindings[8];
        this.forgotPasswordText.setTag(null);
        this.switchButton = (android.widget.Button) bindings[9];
        this.switchButton.setTag(null);
        this.newPasswordInput.setTag(null);
        this.confirmPasswordInput.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // listeners
        submitClickListener = new ClickListener(this, 9);
        // Several ids share a handler in onItemClick: 5 and 7 both sign up, and 6 and 8 both start
        // Facebook login.
        backClickListener = new ClickListener(this, 5);
        emailClickListener = new ClickListener(this, 6);
        switchClickListener = new ClickListener(this, 3);
        iconClickListener = new ClickListener(this, 7);
        forgotClickListener = new ClickListener(this, 2);
        phoneIconClickListener = new ClickListener(this, 8);
        actionClickListener = new ClickListener(this, 4);
        textChangedListener = new ToggleListener(this, 1);
        // Must run last, after every view and listener field is set, because the rebind it
        // schedules uses all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the initial -1 (all bits set) is replaced by the single
            // bit 0x4000. Every mask tested in executeBindings contains 0x4000, so the next pass
            // re-reads every value and also attaches the listeners and text watchers.
            dirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also true right after construction, because dirtyFlags starts at -1 and
            // invalidateAll leaves 0x4000.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // viewModel is the only variable this binding accepts. Returning false for any other id
        // tells the caller it was not applied.
        if (AuthBindingIds.viewModel == variableId) {
            setViewModel((LoginView) variable);
        }
        else {
            // Unknown ids are reported back rather than rejected with an exception.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void onItemValueChanged(int id, boolean value) {
        // Any toggle value goes to getLoginScreen().onConfirm. With no view model or login
        // screen it is dropped.
        AuthBaseView viewModelGet = viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModelGet) != (null);
        // The id is never read, so any toggle listener attached to this binding ends up here.
        if (viewModelJavaLangObjectNull) {
            // viewModel.getLoginScreen()
            PinInputViewModel viewModelLoginScreenGet = viewModelGet.getLoginScreen();
            // viewModel.getLoginScreen() != null
            boolean viewModelLoginScreenJavaLangObjectNull = (viewModelLoginScreenGet) != (null);
            if (viewModelLoginScreenJavaLangObjectNull) {
                // For example, confirmPasswordInput gaining focus reaches onConfirm(true), and
                // losing focus reaches onConfirm(false).
                viewModelLoginScreenGet.onConfirm(value);
            }
        }
    }

    @Override
    public final void onItemClick(int id, View view) {
        // Every case re-reads viewModel and does nothing when it is null, so clicks after the
        // model is cleared are dropped.
        LoginView viewModelGet;
        AuthBaseView viewModelGet2;
        // Ids match the constructor: 2 is forgotPasswordText, 3 is switchButton, 4 is
        // actionButton, 5 is secondaryButton, 6 is primaryButton, 7 is emailIcon, 8 is phoneIcon
        // and 9 is submitButton. Unlisted ids fall through and do nothing.
        switch(id) {

            case 2: {
                viewModelGet = viewModel;
                boolean viewModelJavaLangObjectNull = (viewModelGet) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelGet.onForgotPasswordClicked();
                }
                break;
            }
            case 3: {
                viewModelGet2 = viewModel;
                boolean viewModelJavaLangObjectNull = (viewModelGet2) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelGet2.onLoginClicked();
                }
                break;
            }
            case 4: {
                viewModelGet2 = viewModel;
                boolean viewModelJavaLangObjectNull = (viewModelGet2) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelGet2.onSmartLockRequested();
                }
                break;
            }
            case 5:
            case 7: {
                viewModelGet2 = viewModel;
                boolean viewModelJavaLangObjectNull = (viewModelGet2) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelGet2.onSignUpClicked();
                }
                break;
            }
            case 6:
            case 8: {
                viewModelGet2 = viewModel;
                boolean viewModelJavaLangObjectNull = (viewModelGet2) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelGet2.onFacebookLoginClicked();
                }
                break;
            }
            // Only the submit button ends here; login is submitted through the view model, not
            // read from the fields at click time.
            case 9: {
                viewModelGet = viewModel;
                boolean viewModelJavaLangObjectNull = (viewModelGet) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelGet.onLoginSubmitted();

                }
                break;
            }
        }

    }

    public void setViewModel(@Nullable LoginView viewModel) {
        // Slot 0 watches the view model itself. Registering a new one drops the observer on the
        // previous model, and passing null leaves slot 0 unobserved.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new view model re-reads every
            // observable and re-registers slots 1 to 13 against its fields.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AuthBindingIds.viewModel);
        // Schedules executeBindings rather than running it, so several setter calls before the
        // next frame share one pass.
        super.requestRebind();
    }

    // dirty flag
    private boolean onChangeViewModel(LoginView viewModel, int fieldId) {
        // Each onChange helper below reacts only to the all-fields notification id. Any other
        // property id returns false, and no rebind is triggered for it.
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, registered in executeBindings to getErrorMessage, sets bit 0x2.
     */
    private boolean onChangeEmailField(ObservableField<String> emailField, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, getPhoneField, sets bit 0x4.
     */
    private boolean onChangePhoneField(ObservableField<String> phoneField, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, the sign-up screen's pin, sets bit 0x8.
     */
    private boolean onChangeTitleField(ObservableField<String> titleField, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, isPasswordVisible, sets bit 0x10, which drives switchButton's enabled state.
     */
    private boolean onChangeEnabledFlag(ObservableBoolean enabledFlag, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorField(ObservableField<String> errorField, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, the sign-up screen object itself, sets bit 0x40, so replacing its pin or
     * confirmation re-reads both.
     */
    private boolean onChangeEmailViewModel(PinInputViewModel emailViewModel, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleField(ObservableField<String> subtitleField, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, the login screen object, sets bit 0x100. Its mask in executeBindings covers its
     * error, its pin and its input type.
     */
    private boolean onChangePhoneViewModel(AuthInputViewModel phoneViewModel, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordField(ObservableField<String> passwordField, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, isLoading, sets bit 0x400, which toggles progressContainer.
     */
    private boolean onChangeLoadingFlag(ObservableBoolean loadingFlag, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActionField(ObservableField<String> actionField, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLegalField(ObservableField<String> legalField, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, the login screen's input type, sets bit 0x2000. Only this bit, 0x100, 0x1 or 0x4000
     * changes confirmPasswordInput's input type.
     */
    private boolean onChangeAuthTypeField(ObservableField<AuthConfigItem.AuthType> authTypeField, int fieldId) {
        if (fieldId == com.talnemex.smartphone.AuthBindingIds.all) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called by the observer registered under localFieldId. The returned true is what makes
        // the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((LoginView) object, fieldId);
            case 1 :
                return onChangeEmailField((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangePhoneField((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeTitleField((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeErrorField((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeEmailViewModel((PinInputViewModel) object, fieldId);
            case 7 :
                return onChangeSubtitleField((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangePhoneViewModel((AuthInputViewModel) object, fieldId);
            case 9 :
                return onChangePasswordField((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeLoadingFlag((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeActionField((ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeLegalField((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeAuthTypeField((ObservableField<AuthConfigItem.AuthType>) object, fieldId);
        }
        // Ids outside 0 to 13 are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a change arriving while views are updated sets
            // fresh bits and earns another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AuthBaseView viewModel1 = viewModel;
        String errorMessageGet = null;
        String phoneFieldGet = null;
        boolean facebookEnabled = false;
        AuthConfigItem.AuthType authType = null;
        boolean authTypeEmail = false;
        String emailFieldGet = null;
        String authTypeLabelGet = null;
        boolean vkEnabled = false;
        boolean enabledGet = false;
        CharSequence privacyText = null;
        String loginScreenErrorGet = null;
        int explicitVisibility = 0;
        String signUpScreenErrorGet = null;
        int socialOnlyVisibility = 0;
        String loginScreenTextGet = null;
        int socialVisibility = 0;
        String signUpScreenTextGet = null;
        int phoneVisibility = 0;
        boolean loadingGet = false;

        // 0x7fff covers the 15 bits from 0x1 to 0x4000. The higher bits are set only inside this
        // method, to record the auth-type branch.
        if ((dirtyFlags & 0x7fffL) != 0) {

            // Each block tests its own bit plus 0x1 (view model) and 0x4000 (full rebind). For
            // example, a change to the login screen pin sets 0x800: it passes 0x6981 and 0x4901
            // but not 0x4181 or 0x6101, so only loginScreenTextGet is refreshed.
            if (((dirtyFlags & 0x4003L) != 0)) {
                ObservableField<String> errorMessage = (viewModel1 != null) ? viewModel1.getErrorMessage() : null;
                // Re-registering on each read moves the observer to whatever field the current
                // model returns. A null field clears the slot, and the value then stays null.
                updateRegistration(1, errorMessage);
                errorMessageGet = errorMessage != null ? errorMessage.get() : null;
            }
            if (((dirtyFlags & 0x4005L) != 0)) {
                ObservableField<String> phoneField = (viewModel1 != null) ? viewModel1.getPhoneField() : null;
                updateRegistration(2, phoneField);
                phoneFieldGet = phoneField != null ? phoneField.get() : null;
            }
            // These seven values are plain getters, not observables, so they refresh only on bit
            // 0x1 or 0x4000. A model that changes them must be set again or invalidated.
            if (((dirtyFlags & 0x4001L) != 0) && viewModel1 != null) {
                facebookEnabled = viewModel1.isFacebookEnabled();
                socialVisibility = viewModel1.getSocialVisibility();
                phoneVisibility = viewModel1.getPhoneVisibility();
                privacyText = viewModel1.getPrivacyText();
                socialOnlyVisibility = viewModel1.getSocialOnlyVisibility();
                explicitVisibility = viewModel1.getExplicitVisibility();
                vkEnabled = viewModel1.isVkEnabled();
            }
            if (((dirtyFlags & 0x4011L) != 0)) {
                ObservableBoolean viewModelPasswordVisible = (viewModel1 != null) ? viewModel1.isPasswordVisible() : null;
                updateRegistration(4, viewModelPasswordVisible);
                if (viewModelPasswordVisible != null) {
                    enabledGet = viewModelPasswordVisible.get();
                }
            }
            // 0x4069 combines the sign-up screen bit 0x40 with its pin (0x8) and confirmation
            // (0x20). The screen is re-fetched when any of them changes, so the nested observers
            // stay attached to the current screen.
            if (((dirtyFlags & 0x4069L) != 0)) {
                PinInputViewModel viewModelSignUpScreen = (viewModel1 != null) ? viewModel1.getSignUpScreen() : null;
                updateRegistration(6, viewModelSignUpScreen);
                if ((dirtyFlags & 0x4049L) != 0) {
                    ObservableField<String> signUpScreenText = (viewModelSignUpScreen != null) ? viewModelSignUpScreen.getPin() : null;
                    updateRegistration(3, signUpScreenText);
                    if (signUpScreenText != null) {
                        signUpScreenTextGet = signUpScreenText.get();
                    }
                }
                if ((dirtyFlags & 0x4061L) != 0) {
                    ObservableField<String> signUpScreenError = (viewModelSignUpScreen != null) ? viewModelSignUpScreen.getConfirmation() : null;
                    updateRegistration(5, signUpScreenError);
                    if (signUpScreenError != null) {
                        signUpScreenErrorGet = signUpScreenError.get();
                    }
                }
            }
            // 0x6981 is the union of the three inner masks, so the login screen is re-fetched
            // whenever any of its fields, or the screen itself, changes.
            if (((dirtyFlags & 0x6981L) != 0)) {
                AuthInputViewModel viewModelLoginScreen = (viewModel1 != null) ? viewModel1.getLoginScreen() : null;
                updateRegistration(8, viewModelLoginScreen);
                if ((dirtyFlags & 0x4181L) != 0) {
                    ObservableField<String> viewModelLoginScreenError = (viewModelLoginScreen != null) ? viewModelLoginScreen.getConfirmation() : null;
                    updateRegistration(7, viewModelLoginScreenError);
                    if (viewModelLoginScreenError != null) {
                        loginScreenErrorGet = viewModelLoginScreenError.get();
                    }
                }
                if ((dirtyFlags & 0x4901L) != 0) {
                    ObservableField<String> viewModelLoginScreenText = (viewModelLoginScreen != null) ? viewModelLoginScreen.getPin() : null;
                    updateRegistration(11, viewModelLoginScreenText);
                    if (viewModelLoginScreenText != null) {
                        loginScreenTextGet = viewModelLoginScreenText.get();
                    }
                }
                if ((dirtyFlags & 0x6101L) != 0) {
                    ObservableField<AuthConfigItem.AuthType> phoneViewModelInputType = (viewModelLoginScreen != null) ? viewModelLoginScreen.getInputType() : null;
                    updateRegistration(13, phoneViewModelInputType);
                    authType = (phoneViewModelInputType != null) ? phoneViewModelInputType.get() : null;
                    // A null auth type, such as with no view model, counts as not EMAIL and then
                    // not PHONE. It ends at input type 1.
                    authTypeEmail = authType == AuthConfigItem.AuthType.EMAIL;
                    if ((dirtyFlags & 0x6101L) != 0) {
                        if (authTypeEmail) {
                                // 0x10000 and 0x8000 record which branch was taken. Only 0x8000 is
                                // tested below, to pick between phone and text input.
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                }
            }
            if (((dirtyFlags & 0x4201L) != 0)) {
                ObservableField<String> emailField = (viewModel1 != null) ? viewModel1.getEmailField() : null;
                updateRegistration(9, emailField);
                emailFieldGet = emailField != null ? emailField.get() : null;
            }
            if (((dirtyFlags & 0x4401L) != 0)) {
                ObservableBoolean viewModelLoading = (viewModel1 != null) ? viewModel1.isLoading() : null;
                updateRegistration(10, viewModelLoading);
                if (viewModelLoading != null) {
                    loadingGet = viewModelLoading.get();
                }
            }
            if (((dirtyFlags & 0x5001L) != 0)) {
                ObservableField<String> authTypeLabel = (viewModel1 != null) ? viewModel1.getAuthTypeLabel() : null;
                updateRegistration(12, authTypeLabel);
                authTypeLabelGet = authTypeLabel != null ? authTypeLabel.get() : null;
            }
        }
        // input type when the auth type is not EMAIL: 3 = phone class, 1 = text class
        int phoneInputType = 0;
        // Only reached for non-EMAIL types. For PHONE the result is 3; any other value, null
        // included, gives 1.
        if ((dirtyFlags & 0x8000L) != 0) {
            boolean authTypePHONE = authType == AuthConfigItem.AuthType.PHONE;
            if ((dirtyFlags & 0x8000L) != 0) {
                dirtyFlags |= authTypePHONE ? 0x40000L : 0x20000L;
            }
            phoneInputType = authTypePHONE ? 3 : 1;
        }
        // A nonzero result means the input type must be reapplied. When it is zero,
        // editTextInputType stays 0 and is never written to the view.
        long inputTypeFlags = dirtyFlags & 0x6101L;
        // 33 = text class (1) with email address variation (32)
        int editTextInputType = inputTypeFlags != 0 ? (authTypeEmail ? 33 : phoneInputType) : 0;
        if ((dirtyFlags & 0x4003L) != 0) {
            ViewBindings.setTextOrHide(this.titleText, errorMessageGet);
        }
        // Bit 0x4000 is set only by invalidateAll, so listeners, the link movement method and the
        // text watchers are attached once per full rebind, not on every value change.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.primaryButton.setOnClickListener(emailClickListener);
            this.actionButton.setOnClickListener(actionClickListener);
            this.emailIcon.setOnClickListener(iconClickListener);
            this.phoneIcon.setOnClickListener(phoneIconClickListener);
            this.submitButton.setOnClickListener(submitClickListener);
            ViewBindings.applyMovementMethod(this.legalText, LinkMovementMethod.getInstance());
            this.forgotPasswordText.setOnClickListener(forgotClickListener);
            this.switchButton.setOnClickListener(switchClickListener);
            // Only the after-change callback is passed. Each edit of newPasswordInput runs
            // emailCallback, and each edit of confirmPasswordInput runs phoneCallback.
            TextViewBindingAdapter.setTextWatcher(this.newPasswordInput, null, null, null, emailCallback);
            EditTextUtils.setFocusChangeListener(this.confirmPasswordInput, textChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.confirmPasswordInput, null, null, null, phoneCallback);
            this.secondaryButton.setOnClickListener(backClickListener);
        }
        // Visibility ints from the model are applied as given. The booleans go through
        // setVisibleOrGone; vkEnabled controls three views and facebookEnabled two.
        if ((dirtyFlags & 0x4001L) != 0) {
            ViewBindings.setVisibleOrGone(this.primaryButton, facebookEnabled);
            this.separatorView.setVisibility(socialOnlyVisibility);
            ViewBindings.setVisibleOrGone(this.titleText2, vkEnabled);
            this.subtitleText.setVisibility(socialOnlyVisibility);
            this.emailContainer.setVisibility(phoneVisibility);
            this.phoneContainer.setVisibility(socialVisibility);
            ViewBindings.setVisibleOrGone(this.emailIcon, vkEnabled);
            ViewBindings.setVisibleOrGone(this.phoneIcon, facebookEnabled);
            this.authTypeContainer.setVisibility(explicitVisibility);
            this.submitButton.setVisibility(explicitVisibility);
            ViewBindings.setTextOrHide(this.legalText, privacyText);
            ViewBindings.setVisibleOrGone(this.secondaryButton, vkEnabled);
        }
        // The same phone-field value drives both the action button's visibility and emailLabel's
        // text.
        if ((dirtyFlags & 0x4005L) != 0) {
            ViewBindings.setVisibleIfNotEmpty(this.actionButton, phoneFieldGet);
            ViewBindings.setTextOrHide(this.emailLabel, phoneFieldGet);
        }
        if ((dirtyFlags & 0x4201L) != 0) {
            ViewBindings.setTextOrHide(this.errorText, emailFieldGet);
        }
        if ((dirtyFlags & 0x4401L) != 0) {
            ViewBindings.setVisibleOrGone(this.progressContainer, loadingGet);
        }
        if ((dirtyFlags & 0x5001L) != 0) {
            // The hint follows getAuthTypeLabel, and the error set two lines below comes from the
            // login screen's confirmation field. Both target emailInputLayout.
            this.emailInputLayout.setHint(authTypeLabelGet);
        }
        if ((dirtyFlags & 0x4181L) != 0) {
            this.emailInputLayout.setError(loginScreenErrorGet);
        }
        if ((dirtyFlags & 0x4061L) != 0) {
            this.phoneInputLayout.setError(signUpScreenErrorGet);
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            this.switchButton.setEnabled(enabledGet);
        }
        // This writes the sign-up pin into newPasswordInput, closing the loop with emailCallback.
        if ((dirtyFlags & 0x4049L) != 0) {
            EditTextUtils.setTextIfChanged(this.newPasswordInput, signUpScreenTextGet);
        }
        // Applied only when an input-type-related bit was set and the build SDK level is at least
        // 3. For example, an EMAIL auth type yields 33 and PHONE yields 3.
        if (inputTypeFlags != 0 && getBuildSdkInt() >= 3) {
            this.confirmPasswordInput.setInputType(editTextInputType);
        }
        // This writes the login pin into confirmPasswordInput, the other half of the path used by
        // phoneCallback. It runs after the input type is set.
        if ((dirtyFlags & 0x4901L) != 0) {
            EditTextUtils.setTextIfChanged(this.confirmPasswordInput, loginScreenTextGet);
        }
    }

}
