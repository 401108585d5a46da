/*
 * Binds an authentication form layout to a presenter. The constructor maps 25 views from the
 * inflated root, creates click and toggle listeners, and schedules a full bind. The presenter and
 * each observable field reached through it hold a registration slot, and a change in slot n sets
 * bit 1 << n in dirtyFlags and requests a rebind. executeBindings takes and clears those bits
 * under the lock, re-reads only the values whose masks they hit, re-registers what it read, and
 * then writes the results into views. User input travels back through two inverse text listeners,
 * one focus toggle and eight click sources, all forwarded to the presenter or its two forms.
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

/**
 * Serves as both ClickCallback and ToggleCallback, so every listener built in the constructor
 * calls back into this object with its integer source id.
 */
public class AuthFormBinding2 extends AbstractResetPasswordBinding implements ClickListener.ClickCallback, ToggleListener.ToggleCallback  {

    /**
     * There are no included layouts, so mapBindings gets null here. sViewsWithIds supplies the
     * only id-based lookup and puts the toolbar at array index 24.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 24);
    }
    // views
    private final TextView titleText3;
    // Inverse Binding Event Handlers
    private InverseBindingListener newPasswordCallback =
        new InverseBindingListener() {
            // Copies the text of newPasswordInput into viewModel.signUpScreen.pin whenever the user
            // edits it. If any link in the chain is null, the edit is dropped without error.
            @Override
            public void onChange() {
                // Inverse of viewModel.signUpScreen.pin
                String newPinValue = EditTextUtils.getTextString(newPasswordInput);
                // 1) ViewModel variable is not null
                AuthBaseView viewModel1 = viewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel1) != (null);
                // The view model reference is read once into a local, so the null check and the
                // getter call below use the same object.
                if (viewModelJavaLangObjectNull) {
                    // 2) PinInputViewModel variable in viewModel is not null
                    PinInputViewModel viewModelNewPassword = viewModel1.getSignUpScreen();


                    boolean viewModelNewPasswordJavaLangObjectNull = false;
                    viewModelNewPasswordJavaLangObjectNull = (viewModelNewPassword) != (null);
                    if (viewModelNewPasswordJavaLangObjectNull) {
                        // 3) ObservableField variable in PinInputViewModel.pin is not null
                        ObservableField<String> viewModelNewPasswordPin = viewModelNewPassword.getPin();


                        boolean viewModelNewPasswordPinJavaLangObjectNull = false;
                        viewModelNewPasswordPinJavaLangObjectNull = (viewModelNewPasswordPin) != (null);
                        if (viewModelNewPasswordPinJavaLangObjectNull) {
                            // newPasswordCallback is installed on newPasswordInput only in the
                            // invalidate-all pass of executeBindings. Setting pin notifies this
                            // binding only once executeBindings has registered the field in slot 3
                            // (bit 0x8). After that notice, setTextIfChanged receives the same
                            // text back.
                            viewModelNewPasswordPin.set((newPinValue));
                        }
                    }
                }
            }
        };
    /**
     * Installed on confirmPasswordInput in the invalidate-all pass. The value it stores in
     * loginScreen.pin is observed in slot 11 (bit 0x800) and comes back through the 0x4a01 branch
     * of executeBindings.
     */
    private InverseBindingListener confirmPasswordCallback =
        new InverseBindingListener() {
            // Copies the text of confirmPasswordInput into viewModel.loginScreen.pin. As above, a null view
            // model, form or field drops the value silently.
            @Override
            public void onChange() {
                // Inverse of viewModel.loginScreen.text
                String confirmPinValue = EditTextUtils.getTextString(confirmPasswordInput);
                // 1) ViewModel variable is not null
                AuthBaseView viewModel1 = viewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {
                    // 2) login form in viewModel is not null
                    AuthInputViewModel viewModelConfirmPassword = viewModel1.getLoginScreen();


                    boolean viewModelConfirmPasswordJavaLangObjectNull = false;
                    viewModelConfirmPasswordJavaLangObjectNull = (viewModelConfirmPassword) != (null);
                    if (viewModelConfirmPasswordJavaLangObjectNull) {
                        // 3) ObservableField variable in the login form's text is not null
                        ObservableField<String> viewModelConfirmPasswordPin = viewModelConfirmPassword.getPin();


                        boolean viewModelConfirmPasswordPinJavaLangObjectNull = false;
                        viewModelConfirmPasswordPinJavaLangObjectNull = (viewModelConfirmPasswordPin) != (null);
                        if (viewModelConfirmPasswordPinJavaLangObjectNull) {
                            viewModelConfirmPasswordPin.set((confirmPinValue));
                        }
                    }
                }
            }
        };
    // Listeners
    private final EditTextUtils.FocusChangeListener textWatcher;
    /**
     * These views are used only by this class and are taken from fixed indexes of the mapBindings
     * array in the private constructor.
     */
    private final LinearLayout loginLayout;
    private final LinearLayout signupLayout;
    private final Button submitButton;
    private final View divider;
    private final TextView hintText;
    private final LinearLayout emailContainer;
    private final LinearLayout phoneContainer;
    private final AppCompatImageView emailIcon;
    private final AppCompatImageView phoneIcon;
    private final View separator;
    private final TextView termsText;
    private final TextView legalText;
    private final FrameLayout progressContainer;
    private final TextInputLayout emailLayout;
    private final TextInputLayout passwordLayout;
    private final TextView forgotText;
    private final Button loginButton;
    private final Button registerButton;
    /**
     * The number suffix of these click listeners does not match their source id: mCallback30
     * carries id 3, mCallback31 carries id 2, and so on. The id, not the name, decides which
     * onItemClick branch runs.
     */
    private final View.OnClickListener mCallback31;
    private final View.OnClickListener mCallback32;
    private final View.OnClickListener mCallback30;

    private final View.OnClickListener mCallback34;
    private final View.OnClickListener mCallback33;

    private final View.OnClickListener mCallback36;
    private final View.OnClickListener mCallback35;
    private final View.OnClickListener mCallback37;
    // dirty flag
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks root and returns a 25-entry array. Index 24 comes from sViewsWithIds, and
     * the other entries are found through the binding tags in the layout.
     */
    public AuthFormBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private AuthFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of observable slots. It matches cases 0 to 13 of onFieldChange and the
        // slots passed to updateRegistration in executeBindings and setPresenter.
        super(bindingComponent, root, 14, (TextView)bindings[2], (MaterialButton)bindings[16], (EditText)bindings[6], (EditText)bindings[4], (Toolbar)bindings[24], (MaterialButton)bindings[15]);
        // initialize components
        this.titleText.setTag(null);
        // Clearing each tag removes the binding marker that mapBindings used to find the view, so
        // it does not stay on the view as its tag.
        this.primaryButton.setTag(null);
        this.loginLayout = (LinearLayout)bindings[0];
        this.loginLayout.setTag(null);
        this.signupLayout = (LinearLayout)bindings[1];
        this.signupLayout.setTag(null);
        this.submitButton = (Button)bindings[10];
        this.submitButton.setTag(null);
        this.titleText3 = (TextView)bindings[11];
        this.titleText3.setTag(null);
        this.divider = (View)bindings[12];
        this.divider.setTag(null);
        this.hintText = (TextView)bindings[13];
        this.hintText.setTag(null);
        this.emailContainer = (LinearLayout)bindings[14];
        this.emailContainer.setTag(null);
        this.phoneContainer = (LinearLayout)bindings[17];
        this.phoneContainer.setTag(null);
        this.emailIcon = (AppCompatImageView)bindings[18];
        this.emailIcon.setTag(null);
        this.phoneIcon = (AppCompatImageView)bindings[19];
        this.phoneIcon.setTag(null);
        this.separator = (View)bindings[20];
        this.separator.setTag(null);
        this.termsText = (TextView)bindings[21];
        this.termsText.setTag(null);
        this.legalText = (TextView)bindings[22];
        this.legalText.setTag(null);
        this.progressContainer = (FrameLayout)bindings[23];
        this.progressContainer.setTag(null);
        this.emailLayout = (TextInputLayout)bindings[3];
        this.emailLayout.setTag(null);
        this.passwordLayout = (TextInputLayout)bindings[5];
        this.passwordLayout.setTag(null);
        this.forgotText = (TextView)bindings[7];
        this.forgotText.setTag(null);
        this.loginButton = (Button)bindings[8];
        this.loginButton.setTag(null);
        this.registerButton = (Button)bindings[9];
        this.registerButton.setTag(null);
        this.newPasswordInput.setTag(null);
        this.confirmPasswordInput.setTag(null);
        this.secondaryButton.setTag(null);
        // setRootTag attaches this binding to root so it can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback31 = new ClickListener(this, 2);
        // Click ids 2 to 9 each match one case of onItemClick. Id 1 is kept for the toggle, which
        // onItemValueChanged handles without checking the id.
        mCallback32 = new ClickListener(this, 5);
        mCallback30 = new ClickListener(this, 3);

        mCallback34 = new ClickListener(this, 7);
        mCallback33 = new ClickListener(this, 6);
        mCallback36 = new ClickListener(this, 8);
        mCallback35 = new ClickListener(this, 4);

        // The ToggleListener with source id 1 is stored in textWatcher. executeBindings attaches
        // it as the focus-change listener of confirmPasswordInput, and its callback lands in
        // onItemValueChanged because this binding is passed as its ToggleCallback.
        this.textWatcher = new ToggleListener(this,1);

        mCallback37 = new ClickListener(this, 9);
        // The field starts at -1L. This call replaces it with 0x4000 before the constructor
        // returns and requests the first bind, which installs every listener and reads all values.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // This is the same lock that the field-change handlers and setPresenter take when they OR
        // in bits, so the check sees a consistent value.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bits 0 to 13 mirror registration slots, 0x4000 means rebind everything, and 0x8000
            // to 0x40000 are only ever set on the local copy inside executeBindings. Plain
            // assignment drops any pending slot bits. Nothing is lost, because every top-level
            // mask tested in executeBindings includes 0x4000.
            dirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and it dirties bit 1 << slot. For
        // example, slot 1 is viewModel.getErrorMessage() and sets 0x2, and slot 13 is loginScreen.inputType
        // and sets 0x2000. The handler names do not decide which value is re-read; the slot does.
        switch (localFieldId) {
            case 0 :
                return onPresenterChanged((LoginView) object, fieldId);
            case 1 :
                return onEmailChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onPasswordChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onCodeChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onVisibleChanged((ObservableBoolean) object, fieldId);
            case 5 :
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 6 :
                return onPhoneChanged((ObservableField<String>) object, fieldId);
            case 7 :
                return onEmailFormChanged((PinInputViewModel) object, fieldId);
            case 8 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 9 :
                return onPhoneFormChanged((AuthInputViewModel) object, fieldId);
            case 10 :
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 11 :
                return onHintChanged((ObservableField<String>) object, fieldId);
            case 12 :
                return onErrorChanged((ObservableField<String>) object, fieldId);
            case 13 :
                return onAuthTypeChanged((ObservableField<AuthConfigItem.AuthType>) object, fieldId);
        }
        // An unknown slot returns false and marks nothing dirty.
        return false;
    }
    /**
     * Each handler from here on marks its bit only when fieldId is AuthBindingIds.ALL, and then
     * returns true. A notice for any other property id returns false, so a presenter raising a
     * single named property does not trigger a rebind.
     */
    private boolean onPresenterChanged(LoginView object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEmailChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onPasswordChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onCodeChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibleChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onPhoneChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 holds the signUpScreen form itself. Its bit 0x80 is in both 0x4089 and 0x40c1, so
     * replacing or notifying the form re-reads its pin and its confirmation.
     */
    private boolean onEmailFormChanged(PinInputViewModel object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 holds loginScreen. Bit 0x200 is in 0x4301, 0x4a01 and 0x6201, so a notice from the
     * form re-reads its confirmation, pin and input type.
     */
    private boolean onPhoneFormChanged(AuthInputViewModel object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(ObservableBoolean object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 is loginScreen.inputType. Bit 0x2000 appears only in 0x6201 and 0x6b01, so it
     * re-derives the input type of confirmPasswordInput without rewriting its text.
     */
    private boolean onAuthTypeChanged(ObservableField<AuthConfigItem.AuthType> object, int fieldId) {
        if (fieldId == AuthBindingIds.ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only the PRESENTER id is accepted. Any other id leaves the binding unchanged and returns
     * false, so the caller can tell the variable was not handled.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (AuthBindingIds.PRESENTER == variableId) {
            setPresenter((LoginView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(0, ...) runs first, so the slot's listener moves from the previous
     * presenter to the new one before the field is swapped. Passing null clears slot 0. Every
     * inner and outer mask contains 0x1, so the next bind then registers null in every slot it
     * reads and falls back to null, false or 0 for every value.
     */
    public void setPresenter(LoginView Presenter) {
        updateRegistration(0, Presenter);
        this.viewModel = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells observers of this binding that the variable changed.
        // requestRebind then schedules executeBindings, which sees bit 0x1 and re-reads every
        // value.
        notifyPropertyChanged(AuthBindingIds.PRESENTER);
        super.requestRebind();
    }

    /**
     * Runs in three phases. First it takes and clears the dirty bits. Then it re-reads each value
     * whose mask they hit and re-registers its observable. Last, it pushes to views only the
     * values whose masks are set. Each mask is 0x1 (presenter) plus 0x4000 (all), plus the value's
     * own slot bit if it has one, plus the bit of any form it is read through.
     */
    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means a notice that arrives while views are being
        // written sets a fresh bit and schedules another pass, instead of being cleared by this
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AuthBaseView viewModel = this.viewModel;
        boolean viewModelProgressVisible;
        boolean viewModelSecondaryButtonVisible;
        String viewModelLoginFormError;
        boolean viewModelPrimaryButtonVisible;
        int viewModelEmailContainerVisibility;
        String viewModelPasswordFormText;
        boolean authTypeIsEmail;
        CharSequence viewModelLegalText;
        boolean viewModelRegisterButtonEnabled;
        int viewModelSocialOnlyVisibility;
        boolean viewModelLoginButtonVisible;
        int viewModelSignupVisibility;
        String viewModelPasswordFormError;
        String viewModelActionText;
        String viewModelTitle;
        AuthConfigItem.AuthType authTypeValue;
        int viewModelPhoneContainerVisibility;
        String viewModelLoginFormText;
        String viewModelLoginHint;

        // 0x7fff covers slots 0 to 13 and the invalidate bit. If none of them is set, the read
        // phase is skipped and every value keeps its default.
        if ((dirtyFlags & 0x7fffL) != 0) {
            // titleText's text comes from getErrorMessage, observed in slot 1. Worked case: if
            // only that field changes, dirty is 0x2. 0x2 & 0x4003 is nonzero and no other mask
            // matches, so this is the only read and titleText is the only view updated.
            if ((dirtyFlags & 0x4003L) != 0) {
                ObservableField viewModelTitleField = null;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitleField = viewModel.getErrorMessage();
                }
                // Registering the field just read, or null, replaces whatever slot 1 watched
                // before. After a presenter swap, the old presenter's field no longer triggers
                // updates.
                updateRegistration(1, viewModelTitleField);
                if (viewModelTitleField != null) {
                    viewModelTitle = (String) viewModelTitleField.get();
                } else {
                    viewModelTitle = null;
                }
            } else {
                viewModelTitle = null;
            }
            // getPhoneField, observed in slot 2, supplies the text of both submitButton and
            // termsText.
            if ((dirtyFlags & 0x4005L) != 0) {
                ObservableField viewModelActionTextField = null;
                if (viewModel != null) {
                    // read viewModel.actionText
                    viewModelActionTextField = viewModel.getPhoneField();
                }
                updateRegistration(2, viewModelActionTextField);
                if (viewModelActionTextField != null) {
                    viewModelActionText = (String) viewModelActionTextField.get();
                } else {
                    viewModelActionText = null;
                }
            } else {
                viewModelActionText = null;
            }
            // These getters return plain values with no registration. They refresh only when the
            // presenter is set or notifies with ALL (0x1), or when everything is invalidated
            // (0x4000). With no presenter, the visibilities fall to 0, which is View.VISIBLE.
            if ((dirtyFlags & 0x4001L) != 0 && viewModel != null) {
                viewModelPrimaryButtonVisible = viewModel.isFacebookEnabled();
                viewModelPhoneContainerVisibility = viewModel.getSocialVisibility();
                viewModelEmailContainerVisibility = viewModel.getPhoneVisibility();
                viewModelLegalText = viewModel.getPrivacyText();
                viewModelSocialOnlyVisibility = viewModel.getSocialOnlyVisibility();
                viewModelSignupVisibility = viewModel.getExplicitVisibility();
                viewModelSecondaryButtonVisible = viewModel.isVkEnabled();
            } else {
                viewModelPrimaryButtonVisible = false;
                viewModelPhoneContainerVisibility = 0;
                viewModelEmailContainerVisibility = 0;
                viewModelLegalText = null;
                viewModelSocialOnlyVisibility = 0;
                viewModelSignupVisibility = 0;
                viewModelSecondaryButtonVisible = false;
            }
            // isSocialVisible, observed in slot 4, decides whether loginButton is shown.
            if ((dirtyFlags & 0x4011L) != 0) {
                ObservableBoolean viewModelLoginButtonVisibleField = null;
                if (viewModel != null) {
                    // read viewModel.loginButtonVisible
                    viewModelLoginButtonVisibleField = viewModel.isSocialVisible();
                }
                updateRegistration(4, viewModelLoginButtonVisibleField);
                if (viewModelLoginButtonVisibleField != null) {
                    viewModelLoginButtonVisible = viewModelLoginButtonVisibleField.get();
                } else {
                    viewModelLoginButtonVisible = false;
                }
            } else {
                viewModelLoginButtonVisible = false;
            }
            // isPasswordVisible, observed in slot 5, drives registerButton's enabled state, not
            // its visibility.
            if ((dirtyFlags & 0x4021L) != 0) {
                ObservableBoolean viewModelRegisterButtonEnabledField = null;
                if (viewModel != null) {
                    // read viewModel.registerButtonEnabled
                    viewModelRegisterButtonEnabledField = viewModel.isPasswordVisible();
                }
                updateRegistration(5, viewModelRegisterButtonEnabledField);
                if (viewModelRegisterButtonEnabledField != null) {
                    viewModelRegisterButtonEnabled = viewModelRegisterButtonEnabledField.get();
                } else {
                    viewModelRegisterButtonEnabled = false;
                }
            } else {
                viewModelRegisterButtonEnabled = false;
            }
            // 0x40c9 is invalidate, slot 7 (signUpScreen), slot 6 (error), slot 3 (text) and
            // presenter. The form is fetched whenever any child field is needed, because the
            // children are reached through it.
            if ((dirtyFlags & 0x40c9L) != 0) {
                PinInputViewModel viewModelPasswordForm = null;
                if (viewModel != null) {
                    // read viewModel.signUpScreen
                    viewModelPasswordForm = viewModel.getSignUpScreen();
                }
                updateRegistration(7, viewModelPasswordForm);
                // 0x4089 leaves out bit 0x40. A change in the confirmation field alone re-fetches
                // the form but skips this read: for dirty 0x40, 0x40 & 0x4089 = 0.
                if ((dirtyFlags & 0x4089L) != 0) {
                    ObservableField<String> viewModelPasswordFormTextField = null;
                    if (viewModelPasswordForm != null) {
                        // read viewModel.signUpScreen.pin
                        viewModelPasswordFormTextField = viewModelPasswordForm.getPin();
                    }
                    updateRegistration(3, viewModelPasswordFormTextField);
                    if (viewModelPasswordFormTextField != null) {
                        viewModelPasswordFormText = viewModelPasswordFormTextField.get();
                    } else {
                        viewModelPasswordFormText = null;
                    }
                } else {
                    viewModelPasswordFormText = null;
                }
                // 0x40c1 adds the confirmation's own bit 0x40 to the form, presenter and
                // invalidate bits. This value becomes the error shown on passwordLayout.
                if ((dirtyFlags & 0x40c1L) != 0) {
                    ObservableField<String> viewModelPasswordFormErrorField = null;
                    if (viewModelPasswordForm != null) {
                        // read viewModel.signUpScreen.confirmation
                        viewModelPasswordFormErrorField = viewModelPasswordForm.getConfirmation();
                    }
                    updateRegistration(6, viewModelPasswordFormErrorField);
                    if (viewModelPasswordFormErrorField != null) {
                        viewModelPasswordFormError = viewModelPasswordFormErrorField.get();
                    } else {
                        viewModelPasswordFormError = null;
                    }
                } else {
                    viewModelPasswordFormError = null;
                }
            } else {
                viewModelPasswordFormError = null;
                viewModelPasswordFormText = null;
            }
            // 0x6b01 combines slots 13, 11, 9 and 8 with presenter and invalidate, which is every
            // value read through loginScreen.
            if ((dirtyFlags & 0x6b01L) != 0) {
                AuthInputViewModel viewModelLoginForm = null;
                if (viewModel != null) {
                    // read viewModel.loginScreen
                    viewModelLoginForm = viewModel.getLoginScreen();
                }
                updateRegistration(9, viewModelLoginForm);
                // loginScreen.confirmation, in slot 8, becomes emailLayout's error. Its mask
                // 0x4301 is its own bit 0x100, the form bit 0x200, presenter and invalidate.
                if ((dirtyFlags & 0x4301L) != 0) {
                    ObservableField<String> viewModelLoginFormErrorField = null;
                    if (viewModelLoginForm != null) {
                        // read viewModel.loginScreen.confirmation
                        viewModelLoginFormErrorField = viewModelLoginForm.getConfirmation();
                    }
                    updateRegistration(8, viewModelLoginFormErrorField);
                    if (viewModelLoginFormErrorField != null) {
                        viewModelLoginFormError = viewModelLoginFormErrorField.get();
                    } else {
                        viewModelLoginFormError = null;
                    }
                } else {
                    viewModelLoginFormError = null;
                }
                // loginScreen.pin, in slot 11, is pushed into confirmPasswordInput. The same mask
                // 0x4a01 also gates that write.
                if ((dirtyFlags & 0x4a01L) != 0) {
                    ObservableField<String> viewModelLoginFormTextField = null;
                    if (viewModelLoginForm != null) {
                        // read viewModel.loginScreen.pin
                        viewModelLoginFormTextField = viewModelLoginForm.getPin();
                    }
                    updateRegistration(11, viewModelLoginFormTextField);
                    if (viewModelLoginFormTextField != null) {
                        viewModelLoginFormText = viewModelLoginFormTextField.get();
                    } else {
                        viewModelLoginFormText = null;
                    }
                } else {
                    viewModelLoginFormText = null;
                }
                // 0x6201 is invalidate, authType, loginScreen and presenter. The same mask later
                // decides whether the login input type is reapplied.
                long authTypeDirtyFlags = dirtyFlags & 0x6201L;
                if (authTypeDirtyFlags != 0) {
                    ObservableField<AuthConfigItem.AuthType> authType = null;
                    if (viewModelLoginForm != null) {
                        // read viewModel.loginScreen.inputType
                        authType = viewModelLoginForm.getInputType();
                    }
                    updateRegistration(13, authType);
                    if (authType != null) {
                        authTypeValue = authType.get();
                    } else {
                        authTypeValue = null;
                    }
                    // A null form, field or value yields false here, which sends control to the
                    // non-email branch.
                    authTypeIsEmail = authTypeValue == AuthConfigItem.AuthType.EMAIL;
                    if (authTypeDirtyFlags != 0) {
                        // the non-email branch (0x8000) also needs the phone check below
                        if (authTypeIsEmail) {
                            dirtyFlags |= 0x10000L;
                        } else {
                            dirtyFlags |= 0x8000L;
                        }
                    }
                } else {
                    authTypeValue = null;
                    authTypeIsEmail = false;
                }
            } else {
                viewModelLoginFormText = null;
                authTypeValue = null;
                authTypeIsEmail = false;
                viewModelLoginFormError = null;
            }
            // isLoading, in slot 10, shows or hides progressContainer.
            if ((dirtyFlags & 0x4401L) != 0) {
                ObservableBoolean viewModelProgressVisibleField = null;
                if (viewModel != null) {
                    // read viewModel.progressVisible
                    viewModelProgressVisibleField = viewModel.isLoading();
                }
                updateRegistration(10, viewModelProgressVisibleField);
                if (viewModelProgressVisibleField != null) {
                    viewModelProgressVisible = viewModelProgressVisibleField.get();
                } else {
                    viewModelProgressVisible = false;
                }
            } else {
                viewModelProgressVisible = false;
            }
            // getAuthTypeLabel, in slot 12, becomes emailLayout's hint.
            if ((dirtyFlags & 0x5001L) != 0) {
                ObservableField viewModelLoginHintField = null;
                if (viewModel != null) {
                    // read viewModel.loginHint
                    viewModelLoginHintField = viewModel.getAuthTypeLabel();
                }
                updateRegistration(12, viewModelLoginHintField);
                if (viewModelLoginHintField != null) {
                    viewModelLoginHint = (String) viewModelLoginHintField.get();
                } else {
                    viewModelLoginHint = null;
                }
            } else {
                viewModelLoginHint = null;
            }
        } else {
            // Nothing relevant is dirty, so every local takes its default. Each write below is
            // gated by a mask that is zero in this case, so none of them reaches a view.
            viewModelLoginHint = null;
            viewModelProgressVisible = false;
            viewModelPhoneContainerVisibility = 0;
            authTypeValue = null;
            viewModelTitle = null;
            viewModelActionText = null;
            viewModelSignupVisibility = 0;
            viewModelSocialOnlyVisibility = 0;
            viewModelLegalText = null;
            authTypeIsEmail = false;
            viewModelEmailContainerVisibility = 0;
            viewModelPrimaryButtonVisible = false;
            viewModelSecondaryButtonVisible = false;
            viewModelLoginFormText = null;
            viewModelPasswordFormText = null;
            viewModelRegisterButtonEnabled = false;
            viewModelLoginButtonVisible = false;
            viewModelPasswordFormError = null;
            viewModelLoginFormError = null;
        }
        // batch finished
        long phoneTypeDirtyFlags = dirtyFlags & 0x8000L;
        int phoneOrTextInputType;
        // Only the non-email branch above sets 0x8000, so this runs only when authType was re-read
        // and is not EMAIL. Example: PHONE gives TYPE_CLASS_PHONE (3), while null or any other
        // value gives TYPE_CLASS_TEXT (1).
        if (phoneTypeDirtyFlags != 0) {
            boolean authTypeIsPhone = authTypeValue == AuthConfigItem.AuthType.PHONE;
            if (phoneTypeDirtyFlags != 0) {
                dirtyFlags |= authTypeIsPhone ? 0x40000L : 0x20000L;
            }
            phoneOrTextInputType = authTypeIsPhone ? android.text.InputType.TYPE_CLASS_PHONE : android.text.InputType.TYPE_CLASS_TEXT;
        } else {
            phoneOrTextInputType = 0;
        }
        // This is the same 0x6201 mask as the auth-type read, so loginInputType always comes from
        // a fresh authTypeIsEmail. EMAIL yields TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS, which is 0x21. When the mask is clear, the 0 is never
        // applied, because the write below tests the same mask.
        long inputTypeDirtyFlags = dirtyFlags & 0x6201L;
        // email address for EMAIL, phone for PHONE, plain text otherwise
        int loginInputType = inputTypeDirtyFlags != 0 ? (authTypeIsEmail ? (android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) : phoneOrTextInputType) : 0;

        // setTextOrHide receives the getErrorMessage value read above.
        if ((dirtyFlags & 0x4003L) != 0) {
            ViewBindings.setTextOrHide(this.titleText, viewModelTitle);
        }
        // Listeners are installed only on a full invalidate, never on an ordinary field or
        // presenter rebind. They are therefore attached at construction and stay in place across
        // later setPresenter calls. If no presenter is set, onItemClick ignores the click.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.primaryButton.setOnClickListener(mCallback34);
            this.submitButton.setOnClickListener(mCallback32);
            this.emailIcon.setOnClickListener(mCallback36);
            this.phoneIcon.setOnClickListener(mCallback37);
            // LinkMovementMethod lets link spans in legalText's privacy text respond to taps.
            ViewBindings.applyMovementMethod(this.legalText, LinkMovementMethod.getInstance());
            this.forgotText.setOnClickListener(mCallback31);
            this.loginButton.setOnClickListener(mCallback30);
            this.registerButton.setOnClickListener(mCallback35);
            // Only the inverse listener argument is given, so newPasswordCallback runs on each
            // text change with no before- or after-change callbacks.
            TextViewBindingAdapter.setTextWatcher(this.newPasswordInput, null, null, null, newPasswordCallback);
            // loginInput gets both the toggle listener (source id 1) and a text watcher. Toggles
            // go to loginScreen.onToggled, and text goes to loginScreen.text.
            EditTextUtils.setFocusChangeListener(this.confirmPasswordInput, textWatcher);
            TextViewBindingAdapter.setTextWatcher(this.confirmPasswordInput, null, null, null, confirmPasswordCallback);
            // secondaryButton uses source id 6 and primaryButton uses id 7. These ids reach the
            // same handlers as ids 8 and 9.
            this.secondaryButton.setOnClickListener(mCallback33);
        }
        // The email icon and titleText3 follow the secondary-button flag, and the phone icon
        // follows the primary flag. This matches the clicks: emailIcon (id 8) calls
        // onSignUpClicked and phoneIcon (id 9) calls onFacebookLoginClicked.
        if ((dirtyFlags & 0x4001L) != 0) {
            ViewBindings.setVisibleOrGone(this.primaryButton, viewModelPrimaryButtonVisible);
            this.signupLayout.setVisibility(viewModelSignupVisibility);
            ViewBindings.setVisibleOrGone(this.titleText3, viewModelSecondaryButtonVisible);
            // divider, hintText and separator all share getSocialOnlyVisibility. These ints go
            // straight to setVisibility, so they must be View.VISIBLE, INVISIBLE or GONE.
            this.divider.setVisibility(viewModelSocialOnlyVisibility);
            this.hintText.setVisibility(viewModelSocialOnlyVisibility);
            // emailContainer takes getPhoneVisibility, and phoneContainer takes
            // getSocialVisibility.
            this.emailContainer.setVisibility(viewModelEmailContainerVisibility);
            this.phoneContainer.setVisibility(viewModelPhoneContainerVisibility);
            ViewBindings.setVisibleOrGone(this.emailIcon, viewModelSecondaryButtonVisible);
            ViewBindings.setVisibleOrGone(this.phoneIcon, viewModelPrimaryButtonVisible);
            this.separator.setVisibility(viewModelSocialOnlyVisibility);
            ViewBindings.setTextOrHide(this.legalText, viewModelLegalText);
            ViewBindings.setVisibleOrGone(this.secondaryButton, viewModelSecondaryButtonVisible);
        }
        // submitButton and termsText show the same string from getPhoneField.
        if ((dirtyFlags & 0x4005L) != 0) {
            ViewBindings.setTextOrHide(this.submitButton, viewModelActionText);
            ViewBindings.setTextOrHide(this.termsText, viewModelActionText);
        }
        if ((dirtyFlags & 0x4401L) != 0) {
            ViewBindings.setVisibleOrGone(this.progressContainer, viewModelProgressVisible);
        }
        if ((dirtyFlags & 0x5001L) != 0) {
            // When the presenter or the label field is missing, null is passed as the hint.
            emailLayout.setHint(viewModelLoginHint);
        }
        if ((dirtyFlags & 0x4301L) != 0) {
            // emailLayout's error comes from loginScreen.confirmation. A missing form or field
            // passes null.
            emailLayout.setError(viewModelLoginFormError);
        }
        if ((dirtyFlags & 0x40c1L) != 0) {
            // passwordLayout's error comes from signUpScreen.confirmation, not from the login
            // form.
            passwordLayout.setError(viewModelPasswordFormError);
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            ViewBindings.setVisibleOrGone(this.loginButton, viewModelLoginButtonVisible);
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            this.registerButton.setEnabled(viewModelRegisterButtonEnabled);
        }
        if ((dirtyFlags & 0x4089L) != 0) {
            // This closes the loop with newPasswordCallback: text the user typed comes back here
            // after signUpScreen.pin notifies.
            EditTextUtils.setTextIfChanged(this.newPasswordInput, viewModelPasswordFormText);
        }
        // Guarded by the same 0x6201 mask as loginInputType. It runs before the text write below
        // in the same pass.
        if (inputTypeDirtyFlags != 0 && getBuildSdkInt() >= 3) {
            this.confirmPasswordInput.setInputType(loginInputType);
        }
        if ((dirtyFlags & 0x4a01L) != 0) {
            // loginScreen.pin makes the same round trip with confirmPasswordCallback.
            EditTextUtils.setTextIfChanged(this.confirmPasswordInput, viewModelLoginFormText);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemValueChanged(int sourceId,  boolean receivedBool){
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.loginScreen
        PinInputViewModel viewModelLoginForm = null;
        // viewModel
        AuthBaseView viewModel1 = viewModel;
        // viewModel.loginScreen != null
        boolean viewModelLoginFormJavaLangObjectNull = false;



        // A toggle is dropped when either viewModel or its loginScreen is null.
        viewModelJavaLangObjectNull = (viewModel1) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelLoginForm = viewModel1.getLoginScreen();

            viewModelLoginFormJavaLangObjectNull = (viewModelLoginForm) != (null);
            if (viewModelLoginFormJavaLangObjectNull) {

                // The boolean from the source-1 listener on confirmPasswordInput is passed to
                // loginScreen.onConfirm. sourceId is not checked, because only one toggle source
                // is created.
                viewModelLoginForm.onConfirm(receivedBool);
            }
        }
    }
    /**
     * Dispatches by source id. Ids 6 and 8 both call onSignUpClicked, and ids 7 and 9 both
     * call onFacebookLoginClicked. An unknown id does nothing, and id 1 never arrives here because
     * it is the toggle source.
     */
    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        LoginView viewModel1 = viewModel;



        switch(sourceId) {
            // forgotText (id 2) calls onForgotPasswordClicked.
            case 2: {

                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel1.onForgotPasswordClicked();
                }
                break;
            }
            // loginButton (id 3) calls onSmartLockRequested.
            case 3: {

                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel1.onSmartLockRequested();
                }
                break;
            }
            // registerButton (id 4) calls onLoginClicked.
            case 4: {

                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel1.onLoginClicked();
                }
                break;
            }
            // submitButton (id 5) calls onLoginSubmitted.
            case 5: {

                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel1.onLoginSubmitted();
                }
                break;
            }
            // secondaryButton (id 6) uses this branch.
            case 6: {

                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel1.onSignUpClicked();
                }
                break;
            }
            // primaryButton (id 7) uses this branch.
            case 7: {

                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel1.onFacebookLoginClicked();
                }
                break;
            }
            case 8: {

                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel1.onSignUpClicked();
                }
                break;
            }
            case 9: {

                viewModelJavaLangObjectNull = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel1.onFacebookLoginClicked();
                }
                break;
            }
        }
    }
}
