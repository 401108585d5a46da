/*
 * Passes only the content identity's id into a Bundle under "id".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentIdentity

internal class PlayOfflineArgs(
    private val identity: ContentIdentity
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("id", identity.id)
    }
}
