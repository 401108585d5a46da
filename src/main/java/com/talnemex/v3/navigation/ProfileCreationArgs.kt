/*
 * Builds the profile to create instead of receiving one: invoking fills "item" with a default
 * ProfileItem carrying the given switch code.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ProfileItem

internal class ProfileCreationArgs(
    val bindToSwitchCode: String?
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putProfileCreationArgs(p1)
    }
}

internal fun ProfileCreationArgs.putProfileCreationArgs(bundle: Bundle): Unit = with(bundle) {
    // bindToSwitchCode may be null and goes to withSwitchCode as is.
    putSerializable(
        "item",
        ProfileItem.createDefault().withSwitchCode(bindToSwitchCode)
    )
}
