/*
 * Passes the phone or email, plus its username type stored as a Serializable, into a navigation
 * Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.UserAvailabilityItem

internal class PasswordResetPhoneConfirmByCodePageArgs(
    private val phoneOrEmail: String,
    private val type: UserAvailabilityItem.Type
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("phone_or_email", phoneOrEmail)
        bundle.putSerializable("username_type", type)
    }
}
