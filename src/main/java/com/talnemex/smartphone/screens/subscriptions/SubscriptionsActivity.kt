/*
 * Hosts the subscriptions screen by building its view, getting a presenter through MvpLifecycle
 * and attaching the view to it. A lifecycle observer detaches the view on ON_DESTROY and then
 * removes itself, so the detach runs once.
 */
package com.talnemex.smartphone.screens.subscriptions

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseActivity2
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.RouterImpl

class SubscriptionsActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity itself serves as the router context, the inflation host, the fragment
        // manager source and both arguments of the dialog holder.
        val view = SubscriptionsView(RouterImpl(this), ActivityHost(this), supportFragmentManager, this, ScreenDialogsHolder(this, this))
        // The lambda supplies the presenter that MvpLifecycle ties to this activity under the key
        // "presenterKey".
        val mvpLifecycle = MvpLifecycle.withActivityLifecycle(this, "presenterKey") {
            SubscriptionsPresenter()
        }
        // Detaches the view from the presenter once the activity is destroyed.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        mvpLifecycle.clearView()
                        lifecycle.removeObserver(this)
                    }
                    else -> {
                    }
                }
            }
        })
        // The view is attached last, after the observer that will clear it is already registered.
        mvpLifecycle.setView(view)
    }
}
