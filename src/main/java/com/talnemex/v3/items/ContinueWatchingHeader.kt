/*
 * Wraps one text string as a header value with value equality.
 */
package com.talnemex.v3.items

data class ContinueWatchingHeader(
    val text: String
)
