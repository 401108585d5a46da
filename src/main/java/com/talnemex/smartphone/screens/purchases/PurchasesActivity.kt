/*
 * Hosts the purchases screen directly in an activity. It builds a PurchasesView around the
 * activity and gets a PurchasesPresenter through MvpLifecycle under the key "presenterKey". It
 * then attaches the view. A lifecycle observer detaches the view on ON_DESTROY and then
 * unregisters itself.
 */
package com.talnemex.smartphone.screens.purchases

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseActivity2
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.v3.navigation.RouterImpl

class PurchasesActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = PurchasesView(ActivityHost(this), RouterImpl(this), this)
        val presenterLifecycle = MvpLifecycle.withActivityLifecycle(this, "presenterKey") { PurchasesPresenter() }
        val activityLifecycleObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The view is detached on destroy. Removing the observer afterwards means it
                    // cannot fire again for this activity.
                    presenterLifecycle.clearView()
                    lifecycle.removeObserver(this)
                }
            }
        }
        lifecycle.addObserver(activityLifecycleObserver)
        presenterLifecycle.setView(view)
    }
}
