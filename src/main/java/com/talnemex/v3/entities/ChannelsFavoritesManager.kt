/*
 * Single shared FavoritesManager instance configured for ContentType.CHANNELS.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ContentType

object ChannelsFavoritesManager : FavoritesManager(ContentType.CHANNELS)
