package com.talnemex.v3.items

/**
 * The outcome of a purchase attempt, telling the caller what to show next.
 */
enum class ProductPaymentStatus {
    NEED_AUTH,
    NEED_SHOW_DETAILS,
    NEED_SHOW_INDIRECT_PAYMENT,
    ACCEPTANCE_REQUIRED,
    NEED_FILL_PROFILE,
    PAYMENT_ALREADY_IN_PROGRESS,
    PIN_CHECK_REQUIRED,
    SUCCESS
}
