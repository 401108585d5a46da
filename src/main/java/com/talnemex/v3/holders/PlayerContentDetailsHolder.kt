/*
 * Inflates player_content_details into the container and drives one section per content kind, plus
 * an availability block, purchase options and a related list. render is the entry point for new
 * content: it stores the ContentWithAvailabilityState, sets the message and buttons from its
 * AccessState, shows only the section whose ContentLoadState subtype matches and binds it, then
 * redraws related content. setRelatedContent updates the related list alone; both paths end in
 * renderRelatedContent, which uses the last stored state. Click listeners set in init read state,
 * movie and series when tapped, so they act on the most recent render.
 */
package com.talnemex.v3.holders

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.text.fromHtmlWithLinks
import app.ui.recycler.addOnEndReachedListener
import app.ui.view.inflateChild
import app.ui.view.setTextOrHide
import app.ui.view.setTextResOrHide
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.related.RelatedState
import com.talnemex.smartphone.playerstate.ContentWithAvailabilityState
import com.talnemex.smartphone.screens.downloads.series.DownloadsEpisode
import com.talnemex.smartphone.screens.player.online.ContentLoadState
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.ActionsBottomBarState
import com.talnemex.v3.items.DownloadState
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.IdentifiableItem
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.PurchaseItem
import com.talnemex.v3.items.SelectableItem
import com.talnemex.v3.items.SeriesDetailsWithDownloads
import com.talnemex.v3.items.TrailerItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.DownloadSeriesViewHolder
import com.talnemex.v3.viewholders.ProgramViewHolder
import com.talnemex.v3.viewholders.VodInfoBinder

/**
 * The details under the player (player_content_details in the detailsContainer): what keeps the
 * content from playing (sign-in, adult and EULA questions, purchase options), the details of the
 * content by its kind (a channel with its programme, a match, a movie or series, a programme
 * event, news) and the related content.
 */
class PlayerContentDetailsHolder(
    container: FrameLayout,
    private val router: Router,
    likeContent: () -> Unit,
    dislikeContent: () -> Unit,
    addToFavorites: () -> Unit,
    removeFromFavorites: () -> Unit,
    toggleReminder: (EventItem) -> Unit,
    onEventClicked: (EventItem) -> Unit,
    private val downloadMovie: (MovieDetailsItem) -> Unit,
    private val pauseMovieDownload: (MovieDetailsItem) -> Unit,
    private val resumeMovieDownload: (MovieDetailsItem) -> Unit,
    private val deleteMovieDownload: (MovieDetailsItem) -> Unit,
    private val renewMovieDownload: (MovieDetailsItem) -> Unit,
    showSeriesDetails: (SeriesDetailsWithDownloads) -> Unit,
    showTrailer: (TrailerItem) -> Unit,
    goToContentProducts: () -> Unit,
    goToContentRents: () -> Unit,
    goToContentPurchases: () -> Unit,
    goToSeasonsPurchaseOptions: () -> Unit,
    showProductDetails: (ProductItem) -> Unit,
    showRentDetails: (PaymentPlan.RentPlan) -> Unit,
    enableAdultContent: () -> Unit,
    disableAdultContent: () -> Unit,
    acceptEula: () -> Unit,
    switchToRelatedContent: (IdentifiableItem) -> Unit,
    reloadRelatedContent: () -> Unit,
    private val isRelatedEnabled: Boolean,
    private val dialogsHolder: ScreenDialogsHolder
) {
    /**
     * Created first because the initializers below run top to bottom and look up their views in
     * this layout.
     */
    private val rootView = container.inflateChild(R.layout.player_content_details)
    private val resources = rootView.resources

    private val availabilityMessage = rootView.findViewById<TextView>(R.id.availabilityMessage)
    private val availabilityPositiveButton = rootView.findViewById<Button>(R.id.availabilityPositiveButton)
    private val availabilityNegativeButton = rootView.findViewById<Button>(R.id.availabilityNegativeButton)
    /**
     * No productList is given, so subscriptions appear as one price button; both product callbacks
     * open the product details.
     */
    private val purchaseHolder = PurchaseOptionsHolder(
        rootView.findViewById(R.id.purchaseOptions),
        goToContentProducts,
        goToContentRents,
        goToContentPurchases,
        goToSeasonsPurchaseOptions,
        onProductClick = showProductDetails,
        onProductPriceClick = showProductDetails,
        onRentClick = showRentDetails
    )

    private val channelView = rootView.findViewById<View>(R.id.channelDetails)
    /**
     * Event taps arrive wrapped and are unwrapped to their info before reaching onEventClicked.
     */
    private val channelHolder = EventDetailsHolder(
        channelView,
        addToFavorites,
        removeFromFavorites,
        goToContentProducts,
        goToContentRents,
        goToContentPurchases,
        goToSeasonsPurchaseOptions,
        { onEventClicked(it.info) },
        showProductDetails,
        showProductDetails,
        showRentDetails
    )

    private val matchView = rootView.findViewById<View>(R.id.matchDetails)
    private val matchHolder = ContentDetailsHolder(
        router,
        matchView,
        toggleReminder,
        goToContentProducts,
        goToContentRents,
        goToContentPurchases,
        goToSeasonsPurchaseOptions,
        showProductDetails,
        showProductDetails,
        showRentDetails
    )

    private val vodView = rootView.findViewById<View>(R.id.vodDetails)
    private val vodNameHolder = VodInfoHolder(vodView)
    /**
     * The download lambda reads movie and series when tapped, not when built, so it uses the
     * fields set by the latest render: a movie goes to onMovieDownloadClick, else a series opens
     * its download mode by id, else nothing happens.
     */
    private val vodHeaderHolder = VodDetailsHeaderHolder(
        vodView,
        addToBookmarks = addToFavorites,
        removeFromBookmarks = removeFromFavorites,
        voteUp = likeContent,
        voteDown = dislikeContent,
        onDownloadClick = { state -> movie?.let { onMovieDownloadClick(it, state) } ?: series?.let { router.showSeriesDownloadMode(it.id) } }
    )
    private val vodInfoBinder = VodInfoBinder(vodView, showTrailer)
    private val seriesDetailsButton = vodView.findViewById<Button>(R.id.seriesDetails)
    private val episodesAdapter = DiffListAdapter.create {
        register<SelectableItem<DownloadsEpisode>>(R.layout.item_player_episode) { view ->
            DownloadSeriesViewHolder(view, switchToRelatedContent)
        }
    }

    /**
     * Looked up inside eventView rather than rootView because NewsDetailsHolder also uses the
     * title and description ids, and a root lookup would return the first match.
     */
    private val eventView = rootView.findViewById<View>(R.id.eventDetails)
    private val eventTitle = eventView.findViewById<TextView>(R.id.title)
    private val eventSubtitle = eventView.findViewById<TextView>(R.id.subtitle)
    private val eventDescription = eventView.findViewById<TextView>(R.id.description)
    private val programEventsAdapter = DiffListAdapter.create {
        register<ProgramEventItem>(R.layout.item_program_event) { view ->
            ProgramViewHolder(view, { onEventClicked(it.info) }, toggleReminder)
        }
    }

    private val newsView = rootView.findViewById<View>(R.id.newsDetails)
    private val newsHolder = NewsDetailsHolder(newsView)

    private val relatedView = rootView.findViewById<View>(R.id.relatedContent)
    private val relatedHolder = HorizontalListHolder(relatedView, DiffAdapterUtils.createHorizontalAdapter(router))

    /**
     * Null until the first render; until then both availability buttons do nothing.
     */
    private var state: ContentWithAvailabilityState? = null
    private var series: SeriesDetailsWithDownloads? = null
    private var movie: MovieDetailsItem? = null
    private var relatedContent: RelatedState = RelatedState.Empty

    init {
        // The EULA sentence becomes spans through toSpanned, so the message needs a movement
        // method for any links in it to be tappable.
        availabilityMessage.movementMethod = LinkMovementMethod.getInstance()
        availabilityPositiveButton.setOnClickListener {
            // Same cases as getPositiveButtonText, so each labelled positive button has a matching
            // action.
            when (state?.watchAvailability) {
                is AccessState.PurchaseRestriction.AuthRequired -> router.signIn()
                is AccessState.AdultCheckRequired -> enableAdultContent()
                is AccessState.EulaAcceptanceRequired -> acceptEula()
                is AccessState.UnpaidSubscription -> router.showSubscriptions()
                else -> Unit
            }
        }
        availabilityNegativeButton.setOnClickListener {
            // Only the adult check has a negative answer, matching the "no" label that render
            // gives for that state alone.
            if (state?.watchAvailability is AccessState.AdultCheckRequired) disableAdultContent()
        }
        // series is read on tap, so the button acts on the series from the latest render.
        seriesDetailsButton.setOnClickListener { series?.let(showSeriesDetails) }
        vodView.findViewById<RecyclerView>(R.id.episodes).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = episodesAdapter
        }
        // Event descriptions come from HTML with links, which need this movement method to react
        // to taps.
        eventDescription.movementMethod = LinkMovementMethod.getInstance()
        eventView.findViewById<RecyclerView>(R.id.events).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = programEventsAdapter
        }
        // Further related content is requested from the list's end, not from render.
        relatedView.findViewById<RecyclerView>(R.id.list).addOnEndReachedListener(reloadRelatedContent)
    }

    fun render(state: ContentWithAvailabilityState) {
        this.state = state
        val access = state.watchAvailability
        val content = state.content

        availabilityMessage.setTextOrHide(getAvailabilityMessage(access))
        availabilityPositiveButton.setTextResOrHide(getPositiveButtonText(access))
        // Only the adult check gets a label for the negative button; every other state passes
        // null.
        availabilityNegativeButton.setTextResOrHide(R.string.no.takeIf { access is AccessState.AdultCheckRequired })
        // Channels and matches show their purchase options within their own details.
        val ownPurchaseOptions = content is ContentLoadState.Channel || content is ContentLoadState.Match
        // Example: a Movie with a PurchaseRestriction passes it on; the same restriction on a
        // Channel passes null because channelHolder gets the access state itself; any
        // non-restriction access also passes null.
        purchaseHolder.update((access as? AccessState.PurchaseRestriction)?.takeUnless { ownPurchaseOptions })

        channelView.setVisible(content is ContentLoadState.Channel)
        // Bound on every render, with null when the content is another kind.
        channelHolder.bind(content as? ContentLoadState.Channel, access)
        matchView.setVisible(content is ContentLoadState.Match)
        matchHolder.bind(content as? ContentLoadState.Match, access)

        val movieState = content as? ContentLoadState.Movie
        // Stored for the download and series-details click handlers; at most one of movie and
        // series is non-null, and vodInfo comes from whichever is.
        movie = movieState?.item
        series = (content as? ContentLoadState.Series)?.item
        val vodInfo = movie?.info ?: series?.info
        // The VOD section is bound only when visible; when hidden it keeps its previous binding.
        vodView.setVisible(vodInfo != null)
        if (vodInfo != null) {
            vodNameHolder.bind(vodInfo)
            // A series has no bookmark state here, since hasBookmarks needs a movie favorite. A
            // movie uses its own downloadState, while a series counts as downloadable when the
            // feature is on and any episode of any season is downloadable.
            vodHeaderHolder.bind(
                vodInfo,
                hasBookmarks = movie?.favorite != null,
                isBookmarked = movie?.favorite == true,
                canVote = true,
                voteItem = movie?.vote ?: series?.vote,
                // A series offers its episodes' downloads on its download page.
                downloadState = movieState?.downloadState ?: DownloadState(available = DownloadsManager.featureEnabled && series?.seasons.orEmpty().any { season -> season.episodes.any { it.episode.isDownloadable } }),
                accessState = access
            )
            // Access time info exists only for ReadyToWatch; any other access passes
            // PurchaseItem.Empty.
            vodInfoBinder.bind(vodInfo, (access as? AccessState.ReadyToWatch)?.accessTimeInfo ?: PurchaseItem.Empty)
        }
        // The details button needs a series to act on, so it shows only while one is loaded.
        seriesDetailsButton.setVisible(series != null)
        // The episode playing is the selected one.
        val selectedEpisodeId = series?.selectedEpisodeId
        // All seasons are flattened into one row in season order; with no series the list is
        // emptied.
        episodesAdapter.setItems(series?.seasons?.flatMap { it.episodes }?.map { SelectableItem(it, it.id == selectedEpisodeId) }.orEmpty())

        val event = (content as? ContentLoadState.Event)?.item
        eventView.setVisible(event != null)
        if (event != null) {
            eventTitle.text = event.info.name
            // Season and episode text wins; the plain subtitle is the fallback.
            eventSubtitle.setTextOrHide(event.info.getSeasonAndEpisodeText(eventSubtitle.context) ?: event.info.subtitle)
            eventDescription.setTextOrHide(event.info.descriptionHtml.fromHtmlWithLinks())
            // Catch-ups come before future events in the list.
            programEventsAdapter.setItems(event.availableCatchups + event.futureEvents)
        }

        val news = (content as? ContentLoadState.News)?.item
        newsView.setVisible(news != null)
        // A hidden news section is not rebound, so it keeps its last article.
        news?.let { newsHolder.bind(it) }

        // Redrawn here so the newly playing item is filtered out of the related list.
        renderRelatedContent()
    }

    /**
     * Can be called before the first render; the playing id is then null, so no item with an id is
     * filtered out.
     */
    fun setRelatedContent(relatedContent: RelatedState) {
        this.relatedContent = relatedContent
        renderRelatedContent()
    }

    /**
     * The playing item is not offered again.
     */
    private fun renderRelatedContent() {
        // With related content disabled or the state not Content, related is null, giving an empty
        // list, a hidden view and a null title.
        val related = (relatedContent as? RelatedState.Content)?.takeIf { isRelatedEnabled }
        val playingId = state?.playableContentInfo?.content?.id
        // Example: playing id 42 and related ids 42, 7, 9 leave 7 and 9.
        val items = related?.items?.filter { it.identity.id != playingId }.orEmpty()
        relatedView.setVisible(items.isNotEmpty())
        relatedHolder.setData(related?.title, items)
    }

    /**
     * A movie that is not downloaded yet starts downloading; otherwise the download's actions are
     * offered (renew an expired one, pause, resume, delete).
     */
    private fun onMovieDownloadClick(item: MovieDetailsItem, downloadState: DownloadState) {
        // No downloadInfo means no download yet, so the download starts and no sheet is shown.
        val info = downloadState.downloadInfo ?: return downloadMovie(item)
        // Actions appear in this order and delete is always present; for example, a completed,
        // expired download that is neither active nor stopped offers renew and delete.
        val actions = listOfNotNull(
            ActionsBottomBarState.Action(R.drawable.ic_update_expiration, resources.getString(R.string.renew_download)) {
                renewMovieDownload(item)
            }.takeIf { info.isCompleted && info.isExpired() },
            ActionsBottomBarState.Action(R.drawable.ic_icon_pause_download, resources.getString(R.string.pause_download)) {
                pauseMovieDownload(item)
            }.takeIf { info.isActive },
            ActionsBottomBarState.Action(R.drawable.ic_icon_download, resources.getString(R.string.resume_download)) {
                resumeMovieDownload(item)
            }.takeIf { info.isStopped() },
            ActionsBottomBarState.Action(R.drawable.ic_icon_delete, resources.getString(R.string.delete_download)) {
                deleteMovieDownload(item)
            }
        )
        // Each action row closes the sheet through dialogsHolder.dismiss after running its action.
        dialogsHolder.show(ActionsBottomBarState(actions), R.layout.item_bottom_bar_actions) { view ->
            ActionsBottomBarHolder(view) { dialogsHolder.dismiss() }
        }
    }

    /**
     * Ready-to-watch and purchase-required content gives no message; purchase options show instead.
     */
    private fun getAvailabilityMessage(access: AccessState): CharSequence? = when (access) {
        is AccessState.PurchaseRestriction.AuthRequired -> resources.getString(R.string.authorize_to_watch)
        is AccessState.AdultCheckRequired -> resources.getString(R.string.adult_limitation_video_question, access.minAge)
        is AccessState.BlockedByAgeRestriction -> resources.getString(R.string.adult_limitation_video_message, access.minAge)
        is AccessState.EulaAcceptanceRequired -> access.sentence.toSpanned(rootView.context)
        is AccessState.UnpaidSubscription -> resources.getString(R.string.hold_subscription_label)
        is AccessState.RestrictedForPlatform -> resources.getString(R.string.content_available_on, access.platforms.joinToString())
        is AccessState.Unavailable -> access.message
        else -> null
    }

    /**
     * Returns string resource ids; every other access state gets null, leaving the positive button
     * without a label.
     */
    private fun getPositiveButtonText(access: AccessState): Int? = when (access) {
        is AccessState.PurchaseRestriction.AuthRequired -> R.string.sign_in_action
        is AccessState.AdultCheckRequired -> R.string.yes
        is AccessState.EulaAcceptanceRequired -> R.string.accept
        is AccessState.UnpaidSubscription -> R.string.go_to_subscriptions
        else -> null
    }
}
