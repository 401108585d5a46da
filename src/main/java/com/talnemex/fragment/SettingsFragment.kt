package com.talnemex.fragment

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceFragment
import app.locale.LocaleManager
import com.talnemex.smartphone.R

/**
 * The app preferences from R.xml.preferences.
 */
class SettingsFragment : PreferenceFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preferences)
    }

    companion object {
        /**
         * Language tags the user may choose from; null when none are configured.
         */
        fun getLanguages(context: Context): List<String>? = LocaleManager.getAcceptableLocales(context)
    }
}
