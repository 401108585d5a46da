/*
 * Turns a player audio or subtitle track into a menu label. Undefined tracks get the localized
 * default-language or disable-subtitles string; other tracks get a capitalized language name.
 */
package com.talnemex.smartphone.screens.player.helpers

import app.res.strings.StringResources
import com.talnemex.app.TvApplication
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import java.util.Locale

object LanguageNameFormatter {
    private fun getLanguageDisplayName(language: PlayerLanguage): String {
        // Tries the code first, then the part of trackName before the first hyphen as a code, then
        // the raw trackName, else an empty string; e.g. trackName "en-US" resolves through
        // Locale("en").
        return language.code
            ?.let { Locale(it).displayLanguage }
            ?.takeUnless { it.isBlank() }
            ?: language.trackName
                ?.let { it.split("-").firstOrNull() ?: it }
                ?.let { Locale(it).displayLanguage }
                ?.takeIf { it.isNotBlank() }
            ?: language.trackName ?: ""
    }

    private fun getDefaultLanguageLabel(language: PlayerLanguage) = TvApplication.instance.resources.getString(
        if (language.type == PlayerLanguage.Type.SUBTITLES) StringResources.disable_cc else StringResources.default_lang
    )

    fun formatLanguage(item: PlayerLanguage) = if (item.isUndefined) getDefaultLanguageLabel(item) else getLanguageDisplayName(item).capitalize()
}
