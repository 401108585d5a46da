package com.talnemex.v3.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.utils.AppConfig;
import com.talnemex.utils.AuthUtils;
import com.talnemex.utils.DialogUtils;
import com.talnemex.utils.Logger;
import com.talnemex.utils.SimpleSubscriber;
import com.talnemex.utils.SpannedFactory;
import com.talnemex.v3.contract.SignInContract;
import com.talnemex.v3.contract.SmartLockContract;
import com.talnemex.v3.items.AuthConfigItem;
import com.talnemex.v3.items.UserAvailabilityItem;
import com.talnemex.v3.navigation.Router;
import com.talnemex.v3.utils.SmartLock;

/**
 * View model for the sign-in screen. It exposes observable state for data binding. The click
 * handlers below check that a presenter is attached before calling it.
 */
public class AuthViewModel extends ObservableMvpView<SmartLockContract> implements SignInContract {
    private final ObservableBoolean loaded = new ObservableBoolean();
    private final ObservableBoolean canSkip = new ObservableBoolean();
    private final ObservableField<Spanned> descriptionHtml = new ObservableField<>();
    private final ObservableField<Spanned> privacyHtml = new ObservableField<>();
    private final ObservableField<AuthConfigItem.AuthType> authType = new ObservableField<>();
    private final ObservableBoolean showPinLogin = new ObservableBoolean();
    private final ObservableBoolean showRegistration = new ObservableBoolean();

    private final Router navigation;
    private final AuthInputViewModel passwordInput;
    private final PinInputViewModel pinInput;
    /**
     * This only records the user's choice; isNotificationsEnabled exposes it.
     */
    private boolean notificationsEnabled = false;

    public AuthViewModel(final ViewContext viewContext, final Router navigation) {
        super(viewContext);
        this.navigation = navigation;
        passwordInput = new AuthInputViewModel(viewContext);
        pinInput = new PinInputViewModel(viewContext);
    }

    @Override
    public void disableSkip() {
        canSkip.set(false);
    }

    @Override
    public void showDescription(final SpannedFactory htmlParser) {
        final String value = AppConfig.Companion.getInstance().getSignInMessage();
        final Spanned spanned;
        // A non-empty configured sign-in message takes precedence over the factory. An empty one
        // falls back to text built from the activity.
        if (!value.isEmpty()) {
            spanned = Html.fromHtml(value);
        } else {
            spanned = htmlParser.create(getActivity());
        }
        descriptionHtml.set(spanned);
        // The screen counts as loaded only once a description has been set.
        loaded.set(true);
    }

    @Override
    public void enableSkip() {
        canSkip.set(true);
    }

    @Override
    public void showUserAvailabilityDialog(final UserAvailabilityItem.Type type) {
        // The dialog offers exactly two actions, sign in and password reset, and both are routed
        // through the presenter.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(AuthUtils.Companion.getAvailabilityMessage(type));
        builder.setPositiveButton(StringResourceIds.sign_in_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                getPresenter().goToSignIn();
            }
        });
        builder.setNegativeButton(StringResourceIds.forgot_your_password_question, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                getPresenter().goToPasswordReset();
            }
        });
        builder.show();
    }

    @Override
    public void resolveSmartLock(final SmartLock.Resolvable resolvable) {
        resolvable.resolve(getActivity());
    }

    @Override
    public void showUnknownServerError() {
        final Activity activity = getActivity();
        // The activity may already be gone. In that case no dialog appears and the error is
        // dropped.
        if (activity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(StringResourceIds.unknown_server_error);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public void showLoginForm(final String privacyHtml, final AuthConfigItem.AuthType authType, final boolean hasPinAuth, final boolean hasRegistration) {
        // The type is set first so that the password field's mode and hint match the form being
        // shown.
        setAuthType(authType);
        showRegistration.set(hasRegistration);
        showPinLogin.set(hasPinAuth);
        // An empty privacy text leaves any previously set notice in place rather than clearing it.
        if (!privacyHtml.isEmpty()) {
            this.privacyHtml.set(Html.fromHtml(privacyHtml));
        }
        // This clears the loaded flag that showDescription sets.
        loaded.set(false);
    }

    public ObservableBoolean getShowRegistration() {
        return showRegistration;
    }

    public ObservableBoolean getShowPinLogin() {
        return showPinLogin;
    }

    @Override
    public void showCancelRegistrationConfirmation() {
        final Activity activity = getActivity();
        DialogUtils.showConfirmation(activity, null, activity.getString(StringResourceIds.cancel_registration_message))
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    protected void onResult(final Boolean value) {
                        // The confirmation can deliver null or false. Only an explicit true
                        // cancels, and only while a presenter is attached.
                        if (value != null && value && getPresenter() != null) {
                            getPresenter().cancelRegistration();
                        }
                    }
                });
    }

    public Spanned getPersonalDataNotice() {
        // Plain text is wrapped as Spanned so it binds the same way as the HTML-derived fields.
        return new SpannableString(getContext().getString(StringResourceIds.your_personal_data_used_for_authorize));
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

    @Override
    public PinInputViewModel getPinInput() {
        return pinInput;
    }

    @Override
    public AuthInputViewModel getPasswordInput() {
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
            getPresenter().proceed();
        }
    }

    public void onEnableNotifications(final boolean enable) {
        Logger.d(this, "onEnableNotifications " + enable);
        notificationsEnabled = enable;
    }

    public void onSkipClick() {
        // Clicks are ignored unless canSkip is currently set, so a tap after disableSkip does
        // nothing.
        if (canSkip.get() && getPresenter() != null) {
            getPresenter().skip();
        }
    }

    /**
     * This keeps the observable type, the input's mode and its hint in step. Call it instead of
     * updating them separately.
     */
    public void setAuthType(final AuthConfigItem.AuthType authType) {
        this.authType.set(authType);
        passwordInput.updateAuthType(authType);
        final String hint = AuthUtils.getInputHint(authType);
        passwordInput.setHint(hint);
    }

    @Override
    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }
}
