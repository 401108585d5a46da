/*
 * Sealed set of states for a form with old and new password fields.
 */
package com.talnemex.v3.contract

sealed class EnterState {
    object Idle : EnterState()
    object Loading : EnterState()

    /**
     * The defaults give empty fields, a disabled change button and no errors.
     */
    data class Enter(
        val newPassword: String = "",
        val oldPassword: String = "",
        val changeButtonEnabled: Boolean = false,
        val newPasswordError: String? = null,
        val oldPasswordError: String? = null
    ): EnterState()
}
