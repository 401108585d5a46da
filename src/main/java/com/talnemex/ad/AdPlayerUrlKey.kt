package com.talnemex.ad

import common.data.preferences.items.StringPreference

/**
 * Preference that holds the ad player URL under the key "ad_player_url".
 */
object AdPlayerUrlKey : StringPreference("ad_player_url")
