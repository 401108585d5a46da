/*
 * Holds a screen status with optional content, which is null by default.
 */
package com.talnemex.v3.items

data class ScreenState<Content>(
        val status: ScreenStatus,
        val content: Content? = null
)
