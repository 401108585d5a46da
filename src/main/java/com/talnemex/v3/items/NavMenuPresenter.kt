/*
 * Builds the navigation menu as a stream of ListState. It watches offline mode, loads profiles and
 * pages while online, and merges them with the dev-menu flag, the current page id, IoT pages and
 * an edit-mode flag. The state is rebuilt on every change. In edit mode the primary list offers
 * profile switching; otherwise it shows the loaded pages, and external-browser pages move to the
 * secondary list. editMode is shared between the combiner and the two toggle methods, which push
 * through changes so the stream re-emits.
 */
package com.talnemex.v3.items

import g.d.s.contracts.ListItem
import g.d.s.contracts.State as ListState
import com.talnemex.api.AuthManager
import com.talnemex.app.Page
import com.talnemex.app.TvApplication
import com.talnemex.features.iot.IotManager
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.smartphone.R
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.entities.DevMenuManager
import com.talnemex.v3.entities.PageIdTracker
import com.talnemex.v3.interactors.pages.ApiPagesInteractor
import com.talnemex.v3.interactors.profile.ProfilesInteractor
import rx.Observable
import rx.subjects.PublishSubject

class NavMenuPresenter : SingleUseCase<ListState, UseCaseHelpers> {
    /**
     * Must be declared before the item fields, because Kotlin runs property initialisers top to
     * bottom and those initialisers read resources.
     */
    private val resources = TvApplication.instance.resources
    /**
     * The same instance is shared by topItems and bottomItems. It is null when the about flag is
     * off.
     */
    private val aboutItem = createOptionalItem(
        Page.ABOUT,
        R.drawable.ic_menu_info,
        R.string.nav_menu_about,
        R.bool.menu_about_visibility
    )
    private val settingsItem =
        createOptionalItem(Page.SETUP, R.drawable.ic_menu_settings, R.string.nav_menu_settings, R.bool.menu_settings_visibility)
    private val downloadsItem =
        createOptionalItem(Page.DOWNLOADS, R.drawable.ic_icon_download, R.string.downloads, R.bool.menu_downloads_visibility)
    /**
     * These are always built and marked secure. Whether they show is decided later by the
     * kid-profile check.
     */
    private val accountItem = createItem(Page.ACCOUNT, R.drawable.ic_account, R.string.account, true)
    private val profilesItem = createItem(Page.USER_PROFILES, R.drawable.ic_profile_management, R.string.profiles_management, true)
    /**
     * Not secure, and shown only while DevMenuManager reports enabled.
     */
    private val devMenuItem =
        createItem(Page.DEV_MENU, R.drawable.ic_menu_settings, R.string.dev_menu_label)

    /**
     * listOfNotNull drops items whose flag is off, so with every flag off this list is empty. It
     * is used as the secondary list while offline.
     */
    private val topItems = listOfNotNull(
        downloadsItem,
        settingsItem,
        aboutItem
    )

    /**
     * Fixed tail of the online secondary list. FAQ and feedback appear only here.
     */
    private val bottomItems = listOfNotNull(
        downloadsItem,
        settingsItem,
        createOptionalItem(Page.FAQ, R.drawable.ic_question, R.string.nav_menu_faq, R.bool.menu_faq_visibility),
        createOptionalItem(Page.FEEDBACK, R.drawable.ic_menu_feedback, R.string.nav_menu_feedback, R.bool.menu_feedback_visibility),
        aboutItem
    )

    private val profilesInteractor = ProfilesInteractor()
    private val pagesInteractor = ApiPagesInteractor()

    /**
     * Signals an edit-mode change so showProfiles re-reads editMode.
     */
    private val changes = PublishSubject.create<Unit>()

    /**
     * Read both through showProfiles and directly inside the combiner.
     */
    private var editMode = false

    // The item is created only when the visibility flag is given and enabled in resources.
    private fun createOptionalItem(
        path: String,
        iconRes: Int,
        textRes: Int,
        visibilityRes: Int? = null,
        secure: Boolean = false
    ) =
        if (visibilityRes != null && resources.getBoolean(visibilityRes)) createItem(
            path,
            iconRes,
            textRes,
            secure
        ) else null

    /**
     * The path is passed as the first three createBuiltIn arguments, and the label comes from the
     * string resource.
     */
    private fun createItem(path: String, iconRes: Int, textRes: Int, secure: Boolean = false) =
        resources.getString(textRes)
            .let { PageItem.createBuiltIn(path, path, path, it, iconRes) }
            .let { ListItem.Page(it, secure = secure) }

    private fun buildMenuItems(
        pages: List<PageItem>,
        profiles: List<ProfileItem>,
        currentProfile: ProfileItem?,
        currentPageId: String?,
        devEnabled: Boolean
    ): List<ListItem> {
        // Lists every profile except the current one. Profile management is added only when a
        // current profile exists and is not a kid; a null profile hides it.
        return if (editMode) {
            listOfNotNull(
                *profiles
                    .filterNot { it.isCurrent }
                    .map { ListItem.Profile(it) }
                    .toTypedArray(),
                profilesItem.takeIf { currentProfile?.isKid == false }
            )
        } else {
            // Removes equal duplicates, drops external-browser pages and marks the page matching
            // currentPageId. Example: [A, A, W] with W external and current id A gives [A
            // selected], plus the dev menu if enabled.
            listOfNotNull(
                *pages
                    .distinct()
                    .filterNot { it.isHiddenWebPage }
                    .map { ListItem.Page(it, selected = currentPageId == it.id) }
                    .toTypedArray(),
                devMenuItem.takeIf { devEnabled }
            )
        }
    }

    /**
     * External-browser pages come first, then bottomItems, so they stay reachable from the
     * secondary list.
     */
    private fun buildPageMenuItems(
        pages: List<PageItem>
    ): List<ListItem> {
        return pages
            .filter { it.isHiddenWebPage }
            .map { ListItem.Page(it) } + bottomItems
    }

    /**
     * True only for web pages opened in an external browser.
     */
    private val PageItem.isHiddenWebPage: Boolean
        get() = this is PageItem.Web && useExternalBrowser

    override fun execute(params: UseCaseHelpers): Observable<ListState> {
        // A logged-out user never starts a subscription in edit mode.
        if (!AuthManager.isLoggedIn()) {
            editMode = false
        }
        // distinctUntilChanged stops repeated offline values from reloading, and switchMap drops
        // an in-flight load when the state flips.
        val profilesAndPages = OfflineModeManager.observeOfflineState()
            .distinctUntilChanged()
            .switchMap<NavMenuState> { offline ->
                if (offline) {
                    Observable.just(NavMenuState.Offline)
                } else {
                    // Both give only one value (each is a Single), and zip pairs values one to one.
                    // So each online period yields a single Online state.
                    Observable.zip(
                        profilesInteractor.execute(params).toObservable(),
                        pagesInteractor.execute(params).toObservable()
                    ) { profiles, pages -> NavMenuState.Online(pages, profiles) }
                }
            }

        // startWith gives combineLatest a first value. A disableEditMode call while already off
        // emits nothing here.
        val showProfiles = changes
            .startWith(Unit)
            .map { editMode }
            .distinctUntilChanged()

        // Emits only after every source has emitted once, then on any change, rebuilding the whole
        // state each time.
        return Observable.combineLatest(
            profilesAndPages,
            DevMenuManager.observeEnabled(),
            PageIdTracker.observePageIdChanges(),
            IotManager.observeIotPages(),
            showProfiles
        ) { sources, devEnabled, currentPageId, iotPages, profileSelection ->
            val currentProfile = (sources as? NavMenuState.Online)?.profiles?.firstOrNull { it.isCurrent }
            // IoT pages are appended to the API pages, so distinct also drops IoT pages equal to
            // API ones.
            ListState(
                primaryItems = when (sources) {
                    is NavMenuState.Online ->
                        buildMenuItems(
                            sources.pages + iotPages,
                            sources.profiles,
                            currentProfile,
                            currentPageId,
                            devEnabled
                        )
                    // Offline gives no primary items; the header still reports offline.
                    NavMenuState.Offline -> emptyList()
                },
                secondaryItems = when {
                    // Edit mode wins even offline. There currentProfile is null, so takeIf yields
                    // null and the list is empty.
                    editMode -> listOfNotNull(accountItem.takeIf { currentProfile?.isKid == false })
                    sources !is NavMenuState.Online -> topItems
                    else -> buildPageMenuItems(sources.pages)
                },
                header = MenuHeader(
                    currentProfile = currentProfile,
                    isAuthRequired = AuthManager.needsAuthentication(),
                    isAuthorized = AuthManager.isLoggedIn(),
                    profilesShown = profileSelection,
                    offline = sources == NavMenuState.Offline
                ),
                profileSelectionMode = profileSelection
            )
        }
    }

    /**
     * Emits even when edit mode is already off; showProfiles filters out the repeat.
     */
    fun disableEditMode() {
        editMode = false
        changes.onNext(Unit)
    }

    /**
     * Each call flips the flag and pushes a change, so the menu is rebuilt.
     */
    fun toggleEditMode() {
        editMode = !editMode
        changes.onNext(Unit)
    }

    /**
     * Offline is a singleton, so the header's equality check holds. Online carries one loaded
     * pages-and-profiles pair.
     */
    private sealed class NavMenuState {
        object Offline : NavMenuState()

        data class Online(
            val pages: List<PageItem>,
            val profiles: List<ProfileItem>
        ) : NavMenuState()
    }
}
