/*
 * Exposes keyboard visibility as a stream that starts at false and emits only changes.
 */
package com.talnemex.libcommonutils

import rx.Observable
import rx.subjects.BehaviorSubject

object KeyboardVisibility {
    private val keyboardVisibilityState = BehaviorSubject.create<Boolean>(false)

    val visibilityState: Observable<Boolean>
        get() = keyboardVisibilityState.distinctUntilChanged()
}
