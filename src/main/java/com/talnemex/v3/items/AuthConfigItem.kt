/*
 * Builds one authentication configuration from an optional server config object. Missing values
 * fall back to integer resources for the length minimums and to empty or disabled values for
 * everything else. fromDto reads the nested login_form and meta_description sections through safe
 * calls, so a null at any level yields that field's default. String codes become the nested enums
 * by matching each constant's key. The companion reads resources through
 * BaseApplication.requireInstance() when it is first initialized, and instance is built from a
 * null config.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import app.res.config.Integers
import app.ui.keyed.KeyProvider
import com.talnemex.libapplication.BaseApplication
import com.talnemex.v3.dto.configs.AuthConfigDto
import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including the private fixlinePath,
 * which fromDto always sets to an empty string.
 */
data class AuthConfigItem(
    val loginFormType: LoginFormType,
    val phoneConfirmationType: PhoneConfirmationType,
    val phoneConfirmationNumber: String,
    val emailConfirmationType: EmailConfirmationType,
    val loginMinLength: Int,
    val passwordMinLength: Int,
    val cellularAuthEnabled: Boolean,
    val cellularAuthText: String,
    val notificationsCheckboxEnabled: Boolean,
    val notificationsCheckboxDefaultValue: Boolean,
    val socialAuth: List<SocialType>,
    val loginFieldType: AuthType,
    val registrationFieldType: AuthType,
    val phonePrefix: String,
    val eulaPath: String,
    val privacyPath: String,
    val licenseText: String,
    val authCustomText: String,
    val registrationCustomText: String,
    private val fixlinePath: String
) : Serializable {

    /**
     * Each key is the exact string the server config uses; parseLoginFormType compares against it
     * case-sensitively.
     */
    enum class LoginFormType(override val key: String) : KeyProvider {
        IMPLICIT("implicit"),
        EXPLICIT("explicit"),
        SOCIAL_ONLY("social_only"),
        NONE("none")
    }

    enum class EmailConfirmationType(override val key: String) : KeyProvider {
        CODE("code"),
        LINK("link"),
        NONE("none")
    }

    enum class PhoneConfirmationType(override val key: String) : KeyProvider {
        SMS("sms"),
        CALL("call"),
        NONE("none")
    }

    /**
     * Unlike the other enums, this one also lists Serializable among its interfaces.
     */
    enum class AuthType(override val key: String) : KeyProvider, Serializable {
        PHONE("phone"),
        EMAIL("email"),
        USERNAME("username"),
        NONE("none")
    }

    companion object {
        /**
         * These two defaults are declared before instance because fromDto reads them while
         * instance is being built; each resource is read once, when the companion is initialized.
         */
        val loginMinLengthDefault = BaseApplication.requireInstance().resources.getInteger(Integers.login_min_length)
        val passwordMinLengthDefault = BaseApplication.requireInstance().resources.getInteger(Integers.password_min_length)

        // Config built from resource defaults only, without any server data
        val instance: AuthConfigItem = fromDto(null, BaseApplication.requireInstance().resources)

        /**
         * With a null dto every field takes its default: form and confirmation types NONE, both
         * field types USERNAME, resource minimums, flags false, strings empty and no social
         * providers.
         */
        fun fromDto(dto: AuthConfigDto?, resources: Resources): AuthConfigItem {
            val loginFormType = parseLoginFormType(dto?.login_form?.login_form_type)
            val phoneConfirmationType = parsePhoneConfirmationType(dto?.login_form?.confirmation?.phone_confirmation_type)
            val phoneConfirmationNumber = dto?.login_form?.confirmation?.phone_confirmation_number ?: ""
            val emailConfirmationType = parseEmailConfirmationType(dto?.login_form?.confirmation?.email_confirmation_type)
            // The elvis operator replaces only null, so a server value of 0 is kept as 0 rather
            // than swapped for the resource default.
            val loginMinLength = dto?.login_form?.fields_format?.login_min_length ?: loginMinLengthDefault
            val passwordMinLength = dto?.login_form?.fields_format?.password_min_length ?: passwordMinLengthDefault
            // Comparing with true turns a missing or null flag into false.
            val cellularAuthEnabled = dto?.login_form?.cellular_auth?.cellular_auth_enable == true
            val cellularAuthText = dto?.login_form?.cellular_auth?.cellular_auth_text ?: ""
            val notificationsCheckboxEnabled = dto?.login_form?.notifications_checkbox?.notifications_checkbox_enable == true
            val notificationsCheckboxDefaultValue = dto?.login_form?.notifications_checkbox?.default_value == true
            // Entries for which SocialType.fromValue returns null are dropped, and a missing list
            // becomes empty.
            val socialAuth = dto?.login_form?.social_auth?.mapNotNull { SocialType.fromValue(it) } ?: emptyList()
            val loginFieldType = parseAuthType(dto?.login_form?.login_field_type)
            val registrationFieldType = parseAuthType(dto?.login_form?.registration_field_type)
            val phonePrefix = dto?.login_form?.phone_prefix ?: ""
            val eulaPath = dto?.meta_description?.eula_path ?: ""
            val privacyPath = dto?.meta_description?.privacy_path ?: ""
            val licenseText = dto?.meta_description?.license_text ?: ""
            val authCustomText = dto?.meta_description?.auth_custom_text ?: ""
            val registrationCustomText = dto?.meta_description?.registration_custom_text ?: ""

            return AuthConfigItem(
                loginFormType = loginFormType,
                phoneConfirmationType = phoneConfirmationType,
                phoneConfirmationNumber = phoneConfirmationNumber,
                emailConfirmationType = emailConfirmationType,
                loginMinLength = loginMinLength,
                passwordMinLength = passwordMinLength,
                cellularAuthEnabled = cellularAuthEnabled,
                cellularAuthText = cellularAuthText,
                notificationsCheckboxEnabled = notificationsCheckboxEnabled,
                notificationsCheckboxDefaultValue = notificationsCheckboxDefaultValue,
                socialAuth = socialAuth,
                loginFieldType = loginFieldType,
                registrationFieldType = registrationFieldType,
                phonePrefix = phonePrefix,
                eulaPath = eulaPath,
                privacyPath = privacyPath,
                licenseText = licenseText,
                authCustomText = authCustomText,
                registrationCustomText = registrationCustomText,
                fixlinePath = ""
            )
        }

        /**
         * The match must be exact, so "Explicit" or an unknown code falls back to NONE, just like
         * null.
         */
        private fun parseLoginFormType(type: String?): LoginFormType =
            type?.let { value -> LoginFormType.values().firstOrNull { it.key == value } } ?: LoginFormType.NONE

        /**
         * Same lookup as parseLoginFormType: an unknown or null code gives NONE, so "SMS" in upper
         * case would not match SMS.
         */
        private fun parsePhoneConfirmationType(type: String?): PhoneConfirmationType =
            type?.let { value -> PhoneConfirmationType.values().firstOrNull { it.key == value } } ?: PhoneConfirmationType.NONE

        private fun parseEmailConfirmationType(type: String?): EmailConfirmationType =
            type?.let { value -> EmailConfirmationType.values().firstOrNull { it.key == value } } ?: EmailConfirmationType.NONE

        /**
         * The fallback here is USERNAME, not NONE, so a missing or unrecognised login or
         * registration field type still yields a username field.
         */
        private fun parseAuthType(type: String?): AuthType =
            type?.let { value -> AuthType.values().firstOrNull { it.key == value } } ?: AuthType.USERNAME
    }
}
