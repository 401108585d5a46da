/*
 * Parses and formats phone numbers with libphonenumber for display, using a default region.
 * parsePhone never throws. Failed parses become either a placeholder holding only the default
 * calling code, or a bare number built from the digits of the input. formatForDisplay first
 * normalizes the number, which mutates it in place, and then renders it in international style
 * with spaces instead of hyphens.
 */
package com.talnemex.phoneformat

import android.content.Context

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.talnemex.tv5.R.string as StringResources
import com.talnemex.utils.TvLogger

class PhoneFormatHelper(private val defaultCountryCode: String?) {

    /**
     * This is the numeric calling code for the default region, or null when no region is set.
     */
    val defaultCountryCodeInt by lazy {
        defaultCountryCode?.let {
            PhoneNumberUtil.getInstance().getCountryCodeForRegion(defaultCountryCode)
        }
    }

    /**
     * This is the placeholder number, carrying only the calling code with raw input "+N ", or an
     * empty number when there is no code.
     */
    private val defaultNumber by lazy {
        defaultCountryCodeInt
            ?.let {
                PhoneNumber().apply {
                    setCountryCode(it)
                    setRawInput("+$it ")
                }
            } ?: PhoneNumber()
    }

    private val emptyTemplate by lazy {
        defaultNumber.formatForDisplay()
    }

    /**
     * An empty country-code resource becomes null, so parsing then runs without a default region.
     */
    constructor(context: Context) : this(context.getString(StringResources.phone_country_code).takeIf(String::isNotEmpty))

    fun formatPhone(phone: String) = parsePhone(phone).formatForDisplay()

    fun parsePhone(phone: String): PhoneNumber = try {
        PhoneNumberUtil.getInstance().parse(phone, defaultCountryCode)
    } catch (e: NumberParseException) {
        TvLogger.logErrorByTagThrowable(TAG, e)
        if (e.errorType == NumberParseException.ErrorType.INVALID_COUNTRY_CODE) {
            defaultNumber
        } else {
            PhoneNumber().apply { setRawInput(phone.filterRawPhoneInput()) }
        }
    }

    /**
     * For example, "(555) 123-4567" becomes "+555 1234567". Input with no digits or spaces, or
     * null input, becomes "".
     */
    private fun String?.filterRawPhoneInput() = this?.replace("[^0-9 ]".toRegex(), "")?.trim(' ')
        ?.takeIf { it.isNotEmpty() }?.let { "+$it" } ?: ""

    /**
     * Yields "" unless the number has a country code or non-empty raw input.
     */
    private fun PhoneNumber.formatForDisplay() = normalizeNumber()
        .let {
            PhoneNumberUtil.getInstance().format(it, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                .takeIf { _ -> it.hasCountryCode() || (it.hasRawInput() && it.rawInput.isNotEmpty()) }
        }?.replace("-", " ") ?: ""

    private fun PhoneNumber.normalizeNumber(): PhoneNumber {
        val phoneUtil = PhoneNumberUtil.getInstance()

        if (!hasCountryCode() && !hasRawInput()) {
            return defaultNumber
        }

        var reason = phoneUtil.isPossibleNumberWithReason(this)
        // The reason is not recomputed here, so the TOO_LONG loop below never runs after this
        // branch.
        if (reason == PhoneNumberUtil.ValidationResult.INVALID_COUNTRY_CODE) {
            defaultCountryCodeInt?.let { setCountryCode(it) }
        }

        // Drops trailing digits until the number is no longer too long. For example, a 12-digit
        // national number for a 10-digit region is cut to 10 digits.
        while (reason == PhoneNumberUtil.ValidationResult.TOO_LONG && nationalNumber > 0) {
            setNationalNumber(nationalNumber / 10)
            reason = phoneUtil.isPossibleNumberWithReason(this)
        }

        return this
    }

    companion object {
        private const val TAG = "PhoneFormatHelper"
    }
}
