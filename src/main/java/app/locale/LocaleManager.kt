/*
 * Picks the locale the app should run in and returns a Context configured for it. wrapContext
 * calls resolveLocale, which reads the saved choice from shared preferences, maps it through a
 * replacement table, checks it against the acceptable list and falls back to the default locale
 * resource; applyLocale then sets the process default locale and builds a matching context.
 * setLanguage only stores the choice, so it takes effect on the next wrapContext call.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import app.util.compat.toLanguageTag
import app.util.compat.toLocale
import java.util.Locale

object LocaleManager {
    /**
     * Read once when the object initializes, so later Locale.setDefault calls in applyLocale do
     * not change it and it keeps the locale in effect before any override.
     */
    private val systemLocale: Locale = Locale.getDefault()

    private fun loadLocaleReplacements(context: Context): MutableMap<String, String> {
        val keys = context.resources.getStringArray(LocaleResourceIds.replace_language_from)
        val values = context.resources.getStringArray(LocaleResourceIds.replace_language_to)
        // zip pairs entries by index and stops at the shorter array, so unmatched trailing entries
        // are dropped; with duplicate keys, associate keeps the last value.
        return keys.zip(values).associate { (key, value) -> key to value }.toMutableMap()
    }

    /**
     * On N and above, both the single locale and the LocaleList are set, including the global
     * LocaleList default, and a new configuration context is returned; below JELLY_BEAN_MR1, the
     * existing resources are changed in place and the same context comes back.
     */
    private fun applyLocale(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        var localizedContext = context
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val configuration = Configuration()
                configuration.setLocale(locale)
                val localList = LocaleList(locale)
                LocaleList.setDefault(localList)
                configuration.setLocales(localList)
                localizedContext = context.createConfigurationContext(configuration)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> {
                val configuration = Configuration()
                configuration.setLocale(locale)
                localizedContext = context.createConfigurationContext(configuration)
            }
            else -> {
                val resources = context.resources
                val configuration = resources.configuration
                // Changes the configuration object owned by the context's resources, which
                // updateConfiguration then applies to those same resources.
                configuration.locale = locale
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        }
        return localizedContext
    }

    private fun resolveLocale(context: Context): Locale? {
        val defaultLocale = context.getString(StringResourceIds.default_locale)
        val switchLanguage = context.resources.getString(StringResourceIds.switch_language)
        val savedPrefsLocale = getStoredValue(context, switchLanguage)
        val acceptableLocales = context.resources.getStringArray(LocaleResourceIds.acceptable_locales).toMutableSet()
        // Adding the default and saved values means both always pass isAcceptable once any list is
        // configured; for example, with acceptable en and de and a saved fr, the set becomes en,
        // de, fr.
        if (acceptableLocales.isNotEmpty()) {
            acceptableLocales.addAll(listOf(defaultLocale, savedPrefsLocale).filterNot { it.isBlank() })
        }
        // The saved choice is used only when acceptable locales are configured; otherwise the system locale is.
        var candidateLocale = savedPrefsLocale.takeIf { it.isNotEmpty() && acceptableLocales.isNotEmpty() }
            ?: toLanguageTag(systemLocale)
        val localeReplacements = loadLocaleReplacements(context)

        // An empty table or a candidate with no entry leaves the candidate unchanged; a matching
        // entry swaps in its value before the acceptability check.
        candidateLocale = (localeReplacements.takeIf { it.isNotEmpty() })?.get(candidateLocale) ?: candidateLocale
        // When no acceptable locales are configured, any candidate passes; a null result makes
        // wrapContext return the original context untouched.
        val actualLocale = when {
            candidateLocale.isAcceptable(acceptableLocales) -> candidateLocale
            defaultLocale.isNotEmpty() -> defaultLocale
            else -> null
        }
        return actualLocale?.toLocale()
    }

    /**
     * Yields defaultValue when the key is missing, holds a non-string value (ClassCastException)
     * or reads as null.
     */
    private fun getStoredValue(context: Context, key: String, defaultValue: String = "") =
            getPreferences(context).let {
                try {
                    it.getString(key, defaultValue)
                } catch (e: ClassCastException) {
                    defaultValue
                }
            } ?: defaultValue

    /**
     * This file name is the one the framework's default shared preferences use, so values written
     * there are shared with it.
     */
    private fun getPreferences(context: Context) = context.getSharedPreferences(
            "${context.packageName}_preferences",
            Context.MODE_PRIVATE
    )

    private fun String.isAcceptable(acceptableLocales: Set<String>) =
            acceptableLocales.isEmpty() || acceptableLocales.any { it.equals(this, false) }

    @JvmStatic
    fun setLanguage(value: String, context: Context) {
        val key = context.getString(StringResourceIds.switch_language)
        persistPreference(key, value, context)
    }

    private fun persistPreference(key: String, value: String, context: Context) {
        if (key.isNotEmpty() && value.isNotEmpty()) {
            // commit writes synchronously on the calling thread, unlike apply.
            getPreferences(context).edit().putString(key, value).commit()
        }
    }

    @JvmStatic
    fun wrapContext(context: Context) = resolveLocale(context)?.let { applyLocale(context, it) } ?: context

    /**
     * Returns null rather than an empty list when no acceptable locales are configured.
     */
    fun getAcceptableLocales(context: Context): List<String>? = context.resources.getStringArray(LocaleResourceIds.acceptable_locales).let { locales ->
        if (locales.isNotEmpty()) locales.toList() else null
    }

}
