/*
 * Restarts the app by relaunching its entry activity in a fresh task and then ending the current
 * process.
 */
package com.talnemex.libcommonutils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import com.talnemex.utils.lifecycle.ForegroundNotifier as ForegroundBackgroundSwitchHandler
import kotlin.system.exitProcess

object AppRestarter {
    private fun getLaunchIntent(packageManager: PackageManager, packageName: String): Intent? {
        // TV launcher intent first, where the API has it, then the regular launcher intent.
        val resultIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packageManager.getLeanbackLaunchIntentForPackage(packageName)
        } else null
        return resultIntent ?: packageManager.getLaunchIntentForPackage(packageName)
    }

    @JvmStatic
    fun restartApp(context: Context) {
        context.packageManager?.let { packageManager ->
            context.packageName?.let { getLaunchIntent(packageManager, it) }?.takeIf {
                ForegroundBackgroundSwitchHandler.getInstance().isInBackground.not()
            }?.let {
                // Skipped when the app is in background or no package manager or launch intent is
                // found; the process still exits below with status 0.
                context.startActivity(Intent.makeRestartActivityTask(it.component))
            }
        }
        System.runFinalization()
        exitProcess(0)
    }
}
