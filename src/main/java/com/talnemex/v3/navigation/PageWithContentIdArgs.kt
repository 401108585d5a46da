/*
 * A shared no-op instance; invoking it adds nothing to the Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal object PageWithContentIdArgs : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = Unit
}
