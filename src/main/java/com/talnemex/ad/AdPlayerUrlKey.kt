/*
 * Declares a string preference stored under the key ad_player_url.
 */
package com.talnemex.ad

import com.talnemex.utils.StringPreference

object AdPlayerUrlKey : StringPreference("ad_player_url")
