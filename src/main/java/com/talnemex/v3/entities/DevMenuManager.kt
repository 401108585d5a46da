/*
 * Publishes the dev menu's enabled flag as a stream, starting from its current value and updated
 * whenever the status-changed callback fires.
 */
package com.talnemex.v3.entities

import com.talnemex.tools.dev.menu.DevMenu
import com.talnemex.utils.ReceiverCallback
import rx.Observable
import rx.subjects.BehaviorSubject

object DevMenuManager {
    /**
     * A BehaviorSubject hands each new subscriber the latest flag at once, so no one waits for a
     * change.
     */
    private val enabledSubject = BehaviorSubject.create<Boolean>(DevMenu.getInstance().isEnabled())

    init {
        ReceiverCallback {
            enabledSubject.onNext(DevMenu.getInstance().isEnabled)
        }.register("action_dev_menu_status_changed")
    }

    fun observeEnabled(): Observable<Boolean> = enabledSubject
}
