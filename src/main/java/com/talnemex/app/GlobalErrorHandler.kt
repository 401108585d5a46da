/*
 * Receives errors reported by the task layer, logs them, and passes API errors on to ErrorDialogs.
 * init installs handleError as the global handler.
 */
package com.talnemex.app

import com.talnemex.api.ApiError
import com.talnemex.mvp.tasks.TasksSettings
import com.talnemex.utils.Log
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import rx.exceptions.CompositeException
import java.net.HttpURLConnection

object GlobalErrorHandler {
    private fun handleError(e: Throwable) {
        Log.error(this, e)
        when (e) {
            is CompositeException -> e.exceptions.forEach { handleError(it) }
            is ApiError -> handleApiError(e)
        }
    }

    private fun handleApiError(e: ApiError) {
        // A 401, a 404 or a null errors list never leads to a dialog.
        if (e.hasAnyStatus(HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_NOT_FOUND)) return
        if (e.errors == null) return
        val activity = CurrentActivityTracker.getCurrentActivity() ?: return
        if (activity.isFinishing) return
        // Finishing is checked again inside the block, because the activity may begin finishing
        // before the posted block runs.
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            ErrorDialogs.showGeoRestrictedDialog(activity, e)
            ErrorDialogs.showObsoleteClientDialog(activity, e)
            ErrorDialogs.showInvalidParameterDialog(activity, e)
        }
    }

    fun init() {
        TasksSettings.globalErrorHandler = { handleError(it) }
    }
}
