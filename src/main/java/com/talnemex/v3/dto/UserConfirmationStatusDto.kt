/*
 * A single flag telling whether the user is confirmed.
 */
package com.talnemex.v3.dto

class UserConfirmationStatusDto(
    val confirmed: Boolean
)
