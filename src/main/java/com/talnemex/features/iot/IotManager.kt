/*
 * Keeps the IoT backend's user in step with connectivity and the current profile, and maps IoT
 * availability to navigation pages. bind collects connection statuses; while not disconnected it
 * pushes each profile's username to IotApi and retries after failures, and on disconnect it clears
 * the user. observeIotPages turns the availability flow into an Rx observable and maps true to
 * three built-in pages and false to an empty list.
 */
package com.talnemex.features.iot

import android.content.res.Resources
import android.util.Log
import com.talnemex.app.Page
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.iot.IotApi
import com.talnemex.iot.data.IotUserItem
import com.talnemex.kotlin.extensions.rx.flowAsObservable
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.v3.items.PageItem
import app.res.config.R.drawable as DrawableIds
import app.res.config.StringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import rx.Observable
import rx.functions.Func1
import java.util.concurrent.TimeUnit

object IotManager {

    /**
     * Resolved on first access, which happens during object initialisation because the page fields
     * below read their titles from it.
     */
    val resources: Resources by lazy { TvApplication.instance.resources }

    private val smartDevicesPage = PageItem.createBuiltIn(
        Page.SMART_DEVICES,
        Page.SMART_DEVICES,
        Page.SMART_DEVICES,
        resources.getString(StringIds.nav_menu_devices),
        DrawableIds.ic_iot_thing,
    )

    private val smartHomePage = PageItem.createBuiltIn(
        Page.SMART_HOME,
        Page.SMART_HOME,
        Page.SMART_HOME,
        resources.getString(StringIds.nav_menu_smart_home),
        DrawableIds.ic_iot_thing,
    )

    private val scenariosPage = PageItem.createBuiltIn(
        Page.SCENARIOS,
        Page.SCENARIOS,
        Page.SCENARIOS,
        resources.getString(StringIds.nav_menu_automation),
        DrawableIds.ic_iot_thing,
    )

    fun bind() {
        // The new scope is not stored, so each call to bind starts another independent collector.
        CoroutineScope(Dispatchers.Default).launch {
            ConnectionManager.observeConnection()
                .toFlow()
                .flatMapLatest {
                    Log.d("iot", "[iot] IotManager observeConnection: $it")
                    if (it != ConnectionStatus.DISCONNECTED) {
                        ProfileCache.observeCurrentProfile()
                            .toFlow()
                            .onEach {
                                // A null profile or username sends null, the same value sent on
                                // disconnect.
                                IotApi.User.updateUser(it?.username?.let { IotUserItem.fromName(it) })
                            }
                            // On failure wait 30 seconds and retry the user update
                            .retry { t ->
                                Log.e("iot", "[iot] IotManager, updateUser error: $t")
                                // After the 30000 ms pause the predicate returns true, so retry
                                // resubscribes to the profile flow and updateUser runs again for
                                // the current profile.
                                delay(TimeUnit.SECONDS.toMillis(30))
                                Log.e("iot", "[iot] IotManager, updateUser retry")
                                true
                            }
                    } else {
                        // The user is cleared, and a single Unit is emitted so that flatMapLatest
                        // has a flow to switch to.
                        IotApi.User.updateUser(null)
                        flowOf(Unit)
                    }
                }
                .collect()
        }
    }

    fun observeIotPages(): Observable<List<PageItem>> {
        return flowAsObservable { IotApi.observeIotAvailability() }
            .map(IotPagesMapper)
    }

    private object IotPagesMapper : Func1<Boolean, List<PageItem>> {

        override fun call(t: Boolean): List<PageItem> {
            // The pages come back in a fixed order: smart home, scenarios, then devices.
            return if (t) listOf(smartHomePage, scenariosPage, smartDevicesPage) else emptyList()
        }
    }
}
