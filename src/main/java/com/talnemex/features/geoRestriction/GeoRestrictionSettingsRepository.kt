/*
 * Builds the geo-restriction settings from three sources: boolean flags read from the application
 * resources, strings read from the application context, and the app config, which is fetched on
 * the IO dispatcher. The title takes the app name inserted into a format string and is then parsed
 * as HTML into a Spanned. The config supplies only the optional international version link.
 */
package com.talnemex.features.geoRestriction

import android.text.Html
import com.talnemex.app.TvApplication
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.utils.ConfigLoader
import app.res.config.BooleanResources
import app.res.config.StringIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GeoRestrictionSettingsRepository {

    suspend fun getSettings(): GeoRestrictionSettings {
        val application = TvApplication.instance
        val resources = application.resources
        val context = application.applicationContext

        // In RxJava 1, toSingle signals an error if the config observable emits more or fewer than
        // one item.
        val config = withContext(Dispatchers.IO) {
            ConfigLoader.configObservable
                .toSingle()
                .await()
        }
        val appName = context.getString(StringIds.app_name)
        val restrictionTitle = context.getString(StringIds.restriction_title, appName)
        // A link made only of whitespace is turned into null, so the field is either non-blank or
        // null.
        return GeoRestrictionSettings(
            useFeedback = resources.getBoolean(BooleanResources.use_feedback),
            allowVipAccess = resources.getBoolean(BooleanResources.vip_access_available),
            title = Html.fromHtml(restrictionTitle),
            subtitle = context.getString(StringIds.restriction_subtitle),
            internationalVersionLink = config.talnemexMarketLink.takeIf { it.isNotBlank() }
        )
    }
}
