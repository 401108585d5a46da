package com.talnemex.v3.contract

/**
 * Every action takes no arguments, so implementations must supply any context themselves.
 */
interface ProfileActions {
    fun openProfiles()
    fun openSettings()
    fun openSubscriptions()
    fun openPayments()
    fun openDevices()
    fun openHelp()
    fun signOut()
}
