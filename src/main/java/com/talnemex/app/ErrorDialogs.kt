/*
 * Turns specific API errors and one resource failure into dialogs or a page change for the user.
 * Each method first checks its error against its own condition, such as HTTP status, error codes
 * or exception type, and does nothing if it does not match. This lets a caller run several of them
 * on the same error. Dialogs come from the shared DialogManager builder, and their buttons either
 * dismiss or open a link taken from the current ConfigLoader config.
 */
package com.talnemex.app

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import app.navigation.PageRouter
import app.common.res.R
import app.ui.activity.finishSafe
import com.talnemex.api.ApiError
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.DialogManager
import java.net.HttpURLConnection

object ErrorDialogs {
    fun showObsoleteClientDialog(activity: Activity?, error: ApiError) {
        // This check uses error codes only, with no status check, unlike the geo and
        // invalid-parameter methods.
        if (error.hasAnyError("obsolete_client", "outdated_api")) {
            // The dialog cannot be cancelled, so its store button is the only way to close it;
            // that button opens the configured market link with ACTION_VIEW.
            DialogManager
                .getInstance()
                .createBuilder(activity, 100)
                .setTitle(R.string.obsolete_client_title)
                .setMessage(R.string.obsolete_client_message)
                .setCancelable(false)
                .setPositiveButton(R.string.google_play) { dialog, _ ->
                    activity!!.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(ConfigLoader.currentConfig.talnemexMarketLink))
                    )
                    dialog.dismiss()
                }
                .show()
        }
    }

    fun showGeoRestrictedDialog(activity: Activity, error: ApiError) {
        // Both conditions must hold: a 403 with any other code is ignored, and so is a geo code
        // under another status.
        if (error.status == HttpURLConnection.HTTP_FORBIDDEN &&
            error.hasAnyError(
                "service_unavailable_in_country",
                "restricted_by_geo",
                "restricted_by_ip"
            )
        ) {
            // This case opens the geo-restriction page rather than showing a dialog.
            PageRouter.navigateWithOptions(Page.GEO_RESTRICT, activity)
        }
    }

    fun showInvalidParameterDialog(activity: Activity?, error: ApiError) {
        if (error.status == HttpURLConnection.HTTP_BAD_REQUEST &&
            error.hasError("invalid_api_parameter")
        ) {
            DialogManager
                .getInstance()
                .createBuilder(activity, 0)
                .setTitle(R.string.error)
                .setMessage(R.string.invalid_api_parameter_message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    fun showCorruptedBuildDialog(activity: Activity, throwable: Throwable) {
        // Any throwable other than Resources.NotFoundException is ignored.
        if (throwable is Resources.NotFoundException) {
            // The dismiss listener finishes the activity however the dialog closes, including
            // through the empty cancel button.
            DialogManager
                .getInstance()
                .createBuilder(activity, 100)
                .setMessage(R.string.corrupted_build_message)
                .setOnDismissListener { activity.finishSafe() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> }
                .setPositiveButton(R.string.download_apk) { dialog, _ ->
                    ConfigLoader.currentConfig.let {
                        // The {web_url} placeholder is replaced with mainSiteOrigin, so a template
                        // "{web_url}/apk" with origin O becomes "O/apk".
                        UrlContentHelper.launchIfResolvable(
                            activity,
                            it.apkDownloadUrlTemplate.replace("{web_url}", it.mainSiteOrigin)
                        )
                    }
                    dialog.dismiss()
                }
                .show()
        }
    }
}
