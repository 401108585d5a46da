/*
 * Represents a failed API call as an IOException that carries the status code, server error ids
 * and an optional popup, keeping the message and cause in the standard exception chain.
 */
package com.talnemex.api

import com.talnemex.data.meta.popup.Popup
import java.io.IOException

data class ApiError(
        private val origin: Throwable?,
        val status: Int,
        val errors: Set<String>?,
        val popup: Popup?,
        private val messageText: String?,
        private val url: String?) : IOException(messageText, origin) {

    companion object {
        /**
         * Returns false for any throwable that is not an ApiError.
         */
        fun hasErrorId(error: Throwable, errorId: String) =
                (error as? ApiError)?.hasError(errorId) ?: false
    }

    fun hasAnyError(vararg errorIds : String) = errorIds.any { hasError(it) }

    fun hasAnyStatus(vararg statuses : Int) = statuses.contains(status)

    /**
     * A null error set counts as containing no ids.
     */
    fun hasError(errorId: String) =
            errors?.contains(errorId) ?: false

    fun isStatus(statusCode: Int) = this.status == statusCode

    fun isInvalidApiParameter() = status == 400 && hasError("invalid_api_parameter")
}
