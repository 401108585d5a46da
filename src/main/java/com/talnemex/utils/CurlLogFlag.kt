/*
 * A boolean preference keyed curl_log_enabled that defaults to on only in debuggable builds.
 */
package com.talnemex.utils

import android.content.pm.ApplicationInfo
import com.talnemex.utils.BooleanPreference
import com.talnemex.app.TvApplication

object CurlLogFlag : BooleanPreference(
        "curl_log_enabled",
        TvApplication.instance
            .applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
)
