/*
 * Contract for a PIN change screen that adds success, PIN and per-stage error display to closing
 * and loading.
 */
package com.talnemex.v3.contract

interface ChangePinView : Closable, LoadingView {
    fun showSuccess()
    fun showPinError(error: String)
    fun showStageError(stage: ChangePinCode.InputStage, error: ChangePinCode.Error?)
    fun hideProgress()
}
