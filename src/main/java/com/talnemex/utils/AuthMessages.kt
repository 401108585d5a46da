/*
 * Turns auth settings and user availability types into localized messages, and wraps the
 * availability check and confirmation routing around the stored auth config. Each message getter
 * picks a string ID with `when` and resolves it through BaseApplication.requireInstance(), so the
 * application instance must already exist. checkUserAvailability normalizes the login, calls the
 * API and maps the response through one shared mapper into a Single. requiresConfirmation,
 * isCallConfirmation and normalizeLogin read AuthConfigStore.config on every call, and routeLogin
 * uses the first two to pick a confirmation screen.
 */
package com.talnemex.utils

import app.res.config.StringIds
import com.talnemex.api.ApiAuth
import com.talnemex.api.util.OneItemResponse
import com.talnemex.libapplication.BaseApplication
import com.talnemex.v3.dto.UserAvailabilityDto
import com.talnemex.v3.items.AuthConfigItem
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.navigation.Router
import rx.Single
import rx.functions.Func1

object AuthMessages {
    @JvmStatic
    fun getAuthTypeName(authType: AuthConfigItem.AuthType): String = when (authType) {
        AuthConfigItem.AuthType.EMAIL -> StringIds.email
        AuthConfigItem.AuthType.PHONE -> StringIds.mobile_phone_number
        AuthConfigItem.AuthType.USERNAME -> StringIds.mobile_phone_number_or_email
        else -> null
    }?.let { BaseApplication.requireInstance().resources.getString(it) } ?: ""

    /**
     * Passes both callbacks straight to the DebounceTextChangeListener constructor, so each call
     * makes a new listener.
     */
    fun createDebounceListener(getText: () -> String, runAction: (String) -> Unit): DebounceTextChangeListener {
        return DebounceTextChangeListener(getText, runAction)
    }

    /**
     * EMAIL and MSISDN get their own wording, and every other type falls back to the combined
     * phone-or-email message.
     */
    fun getRegisteredMessage(type: UserAvailabilityItem.Type): String =
            when (type) {
                UserAvailabilityItem.Type.EMAIL -> StringIds.email_already_registered
                UserAvailabilityItem.Type.MSISDN -> StringIds.phone_already_registered
                else -> StringIds.phone_or_email_already_registered
            }.let { BaseApplication.requireInstance().resources.getString(it) } ?: ""

    /**
     * The chosen string is used as a format pattern with phoneOrEmail as its only argument. EMAIL
     * and MSISDN pick specific texts, and other types pick the generic one.
     */
    fun getVerificationCodeMessage(usernameType: UserAvailabilityItem.Type, phoneOrEmail: String): String = String.format(
            BaseApplication.requireInstance().resources.getString(when (usernameType) {
                UserAvailabilityItem.Type.EMAIL -> StringIds.enter_verification_code_that_was_sent_email
                UserAvailabilityItem.Type.MSISDN -> StringIds.enter_verification_code_that_was_sent_phone
                else -> StringIds.enter_verification_code_that_was_sent
            }), phoneOrEmail)

    /**
     * Same fallback scheme as getRegisteredMessage: EMAIL and MSISDN are specific, and any other
     * type gets the username/password text.
     */
    fun getInvalidCredentialsMessage(usernameType: UserAvailabilityItem.Type): String =
            when (usernameType) {
                UserAvailabilityItem.Type.EMAIL -> StringIds.invalid_email_or_password_error
                UserAvailabilityItem.Type.MSISDN -> StringIds.invalid_phone_or_password_error
                else -> StringIds.invalid_username_or_password_error
            }.let { BaseApplication.requireInstance().resources.getString(it) } ?: ""

    /**
     * Auth types outside EMAIL, PHONE and USERNAME give an empty string.
     */
    fun getFormatErrorMessage(authType: AuthConfigItem.AuthType): String = when (authType) {
        AuthConfigItem.AuthType.EMAIL -> StringIds.invalid_email_format_error
        AuthConfigItem.AuthType.PHONE -> StringIds.invalid_phone_format_error
        AuthConfigItem.AuthType.USERNAME -> StringIds.invalid_phone_or_email_format_error
        else -> null
    }?.let { BaseApplication.requireInstance().resources.getString(it) } ?: ""

    /**
     * orEmpty gives "" when the auth type is not one of the three listed.
     */
    fun getPasswordResetMessage(authType: AuthConfigItem.AuthType): String = when (authType) {
        AuthConfigItem.AuthType.EMAIL -> StringIds.get_password_by_email
        AuthConfigItem.AuthType.PHONE -> StringIds.get_password_by_sms
        AuthConfigItem.AuthType.USERNAME -> StringIds.get_password_by_sms_or_email
        else -> null
    }?.let { BaseApplication.requireInstance().resources.getString(it) }.orEmpty()

    /**
     * authType wins: an EMAIL or PHONE config picks its message whatever `type` is. Only other
     * auth types consult `type`. For example, authType USERNAME with type MSISDN picks the phone
     * message, and with any unlisted type it picks the combined one.
     */
    fun getUserNotFoundMessage(authType: AuthConfigItem.AuthType, type: UserAvailabilityItem.Type): String =
            when (authType) {
                AuthConfigItem.AuthType.EMAIL -> StringIds.user_not_found_create_acc_email
                AuthConfigItem.AuthType.PHONE -> StringIds.user_not_found_create_acc_phone
                else -> when (type) {
                    UserAvailabilityItem.Type.EMAIL -> StringIds.user_not_found_create_acc_email
                    UserAvailabilityItem.Type.MSISDN -> StringIds.user_not_found_create_acc_phone
                    else -> StringIds.user_not_found_create_acc_email_phone
                }
            }.let { BaseApplication.requireInstance().resources.getString(it) } ?: ""

    /**
     * The hint pattern takes the short app name as its single format argument. PHONE and EMAIL
     * have their own hints, and any other type uses the combined one.
     */
    fun getPasswordResetHint(authType: AuthConfigItem.AuthType): String {
        val resources = BaseApplication.requireInstance().resources
        return String.format(
                resources.getString(
                    when (authType) {
                        AuthConfigItem.AuthType.PHONE -> StringIds.password_reset_login_text_hint_phone
                        AuthConfigItem.AuthType.EMAIL -> StringIds.password_reset_login_text_hint_email
                        else -> StringIds.password_reset_login_text_hint_phone_or_email
                    }
                ),
                resources.getString(StringIds.app_name_short)
        )
    }

    /**
     * The login is normalized first, so phone-based configs send digits only. toSingle turns the
     * mapped stream into a Single, which fails if the stream completes with no item or emits more
     * than one.
     */
    fun checkUserAvailability(username: String): Single<UserAvailabilityItem> =
            ApiAuth().checkUserAvailability(normalizeLogin(username))
                    .map(UserAvailabilityMapper.instance)
                    .toSingle()

    /**
     * && binds tighter than ||, so this reads (EMAIL and CODE) or (MSISDN and SMS). For example,
     * MSISDN with CALL gives false here and is handled by isCallConfirmation.
     */
    fun requiresConfirmation(type: UserAvailabilityItem.Type) = type == UserAvailabilityItem.Type.EMAIL &&
            AuthConfigStore.config.emailConfirmationType == AuthConfigItem.EmailConfirmationType.CODE || type == UserAvailabilityItem.Type.MSISDN &&
            AuthConfigStore.config.phoneConfirmationType == AuthConfigItem.PhoneConfirmationType.SMS

    /**
     * True only for a phone username when phone confirmation is done by call.
     */
    fun isCallConfirmation(type: UserAvailabilityItem.Type) = type == UserAvailabilityItem.Type.MSISDN &&
            AuthConfigStore.config.phoneConfirmationType == AuthConfigItem.PhoneConfirmationType.CALL

    /**
     * Strips every non-digit only when the login field type is PHONE. For example, "+1 (555)
     * 010-2030" becomes "15550102030". Other types return the input unchanged.
     */
    fun normalizeLogin(login: String) = if (AuthConfigStore.config.loginFieldType === AuthConfigItem.AuthType.PHONE) {
        login.replace("[^0-9]".toRegex(), "")
    } else login

    /**
     * The call check runs first. Because requiresConfirmation needs SMS for MSISDN, the two
     * branches never both match. When neither matches, nothing is routed, and isRegistration and
     * isRecovery reach only the code screen.
     */
    fun routeLogin(phoneOrEmail: String, password: String, isRegistration: Boolean,
                   isRecovery: Boolean, usernameType: UserAvailabilityItem.Type, router: Router) {
        when {
            isCallConfirmation(usernameType) -> router.showUserConfirmationCall(phoneOrEmail, password)
            requiresConfirmation(usernameType) -> router.showUserConfirmationCode(phoneOrEmail, password,
                    isRegistration, isRecovery, usernameType)
        }
    }

    /**
     * Stateless adapter that builds an item from the response's data field. With its private
     * constructor, the companion instance is the only one, and it is reused by every availability
     * check.
     */
    private class UserAvailabilityMapper private constructor() : Func1<OneItemResponse<UserAvailabilityDto>, UserAvailabilityItem> {
        override fun call(response: OneItemResponse<UserAvailabilityDto>): UserAvailabilityItem {
            return UserAvailabilityItem.fromDto(response.data)
        }

        companion object {
            val instance = UserAvailabilityMapper()
        }
    }
}
