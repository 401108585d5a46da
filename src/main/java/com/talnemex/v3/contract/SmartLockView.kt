/*
 * Contract that renders an EnterState, requests stored credentials through SmartLock.Resolvable
 * and dismisses itself.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.utils.SmartLock

interface SmartLockView {
    fun showEnterState(state: EnterState)
    fun requestCredentials(credentials: SmartLock.Resolvable)
    fun dismiss()
}
