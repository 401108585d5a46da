/*
 * Holds the four states of this screen, including Completed.
 */
package com.talnemex.v3.contract

class ConfirmUserByPhoneCallScreen {
    enum class State { Loading, Error, Idle, Completed }
}
