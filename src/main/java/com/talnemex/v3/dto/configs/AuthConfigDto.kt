/*
 * Nested holders mirror the auth config tree: login_form groups the form type, confirmation, field
 * formats, cellular auth, notifications checkbox, social providers, field types and phone prefix,
 * while meta_description holds the legal paths and custom texts.
 */
package com.talnemex.v3.dto.configs

/**
 * The startup config with the sign-in form settings. Names are the JSON keys.
 */
class AuthConfigDto(
    val login_form: LoginFormDto?,
    val meta_description: MetaDescriptionDto?
) {
    /**
     * Every field here, as in each nested class, is nullable.
     */
    class LoginFormDto(
        val login_form_type: String?,
        val confirmation: ConfirmationDto?,
        val fields_format: FieldsFormatDto?,
        val cellular_auth: CellularAuthDto?,
        val notifications_checkbox: NotificationsCheckboxDto?,
        val social_auth: List<String>?,
        val login_field_type: String?,
        val registration_field_type: String?,
        val phone_prefix: String?
    )

    /**
     * Phone confirmation type and number, and the email confirmation type.
     */
    class ConfirmationDto(
        val phone_confirmation_type: String?,
        val phone_confirmation_number: String?,
        val email_confirmation_type: String?
    )

    class FieldsFormatDto(
        val login_min_length: Int?,
        val password_min_length: Int?
    )

    class CellularAuthDto(
        val cellular_auth_enable: Boolean?,
        val cellular_auth_text: String?
    )

    class NotificationsCheckboxDto(
        val notifications_checkbox_enable: Boolean?,
        val default_value: Boolean?
    )

    /**
     * EULA and privacy paths, the license text, and the custom auth and registration texts.
     */
    class MetaDescriptionDto(
        val eula_path: String?,
        val privacy_path: String?,
        val license_text: String?,
        val auth_custom_text: String?,
        val registration_custom_text: String?
    )
}
