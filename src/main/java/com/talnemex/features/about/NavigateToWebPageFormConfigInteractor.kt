/*
 * Opens a URL chosen from the loaded config, or runs the offline callback instead. The config wait
 * runs on the caller's context, while both callbacks are switched onto the main dispatcher.
 */
package com.talnemex.features.about

import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.items.ConfigItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NavigateToWebPageFormConfigInteractor(
    private val doIfOffline: () -> Unit,
    private val goToUrl: (String) -> Unit
) {

    suspend fun navigateToUrl(getUrl: (ConfigItem) -> String?) {

        if (OfflineModeManager.isOffline()) {
           withContext(Dispatchers.Main) {
               doIfOffline()
           }
            return
        }

        // Waits for one config value; a null or blank result from getUrl counts as no URL.
        val url = ConfigLoader.configObservable.toSingle().await().let { config ->
            getUrl(config)?.takeIf { it.isNotBlank() }
        }
        if (url != null) {
            withContext(Dispatchers.Main) {
                goToUrl(url)
            }
        } else if (OfflineModeManager.isOffline()) {
            withContext(Dispatchers.Main) {
                doIfOffline()
            }
        }
    }
}
