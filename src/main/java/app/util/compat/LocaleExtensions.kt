package app.util.compat

import java.util.Locale

fun toLanguageTag(locale: Locale): String = locale.toLanguageTag()

fun Locale.toLanguageTagCompat(): String = toLanguageTag()

/**
 * Reads this string as an IETF language tag, e.g. "ru-RU".
 */
fun String.toLocale(): Locale = Locale.forLanguageTag(this)
