/*
 * Lists the four places an ad view can be created for through AdsViewRegistry.
 */
package com.talnemex.advertisement

enum class AdsPlace {
    ContentDetails, CollectionDetails, RootPage, EndPlayback
}
