/*
 * Turns the "on_user_changed_action" callback into RxJava streams of login state. The callback
 * pushes a timestamp into one shared PublishSubject. Each public stream maps every push to a fresh
 * AuthManager query, so the Long value only acts as a trigger.
 */
package com.talnemex.v3.entities.utils

import com.talnemex.api.AuthManager
import com.talnemex.utils.Log
import com.talnemex.utils.ReceiverCallback
import rx.Observable
import rx.functions.Func1
import rx.subjects.PublishSubject

object AuthStatus {
    /**
     * A PublishSubject replays nothing, so a subscriber sees only pushes made after it subscribed.
     */
    private val subject = PublishSubject.create<Long>()

    init {
        // Registered once, the first time the object is accessed; user changes before that access
        // produce no push.
        ReceiverCallback {
            Log.debug(this, "on auth changed")
            subject.onNext(System.currentTimeMillis())
        }.register("on_user_changed_action")
    }

    // Emits the current state right after subscribing, then on every user change.
    fun observeIsAuthorized(): Observable<Boolean> =
        observeUserChanges().startWith(System.currentTimeMillis()).map(IsAuthorizedMapper).distinctUntilChanged()

    /**
     * Uses needsAuthentication instead of isLoggedIn; distinctUntilChanged drops a user change
     * that leaves the guest status the same.
     */
    fun observeIsGuest(): Observable<Boolean> =
        observeUserChanges().startWith(System.currentTimeMillis()).map(IsGuestMapper).distinctUntilChanged()

    fun observeUserChanges(): Observable<Long> = subject

    private object IsAuthorizedMapper : Func1<Long, Boolean> {
        override fun call(p: Long): Boolean = AuthManager.isLoggedIn()
    }

    private object IsGuestMapper : Func1<Long, Boolean> {
        override fun call(p: Long): Boolean = AuthManager.needsAuthentication()
    }
}
