/*
 * A serializable link carried by an ad click event, with browser choice.
 */
package com.talnemex.ad

import java.io.Serializable

data class AdUrl(
    var url: String?,
    var useExternalBrowser: Boolean?
): Serializable
