/*
 * Builds URI templates from strings, optionally adding query parameters, and returns null instead
 * of throwing when a template cannot be parsed. It also checks whether a player's type is one of
 * two accepted values.
 */
package com.talnemex.heartbeat

import com.damnhandy.uri.template.MalformedUriTemplateException
import com.damnhandy.uri.template.UriTemplate
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.utils.Log
import java.util.regex.PatternSyntaxException

fun String.buildFromTemplate(queryParams: List<String> = emptyList()): UriTemplate? {
    return try {
        val templateBuilder = UriTemplate.buildFromTemplate(this)
        if (queryParams.isNotEmpty()) {
            // If the string already has a '?', the parameters are added as a continuation rather
            // than a new query, so the URL does not get a second '?'.
            if (contains("?")) {
                templateBuilder.continuation(*queryParams.toTypedArray())
            } else {
                templateBuilder.query(*queryParams.toTypedArray())
            }
        }

        templateBuilder.build()
    } catch (e: MalformedUriTemplateException) {
        Log.errorTag(this, e)
        null
    } catch (e: PatternSyntaxException) {
        Log.errorTag(this) { "URL: $this" }
        Log.errorTag(this, e)
        null
    }
}

internal fun isSupportedPlayer(player: IMediaPlayer?): Boolean {
    val playerType = player?.playerType
    return (playerType == 2) || (playerType == 3)
}

/**
 * Makes a copy by rebuilding from the existing template; a parse failure is logged and gives null.
 */
internal fun UriTemplate.copyTemplate(): UriTemplate? {
    return try {
        UriTemplate.buildFromTemplate(this).build()
    } catch (e: MalformedUriTemplateException) {
        Log.error(this, e)
        null
    }
}

/**
 * Blank input, including an empty string, gives null without trying to parse.
 */
fun String.createTemplate(): UriTemplate? = if (isBlank()) {
    null
} else {
    buildFromTemplate()
}
