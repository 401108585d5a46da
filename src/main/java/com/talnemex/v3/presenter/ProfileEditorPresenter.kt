/*
 * Drives a screen that creates or edits one user profile. It keeps a working copy in `profile` and
 * a saved baseline in `originalProfile`. Every edit callback transforms the working copy and
 * rebuilds a `ProfileInputState`, and the `state` setter pushes that state to the view. Saving
 * sends a `ProfileChange` of baseline versus working copy, and only when they differ; after a
 * successful save both fields take the returned item. Avatars load when a view attaches, and a PIN
 * or parental-control suggestion is requested at most once per presenter.
 */
package com.talnemex.v3.presenter

import app.res.R
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxTask
import com.talnemex.mvp.tasks.toTask as toTaskWithCallback
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackNoParams
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.v3.contract.ProfileEditorView
import com.talnemex.v3.contract.ProfileInputState
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.interactors.profile.GetCurrentProfileInteractor
import com.talnemex.v3.interactors.profile.DeleteProfileInteractor
import com.talnemex.v3.interactors.profile.LoadAvatarsInteractor
import com.talnemex.v3.interactors.profile.ProfileUpdateInteractor
import com.talnemex.v3.interactors.profile.SwitchProfileInteractor
import com.talnemex.v3.interactors.profile.change.ProfileChange
import com.talnemex.v3.interactors.security.PinChangeInteractor
import com.talnemex.v3.items.AvatarInfo
import com.talnemex.v3.items.AvatarItem
import com.talnemex.v3.items.ContentAgeRestriction
import com.talnemex.v3.items.Gender
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.SelectableOption
import java.util.Calendar
import java.util.Random

/**
 * The constructor is private, so instances come from the companion `create` overloads. A null
 * `profile` means `createInteractor` fetches one before any input is shown.
 */
class ProfileEditorPresenter private constructor(
    private var profile: ProfileItem?
) : MvpPresenter<ProfileEditorView>() {
    private val deleteInteractor = DeleteProfileInteractor()
    private val saveInteractor = ProfileUpdateInteractor()
    private val switchInteractor = SwitchProfileInteractor()
    private val loadAvatarsInteractor = LoadAvatarsInteractor()
    private val createInteractor = GetCurrentProfileInteractor()
    private val pinCodeInteractor = PinChangeInteractor()
    /**
     * It is bound as a child so that its PIN checks can run before parental control is enabled or
     * before a profile switch.
     */
    private val pinCodeValidator = PinCodeValidatorPresenter().also {
        bindChildTo(it) { getFilterScreen() }
    }
    private val showAgeAndGender =
        resources.getBoolean(R.bool.profile_editor_show_age_and_gender)
    private val mergeKidFlagWithRestrictions =
        resources.getBoolean(R.bool.profile_editor_merge_kid_flag_with_content_restrictions)
    private val generateRandomAvatar =
        resources.getBoolean(R.bool.profile_editor_generate_random_avatar_when_profile_created)

    /**
     * This is the baseline that `saveProfileAndRunOnSuccess` compares against. It starts equal to
     * `profile` and is replaced after a fetch or a successful save.
     */
    private var originalProfile = profile
    /**
     * It is cleared before the settings task starts, so repeated kid or restriction toggles never
     * request a second suggestion.
     */
    private var securitySuggestionPending = true

    /**
     * The setter posts to the main thread, and `view` may be null at that moment. `onViewAttached`
     * reassigns the field so a newly attached view still receives the latest state.
     */
    private var state: ProfileInputState = ProfileInputState.Initial
        set(value) {
            field = value
            MainThreadUtils.runOnMainThread { view?.showState(value) }
        }

    /**
     * It stays null until loading succeeds. While it is null, the avatar dialog does nothing and
     * no random avatar can be picked.
     */
    private var avatars: List<AvatarItem>? = null

    init {
        // Until the fetch succeeds, `state` stays `Initial`, so `saveAndClose` only closes the
        // page.
        if (profile == null) {
            startTask(
                createInteractor.toTaskWithCallbackNoParams(
                    onSuccess = {
                        profile = it
                        originalProfile = it
                        showProfileInput(true)
                    }
                )
            )
        } else {
            showProfileInput(true)
        }
    }

    private fun closePage() {
        runWithView { close() }
    }

    /**
     * It acts only in `NewProfileInput`. A blank name puts the error into the state through
     * `copy`, which keeps the other fields, and nothing is saved.
     */
    private fun createOrShowError() {
        (state as? ProfileInputState.NewProfileInput)?.let {
            if (it.name.isBlank()) {
                state =
                    it.copy(
                        error = resources.getString(R.string.enter_your_name)
                    )
            } else {
                createProfile()
            }
        }
    }

    /**
     * After a successful save the input is rebuilt from the returned item. If that item is no
     * longer new, the screen changes from `NewProfileInput` to `ProfileEditor`.
     */
    private fun createProfile() {
        profile?.let { p ->
            saveProfileAndRunOnSuccess(p) {
                showProfileInput(false)
            }
        }
    }

    private fun deleteProfile() {
        profile?.let { profile ->
            runTask(
                deleteInteractor.toTaskWithCallback(
                    profile,
                    onError = { view?.showDeleteProfileError() },
                    onSuccess = { closePage() }
                )
            )
        }
    }

    private fun onAvatarChanged(avatar: AvatarItem) {
        updateProfile {
            copy(avatar = avatar)
        }
    }

    private fun onContentRestrictionChanged(restriction: ContentAgeRestriction) {
        // With merged flags, picking any restriction below `ADULT` stands in for marking the
        // profile as a kid, so it triggers the same suggestion.
        if (mergeKidFlagWithRestrictions && restriction != ContentAgeRestriction.ADULT) {
            showSecuritySuggestionIfNeeded()
        }
        updateProfile {
            copy(ageRestriction = restriction)
        }
    }

    private fun onGenderChanged(gender: Gender) {
        updateProfile {
            copy(gender = gender)
        }
    }

    private fun onIsKidChanged(isKid: Boolean) {
        updateProfile {
            // Turning the kid flag on moves a null or `ADULT` restriction to `TEENS`, so a kid
            // never keeps `ADULT`; for example, `ADULT` with the flag on becomes `TEENS`. Any
            // other value is kept, and turning the flag off leaves the restriction unchanged.
            copy(
                isSetAsKid = isKid,
                ageRestriction = when {
                    !isKid -> profile?.ageRestriction
                    profile?.ageRestriction == null -> ContentAgeRestriction.TEENS
                    profile?.ageRestriction == ContentAgeRestriction.ADULT -> ContentAgeRestriction.TEENS
                    else -> profile?.ageRestriction
                }
            )
        }
        if (isKid) {
            showSecuritySuggestionIfNeeded()
        }
    }

    private fun onNameChanged(name: String) {
        updateProfile {
            copy(name = name)
        }
    }

    /**
     * It does nothing while `profile` is null. Each edit rebuilds the whole state with `firstTime`
     * false.
     */
    private fun updateProfile(transform: ProfileItem.() -> ProfileItem) {
        profile = profile?.transform()
        showProfileInput(false)
    }

    private fun onYearChanged(year: Int) {
        updateProfile {
            copy(birthDate = ProfileItem.yearToDate(year))
        }
    }

    private fun saveProfileAndRunOnSuccess(
        item: ProfileItem,
        runWhenSaved: () -> Unit
    ) {
        val originalValue = originalProfile
        // A new profile without an avatar may get a random one
        val profile = item.takeIf {
            it.avatar != null || !it.isNew
        } ?: item.copy(
            avatar = avatars
                ?.takeIf { generateRandomAvatar }
                ?.takeIf { it.isNotEmpty() }
                ?.let { it.getOrNull(Random().nextInt(it.size)) }
        )

        // A blank name is rejected only when the baseline had a name. The error closes the page on
        // dismiss, and nothing is saved.
        if ((profile.name.isNullOrBlank()) && !originalValue?.name.isNullOrBlank()) {
            view?.showError(resources.getString(R.string.enter_your_name)) {
                closePage()
            }
            return
        }

        // With no baseline, or no difference from it, nothing is sent and `runWhenSaved` runs at
        // once. Setting `Closed` marks a save in flight, so `saveAndClose` shows progress instead
        // of saving twice.
        if (originalValue != null && profile != originalValue) {
            state = ProfileInputState.Closed
            // On success, both `profile` and `originalProfile` become the returned item, so the
            // next comparison starts from the saved values. On error, the page closes after the
            // message.
            runTask(
                saveInteractor.toTaskWithParams(
                    ProfileChange(original = originalValue, changed = profile.let {
                        // Only the change that is sent replaces a blank name with `username`. The
                        // working copy keeps the blank name.
                        if (it.name.isNullOrBlank()) {
                            it.copy(name = it.username)
                        } else {
                            it
                        }
                    }),
                    onError = {
                        view?.showError(resources.getString(R.string.profile_save_error)) {
                            closePage()
                        }
                    },
                    onSuccess = {
                        this.profile = it
                        this.originalProfile = it
                        runWhenSaved()
                    }
                )
            )
        } else {
            runWhenSaved()
        }
    }

    private fun setPinCode() {
        view?.openSetPinCode()
    }

    private fun enableParentalControl() {
        pinCodeValidator.interactWithPinValidationIfNeeded(pinCodeInteractor, true)
    }

    private fun showAvatarSelectionDialog() {
        avatars?.let { avatars ->
            view?.showAvatarSelection(avatars) {
                onAvatarChanged(it)
            }
        }
    }

    /**
     * On first display the field shows `nameOrUsername`. After that it shows the raw `name`, so
     * clearing the field does not refill it with the username.
     */
    private fun showProfileInput(firstTime: Boolean) {
        val profile = profile ?: return
        state = if (profile.isNew) {
            ProfileInputState.NewProfileInput(
                name = profile.name ?: "",
                error = null,
                onNameChanged = ::onNameChanged,
                onSubmit = { createOrShowError() }
            )
        } else {
            val screenName = if (firstTime) profile.nameOrUsername else profile.name ?: ""
            // The prompt is used as the field error whenever the displayed name is blank, judged
            // by the same rule that picked `screenName`.
            val placeholder =
                when {
                    firstTime && profile.nameOrUsername.isBlank() -> resources.getString(R.string.enter_your_name)
                    !firstTime && profile.name.isNullOrBlank() -> resources.getString(R.string.enter_your_name)
                    else -> null
                }

            ProfileInputState.ProfileEditor(
                name = screenName,
                onNameChanged = ::onNameChanged,
                nameInputError = placeholder,
                birthYear = if (showAgeAndGender) {
                    SelectableOption(
                        selected = profile.birthYear,
                        options = birthYears,
                        change = { onYearChanged(it) }
                    )
                } else {
                    null
                },
                gender = if (showAgeAndGender) {
                    SelectableOption(
                        selected = profile.gender,
                        options = genders,
                        change = { onGenderChanged(it) }
                    )
                } else {
                    null
                },
                isKid = profile.isSetAsKid.takeIf { !profile.isAccountCreator && !mergeKidFlagWithRestrictions },
                onIsKidChanged = ::onIsKidChanged,
                ageRestriction = SelectableOption(
                    selected = profile.ageRestriction,
                    options = when {
                        // Without merged flags, a kid profile gets options without `ADULT`. With
                        // merged flags, or for a non-kid, all restrictions are offered.
                        !profile.isSetAsKid || mergeKidFlagWithRestrictions -> contentRestrictions
                        else -> restrictionsWithoutAdult
                    },
                    change = { onContentRestrictionChanged(it) }
                ),
                isCurrentProfile = profile.isCurrent,
                avatar = AvatarInfo.create(
                    image = profile.avatar?.image,
                    currentUser = profile.isCurrent,
                    letterSource = profile.name
                ),
                changeAvatar = ::showAvatarSelectionDialog,
                delete = if (profile.isCurrent || profile.isAccountCreator) {
                    null
                } else {
                    ::deleteProfile
                },
                switchToThisProfile = if (profile.isCurrent) {
                    null
                } else {
                    ::switchToThisProfile
                },
            )
        }
    }

    private fun showSecuritySuggestionIfNeeded() {
        if (securitySuggestionPending) {
            securitySuggestionPending = false
            bindTask(
                SecurityManager.getSettings().toRxTask(
                    onSuccess = { settings ->
                        when {
                            // The PIN suggestion takes precedence. The parental-control suggestion
                            // appears only when the PIN is not disabled, and null settings show
                            // nothing.
                            settings?.pinEnabled == false ->
                                view?.showSetPinSuggestion { setPinCode() }
                            settings?.parentalControlEnabled == false ->
                                view?.showEnableParentalControlSuggestion { enableParentalControl() }
                        }
                    },
                    key = SecurityManager
                )
            )
        }
    }

    private fun switchToThisProfile() {
        // Pending edits are saved first. After that, the switch goes through the PIN validator,
        // and the success message uses the name captured before saving.
        profile?.let { profile ->
            saveProfileAndRunOnSuccess(profile) {
                showProfileInput(false)
                pinCodeValidator.interactWithPinValidationIfNeeded(
                    switchInteractor,
                    profile,
                    doOnSuccess = {
                        runWithView { showProfileSwitched(profile.nameOrUsername) }
                    }
                )
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Assigning the state to itself runs the setter again, which re-sends the current state to
        // the view that just attached.
        state = state
        // Avatars are fetched only until one fetch succeeds. A later attach skips the fetch once
        // `avatars` is set.
        if (avatars == null) {
            bindTask(
                loadAvatarsInteractor.toTaskWithCallbackNoParams(
                    onSuccess = { avatars = it }
                )
            )
        }
    }

    /**
     * A save already in flight (`Closed`) shows progress, with closing on confirmation. No profile
     * yet, or a new-profile form, closes without saving. The editor state saves any changes first
     * and then closes.
     */
    fun saveAndClose() {
        val state = state
        val profile = profile
        when {
            state == ProfileInputState.Closed -> {
                view?.showSaveInProgress { closePage() }
            }
            state == ProfileInputState.Initial || state is ProfileInputState.NewProfileInput -> {
                closePage()
            }
            state is ProfileInputState.ProfileEditor -> {
                if (profile != null) {
                    saveProfileAndRunOnSuccess(profile) { closePage() }
                } else {
                    closePage()
                }
            }
        }
    }

    companion object {
        /**
         * Builds 111 years, oldest first, ending at the current year. For example, for current
         * year Y the list runs from Y-110 to Y. It is computed once, when the class loads.
         */
        private val birthYears = (0..110)
            .map { years ->
                Calendar.getInstance().apply {
                    add(Calendar.YEAR, -years)
                }
            }
            .map { it.get(Calendar.YEAR) }
            .reversed()

        private val genders = Gender.values().toList()
        private val contentRestrictions = ContentAgeRestriction.values().toList()
        /**
         * Uses the same order as `contentRestrictions`, with `ADULT` removed.
         */
        private val restrictionsWithoutAdult = contentRestrictions - ContentAgeRestriction.ADULT

        /**
         * The profile is fetched after construction, and the screen stays `Initial` until that
         * fetch succeeds.
         */
        fun create() = ProfileEditorPresenter(null)

        /**
         * Editing starts at once from the given profile, which also becomes the save baseline.
         */
        fun create(profile: ProfileItem) = ProfileEditorPresenter(profile)
    }
}
