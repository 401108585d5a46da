/*
 * A no-op instance: invoking it leaves the Bundle unchanged.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal object PageInternalArgs : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = Unit
}
