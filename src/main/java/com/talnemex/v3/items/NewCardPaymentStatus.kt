/*
 * Lists payment states keyed by the string held in code. fromCode returns null for a null or
 * unrecognised code.
 */
package com.talnemex.v3.items

enum class NewCardPaymentStatus(val code: String) {
    LOADING("loading"),
    IDLE("loaded"),
    CREATING("transaction-creating"),
    PROCESSING("transaction-waiting"),
    ERROR("transaction-error"),
    COMPLETED("transaction-success");

    /**
     * IDLE, ERROR and COMPLETED do not count as in progress.
     */
    val isInProgress: Boolean get() = isLoading || isCreating || isProcessing
    val isCompleted: Boolean get() = this == COMPLETED
    val isLoading: Boolean get() = this == LOADING
    val isCreating: Boolean get() = this == CREATING
    val isProcessing: Boolean get() = this == PROCESSING
    val isError: Boolean get() = this == ERROR

    companion object {
        fun fromCode(code: String?) = code?.let { values().firstOrNull { it.code == code } }
    }
}
