/*
 * Models a user profile built from server ProfileData. Derived values are computed once at
 * construction, while the kid flag is resolved on each read against an app resource switch.
 * fromData normalises the raw data, and withSwitchCode and withCurrent return changed copies. A
 * single profile can be stored as Gson JSON under the "profile_item" preferences key, read back by
 * loadSavedProfile and removed by clearSavedProfile. Read failures produce null instead of an
 * exception.
 */
package com.talnemex.v3.items

import app.res.config.BooleanResources
import app.common.preferences.core.Preferences
import com.google.gson.Gson
import com.talnemex.app.TvApplication
import com.talnemex.data.ProfileData
import com.talnemex.difflist.Identifiable
import com.talnemex.libcommonutils.sntp.DateFormatter
import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class ProfileItem(
        override val id: String = "",
        val name: String? = null,
        val username: String? = null,
        val gender: Gender? = null,
        val avatar: AvatarItem? = null,
        val isAccountCreator: Boolean = false,
        val isSetAsKid: Boolean = false,
        val isCurrent: Boolean = false,
        val isAdsEnabled: Boolean = false,
        val birthDate: Date? = null,
        val trackingId: String? = null,
        val switchCode: String? = null,
        val ageRestriction: ContentAgeRestriction? = null
) : Serializable, Identifiable {

    /**
     * A blank id marks the profile as new, so the profile from createDefault is new.
     */
    val isNew: Boolean = id.isBlank()
    /**
     * Computed once when the object is built; any Throwable from dateToYear leaves birthYear null.
     */
    val birthYear: Int? = try {
        dateToYear(birthDate)
    } catch (e: Throwable) {
        null
    }
    /**
     * A null or blank name falls back to username, and a null username falls back to an empty
     * string.
     */
    val nameOrUsername: String = when {
        name.isNullOrBlank() -> username ?: ""
        else -> name
    }

    // With merging enabled, a non-creator profile counts as kid when its content restriction is set and not ADULT
    val isKid: Boolean
        get() {
            // The resource switch is read again on every access, so isKid follows its current
            // value rather than a cached one.
            if (isAccountCreator || !isKidMergeEnabled) {
                return isSetAsKid
            } else {
                // A null restriction never counts as kid.
                return ageRestriction?.let { it != ContentAgeRestriction.ADULT } ?: false
            }
        }

    fun withSwitchCode(switchCode: String?): ProfileItem = copy(switchCode = switchCode)
    fun withCurrent(isCurrent: Boolean): ProfileItem = copy(isCurrent = isCurrent)

    fun saveToPreferences() {
        val json = try { Gson().toJson(this, ProfileItem::class.java) } catch (e: Throwable) { null }
        // apply writes asynchronously, so the stored value may reach disk after this method
        // returns.
        Preferences.getInstance().sharedPreferences.edit()
                .putString("profile_item", json)
                .apply()
    }

    companion object {
        private val digitsRegex = "\\d+".toRegex()

        fun createDefault() = ProfileItem()

        /**
         * Account creators never get isSetAsKid, and isCurrent always starts false.
         */
        fun fromData(data: ProfileData) = ProfileItem(
                data.id,
                data.name,
                addPlusPrefix(data.username),
                Gender.fromCode(data.gender),
                AvatarItem.fromData(data.avatar),
                data.isAccountCreator,
                data.isKids && !data.isAccountCreator,
                false,
                data.isAdsEnabled,
                DateFormatter.parseDate(data.birthdate, null),
                data.trackingId,
                data.metadata?.profileSwitchCode,
                ContentAgeRestriction.fromCode(data.allowedContent)
        )

        private val isKidMergeEnabled: Boolean get() =
            TvApplication.instance.resources.getBoolean(
                    BooleanResources.profile_editor_merge_kid_flag_with_content_restrictions
            )

        fun loadSavedProfile(): ProfileItem? {
            val json = Preferences
                    .getInstance()
                    .sharedPreferences
                    .getString("profile_item", null)
            return try {
                json?.let { Gson().fromJson(it, ProfileItem::class.java) }
            } catch (e: Throwable) {
                null
            }
        }

        fun clearSavedProfile() {
            Preferences
                    .getInstance()
                    .sharedPreferences
                    .edit()
                    .remove("profile_item")
                    .apply()
        }

        /**
         * Uses a default-locale Calendar, so the year follows the device time zone; a null date
         * gives null.
         */
        fun dateToYear(date: Date?) = date?.let {
            Calendar.getInstance().run {
                time = it
                get(Calendar.YEAR)
            }
        }

        /**
         * Only the year, month and day are set, so 1990 gives 1 January 1990 with the current time
         * of day.
         */
        fun yearToDate(year: Int?) = year?.let {
            Calendar.getInstance().run {
                set(year, 0, 1)
                time
            }
        }

        /**
         * "79001234567" becomes "+79001234567", while "+7900", "user1" and "" stay unchanged
         * because they contain '+' or are not all digits.
         */
        private fun addPlusPrefix(value: String?) =
                if (value == null || value.contains('+') || !value.matches(digitsRegex)) {
                    value
                } else {
                    "+$value"
                }
    }
}
