/*
 * Singleton favorites manager set up with the movies content type.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ContentType

object MoviesFavoritesManager : FavoritesManager(ContentType.MOVIES)
