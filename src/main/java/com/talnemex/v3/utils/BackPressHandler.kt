/*
 * Declares a single method for handling a back press, returning a Boolean to its caller.
 */
package com.talnemex.v3.utils

interface BackPressHandler {
    fun handleBackPress(): Boolean
}
