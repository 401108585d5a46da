/*
 * Binds a login form layout to an AuthViewModel. Observables from the view model drive visibility,
 * texts, hints, errors, the input type and checkbox state. Clicks, focus changes, checkbox changes
 * and text edits flow back into the view model. Each observable is registered as a numbered local
 * field: a change sets that field's bit in dirtyFlags and asks for a rebind, and executeBindings
 * later reads and clears those bits and updates only the views whose masks they hit. Listener
 * objects carry small source ids that route events into onItemClick, onItemValueChanged and
 * onItemChecked; the constructor creates them before invalidateAll so the full pass can attach
 * them.
 */
package com.talnemex.smartphone.auth;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.talnemex.smartphone.AuthBindingIds;
import com.talnemex.smartphone.DimenRes;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.PluralsRes;
import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.smartphone.ViewIds;
import com.talnemex.smartphone.listeners.CheckedChangeListener;
import com.talnemex.smartphone.listeners.ClickListener;
import com.talnemex.smartphone.listeners.ToggleListener;
import com.talnemex.utils.ViewBindings;
import com.talnemex.utils.observable.EditTextUtils;
import com.talnemex.v3.items.AuthConfigItem;
import com.talnemex.v3.view.AuthInputViewModel;
import com.talnemex.v3.view.AuthViewModel;
import com.talnemex.v3.view.PinInputViewModel;

/**
 * One object acts as the callback target for all three listener types, so every click, focus
 * toggle and checked change raised by this form's listeners lands in the methods below.
 */
public class LoginFormBinding extends AuthFormBindingBase implements ClickListener.ClickCallback, ToggleListener.ToggleCallback, CheckedChangeListener.CheckedChangeCallback {
    /**
     * There are no included layouts, so mapBindings looks up only tagged views and the ids listed
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by their id rather than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar lands in slot 13 of the mapped array, which the private constructor passes
        // to the base class.
        sViewsWithIds.put(ViewIds.toolbar, 13);
    }

    /**
     * Source id 6; attached to both buttons, its clicks reach onItemClick and call
     * onContinueClick.
     */
    private final View.OnClickListener primaryClickListener;
    /**
     * Source id 2; set as the focus-change listener of firstInput, and onItemValueChanged forwards
     * its boolean to the pin input's onConfirm.
     */
    private final EditTextUtils.FocusChangeListener primaryCheckedListener;
    private final View.OnClickListener secondaryClickListener;
    /**
     * Source id 1; set on secondInput, and its boolean is forwarded to the password input's
     * onConfirm.
     */
    private final EditTextUtils.FocusChangeListener secondaryCheckedListener;
    /**
     * Source id 4; onItemChecked ignores the id and passes the checked state to
     * onEnableNotifications.
     */
    private final CompoundButton.OnCheckedChangeListener agreeCheckedListener;
    /**
     * Source id 3; handed to setEnterKeyAction for firstInput, and its click leads to onSkipClick.
     */
    private final View.OnClickListener footerClickListener;

    /**
     * Inverse binding for firstInput: each text change is copied into the pin input's pin
     * observable. If the view model, the pin input or its pin field is null, the edit is dropped
     * and the view model keeps its old value.
     */
    private InverseBindingListener emailCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text of firstInput at the moment of the change.
            String value = EditTextUtils.getTextString(firstInput);
            AuthViewModel viewModelCast = viewModel;
            if (viewModelCast != null) {
                PinInputViewModel contract = viewModelCast.getPinInput();
                if (contract != null) {
                    ObservableField<String> contractPinCast = contract.getPin();
                    if (contractPinCast != null) {
                        contractPinCast.set(value);
                    }
                }
            }
        }
    };
    /**
     * Same write-back for secondInput, but into the password input's pin observable. Writing there
     * fires local field 13, which executeBindings reapplies to secondInput under mask 0x22401.
     */
    private InverseBindingListener passwordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = EditTextUtils.getTextString(secondInput);
            AuthViewModel viewModelCast = viewModel;
            if (viewModelCast != null) {
                PinInputViewModel contract = viewModelCast.getPasswordInput();
                if (contract != null) {
                    ObservableField<String> contractPinCast = contract.getPin();
                    if (contractPinCast != null) {
                        contractPinCast.set(value);
                    }
                }
            }
        }
    };
    /**
     * Bit n, for n from 0 to 16, marks local field n as changed (0x1 view model up to 0x10000
     * pin-login flag); 0x20000 requests a full rebind. Higher bits are only set on the local copy
     * inside executeBindings to record which branch a derived value took. Starting with every bit
     * set makes bindings pending from the outset.
     */
    private long dirtyFlags = -1;
    /**
     * Views taken from the mapped bindings array by fixed index in the private constructor.
     */
    private final LinearLayout containerLayout;
    private final LinearLayout socialContainer;
    private final TextView descriptionText;
    private final Button primaryButton;
    private final Button secondaryButton;
    private final TextInputLayout inputLayout;
    private final TextView footerText;
    private final CheckBox agreeCheckBox;

    public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
        // Maps 14 view slots (indices 0 to 13) from the root, then hands the array to the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Every handler below follows this pattern. Only a whole-object change (AuthBindingIds.all)
     * sets the field's dirty bit under the lock and returns true; any other property id returns
     * false and causes no rebind. The bit is 1 shifted left by the local field id, e.g. field 0
     * gives 0x1 and field 11 gives 0x800.
     */
    private boolean onChangeAuthViewModel(AuthViewModel authViewModel, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAgreeChecked(ObservableBoolean showRegistration, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 16 is the observable from getShowPinLogin; its bit 0x10000 is part of mask 0x30003,
     * which decides agreeCheckBox visibility.
     */
    private boolean onChangeFooterVisible(ObservableBoolean observable, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 12 holds getDescriptionHtml, shown in footerText.
     */
    private boolean onChangeDescription(ObservableField<Spanned> descriptionHtml, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSocialVisible(ObservableBoolean socialVisible, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 1 is getLoaded; bit 0x2 lies in masks 0x30003 and 0x20003, so a change re-evaluates
     * which views are shown.
     */
    private boolean onChangeLoading(ObservableBoolean loaded, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 2 is the privacy text from getPrivacyHtml; bit 0x4 sits in mask 0x20005 for
     * descriptionText.
     */
    private boolean onChangeTitle(ObservableField<Spanned> personalDataText, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 8 is the pin input object itself. Bit 0x100 is in the masks for its pin, canSubmit and
     * confirmation, so replacing the object re-reads all three.
     */
    private boolean onChangeEmailViewModel(PinInputViewModel emailViewModel, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmailError(ObservableField<String> confirmationError, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmailEnabled(ObservableBoolean emailEnabled, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmailText(ObservableField<String> emailText, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 10 is the password input object. Its bit 0x400 is in every password sub-mask, so
     * swapping the object re-reads its hint, error, pin and input type.
     */
    private boolean onChangePhoneViewModel(AuthInputViewModel phoneViewModel, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePhoneError(ObservableField<String> phoneError, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePhoneEnabled(ObservableBoolean phoneEnabled, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePasswordError(ObservableField<String> passwordError, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 15 holds the password input's type; bit 0x8000 drives the inputType choice through
     * mask 0x28401.
     */
    private boolean onChangeAuthType(ObservableField<AuthConfigItem.AuthType> authType, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeButtonText(ObservableField<String> buttonTextRes, int fieldId) {
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAuthViewModel((AuthViewModel) object, fieldId);
            case 1:
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeTitle((ObservableField<Spanned>) object, fieldId);
            case 3:
                return onChangeEmailText((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeEmailEnabled((ObservableBoolean) object, fieldId);
            case 5:
                return onChangePasswordError((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeEmailError((ObservableField<String>) object, fieldId);
            case 7:
                return onChangePhoneEnabled((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeEmailViewModel((PinInputViewModel) object, fieldId);
            case 9:
                return onChangePhoneError((ObservableField<String>) object, fieldId);
            case 10:
                return onChangePhoneViewModel((AuthInputViewModel) object, fieldId);
            case 11:
                return onChangeAgreeChecked((ObservableBoolean) object, fieldId);
            case 12:
                return onChangeDescription((ObservableField<Spanned>) object, fieldId);
            case 13:
                return onChangeButtonText((ObservableField<String>) object, fieldId);
            case 14:
                return onChangeSocialVisible((ObservableBoolean) object, fieldId);
            case 15:
                return onChangeAuthType((ObservableField<AuthConfigItem.AuthType>) object, fieldId);
            case 16:
                return onChangeFooterVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (AuthBindingIds.viewModel == variableId) {
            setViewModel((AuthViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaces the flags with the full-rebind bit 0x20000 rather than OR-ing it in. Every group
     * mask in executeBindings includes that bit, so the next pass re-reads all observables and
     * also runs the one-time listener and hint setup.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public final void onItemValueChanged(int sourceId, boolean value) {
        switch (sourceId) {
            case 1: {
                AuthViewModel viewModelCast = viewModel;
                if (viewModelCast != null) {
                    PinInputViewModel contract = viewModelCast.getPasswordInput();
                    if (contract != null) {
                        contract.onConfirm(value);
                    }
                }
                break;
            }
            case 2: {
                AuthViewModel viewModelCast = viewModel;
                if (viewModelCast != null) {
                    PinInputViewModel contract = viewModelCast.getPinInput();
                    if (contract != null) {
                        contract.onConfirm(value);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        switch (sourceId) {
            case 3: {
                AuthViewModel viewModelCast = viewModel;
                boolean viewModelNullCheck = viewModelCast != null;
                if (viewModelNullCheck) {
                    viewModelCast.onSkipClick();
                }
                break;
            }
            case 5: {
                AuthViewModel viewModelCast = viewModel;
                boolean viewModelNullCheck = viewModelCast != null;
                if (viewModelNullCheck) {
                    viewModelCast.onSkipClick();
                }
                break;
            }
            case 6: {
                AuthViewModel viewModelCast = viewModel;
                boolean viewModelNullCheck = viewModelCast != null;
                if (viewModelNullCheck) {
                    viewModelCast.onContinueClick();
                }
                break;
            }
        }
    }

    @Override
    public final void onItemChecked(int sourceId, CompoundButton compoundButton, boolean value) {
        AuthViewModel viewModelCast = viewModel;
        boolean viewModelNullCheck = viewModelCast != null;
        if (viewModelNullCheck) {
            viewModelCast.onEnableNotifications(value);
        }
    }

    /**
     * Runs one update pass in three stages. First it reads the observables whose bits are dirty
     * and re-registers their listeners. Next it turns derived branches into extra local bits. Last
     * it writes only the views whose masks match. All tests use the local copy, so one pass sees a
     * consistent set of bits.
     */
    @Override
    protected void executeBindings() {
        // Each bit of dirtyFlags marks an observable whose value has to be re-read and applied to the views.
        long dirtyFlagsLocal;
        // A change arriving while the pass runs sets a bit in the cleared field and is handled by
        // the next pass instead of being lost.
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        // A null view model is allowed: each observable then reads as null or false, and
        // updateRegistration receives null for every slot it reaches.
        AuthViewModel viewModelCast = viewModel;
        boolean loaded = false;
        Spanned privacyHtml = null;
        boolean viewsVisible = false;
        boolean canSkip = false;
        Spanned personalDataText = null;
        boolean privacyNotEmpty = false;
        int inputType = 0;
        boolean authLabelVisible = false;
        boolean signInLabelVisible = false;
        String pin = null;
        String authError = null;
        String signInHint = null;
        String signInError = null;
        String signInText = null;
        AuthConfigItem.AuthType authType = null;
        boolean emailType = false;
        boolean registrationChecked = false;
        Spanned descriptionHtml = null;
        boolean showPinLogin = false;
        // 0x3FFFF covers the 17 field bits plus the full-rebind bit. Derived bits from 0x40000 up
        // are never set in dirtyFlags itself.
        if ((dirtyFlagsLocal & 0x3FFFFL) != 0) {
            // Mask 0x30003 fires on the view model, field 1 or field 16. Example: loaded false
            // gives viewsVisible true and sets local bit 0x200000, which later allows the
            // pin-login flag to be read.
            if ((dirtyFlagsLocal & 0x30003L) != 0) {
                ObservableBoolean loadedBoolean = null;
                if (viewModelCast != null) {
                    loadedBoolean = viewModelCast.getLoaded();
                }
                // Registering on every pass moves the slot's listener to whatever instance the
                // view model now returns; a null observable reads as false.
                updateRegistration(1, loadedBoolean);
                loaded = loadedBoolean != null ? loadedBoolean.get() : false;
                viewsVisible = !loaded;
                if ((dirtyFlagsLocal & 0x30003L) != 0) {
                    if (viewsVisible) {
                        dirtyFlagsLocal |= 0x200000L;
                    } else {
                        dirtyFlagsLocal |= 0x100000L;
                    }
                }
            }
            // For the privacy text (field 2), a non-empty span sets local bit 0x80000. Null or
            // length 0 sets 0x40000, which below makes the pass fetch getPersonalDataNotice
            // instead.
            if ((dirtyFlagsLocal & 0x20005L) != 0) {
                ObservableField<Spanned> privacyObservable = null;
                if (viewModelCast != null) {
                    privacyObservable = viewModelCast.getPrivacyHtml();
                }
                updateRegistration(2, privacyObservable);
                privacyHtml = privacyObservable != null ? privacyObservable.get() : null;
                privacyNotEmpty = privacyHtml != null && privacyHtml.length() > 0;
                if ((dirtyFlagsLocal & 0x20005L) != 0) {
                    if (privacyNotEmpty) {
                        dirtyFlagsLocal |= 0x80000L;
                    } else {
                        dirtyFlagsLocal |= 0x40000L;
                    }
                }
            }
            // 0x20159 is the union of the three pin sub-masks. The input is fetched and registered
            // as field 8 when its pin (3), canSubmit (4) or confirmation (6) field, the input
            // itself or the view model changed.
            if ((dirtyFlagsLocal & 0x20159L) != 0) {
                PinInputViewModel authContract = null;
                if (viewModelCast != null) {
                    authContract = viewModelCast.getPinInput();
                }
                updateRegistration(8, authContract);
                if ((dirtyFlagsLocal & 0x20109L) != 0) {
                    ObservableField<String> pinField = authContract != null ? authContract.getPin() : null;
                    updateRegistration(3, pinField);
                    pin = pinField != null ? pinField.get() : null;
                }
                if ((dirtyFlagsLocal & 0x20111L) != 0) {
                    ObservableBoolean canSubmit = authContract != null ? authContract.getCanSubmit() : null;
                    updateRegistration(4, canSubmit);
                    // firstLabel shows only while the input cannot submit; a missing input or
                    // observable counts as false, so the label shows.
                    authLabelVisible = !(canSubmit != null ? canSubmit.get() : false);
                }
                if ((dirtyFlagsLocal & 0x20141L) != 0) {
                    ObservableField<String> authErrorField = authContract != null ? authContract.getConfirmation() : null;
                    updateRegistration(6, authErrorField);
                    authError = authErrorField != null ? authErrorField.get() : null;
                }
            }
            // 0x2A6A1 is the union of the five password sub-masks. The object is registered as
            // field 10, and its text, canSubmit, confirmation, pin and input type as fields 5, 7,
            // 9, 13 and 15.
            if ((dirtyFlagsLocal & 0x2A6A1L) != 0) {
                AuthInputViewModel signInContract = null;
                if (viewModelCast != null) {
                    signInContract = viewModelCast.getPasswordInput();
                }
                updateRegistration(10, signInContract);
                if ((dirtyFlagsLocal & 0x20421L) != 0) {
                    ObservableField<String> textField = null;
                    if (signInContract != null) {
                        textField = signInContract.getText();
                    }
                    updateRegistration(5, textField);
                    // getText supplies the hint for inputLayout, applied under the same mask
                    // 0x20421.
                    signInHint = textField != null ? textField.get() : null;
                }
                if ((dirtyFlagsLocal & 0x20481L) != 0) {
                    ObservableBoolean signInCanSubmit = null;
                    if (signInContract != null) {
                        signInCanSubmit = signInContract.getCanSubmit();
                    }
                    updateRegistration(7, signInCanSubmit);
                    boolean canSubmitValue = false;
                    if (signInCanSubmit != null) {
                        canSubmitValue = signInCanSubmit.get();
                    }
                    // errorLabel shows while the password input cannot submit, with null counting
                    // as cannot.
                    signInLabelVisible = !canSubmitValue;
                }
                if ((dirtyFlagsLocal & 0x20601L) != 0) {
                    ObservableField<String> errorField = null;
                    if (signInContract != null) {
                        errorField = signInContract.getConfirmation();
                    }
                    updateRegistration(9, errorField);
                    signInError = errorField != null ? errorField.get() : null;
                }
                if ((dirtyFlagsLocal & 0x22401L) != 0) {
                    ObservableField<String> valueField = null;
                    if (signInContract != null) {
                        valueField = signInContract.getPin();
                    }
                    updateRegistration(13, valueField);
                    signInText = valueField != null ? valueField.get() : null;
                }
                if ((dirtyFlagsLocal & 0x28401L) != 0) {
                    ObservableField<AuthConfigItem.AuthType> authTypeField = null;
                    if (signInContract != null) {
                        authTypeField = signInContract.getInputType();
                    }
                    updateRegistration(15, authTypeField);
                    authType = authTypeField != null ? authTypeField.get() : null;
                    // Only EMAIL sets 0x800000. Any other type, null included, sets 0x400000 so
                    // the phone-or-text choice below runs.
                    emailType = authType == AuthConfigItem.AuthType.EMAIL;
                    if ((dirtyFlagsLocal & 0x28401L) != 0) {
                        if (emailType) {
                            dirtyFlagsLocal |= 0x800000L;
                        } else {
                            dirtyFlagsLocal |= 0x400000L;
                        }
                    }
                }
            }
            // Field 11 from getShowRegistration sets the checked state of agreeCheckBox.
            if ((dirtyFlagsLocal & 0x20801L) != 0) {
                ObservableBoolean agreeCheckedBoolean = null;
                if (viewModelCast != null) {
                    agreeCheckedBoolean = viewModelCast.getShowRegistration();
                }
                updateRegistration(11, agreeCheckedBoolean);
                registrationChecked = agreeCheckedBoolean != null ? agreeCheckedBoolean.get() : false;
            }
            if ((dirtyFlagsLocal & 0x21001L) != 0) {
                ObservableField<Spanned> footerHtmlField = null;
                if (viewModelCast != null) {
                    footerHtmlField = viewModelCast.getDescriptionHtml();
                }
                updateRegistration(12, footerHtmlField);
                descriptionHtml = footerHtmlField != null ? footerHtmlField.get() : null;
            }
            // Field 14 (getCanSkip) enables primaryButton; null counts as false and leaves the
            // button disabled.
            if ((dirtyFlagsLocal & 0x24001L) != 0) {
                ObservableBoolean canSkipBoolean = null;
                if (viewModelCast != null) {
                    canSkipBoolean = viewModelCast.getCanSkip();
                }
                updateRegistration(14, canSkipBoolean);
                boolean canSkipValue = false;
                if (canSkipBoolean != null) {
                    canSkipValue = canSkipBoolean.get();
                }
                canSkip = canSkipValue;
            }
        }
        // Reached only when the type is not EMAIL. Example: PHONE gives inputType 3, while null or
        // any other type gives 1. Bits 0x2000000 and 0x1000000 record the branch on the local copy
        // only.
        if ((dirtyFlagsLocal & 0x400000L) != 0) {
            boolean phoneType = authType == AuthConfigItem.AuthType.PHONE;
            if ((dirtyFlagsLocal & 0x400000L) != 0) {
                if (phoneType) {
                    dirtyFlagsLocal |= 0x2000000L;
                } else {
                    dirtyFlagsLocal |= 0x1000000L;
                }
            }
            if (phoneType) {
                inputType = 3;
            } else {
                inputType = 1;
            }
        }
        // getPersonalDataNotice is a plain getter, not an observable. A new value only appears when
        // the view model, the privacy text or a full rebind triggers this pass.
        if ((dirtyFlagsLocal & 0x40000L) != 0 && viewModelCast != null) {
            personalDataText = viewModelCast.getPersonalDataNotice();
        }
        // The pin-login flag is read and registered as field 16 only while the loading views are
        // visible; when loaded, slot 16 keeps whatever registration it already had.
        if ((dirtyFlagsLocal & 0x200000L) != 0) {
            ObservableBoolean showPinLoginObs = null;
            if (viewModelCast != null) {
                showPinLoginObs = viewModelCast.getShowPinLogin();
            }
            updateRegistration(16, showPinLoginObs);
            if (showPinLoginObs != null) {
                showPinLogin = showPinLoginObs.get();
            }
        }
        // The privacy text takes precedence over the personal data text when it is not empty.
        if ((dirtyFlagsLocal & 0x20005L) != 0) {
            // Example: a non-empty privacy span replaces the notice, while an empty one keeps the
            // notice fetched above, which is null when no view model is set.
            if (privacyNotEmpty) {
                personalDataText = privacyHtml;
            }
        } else {
            // Outside the privacy mask this value is not used, since descriptionText is written
            // only under that same mask.
            personalDataText = null;
        }
        // agreeCheckBox can show only when its mask fired, the loading views are visible and the
        // pin-login flag is true; loaded true therefore forces it gone.
        if ((dirtyFlagsLocal & 0x30003L) == 0 || !viewsVisible) {
            showPinLogin = false;
        }
        if ((dirtyFlagsLocal & 0x28401L) != 0) {
            if (emailType) {
                // Email gets 33, the value of InputType.TYPE_CLASS_TEXT combined with
                // TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
                inputType = 33;
            }
        } else {
            // Outside the type mask the input type is never applied, so this 0 does not reach
            // secondInput.
            inputType = 0;
        }
        // While not loaded, the social container, description and primaryButton show. Once loaded,
        // they hide and secondaryButton and footerText appear.
        if ((dirtyFlagsLocal & 0x20003L) != 0) {
            ViewBindings.setVisibleOrGone(socialContainer, viewsVisible);
            ViewBindings.setVisibleOrGone(descriptionText, viewsVisible);
            ViewBindings.setVisibleOrGone(primaryButton, viewsVisible);
            ViewBindings.setVisibleOrGone(secondaryButton, loaded);
            ViewBindings.setVisibleOrGone(footerText, loaded);
        }
        if ((dirtyFlagsLocal & 0x20005L) != 0) {
            TextViewBindingAdapter.setText(descriptionText, personalDataText);
        }
        // Runs only on a full rebind (invalidateAll). LinkMovementMethod makes links in the
        // spanned texts clickable. Listeners, drawables, text watchers and the password hint are
        // attached here once rather than on each observable change.
        if ((dirtyFlagsLocal & 0x20000L) != 0) {
            ViewBindings.applyMovementMethod(descriptionText, LinkMovementMethod.getInstance());
            // Both buttons continue: primaryButton from the credentials, secondaryButton from the EULA.
            primaryButton.setOnClickListener(primaryClickListener);
            ViewBindings.setButtonDrawable(primaryButton, AppCompatResources.getDrawable(primaryButton.getContext(), R.drawable.right_bracket_arrow));
            secondaryButton.setOnClickListener(primaryClickListener);
            ViewBindings.setButtonDrawable(secondaryButton, AppCompatResources.getDrawable(secondaryButton.getContext(), R.drawable.right_bracket_arrow));
            ViewBindings.applyMovementMethod(footerText, LinkMovementMethod.getInstance());
            // No attribute-change listener is passed, so the checked state is not written back
            // into getShowRegistration; it reaches the view model only through
            // onEnableNotifications.
            CompoundButtonBindingAdapter.setListeners(agreeCheckBox, agreeCheckedListener, null);
            EditTextUtils.setFocusChangeListener(firstInput, primaryCheckedListener);
            ViewBindings.setEnterKeyAction(firstInput, footerClickListener);
            // Only the inverse listener slot is filled, so each edit runs emailCallback.
            TextViewBindingAdapter.setTextWatcher(firstInput, null, null, null, emailCallback);
            // The minimum password length resource serves both as the plural quantity and as the
            // format argument. A length of 8 picks the plural form for 8 and formats 8 into it,
            // and that phrase fills password_with_n_symbols.
            secondLayout.setHint(secondLayout.getResources().getString(StringResourceIds.password_with_n_symbols, secondLayout.getResources().getQuantityString(PluralsRes.symbols, secondLayout.getResources().getInteger(DimenRes.password_min_length),
                    secondLayout.getResources().getInteger(DimenRes.password_min_length))));
            EditTextUtils.setFocusChangeListener(secondInput, secondaryCheckedListener);
            TextViewBindingAdapter.setTextWatcher(secondInput, null, null, null, passwordCallback);
        }
        if ((dirtyFlagsLocal & 0x24001L) != 0) {
            primaryButton.setEnabled(canSkip);
        }
        if ((dirtyFlagsLocal & 0x20421L) != 0) {
            inputLayout.setHint(signInHint);
        }
        if ((dirtyFlagsLocal & 0x20601L) != 0) {
            inputLayout.setError(signInError);
        }
        if ((dirtyFlagsLocal & 0x21001L) != 0) {
            TextViewBindingAdapter.setText(footerText, descriptionHtml);
        }
        if ((dirtyFlagsLocal & 0x20801L) != 0) {
            CompoundButtonBindingAdapter.setChecked(agreeCheckBox, registrationChecked);
        }
        if ((dirtyFlagsLocal & 0x30003L) != 0) {
            ViewBindings.setVisibleOrGone(agreeCheckBox, showPinLogin);
        }
        if ((dirtyFlagsLocal & 0x20109L) != 0) {
            // Writes the pin into firstInput; with emailCallback this forms a two-way binding for
            // the pin input.
            EditTextUtils.setTextIfChanged(firstInput, pin);
        }
        if ((dirtyFlagsLocal & 0x20111L) != 0) {
            ViewBindings.setVisibleOrGone(firstLabel, authLabelVisible);
        }
        if ((dirtyFlagsLocal & 0x20141L) != 0) {
            secondLayout.setError(authError);
        }
        if ((dirtyFlagsLocal & 0x20481L) != 0) {
            ViewBindings.setVisibleOrGone(errorLabel, signInLabelVisible);
        }
        // The input type is applied only under the type mask and when getBuildSdkInt is at least
        // 3.
        if ((dirtyFlagsLocal & 0x28401L) != 0 && ViewDataBinding.getBuildSdkInt() >= 3) {
            secondInput.setInputType(inputType);
        }
        if ((dirtyFlagsLocal & 0x22401L) != 0) {
            EditTextUtils.setTextIfChanged(secondInput, signInText);
        }
    }

    /**
     * Registers the new view model as field 0 before storing it, then marks bit 0x1. Every group
     * mask includes 0x1, so the next pass re-reads and re-registers all observables from the new
     * object. notifyPropertyChanged lets observers of this binding see the variable change.
     */
    public void setViewModel(AuthViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AuthBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including after construction until the first pass clears
        // them.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Passes 17 local field slots (ids 0 to 16) and six views from the mapped array to the base
     * class. The indices used here must match the slots that mapBindings filled for this layout.
     */
    private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 17
                , (EditText) bindings[6]
                , (TextView) bindings[7]
                , (TextInputLayout) bindings[5]
                , (TextView) bindings[4]
                , (EditText) bindings[3]
                , (Toolbar) bindings[13]
        );
        // Each view is taken from its fixed slot and its tag cleared.
        containerLayout = (LinearLayout) bindings[0];
        containerLayout.setTag(null);
        socialContainer = (LinearLayout) bindings[1];
        socialContainer.setTag(null);
        descriptionText = (TextView) bindings[10];
        descriptionText.setTag(null);
        primaryButton = (Button) bindings[11];
        primaryButton.setTag(null);
        secondaryButton = (Button) bindings[12];
        secondaryButton.setTag(null);
        inputLayout = (TextInputLayout) bindings[2];
        inputLayout.setTag(null);
        footerText = (TextView) bindings[8];
        footerText.setTag(null);
        agreeCheckBox = (CheckBox) bindings[9];
        agreeCheckBox.setTag(null);
        this.firstInput.setTag(null);
        this.firstLabel.setTag(null);
        this.secondLayout.setTag(null);
        this.errorLabel.setTag(null);
        this.secondInput.setTag(null);
        // Stores this binding as the root's tag so it can be found again from the view.
        setRootTag(root);
        // Each listener gets this object as callback and a source id that selects the branch in
        // onItemClick, onItemValueChanged or onItemChecked. They are created before invalidateAll
        // so the full pass has them to attach.
        primaryClickListener = new ClickListener(this, 6);
        primaryCheckedListener = new ToggleListener(this, 2);
        secondaryClickListener = new ClickListener(this, 5);
        secondaryCheckedListener = new ToggleListener(this, 1);
        agreeCheckedListener = new CheckedChangeListener(this, 4);
        footerClickListener = new ClickListener(this, 3);
        // Sets the full-rebind bit and schedules the first pass.
        invalidateAll();
    }
}
