/*
 * Maps deep-link paths to navigation actions on a Router, or to broadcasts for two routes, by
 * registering each path pattern with a handler when the object is first used. The factories wrap a
 * Router lambda into the common (Router, Bundle) handler shape; the Bundle carries the path values
 * and query values, such as "id". Several paths are registered twice: once through
 * addRouteWithValues with an autoplay pair, which plays the content, and once through
 * addRouteWithArgs, which opens its details page.
 */
package com.talnemex.deeplink

import android.content.Intent
import android.os.Bundle
import com.talnemex.app.Page
import com.talnemex.difflist.SortableItem
import com.talnemex.tools.dev.console.ConsoleRegistry
import com.talnemex.utils.TvBroadcastManager
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.navigation.Router

object Deeplink : DeeplinkRouter<Router>() {

    /**
     * The Bundle is ignored here, so these routes take no arguments.
     */
    private val routeFactory: (Router.() -> Unit) -> (Router, Bundle) -> Unit = { navigate ->
        { router, _ -> router.navigate() }
    }

    private val idRouteFactory: (Router.(String) -> Unit) -> (Router, Bundle) -> Unit = { navigate ->
        { router, bundle -> router.navigate(bundle.getString("id") ?: "") }
    }

    private val idStackFlagRouteFactory: (Router.(String, Boolean) -> Unit) -> (Router, Bundle) -> Unit = { navigate ->
        { router, bundle ->
            val id = bundle.getString("id") ?: ""
            // Only the exact string "true" turns the flag on; "TRUE" or "1" give false.
            val withoutTaskStack = (bundle.getString("without_task_stack") == "true")
            router.navigate(id, withoutTaskStack)
        }
    }

    /**
     * The Router is not used; the route string becomes the Intent action, and every bundle entry
     * is copied into the Intent as an extra.
     */
    private val broadcastRouteFactory: (String) -> (Router, Bundle) -> Unit = { route ->
        { _, args ->
            val intent = Intent(route)
            // The flag arrives as a string and is handed on as a boolean extra
            if (args.getString("without_task_stack") == "true") {
                // This overwrites the same key in the caller's bundle, so args is changed in place
                // before it is copied.
                args.putBoolean("without_task_stack", true)
            }
            intent.putExtras(args)
            TvBroadcastManager.getInstance().sendBroadcast(intent)
        }
    }

    init {
        // Any path that no route handles resumes the main screen.
        setFallbackAction(routeFactory { resumeMain() })

        addRouteWithArgs("", routeFactory { resumeMain() })
        addRouteWithArgs("main", routeFactory { resumeMain() })
        addRouteWithArgs("about", routeFactory { showAbout() })
        addRouteWithArgs("archive", routeFactory { showArchive() })
        addRouteWithArgs("program_events/{id}", idRouteFactory { id -> showContentDetails(ContentIdentity.ofEvent(id)) })
        addRouteWithArgs("products", routeFactory { showSubscriptions() })

        // true.toString() gives "true", so the pair is ("autoplay", "true").
        val autoplayArgs = listOf("autoplay" to true.toString())
        addRouteWithValues("channels/{id}", idStackFlagRouteFactory { id, withoutTaskStack -> showContentAndPlay(ContentIdentity.ofChannel(id), withoutTaskStack) }, autoplayArgs)
        // The fixed bundle holds id "tv", which idRouteFactory reads back, so this route calls
        // showPage("tv").
        addRouteWithBundleArgs("channels", idBundle("tv"), idRouteFactory { id -> showPage(id) })
        addRouteWithArgs("channels/{channel_id}/program_event/{id}", broadcastRouteFactory(Page.EVENT_DETAILS))
        addRouteWithArgs("channels/{id}", idStackFlagRouteFactory { id, withoutTaskStack -> showContentDetails(ContentIdentity.ofChannel(id), withoutTaskStack = withoutTaskStack) })

        addRouteWithValues("movies/{id}", idStackFlagRouteFactory { id, withoutTaskStack -> showContentAndPlay(ContentIdentity.ofMovie(id), withoutTaskStack) }, autoplayArgs)
        addRouteWithArgs("movies/{id}", idStackFlagRouteFactory { id, withoutTaskStack -> showContentDetails(ContentIdentity.ofMovie(id), withoutTaskStack = withoutTaskStack) })

        addRouteWithValues("episodes/{id}", idStackFlagRouteFactory { id, withoutTaskStack -> showContentAndPlay(ContentIdentity.ofEpisode(id), withoutTaskStack) }, autoplayArgs)
        // An episode link opens its series details, looked up by the episode's id.
        addRouteWithArgs("episodes/{id}", idStackFlagRouteFactory { id, withoutTaskStack -> showSeriesDetailsByEpisodeId(SortableItem.fromId(id), withoutTaskStack) })

        addRouteWithValues("series/{id}", idStackFlagRouteFactory { id, withoutTaskStack -> showContentAndPlay(ContentIdentity.ofSeries(id), withoutTaskStack) }, autoplayArgs)
        addRouteWithArgs("series/{id}", idStackFlagRouteFactory { id, withoutTaskStack -> showContentDetails(ContentIdentity.ofSeries(id), withoutTaskStack = withoutTaskStack) })

        // The season_id segment is never read; this route does the same as series/{id}.
        addRouteWithArgs("series/{id}/{season_id}", idStackFlagRouteFactory { id, withoutTaskStack -> showContentDetails(ContentIdentity.ofSeries(id), withoutTaskStack = withoutTaskStack) })

        addRouteWithArgs("products/{id}", idRouteFactory { id -> showProductDetailsInfo(id) })

        // A missing promo_code is passed on as null.
        addRouteWithArgs("promo", { router, args -> router.showPromoCode(args.getString("promo_code")) })
        addRouteWithArgs("featured_products/{id}", idRouteFactory { id -> showProductDetailsInfo(id) })
        addRouteWithArgs("matches/{id}", idRouteFactory { id -> showContentDetails(ContentIdentity.ofMatch(id)) })
        addRouteWithArgs("collections/{id}", idRouteFactory { id -> showCollectionDetails(SortableItem.fromId(id)) })
        addRouteWithArgs("search", { router, args -> router.showSearch(args.getString("search")) })

        // The id is prefixed with "#", so command/reset runs the console command "#reset".
        addRouteWithArgs("command/{id}", idRouteFactory { id -> ConsoleRegistry.getInstance().execute("#$id") })
        addRouteWithArgs("pages/{id}", idRouteFactory { id -> showPage(id) })
        addRouteWithArgs("blocks/{id}", broadcastRouteFactory(Page.LOAD_AND_SHOW_BLOCK))

        addRouteWithArgs("audioshow/{id}", idRouteFactory { id -> showContentDetails(ContentIdentity.ofAudioshow(id)) })

        addRouteWithBundleArgs("onair", idBundle("tv"), idRouteFactory { id -> showPage(id) })

        // Any one-segment path is treated as a page id.
        addRouteWithArgs("{id}", idRouteFactory { id -> showPage(id) })
        addRouteWithArgs("news/{id}", idRouteFactory { id -> showNewsAndPlay(SortableItem.fromId(id)) })

    }

    /**
     * Builds a one-entry Bundle for routes whose id is fixed instead of taken from the path.
     */
    private fun idBundle(id: String) = Bundle().apply { putString("id", id) }

}
