/*
 * A single flag: whether a password reset without confirmation is allowed.
 */
package com.talnemex.v3.dto

class PasswordResetWithoutConfirmationStatusDto(
    val allowed: Boolean
)
