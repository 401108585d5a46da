/*
 * Contract that shows a profile list and exposes separate action and navigation contracts.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ProfileItem

interface ProfileView {
    fun showProfiles(profiles: List<ProfileItem>)
    fun getProfileActions(): ActionContract
    fun getProfileNavigation(): NavigationContract
}
