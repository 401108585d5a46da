/*
 * Passes an existing ProfileItem to an editor screen by serializing it under "item" when invoked
 * with a Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ProfileItem

internal class ProfileEditorArgs(
    val profile: ProfileItem
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putProfileEditorArgs(p1)
    }
}

internal fun ProfileEditorArgs.putProfileEditorArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("item", profile)
}
