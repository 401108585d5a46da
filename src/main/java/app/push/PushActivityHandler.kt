/*
 * Receives push data from an opened notification once a matching activity resumes.
 */
package app.push

import android.app.Activity
import android.os.Bundle

interface PushActivityHandler {
    fun handle(bundle: Bundle, activity: Activity)
}
