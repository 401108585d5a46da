/*
 * Holds the text and callbacks for an alert dialog. The secondary constructor takes plain strings
 * and converts them with fromHtmlWithLinks. When converting the message returns null, it falls
 * back to the raw string, so message is never null.
 */
package com.talnemex.features.dialog

import app.text.fromHtmlWithLinks

data class AlertDialogState(
    val title: CharSequence? = null,
    val message: CharSequence,
    val positiveButtonText: String? = null,
    val negativeButtonText: String? = null,
    val neutralButtonText: String? = null,
    val onResult: ((Result) -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null,
    val forceInvalidate: Boolean = false
) {
    /**
     * This constructor never passes forceInvalidate, so it stays false.
     */
    constructor(
        title: String? = null,
        message: String,
        positiveButtonText: String? = null,
        negativeButtonText: String? = null,
        neutralButtonText: String? = null,
        onResult: ((Result) -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) : this(
        title = title.fromHtmlWithLinks(),
        message = message.fromHtmlWithLinks() ?: message,
        positiveButtonText = positiveButtonText,
        negativeButtonText = negativeButtonText,
        neutralButtonText = neutralButtonText,
        onResult = onResult,
        onDismiss = onDismiss
    )

    enum class Result {
        POSITIVE,
        NEGATIVE,
        NEUTRAL,
        NONE
    }

}
