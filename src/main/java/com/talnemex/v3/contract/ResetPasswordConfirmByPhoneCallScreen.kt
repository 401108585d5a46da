/*
 * Holds three states; unlike ConfirmUserByPhoneCallScreen, it has no Completed state.
 */
package com.talnemex.v3.contract

class ResetPasswordConfirmByPhoneCallScreen {
    enum class State { Loading, Error, Idle }
}
