/*
 * Whole-screen phases, keeping offline apart from other errors.
 */
package com.talnemex.v3.items

enum class ScreenStatus {
    LOADING,
    OFFLINE,
    CONTENT,
    ERROR
}
