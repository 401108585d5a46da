package com.talnemex.mvp

/**
 * A lifecycle owner that can tell MvpLifecycle it is pausing only for a transition.
 */
interface TransitionAware {
    fun isInTransition(): Boolean
}
