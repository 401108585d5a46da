/*
 * Creates a launcher shortcut for a channel, using a logo sized to the icon minus a margin and a
 * deep link built from the app scheme and the channel id.
 */
package com.talnemex.utils

import android.content.res.Resources
import android.net.Uri
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.items.Image

object HomeScreenLinkCreator {
    private val resources: Resources
        get() {
            return resourcesLazy.value
        }

    private val resourcesLazy = lazy { TvApplication.instance.resources }

    fun createChannelShortcut(channelId: String, channelName: String, channelLogo: Image) {
        val iconSize = resources.getDimension(android.R.dimen.app_icon_size)
        // For example, a 48 px icon gives a 9.6 px margin and a 38 px square logo, because toInt
        // truncates 38.4.
        val shortcutIconMargin = iconSize / 5.0f
        val size = (iconSize - shortcutIconMargin).toInt()

        val logoUrl = channelLogo.getSizedUrl(size, size)
        val scheme = resources.getString(StringResourceIds.deeplink_scheme)
        val link = Uri.parse("$scheme://channels/$channelId")

        // No shortcut is made when the image has no URL for that size.
        if (logoUrl != null) {
            HomeShortcutCreator.installShortcut(channelId, logoUrl, channelName, link, shortcutIconMargin)
        }
    }
}
