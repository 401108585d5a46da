package com.talnemex.connectivity

import android.app.Activity
import com.talnemex.utils.lifecycle.ForegroundNotifier
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Mirrors the app's foreground state in a BehaviorSubject seeded from ForegroundNotifier and
 * updated by a listener registered on first access, so subscribers get the current value at once
 * and then each change.
 */
object ForegroundState {
    private lateinit var foregroundSubject: BehaviorSubject<Boolean>

    init {
        ForegroundNotifier.getInstance().let { foregroundNotifier ->
            foregroundSubject = BehaviorSubject.create(!foregroundNotifier!!.isInBackground)
            ForegroundNotifier.getInstance().addListener(ForegroundState.ForegroundListener())
        }
    }

    fun observeForeground(): Observable<Boolean> {
        return foregroundSubject
    }

    /**
     * Pushes true on onForeground and false on onBackground.
     */
    class ForegroundListener : ForegroundNotifier.ForegroundListenerAdapter() {


        override fun onForeground(activity: Activity) {
            foregroundSubject.onNext(true)
        }

        override fun onBackground() {
            foregroundSubject.onNext(false)
        }
    }

    val isInForeground: Boolean
        get() {
            // Asks the notifier directly instead of the subject.
            return !ForegroundNotifier.getInstance().isInBackground
        }
}
