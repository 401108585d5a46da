/*
 * Represents the state of a payment as a sealed status and maps a PaymentDto onto it. fromDto
 * checks pending before error, so a DTO flagged as both becomes Pending, and one flagged as
 * neither becomes Purchased. Error carries a reason resolved from the DTO's error code, plus an
 * optional server message that takes precedence over the localized text.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import app.res.config.StringIds
import com.talnemex.utils.Log
import com.talnemex.v3.dto.subscriptions.PaymentDto
import java.io.Serializable
import java.util.Locale

sealed class PaymentStatus : Serializable {
    object Idle : PaymentStatus()

    object Purchased : PaymentStatus()

    data class Pending(val planId: String) : PaymentStatus()

    data class Error(val reason: ErrorReason = ErrorReason.UNKNOWN, private val message: String? = null) : PaymentStatus() {
        /**
         * A null or blank server message falls back to the reason's string resource; for example,
         * UNKNOWN shows payment_error.
         */
        fun getMessage(resources: Resources) = message?.takeIf { it.isNotBlank() } ?: resources.getString(reason.textRes)
    }

    enum class ErrorReason(val textRes: Int) {
        UNKNOWN(StringIds.payment_error),
        INVALID_MSISDN(StringIds.payment_error_invalid_msisdn),
        FORBIDDEN_MSISDN(StringIds.payment_error_forbidden_msisdn),
        INSUFFICIENT_FUNDS(StringIds.payment_error_insufficient_funds),
        OPERATION_FORBIDDEN(StringIds.payment_error_operation_forbidden)
    }

    companion object {
        private fun parseErrorReason(reasonCode: String?) = run {
            Log.debugLazy(this) { "parseErrorReason $reasonCode" }
            // Lower-casing makes the match case-insensitive, so "INVALID_MSISDN" maps to
            // INVALID_MSISDN; a null or unrecognized code gives UNKNOWN.
            when (reasonCode?.lowercase(Locale.getDefault())) {
                "invalid_msisdn" -> ErrorReason.INVALID_MSISDN
                "forbidden_msisdn" -> ErrorReason.FORBIDDEN_MSISDN
                "operation_forbidden" -> ErrorReason.OPERATION_FORBIDDEN
                "insufficient_funds" -> ErrorReason.INSUFFICIENT_FUNDS
                else -> ErrorReason.UNKNOWN
            }
        }

        fun fromDto(dto: PaymentDto, planId: String) = when {
            dto.isPending -> Pending(planId)
            dto.isError -> Error(parseErrorReason(dto.errorReason?.code), dto.errorReason?.message)
            else -> Purchased
        }
    }
}
