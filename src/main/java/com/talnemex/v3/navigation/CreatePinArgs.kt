/*
 * A single shared instance that always sets the parental control flag to true.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal object CreatePinArgs : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putBoolean("enable_parental_control", true)
    }
}
