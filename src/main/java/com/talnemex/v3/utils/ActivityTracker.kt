/*
 * Counts live activities whose exact class is in the supported set. Each supported creation checks
 * billing service availability, and billing is disconnected once the count falls to zero or below
 * as supported activities are destroyed.
 */
package com.talnemex.v3.utils

import android.app.Activity
import android.os.Bundle
import common.android.lifecycle.adapters.ActivityCallbacksAdapter as ActivityLifecycleAdapter
import com.talnemex.v3.entities.payments.inapp.InAppBilling
import kotlin.reflect.KClass

class ActivityTracker(private val supportedActivities: Set<KClass<out Activity>>) : ActivityLifecycleAdapter() {
    private var activeCount: Int = 0

    /**
     * Compares the exact runtime class, so a subclass of a listed activity is not counted.
     */
    private fun Activity?.isSupported() = this != null && supportedActivities.contains(this::class)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        if (activity.isSupported()) {
            ++activeCount
            InAppBilling.checkServiceBillingAvailabilityIfNeeded()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // The decrement runs only for supported activities, because && stops after a false first
        // operand.
        if (activity.isSupported() && --activeCount <= 0) {
            InAppBilling.disconnect()
        }
    }
}
