/*
 * Boolean preference that DownloadQualityPreference sets to true once a quality is saved.
 */
package com.talnemex.smartphone.features.downloads.preferences

import com.talnemex.utils.BooleanPreference as FlagPreference

object DownloadQualitySetFlag : FlagPreference("download_quality_is_set")
