/*
 * Opens the system screen for the draw-over-other-apps permission on API 23 and up, with the
 * outcome returned to the activity under requestCode. On older versions it does nothing.
 */
package com.talnemex.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

object OverlayPermission {
    fun requestOverlayPermission(activity: Activity, requestCode: Int) {
        val packageName = activity.packageName
        if (packageName.isNullOrBlank()) {
            Log.debug(activity, "no package name!")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Samsung devices running exactly API 23 the intent carries no package URI, so the
            // general overlay settings open instead of this app's own page.
            val isSamsungOnM = Build.MANUFACTURER.toLowerCase() == "samsung" && Build.VERSION.SDK_INT == Build.VERSION_CODES.M
            val uri = if (isSamsungOnM) {
                null
            } else {
                Uri.parse("package:${activity.packageName}")
            }
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
            try {
                // The screen is started only if some activity resolves the intent. Any
                // ActivityNotFoundException is logged rather than thrown.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(intent, requestCode)
                }
            } catch (e: ActivityNotFoundException) {
                Log.error(this, e)
            }
        }
    }
}
