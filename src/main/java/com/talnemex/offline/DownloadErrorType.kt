/*
 * Kinds of failure a download ends with; UNKNOWN covers the rest.
 */
package com.talnemex.offline

enum class DownloadErrorType {
    CONTENT_UNAVAILABLE,
    MEDIA_UNMOUNTED,
    NOT_ENOUGH_SPACE,
    UNKNOWN
}
