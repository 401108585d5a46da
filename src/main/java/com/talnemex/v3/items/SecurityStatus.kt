/*
 * Snapshot of five security flags covering PIN, parental control and fingerprint settings.
 */
package com.talnemex.v3.items

data class SecurityStatus(
    val pinEnabled: Boolean,
    val parentalControlEnabled: Boolean,
    val parentalControlChangeSupported: Boolean,
    val fingerprintAvailable: Boolean,
    val fingerprintEnabled: Boolean
)
