/*
 * Lets an Application register ActivityCallbacks by passing itself to ActivityLifecycleRegistrar.
 */
package com.talnemex.utils.lifecycle

import android.app.Application

fun Application.registerCallbacks(callbacks: ActivityCallbacks) {
    ActivityLifecycleRegistrar.registerCallbacks(this, callbacks)
}
