/*
 * Saves an access token's five fields to shared preferences under fixed keys, and rebuilds the
 * token from those keys. Reading first initializes the Preferences singleton with the context if
 * it has no shared preferences yet. Saving takes no context, so it needs that singleton already
 * initialized. Saving null removes every key, so a later read returns null.
 */
package com.talnemex.data.meta

import android.content.Context
import app.common.preferences.core.IntPreference
import app.common.preferences.core.LongPreference
import app.common.preferences.core.Preferences
import com.talnemex.utils.StringPreference

data class AccessToken(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Int,
    val tokenType: String,
    val createdAt: Long
) {
    companion object {
        private const val PREF_ACCESS_TOKEN = "access_token"
        private const val PREF_ACCESS_TOKEN_REFRESH_TOKEN = "access_token_refresh_token"
        private const val PREF_ACCESS_TOKEN_EXPIRES_IN = "access_token_expires_in"
        private const val PREF_ACCESS_TOKEN_TYPE = "access_token_type"
        private const val PREF_ACCESS_TOKEN_CREATED_AT = "access_token_created_at"

        @JvmStatic
        fun readFromSharedPreferences(context: Context): AccessToken? {
            val preferences = Preferences.getInstance()
            // Init runs only when the singleton has no shared preferences, so repeated reads do
            // not re-initialize it.
            if (preferences.getSharedPreferences() == null) {
                preferences.init(context)
            }
            // Only a non-empty access token string yields a token; the number fields fall back to
            // 0 when missing.
            return StringPreference(PREF_ACCESS_TOKEN, "").value.takeIf { it.isNotEmpty() }?.let {
                AccessToken(
                    it,
                    StringPreference(PREF_ACCESS_TOKEN_REFRESH_TOKEN).value,
                    IntPreference(PREF_ACCESS_TOKEN_EXPIRES_IN, 0).value,
                    StringPreference(PREF_ACCESS_TOKEN_TYPE).value,
                    LongPreference(PREF_ACCESS_TOKEN_CREATED_AT, 0).value
                )
            }
        }

        @JvmStatic
        fun saveToSharedPreferences(token: AccessToken?) {
            val preferences = Preferences.getInstance()
            val editor = preferences.getSharedPreferences().edit()
            // All five keys are removed, not just the access token.
            if (token == null) {
                editor.remove(PREF_ACCESS_TOKEN)
                editor.remove(PREF_ACCESS_TOKEN_REFRESH_TOKEN)
                editor.remove(PREF_ACCESS_TOKEN_EXPIRES_IN)
                editor.remove(PREF_ACCESS_TOKEN_TYPE)
                editor.remove(PREF_ACCESS_TOKEN_CREATED_AT)
            } else {
                editor.putString(PREF_ACCESS_TOKEN, token.accessToken)
                editor.putString(PREF_ACCESS_TOKEN_REFRESH_TOKEN, token.refreshToken)
                editor.putInt(PREF_ACCESS_TOKEN_EXPIRES_IN, token.expiresIn)
                editor.putString(PREF_ACCESS_TOKEN_TYPE, token.tokenType)
                editor.putLong(PREF_ACCESS_TOKEN_CREATED_AT, token.createdAt)
            }
            // commit writes the whole batch synchronously on the calling thread.
            editor.commit()
        }
    }
}
