/*
 * Lifecycle observer that releases the held ScopeHolder on ON_DESTROY, clearing its MvpLifecycle's
 * view; scope must be assigned before then.
 */
package com.talnemex.mvp.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class BindMvpObserver : LifecycleEventObserver {
    lateinit var scope: ScopeHolder<*, *>

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            scope.release()
        }
    }
}
