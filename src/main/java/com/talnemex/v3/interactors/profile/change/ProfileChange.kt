/*
 * Holds the profile before editing and its edited copy, for ProfileUpdateInteractor.
 */
package com.talnemex.v3.interactors.profile.change

import com.talnemex.v3.items.ProfileItem

class ProfileChange(val original: ProfileItem, val changed: ProfileItem)
