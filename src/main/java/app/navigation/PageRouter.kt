/*
 * Routes page names to screens. A name registered with registerPage maps to an activity class and
 * launch flags, and a name registered with registerAction is delivered as a broadcast.
 * navigateWithOptions records an analytics page event and then takes the first route that applies:
 * an already-open activity of the target class that implements PageHandler handles the request in
 * place, otherwise the activity is started, otherwise the registered action is broadcast. All
 * routes live in process-wide maps, so registration has to happen before navigation.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.talnemex.analytics.ResourceType
import com.talnemex.analytics.pageEvent
import com.talnemex.libcommonutils.Analytics
import com.talnemex.utils.TvBroadcastManager
import com.talnemex.utils.TvLogger
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import kotlin.Pair

object PageRouter {

    interface PageHandler {
        fun onPageRequested(page: String, data: Bundle)
    }

    private val pageActions = HashMap<String, String>()

    /**
     * Names that are delivered only by broadcast, with no activity behind them.
     */
    private val actionSet = HashSet<String>()

    private val activityEntries = HashMap<String, RouteEntry>()
    private var mainActivityClass: Class<out Activity>? = null
    /**
     * Every activity class ever registered; it decides whether navigation starts from inside the
     * routed screens.
     */
    private val activityClasses = HashSet<Class<out Activity>>()

    fun registerFragments(fragmentPageRegistry: FragmentRouter<*>) = Unit

    /**
     * Only activity pages count; names added through registerAction return false.
     */
    fun hasPage(page: String): Boolean = activityEntries[page] != null

    /**
     * Registering the same page again replaces its entry, but the earlier class stays in
     * activityClasses.
     */
    fun registerPage(page: String, activityClass: Class<out Activity>, flags: Int = 0) {
        activityEntries[page] = RouteEntry(activityClass, flags)
        activityClasses.add(activityClass)
    }

    fun registerAction(action: String) {
        actionSet.add(action)
    }

    fun setMainActivity(mainActivityClass: Class<out Activity>) {
        this.mainActivityClass = mainActivityClass
    }

    fun navigate(page: String) = navigateWithOptions(page)

    fun navigateFrom(page: String, activity: Activity, bundle: Bundle?) = navigateWithOptions(page, activity, bundle)

    /**
     * The default activity is looked up from the tracker at call time; the result is true only
     * when an activity was handled or started, or a broadcast was sent.
     */
    fun navigateWithOptions(
        pageName: String,
        activity: Activity = CurrentActivityTracker.getCurrentActivity(),
        bundle: Bundle? = null,
        flags: Int = 0,
        analyticData: Pair<ResourceType, String>? = null
    ): Boolean {
        val action = pageActions[pageName] ?: pageName
        // The page event is recorded before the lookup, so unknown names are tracked as well.
        return trackPageView(analyticData, action).let {
            TvLogger.logDebugFormatted(this, "trying to show page", action)
            val entry = activityEntries[action]
            if (entry != null) {
                val data = bundle ?: Bundle()
                // When the caller passes a bundle, that same object gets the page key added.
                data.putString("page", action)

                // An open activity of the target class that implements PageHandler gets the
                // request directly, with no new activity started.
                if (entry.activityClass.isInstance(activity) && activity is PageHandler) {
                    activity.onPageRequested(action, data)
                } else {
                    val intent = Intent(activity, entry.activityClass)
                    // Caller flags are ORed with the registered ones; for example, 0x1 combined
                    // with 0x4 gives 0x5.
                    intent.addFlags(flags or entry.flags)
                    intent.action = action
                    intent.putExtras(data)
                    // Started from outside the registered activities: build a back stack first.
                    if (!activityClasses.contains(activity.javaClass) && entry.activityClass != mainActivityClass && !data.getBoolean("without_task_stack")) {
                        // TaskStackBuilder.startActivities launches the first intent as the root
                        // of a new, cleared task; this path is skipped for the main activity or
                        // when the bundle sets without_task_stack.
                        TaskStackBuilder.create(activity)
                            .addNextIntent(intent)
                            .startActivities()
                    } else {
                        // A bundle under the transition key becomes the start options; when it is
                        // absent, the activity starts with no options.
                        ContextCompat.startActivity(activity, intent, data.getBundle("transition"))
                    }
                }
                true
            } else if (actionSet.contains(action)) {
                // Returns false when no broadcast manager instance exists.
                TvBroadcastManager.getInstanceOrNull()?.let { manager ->
                    val intent = Intent(action)
                    if (bundle != null) {
                        // The broadcast carries the caller's bundle without the page key, which is
                        // added only on the activity path.
                        intent.putExtras(bundle)
                    }
                    manager.sendBroadcast(intent)
                    true
                } ?: false
            } else {
                false
            }
        }
    }

    /**
     * Without explicit analytic data, the event uses OTHER and the name with its page_ prefix
     * removed; for example, page_home is recorded as home.
     */
    private fun trackPageView(analyticData: Pair<ResourceType, String>?, action: String) = (analyticData?.let {
        pageEvent(it.first, it.second)
    } ?: pageEvent(ResourceType.OTHER, action.removePrefix("page_")))
        .let(Analytics::trackAnalyticEvent)

    /**
     * Only activity pages are added, not broadcast actions; a priority of -20 ranks this filter
     * below receivers at the default priority of 0.
     */
    fun buildIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            for (key in activityEntries.keys) {
                addAction(key)
            }
            priority = -20
        }
    }

    private class RouteEntry(val activityClass: Class<out Activity>, val flags: Int)
}
