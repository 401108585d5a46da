/*
 * Wires the app's navigation and background services when this receiver gets a broadcast.
 * onReceive runs a fixed sequence of setup steps. Most steps fill PageRouter and FragmentNavigator
 * with page names bound to activities, or activities plus fragments; the rest register local
 * broadcast receivers, push handling, media control, lifecycle tracking, reminders and casting.
 * Two steps do not finish at once: they wait until ConnectionManager reports the device online,
 * then react to a config stream. So the sign-in routes and the calendar deeplink settings are set
 * only after that point, and again on every later emission.
 */
package com.talnemex.smartphone

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.fragment.app.Fragment
import com.talnemex.activity.FeedbackActivity
import com.talnemex.activity.NewFeaturesActivity
import com.talnemex.activity.SendToSTBActivity
import com.talnemex.activity.SettingsActivity
import com.talnemex.app.Page
import com.talnemex.app.TvApplication
import com.talnemex.calendar.utils.CalendarEventsHelper
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.fragment.TvGuidePageFragment
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.mediaroute.StbMediaRouteProvider
import com.talnemex.smartphone.radio.RadioStationsFragment
import com.talnemex.smartphone.recommendations.RecommendationsFragment
import com.talnemex.smartphone.screens.about.AboutScreenActivity
import com.talnemex.smartphone.screens.audioshowDetails.AudioContentDetailsActivity
import com.talnemex.smartphone.screens.channelDetailsStub.ChannelDetailsStubActivity
import com.talnemex.smartphone.screens.continuewatching.ContinueWatchingFragment
import com.talnemex.smartphone.screens.downloads.audioshow.DownloadedAudioshowPartsActivity
import com.talnemex.smartphone.screens.downloads.episodes.DownloadedEpisodesScreenActivity
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenActivity
import com.talnemex.smartphone.screens.downloads.series.DownloadSeriesActivity
import com.talnemex.smartphone.screens.downloads.settings.DownloadsSettingsActivity
import com.talnemex.smartphone.screens.extravideo.ExtraVideoActivity
import com.talnemex.smartphone.screens.featuredProducts.FeaturedProductsFragment
import com.talnemex.smartphone.screens.geoRestriction.GeoRestrictionActivity
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.smartphone.screens.movieDetailsStub.MovieDetailsStubActivity
import com.talnemex.smartphone.screens.noInternet.NoInternetFragment
import com.talnemex.smartphone.screens.paymentFlow.PaymentFlowActivity
import com.talnemex.smartphone.screens.player.offline.OfflinePlayerScreenActivity
import com.talnemex.smartphone.screens.productDetails.ProductDetailsActivity
import com.talnemex.smartphone.screens.productDetails.description.ProductDescriptionActivity
import com.talnemex.smartphone.screens.purchases.PurchasesActivity
import com.talnemex.smartphone.screens.resetPasswordLogin.ResetPasswordLoginActivityV2
import com.talnemex.smartphone.screens.seriesDetailsStub.SeriesDetailsStubActivity
import com.talnemex.smartphone.screens.singleCollection.SingleCollectionPageFragment
import com.talnemex.smartphone.screens.subscriptions.SubscriptionsActivity
import com.talnemex.tools.dev.menu.DevMenuActivity
import com.talnemex.utils.AuthActionReceiver
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.MediaControllerManager
import com.talnemex.utils.NotificationActionHandler
import com.talnemex.utils.TvBroadcastManager
import com.talnemex.utils.VoteOfferHelper
import com.talnemex.utils.lifecycle.ActivityLifecycleRegistrar
import com.talnemex.v3.activity.AccountActivity
import com.talnemex.v3.activity.AnswerActivity
import com.talnemex.v3.activity.ChangePasswordActivity
import com.talnemex.v3.activity.ChangePinCodeActivity
import com.talnemex.v3.activity.ChannelsByProductActivity
import com.talnemex.v3.activity.CollectionDetailsFragment
import com.talnemex.v3.activity.ConfirmUserByCodeScreenActivity
import com.talnemex.v3.activity.ConfirmUserByPhoneCallScreenActivity
import com.talnemex.v3.activity.CreatePinCodeActivity
import com.talnemex.v3.activity.CurrentProfileEditorActivity
import com.talnemex.v3.activity.DropPinCodeActivity
import com.talnemex.v3.activity.EnableFingerprintActivity
import com.talnemex.v3.activity.FaqActivity
import com.talnemex.v3.activity.ManageAccountActivity
import com.talnemex.v3.activity.MoviesByProductActivity
import com.talnemex.v3.activity.MyCardsActivity
import com.talnemex.v3.activity.ProfileEditorActivity
import com.talnemex.v3.activity.ProfilesListActivity
import com.talnemex.v3.activity.ResetPasswordConfirmByCodeScreenActivity
import com.talnemex.v3.activity.ResetPasswordConfirmByPhoneCallScreenActivity
import com.talnemex.v3.activity.ResetPasswordEnterNewScreenActivity
import com.talnemex.v3.activity.SecurityActivity
import com.talnemex.v3.activity.SeriesByProductActivity
import com.talnemex.v3.activity.SignInDefaultActivity
import com.talnemex.v3.activity.SignInSimpleActivity
import com.talnemex.v3.activity.SignInUserNotConfirmedActivity
import com.talnemex.v3.activity.SignUpActivity
import com.talnemex.v3.activity.SignUpWebActivity
import com.talnemex.v3.activity.SocialSignInActivity
import com.talnemex.v3.entities.FavoritesProviderHolder
import com.talnemex.v3.entities.RemindersManager
import com.talnemex.v3.fragment.AllSearchResultFragment
import com.talnemex.v3.fragment.AudioshowsSearchResultFragment
import com.talnemex.v3.fragment.BlocksPageFragment
import com.talnemex.v3.fragment.ChannelsPageFragment
import com.talnemex.v3.fragment.ChannelsSearchResultFragment
import com.talnemex.v3.fragment.CompetitionEventsCalendarFragment
import com.talnemex.v3.fragment.CompetitionMatchesCalendarFragment
import com.talnemex.v3.fragment.EventsSearchResultFragment
import com.talnemex.v3.fragment.FavoriteChannelsFragment
import com.talnemex.v3.fragment.FavoriteMoviesFragment
import com.talnemex.v3.fragment.GroupTablesFragment
import com.talnemex.v3.fragment.MoviesListFragment
import com.talnemex.v3.fragment.MoviesSearchResultFragment
import com.talnemex.v3.fragment.NavigationPageFragment
import com.talnemex.v3.fragment.NewsDetailsFragment
import com.talnemex.v3.fragment.SeriesListFragment
import com.talnemex.v3.fragment.SeriesSearchResultFragment
import com.talnemex.v3.fragment.SingleTableStageFragment
import com.talnemex.v3.items.AuthConfigItem
import com.talnemex.v3.utils.ActivityTracker
import app.push.PushManager
import app.push.PushTokenManager
import app.navigation.ActionReceiver
import app.navigation.FragmentNavigator
import app.navigation.PageRouter
import kotlin.reflect.KClass

/**
 * Each delivery of a broadcast to this receiver runs every step again, including new Rx
 * subscriptions and new receiver registrations with TvBroadcastManager.
 */
class LibraryInit : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Page registration comes first in the sequence. The SIGN_IN and PHONE_SIGN_IN routes are
        // missing from it and are added later by the asynchronous subscription in
        // initLoginAndRegistrationPages.
        registerPages(context)
        initLoginAndRegistrationPages()
        initSubscriptionsHandler()
        registerReceivers(context)
        initMediaController()
        initRouting()
        initLifecycleCallbacks()
        initReminders()
        initCastToStb(context)

        // Touches the object so that it gets initialized.
        DownloadsManager
    }

    /**
     * The three activity classes in this set are the only ones handed to ActivityTracker. A screen
     * must be added here to be part of what the tracker is built with.
     */
    private fun initLifecycleCallbacks() {
        val activitiesToRefresh = setOf<KClass<out Activity>>(
            MainScreenActivity::class,
            PaymentFlowActivity::class,
            SubscriptionsActivity::class
        )
        // The callbacks are registered on the application instance, not on the context passed to
        // onReceive, so they cover activities app-wide.
        ActivityLifecycleRegistrar.registerCallbacks(
            TvApplication.instance, ActivityTracker(
                activitiesToRefresh
            )
        )
    }

    private fun initSubscriptionsHandler() {
        // Created for its side effects; the instance is not kept.
        AuthActionReceiver(setOf(Page.SUBSCRIPTIONS))
    }

    /**
     * The chain waits for connectivity, then follows AuthConfigStore.configObservable. Each
     * emitted config registers both sign-in pages, so a later config with a different form type
     * registers the other activity under the same two names.
     */
    private fun initLoginAndRegistrationPages() {
        ConnectionManager
            .waitUntilOnline()
            .andThen(AuthConfigStore.configObservable)
            .subscribeBy { config ->
                if (config?.loginFormType === AuthConfigItem.LoginFormType.IMPLICIT) {
                    // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing instance of the
                    // sign-in activity in the task and clear the activities above it, instead of
                    // stacking a second copy.
                    registerActivityPageWithFlags(Page.SIGN_IN, SignInSimpleActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    registerActivityPageWithFlags(Page.PHONE_SIGN_IN, SignInSimpleActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                } else {
                    // SIGN_IN and PHONE_SIGN_IN always resolve to the same activity class,
                    // whichever branch runs.
                    registerActivityPageWithFlags(Page.SIGN_IN, SignInDefaultActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    registerActivityPageWithFlags(Page.PHONE_SIGN_IN, SignInDefaultActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
    }

    private fun initMediaController() {
        // These four activities are passed to MediaControllerManager.init. The last three are also
        // registered as routable pages further down.
        val activitiesToUpdate = setOf<KClass<out Activity>>(
            MainScreenActivity::class,
            AudioContentDetailsActivity::class,
            DownloadedAudioshowPartsActivity::class,
            DownloadsScreenActivity::class
        )

        MediaControllerManager.init(TvApplication.instance, activitiesToUpdate)
    }

    /**
     * Registration order matters where one call depends on another. The FragmentNavigator instance
     * is handed to PageRouter before registerFragmentPage adds any fragment to it.
     */
    private fun registerPages(context: Context) {
        PageRouter.registerFragments(FragmentNavigator.getInstance())
        // MainScreenActivity is both the declared main activity and the host for every fragment
        // page registered below.
        PageRouter.setMainActivity(MainScreenActivity::class.java)

        // Search pages are fragment pages. Opening one routes to MainScreenActivity, and the
        // fragment class is looked up from FragmentNavigator under the same page name.
        registerFragmentPage(Page.SEARCH, MainScreenActivity::class, AllSearchResultFragment::class)
        registerFragmentPage(Page.SEARCH_CHANNELS_LIST, MainScreenActivity::class, ChannelsSearchResultFragment::class)
        registerFragmentPage(Page.SEARCH_MOVIES_LIST, MainScreenActivity::class, MoviesSearchResultFragment::class)
        registerFragmentPage(Page.SEARCH_AUDIOSHOWS_LIST, MainScreenActivity::class, AudioshowsSearchResultFragment::class)
        registerFragmentPage(Page.SEARCH_SERIALS_LIST, MainScreenActivity::class, SeriesSearchResultFragment::class)
        registerFragmentPage(Page.SEARCH_ONLINE_EVENTS_LIST, MainScreenActivity::class, EventsSearchResultFragment::class)

        registerFragmentPage(Page.FEATURED_PRODUCTS, MainScreenActivity::class, FeaturedProductsFragment::class)
        registerFragmentPage(Page.COMPETITION_EVENTS, MainScreenActivity::class, CompetitionEventsCalendarFragment::class)
        registerFragmentPage(Page.COMPETITION_MATCHES, MainScreenActivity::class, CompetitionMatchesCalendarFragment::class)
        registerFragmentPage(Page.COMPETITION_TABLES, MainScreenActivity::class, GroupTablesFragment::class)
        registerFragmentPage(Page.SINGLE_STAGE_TABLE, MainScreenActivity::class, SingleTableStageFragment::class)
        registerFragmentPage(Page.CONTINUE_WATCHING, MainScreenActivity::class, ContinueWatchingFragment::class)

        registerFragmentPage(Page.NEWS_DETAILS, MainScreenActivity::class, NewsDetailsFragment::class)
        // Many page names below map straight to MainScreenActivity with no fragment binding; the
        // activity itself handles these names.
        registerActivityPage(Page.RESUME_MAIN, MainScreenActivity::class)
        registerActivityPage(Page.HOME, MainScreenActivity::class)
        registerActivityPage(Page.CHANNEL_DETAILS, MainScreenActivity::class)
        registerActivityPage(Page.MOVIE_DETAILS, MainScreenActivity::class)
        registerActivityPage(Page.SERIAL_DETAILS, MainScreenActivity::class)
        registerActivityPage(Page.EVENT_DETAILS, MainScreenActivity::class)
        registerActivityPage(Page.MATCH_DETAILS, MainScreenActivity::class)
        registerActivityPage(Page.NEWS_DETAILS_PLAYABLE, MainScreenActivity::class)
        registerActivityPage(Page.MAIN_PLAYER, MainScreenActivity::class)
        registerActivityPage(Page.LOAD_AND_SHOW_PAGE, MainScreenActivity::class)
        registerActivityPage(Page.LOAD_AND_SHOW_BLOCK, MainScreenActivity::class)
        registerActivityPage(Page.LOAD_AND_SHOW_MAIN, MainScreenActivity::class)
        // The stub variants of channel, movie and series details go to separate activities, unlike
        // the plain detail pages above, which go to MainScreenActivity.
        registerActivityPage(Page.CHANNEL_DETAILS_STUB, ChannelDetailsStubActivity::class)
        registerActivityPage(Page.MOVIE_DETAILS_STUB, MovieDetailsStubActivity::class)
        registerActivityPage(Page.SERIAL_DETAILS_STUB, SeriesDetailsStubActivity::class)
        registerActivityPage(Page.SETUP, SettingsActivity::class)
        registerActivityPage(Page.ABOUT, AboutScreenActivity::class)
        registerActivityPage(Page.FEEDBACK, FeedbackActivity::class)
        registerActivityPage(Page.FAQ, FaqActivity::class)
        registerActivityPage(Page.ANSWER, AnswerActivity::class)
        // NEW_TASK combined with CLEAR_TASK starts the geo-restriction screen in a fresh task and
        // removes the existing task's activities, so the user cannot go back to the screens behind
        // it.
        registerActivityPageWithFlags(Page.GEO_RESTRICT, GeoRestrictionActivity::class, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The reset-password, sign-up and confirmation pages are bound here directly. Their
        // sign-in counterparts wait for the auth config.
        registerActivityPage(Page.RESET_PASSWORD, ResetPasswordLoginActivityV2::class)
        registerActivityPage(Page.SIGN_IN_USER_NOT_CONFIRMED, SignInUserNotConfirmedActivity::class)
        registerActivityPage(Page.RESET_PASSWORD_CONFIRM_DIAL, ResetPasswordConfirmByPhoneCallScreenActivity::class)
        registerActivityPage(Page.RESET_PASSWORD_CONFIRM_CODE, ResetPasswordConfirmByCodeScreenActivity::class)
        registerActivityPage(Page.RESET_PASSWORD_ENTER_NEW, ResetPasswordEnterNewScreenActivity::class)
        registerActivityPage(Page.SIGN_UP, SignUpActivity::class)
        registerActivityPage(Page.SOCIAL_SIGN_IN, SocialSignInActivity::class)
        registerActivityPage(Page.SIGN_UP_WEB, SignUpWebActivity::class)
        registerActivityPage(Page.CONFIRM_USER_CODE, ConfirmUserByCodeScreenActivity::class)
        registerActivityPage(Page.CONFIRM_USER_CALL, ConfirmUserByPhoneCallScreenActivity::class)

        registerActivityPage(Page.USER_PROFILES, ProfilesListActivity::class)
        // EDIT_PROFILE and NEW_PROFILE share ProfileEditorActivity; the page name is the only
        // difference in registration.
        registerActivityPage(Page.EDIT_PROFILE, ProfileEditorActivity::class)
        registerActivityPage(Page.NEW_PROFILE, ProfileEditorActivity::class)
        registerActivityPage(Page.CURRENT_PROFILE, CurrentProfileEditorActivity::class)
        registerActivityPage(Page.PRODUCT_DETAILS_INFO, ProductDetailsActivity::class)
        registerActivityPage(Page.PRODUCT_DESCRIPTION, ProductDescriptionActivity::class)
        registerActivityPage(Page.USER_PURCHASES, PurchasesActivity::class)
        // Each key from PaymentFlowActivity.actions is bound to PaymentFlowActivity. An
        // empty key set registers nothing.
        PaymentFlowActivity.actions.forEach { key ->
            registerActivityPage(key, PaymentFlowActivity::class)
        }

        // WEB_VIEW is registered as an action with no activity or fragment bound to it here.
        PageRouter.registerAction(Page.WEB_VIEW)

        registerActivityPage(Page.CHANNELS_BY_PRODUCT, ChannelsByProductActivity::class)
        registerActivityPage(Page.MOVIES_BY_PRODUCT, MoviesByProductActivity::class)
        registerActivityPage(Page.SERIALS_BY_PRODUCT, SeriesByProductActivity::class)

        registerActivityPage(Page.NEW_FEATURES, NewFeaturesActivity::class)

        // TRAILER and HIGHLIGHT both open ExtraVideoActivity.
        registerActivityPage(Page.TRAILER, ExtraVideoActivity::class)
        registerActivityPage(Page.HIGHLIGHT, ExtraVideoActivity::class)
        registerActivityPage(Page.CHANGE_PASSWORD, ChangePasswordActivity::class)

        // These main-section pages are fragments inside MainScreenActivity, registered the same
        // way as the search pages.
        registerFragmentPage(Page.TV, MainScreenActivity::class, ChannelsPageFragment::class)
        registerFragmentPage(Page.EPG, MainScreenActivity::class, TvGuidePageFragment::class)
        registerFragmentPage(Page.RADIO, MainScreenActivity::class, RadioStationsFragment::class)
        registerFragmentPage(Page.NO_INTERNET_STUB, MainScreenActivity::class, NoInternetFragment::class)
        registerFragmentPage(Page.MOVIES, MainScreenActivity::class, MoviesListFragment::class)
        registerFragmentPage(Page.SERIALS, MainScreenActivity::class, SeriesListFragment::class)

        registerFragmentPage(Page.SINGLE_COLLECTION, MainScreenActivity::class, SingleCollectionPageFragment::class)
        registerFragmentPage(Page.BLOCKS_PAGE, MainScreenActivity::class, BlocksPageFragment::class)
        registerFragmentPage(Page.NAVIGATION_PAGE, MainScreenActivity::class, NavigationPageFragment::class)
        registerFragmentPage(Page.COLLECTION_DETAILS, MainScreenActivity::class, CollectionDetailsFragment::class)
        registerFragmentPage(Page.FAVORITE_CHANNELS, MainScreenActivity::class, FavoriteChannelsFragment::class)
        registerFragmentPage(Page.FAVORITE_MOVIES, MainScreenActivity::class, FavoriteMoviesFragment::class)
        registerFragmentPage(Page.USER_RECOMMENDATIONS, MainScreenActivity::class, RecommendationsFragment::class)

        registerActivityPage(Page.DEV_MENU, DevMenuActivity::class)
        // This is the page name passed to AuthActionReceiver in initSubscriptionsHandler.
        registerActivityPage(Page.SUBSCRIPTIONS, SubscriptionsActivity::class)

        registerActivityPage(Page.ACCOUNT, AccountActivity::class)
        registerActivityPage(Page.CARDS, MyCardsActivity::class)
        registerActivityPage(Page.MANAGE_ACCOUNT, ManageAccountActivity::class)

        registerActivityPage(Page.SECURITY, SecurityActivity::class)
        registerActivityPage(Page.CREATE_PIN, CreatePinCodeActivity::class)
        registerActivityPage(Page.DROP_PIN, DropPinCodeActivity::class)
        registerActivityPage(Page.CHANGE_PIN, ChangePinCodeActivity::class)
        registerActivityPage(Page.ENABLE_FINGERPRINT, EnableFingerprintActivity::class)
        registerActivityPage(Page.DOWNLOAD_SERIES, DownloadSeriesActivity::class)

        // Download screens and the offline player are standalone activities, not fragments of the
        // main screen.
        registerActivityPage(Page.OFFLINE_PLAYER, OfflinePlayerScreenActivity::class)
        registerActivityPage(Page.DOWNLOADS, DownloadsScreenActivity::class)
        registerActivityPage(Page.DOWNLOADS_SETTINGS, DownloadsSettingsActivity::class)
        registerActivityPage(Page.DOWNLOADED_EPISODES, DownloadedEpisodesScreenActivity::class)

        // Both audio activities registered here are also in the MediaControllerManager set, so
        // renaming or replacing them means editing both places.
        registerActivityPage(Page.AUDIOSHOW_DETAILS, AudioContentDetailsActivity::class)
        registerActivityPage(Page.DOWNLOADED_AUDIOSHOW, DownloadedAudioshowPartsActivity::class)
    }

    /**
     * Both receivers go through TvBroadcastManager rather than Context.registerReceiver, so they
     * only see broadcasts sent through that manager.
     */
    private fun registerReceivers(context: Context) {
        val manager = TvBroadcastManager.getInstance()
        // ActionReceiver gets a filter built by PageRouter at this point in the sequence, after
        // registerPages has run.
        manager.registerReceiver(ActionReceiver(), PageRouter.buildIntentFilter())
        // The action string must match the sender's action exactly, character for character, for
        // UserVoteReceiver to fire.
        manager.registerReceiver(UserVoteReceiver(), IntentFilter("UserVoteHelper.action_show_vote_for_us"))
    }

    /**
     * The reminder deeplink settings depend on config loaded after connectivity returns, while the
     * favorites provider on the last line is assigned at once.
     */
    private fun initReminders() {
        ConnectionManager
            .waitUntilOnline()
            .andThen(ConfigLoader.configObservable)
            .subscribeObservableBy { config ->
                val webLink = Uri.parse(config.mainSiteUrl)
                // The app's own deeplink scheme comes from a string resource, separate from the
                // website's scheme.
                val deeplinkScheme =
                    TvApplication.instance.getString(R.string.deeplink_scheme)
                // Uri.getHost and Uri.getScheme return null for a string without them, such as a
                // relative path. Both then fall back to an empty string instead of passing null
                // on.
                val host = webLink.host ?: ""
                val scheme = webLink.scheme ?: ""

                // The helper receives three values and two format templates. The first template
                // has three %s placeholders and the second has two, so a change to a template
                // changes how many values it expects.
                CalendarEventsHelper.setDeeplinkConfig(
                    deeplinkScheme, host, scheme,
                    "%s://%s/channels/%s", "%s://channels/%s"
                )

            }

        // This assignment runs synchronously, before the config subscription above emits, and
        // stores a function reference rather than a snapshot of IDs.
        FavoritesProviderHolder.favoritesProvider = RemindersManager::observeRemindedIds
    }

    /**
     * The boolean resource decides between two exclusive paths: when casting is supported the
     * caster is initialised, and when it is not, SendToSTBActivity is disabled as a component.
     */
    private fun initCastToStb(context: Context) {
        if (context.resources.getBoolean(R.bool.cast_to_stb_supported)) {
            StbMediaRouteProvider.ToSTBCaster.init(context)
        } else {
            SendToSTBActivity.setComponentEnabled(false)
        }
    }

    private fun initRouting() {
        // The push token is refreshed on every run of this setup, not only when no token exists.
        PushTokenManager.refreshToken()
        // MainScreenActivity is registered with PushManager, which matches its role as the main
        // activity set in registerPages.
        PushManager.addActivityClass(MainScreenActivity::class.java)
        PushManager.setPushDataHandler(NotificationActionHandler())
    }

    /**
     * The Kotlin class is converted to its Java Class, the type PageRouter.registerPage accepts.
     * No flags are passed, unlike registerActivityPageWithFlags.
     */
    private fun registerActivityPage(page: String, activity: KClass<out Activity>) {
        PageRouter.registerPage(page, activity.java)
    }

    /**
     * The flags are passed through to PageRouter unchanged. Callers combine several with a bitwise
     * or, as in the GEO_RESTRICT registration.
     */
    private fun registerActivityPageWithFlags(page: String, activity: KClass<out Activity>, flags: Int) {
        PageRouter.registerPage(page, activity.java, flags)
    }

    /**
     * A fragment page is recorded twice. The fragment class goes into FragmentNavigator,
     * then the page name is bound to its host activity in PageRouter. Dropping either step leaves
     * the page half registered.
     */
    private fun registerFragmentPage(page: String, activity: KClass<out Activity>, fragment: KClass<out Fragment>) {
        FragmentNavigator.getInstance().register(page, fragment.java)
        registerActivityPage(page, activity)
    }

    /**
     * The receiver ignores the intent's extras and the given context; every broadcast it receives
     * calls VoteOfferHelper.offerVote once.
     */
    class UserVoteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            VoteOfferHelper.offerVote()
        }
    }
}
