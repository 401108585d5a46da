/*
 * Groups the enums for the PIN change flow: the input stages and the error kinds.
 */
package com.talnemex.v3.contract

class ChangePinCode {
    enum class InputStage { OLD_PIN, PASSWORD, NEW_PIN, NEW_PIN_CONFIRMATION }
    enum class Error { WRONG_DATA, UNKNOWN_SERVER_ERROR }
}
