package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName

/**
 * status is pending, error or succeeded. form_url leads to the payment page of a card payment.
 */
class PaymentDto(
    val id: String,
    val status: String,
    @SerializedName("order_number")
    val orderNumber: String?,
    val amount: MoneyDto?,
    @SerializedName("error_reason")
    val errorReason: ErrorReasonDto?,
    @SerializedName("form_url")
    val formUrl: String?
) {
    val isPending: Boolean
        get() = status == "pending"

    val isError: Boolean
        get() = status == "error"

    class ErrorReasonDto(
        val code: String?,
        val message: String?
    )

    companion object {
        /**
         * A succeeded payment for calls that answer without one, such as a promo code payment.
         */
        fun generateSuccess() = PaymentDto("", "succeeded", null, null, null, null)
    }
}
