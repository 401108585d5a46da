/*
 * Passes the old and new password to ApiUser().changePassword and returns its result unchanged.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.api.ApiUser

class ChangePasswordInteractor {
    fun changePassword(oldPassword: String, newPassword: String) = ApiUser()
            .changePassword(oldPassword = oldPassword, newPassword = newPassword)
}
