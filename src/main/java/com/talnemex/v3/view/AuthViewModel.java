/*
 * Backs an authentication screen through data binding. The presenter drives it through the
 * SignInContract callbacks, which set observable flags and rich text that the layout reads through
 * the getters. It owns a password-input and a PIN-input child view model, both built on the same
 * ViewContext, and hands them out as the two AuthContract instances. Each presenter call is
 * guarded by a null check, so a click with no presenter attached does nothing. The loaded flag
 * reads true only when showDialog has run after the latest openAuth.
 */
package com.talnemex.v3.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import rx.functions.Action1;

import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.utils.AuthConfigStore;
import com.talnemex.utils.AuthMessages;
import com.talnemex.utils.DialogUtilsKt;
import com.talnemex.utils.HtmlLinkText;
import com.talnemex.utils.Log;
import com.talnemex.v3.contract.AuthContract;
import com.talnemex.v3.contract.SignInContract;
import com.talnemex.v3.contract.SmartLockContract;
import com.talnemex.v3.items.AuthConfigItem;
import com.talnemex.v3.items.UserAvailabilityItem;
import com.talnemex.v3.navigation.Router;
import com.talnemex.v3.utils.SmartLock;

public class AuthViewModel extends ObservableMvpView<SmartLockContract> implements SignInContract {
    private final ObservableBoolean loaded = new ObservableBoolean();
    /**
     * Starts false and follows progress: showProgress clears it, hideProgress sets it, and
     * onSkipClick acts only while it is true.
     */
    private final ObservableBoolean canSkip = new ObservableBoolean();
    private final ObservableField<Spanned> descriptionHtml = new ObservableField<>();
    private final ObservableField<Spanned> privacyHtml = new ObservableField<>();
    private final ObservableField<AuthConfigItem.AuthType> authType = new ObservableField<>();
    private final ObservableBoolean showPinLogin = new ObservableBoolean();
    private final ObservableBoolean showRegistration = new ObservableBoolean();

    /**
     * The child view models are created once in the constructor, and every getter returns these
     * same instances.
     */
    private final Router navigation;
    private final AuthInputViewModel passwordInput;
    private final PinInputViewModel pinInput;
    /**
     * This only records the user's choice; isAuthAvailable exposes it.
     */
    private boolean notificationsEnabled = false;

    public AuthViewModel(final ViewContext viewContext, final Router navigation) {
        super(viewContext);
        this.navigation = navigation;
        passwordInput = new AuthInputViewModel(viewContext);
        pinInput = new PinInputViewModel(viewContext);
    }

    @Override
    public void showProgress() {
        canSkip.set(false);
    }

    @Override
    public void showDialog(final HtmlLinkText htmlLinkText) {
        // A non-empty custom text from the shared config store wins over the text passed in; for
        // example a config value of "<b>Hi</b>" becomes a bold "Hi" and htmlLinkText is not used.
        final String value = AuthConfigStore.INSTANCE.getConfig().getAuthCustomText();
        final Spanned spanned;
        if (!value.isEmpty()) {
            spanned = Html.fromHtml(value);
        } else {
            spanned = htmlLinkText.toSpanned(getActivity());
        }
        descriptionHtml.set(spanned);
        // The description is set before loaded is switched on; openAuth switches loaded off again.
        loaded.set(true);
    }

    @Override
    public void hideProgress() {
        canSkip.set(true);
    }

    @Override
    public void onUsernameType(final UserAvailabilityItem.Type type) {
        // Each button listener checks for a presenter when it is clicked, not when the dialog is
        // built, so a presenter detached in between is skipped.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(AuthMessages.INSTANCE.getRegisteredMessage(type));
        builder.setPositiveButton(StringResourceIds.sign_in_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (getPresenter() != null) {
                    getPresenter().onSignIn();
                }
            }
        });
        builder.setNegativeButton(StringResourceIds.forgot_your_password_question, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (getPresenter() != null) {
                    getPresenter().onForgotPassword();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onSmartLockResult(final SmartLock.Resolvable resolvable) {
        resolvable.resolve(getActivity());
    }

    @Override
    public void onBack() {
        // With no activity, no dialog can be built and the call does nothing; the dialog's OK
        // button has no listener and only closes it.
        final Activity activity = getActivity();
        if (activity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(StringResourceIds.unknown_server_error);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public void openAuth(final String privacyHtml, final AuthConfigItem.AuthType authType, final boolean hasPinAuth, final boolean hasRegistration) {
        // setAuthType also rewrites the password input's type and text, so opening the screen
        // resets that field.
        setAuthType(authType);
        showRegistration.set(hasRegistration);
        showPinLogin.set(hasPinAuth);
        // An empty privacy string leaves the previous privacy text in place instead of clearing
        // it.
        if (!privacyHtml.isEmpty()) {
            this.privacyHtml.set(Html.fromHtml(privacyHtml));
        }
        loaded.set(false);
    }

    public ObservableBoolean getShowRegistration() {
        return showRegistration;
    }

    public ObservableBoolean getShowPinLogin() {
        return showPinLogin;
    }

    @Override
    public void finishView() {
        final Activity activity = getActivity();
        // confirm emits the user's answer; only a non-null true with a presenter attached leads to
        // onRequestCode, while false or null does nothing.
        DialogUtilsKt.confirm(activity, null, activity.getString(StringResourceIds.cancel_registration_message))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean value) {
                        if (value != null && value && getPresenter() != null) {
                            getPresenter().onRequestCode();
                        }
                    }
                });
    }

    public Spanned getPersonalDataNotice() {
        // Builds a new plain SpannableString on every call from the app context string, so the
        // notice carries no links or styling.
        return new SpannableString(getAppContext().getString(StringResourceIds.your_personal_data_used_for_authorize));
    }

    public ObservableField<Spanned> getDescriptionHtml() {
        return descriptionHtml;
    }

    @Override
    public Router getRouter() {
        return navigation;
    }

    public ObservableField<Spanned> getPrivacyHtml() {
        return privacyHtml;
    }

    public PinInputViewModel getPinInput() {
        return pinInput;
    }

    public AuthInputViewModel getPasswordInput() {
        return passwordInput;
    }

    @Override
    public AuthContract getAuthContract() {
        // The PIN child is returned as the auth contract and the password child as the sign-in
        // contract, so presenter updates through each reach that input.
        return pinInput;
    }

    @Override
    public AuthContract getSignInContract() {
        return passwordInput;
    }

    public ObservableBoolean getCanSkip() {
        return canSkip;
    }

    public ObservableBoolean getLoaded() {
        return loaded;
    }

    public void onContinueClick() {
        if (getPresenter() != null) {
            getPresenter().onSignUp();
        }
    }

    public void onEnableNotifications(final boolean enable) {
        Log.INSTANCE.debug(this, "onEnableNotifications " + enable);
        notificationsEnabled = enable;
    }

    public void onSkipClick() {
        // A skip is ignored while progress is shown, because showProgress clears canSkip and only
        // hideProgress sets it again.
        if (canSkip.get() && getPresenter() != null) {
            getPresenter().onRetry();
        }
    }

    public void setAuthType(final AuthConfigItem.AuthType authType) {
        this.authType.set(authType);
        passwordInput.setInputType(authType);
        // The display name for the auth type is written as the password field's text and replaces
        // whatever it held.
        final String hint = AuthMessages.INSTANCE.getAuthTypeName(authType);
        passwordInput.setText(hint);
    }

    @Override
    public boolean isAuthAvailable() {
        return notificationsEnabled;
    }
}
