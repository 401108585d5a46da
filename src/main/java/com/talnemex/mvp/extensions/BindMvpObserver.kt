/*
 * On ON_DESTROY, clears the MvpLifecycle's view and removes itself from the activity's lifecycle;
 * both lateinit fields must be assigned before that event, or reading them throws.
 */
package com.talnemex.mvp.extensions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.mvp.MvpLifecycle

class BindMvpObserver : LifecycleEventObserver {
    lateinit var activity: FragmentActivity
    lateinit var lifecycle: MvpLifecycle<*, *>

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle.clearView()
            activity.lifecycle.removeObserver(this)
        }
    }
}
