/*
 * Holds the menu header state; the fixed id makes every header count as the same list item.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class MenuHeader(
    val currentProfile: ProfileItem?,
    val isAuthRequired: Boolean,
    val isAuthorized: Boolean,
    val profilesShown: Boolean,
    val offline: Boolean
) : Identifiable {
    override val id: String = "MenuHeader"
}
