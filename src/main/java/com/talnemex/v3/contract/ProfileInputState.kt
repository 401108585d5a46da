/*
 * Models the profile input screen as a sealed hierarchy: two fixed objects, a new-profile name
 * input and a full editor. Each data state carries its values together with the callbacks the view
 * invokes, so a view renders a state and reports edits through those lambdas.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.AvatarInfo
import com.talnemex.v3.items.ContentAgeRestriction
import com.talnemex.v3.items.Gender
import com.talnemex.v3.items.SelectableOption

sealed class ProfileInputState {
    object Initial : ProfileInputState()
    object Closed : ProfileInputState()

    /**
     * Because these data classes hold lambdas, equals compares the callbacks by reference. Two
     * states with the same text but newly created lambdas are therefore not equal.
     */
    data class NewProfileInput(
        val name: String,
        val error: String?,
        val onNameChanged: (String) -> Unit,
        val onSubmit: (String) -> Unit
    ) : ProfileInputState()

    /**
     * birthYear, gender, isKid, delete and switchToThisProfile may be null, while ageRestriction
     * and avatar are always present.
     */
    data class ProfileEditor(
        val name: String,
        val onNameChanged: (String) -> Unit,
        val nameInputError: String?,
        val birthYear: SelectableOption<Int>?,
        val gender: SelectableOption<Gender>?,
        val isKid: Boolean?,
        val onIsKidChanged: (Boolean) -> Unit,
        val ageRestriction: SelectableOption<ContentAgeRestriction>,
        val isCurrentProfile: Boolean,
        val avatar: AvatarInfo,
        val changeAvatar: () -> Unit,
        val delete: (() -> Unit)?,
        val switchToThisProfile: (() -> Unit)?
    ) : ProfileInputState()
}
