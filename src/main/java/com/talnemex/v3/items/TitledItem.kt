package com.talnemex.v3.items

/**
 * Content served by an outside app: the deeplink that opens it there and the app's package id
 * (for its store page). Either may be missing.
 */
interface TitledItem {
    val deeplink: String?
    val packageId: String?
}
