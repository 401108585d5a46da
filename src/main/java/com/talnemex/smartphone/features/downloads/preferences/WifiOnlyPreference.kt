/*
 * Boolean preference stored under download_wifi_only, constructed with true.
 */
package com.talnemex.smartphone.features.downloads.preferences

import com.talnemex.utils.BooleanPreference

object WifiOnlyPreference : BooleanPreference("download_wifi_only", true)
