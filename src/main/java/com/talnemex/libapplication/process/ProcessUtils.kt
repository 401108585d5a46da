/*
 * Reads the current process name from ActivityManager by matching Process.myPid, and derives a
 * cleaned suffix from it; isMainProcess is true only when that suffix is exactly "Main".
 */
package com.talnemex.libapplication.process

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    fun getCurrentProcessName(context: Context): String? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val currentPid = Process.myPid()
        return activityManager.runningAppProcesses.firstOrNull { it.pid == currentPid }?.processName
    }

    fun isMainProcess(context: Context): Boolean = getProcessSuffix(context) == "Main"

    /**
     * Get the name suffix of the current process (the part after ':'),
     * with non-word characters removed.
     */
    fun getProcessSuffix(context: Context): String? {
        // Null when the process isn't listed or the name is blank or has no ':'; for example
        // "app:web_view-2" gives "web_view2", since \W keeps letters, digits and underscores.
        return getCurrentProcessName(context)
            ?.takeIf { it.isNotBlank() }
            ?.let { processName ->
                processName.indexOf(':')
                    .takeIf { it >= 0 }
                    ?.let { it + 1 }
                    ?.let {
                        processName.substring(it).replace(
                            "\\W+".toRegex(), ""
                        )
                    }
            }
    }
}
