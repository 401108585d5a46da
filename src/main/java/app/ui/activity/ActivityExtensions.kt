/*
 * Finishes an Activity only when it is not already finishing.
 */
package app.ui.activity

import android.app.Activity

fun Activity.finishSafe() {
    if (!isFinishing) {
        finish()
    }
}
