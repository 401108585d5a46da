/*
 * Exposes an FTU check that is evaluated anew on each isFtuNeeded read and is false by default,
 * plus an activity class.
 */
package com.talnemex.utils

import android.app.Activity

object FtuInteractor {
    private var ftuNeededFunction: () -> Boolean = { false }

    val isFtuNeeded: Boolean
        get() = ftuNeededFunction.invoke()

    var activityClass: Class<out Activity> = Activity::class.java
        private set
}
