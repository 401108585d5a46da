/*
 * Passes an optional title for recommendations; a null title leaves the "title" key unset.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class UserRecommendationsArgs(
    val title: String?
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putUserRecommendationsArgs(p1)
    }
}

internal fun UserRecommendationsArgs.putUserRecommendationsArgs(bundle: Bundle): Unit = with(bundle) {
    title?.also { putString("title", it) }
}
