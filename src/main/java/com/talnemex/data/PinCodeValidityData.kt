/*
 * Holds one flag, valid, as a PIN code check result.
 */
package com.talnemex.data

class PinCodeValidityData(
    val valid: Boolean
)
