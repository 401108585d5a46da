/*
 * Keeps the install referrer in the default shared preferences under a single key, and each save
 * overwrites any earlier value.
 */
package com.talnemex.referrers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object ReferrerStore {
    private fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private const val REFERRER_KEY = "google_play_referrer"
    /**
     * When nothing is stored, getString returns the given non-null default, so the !! does not
     * throw.
     */
    fun getReferrer(context: Context): String = getPreferences(context).getString(REFERRER_KEY, "")!!

    fun saveReferrer(referrer: String, context: Context) {
        getPreferences(context).edit()?.putString(REFERRER_KEY, referrer)?.apply()
    }
}
