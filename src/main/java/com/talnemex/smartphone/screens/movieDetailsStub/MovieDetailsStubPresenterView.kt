/*
 * Actions the details view can trigger on its presenter.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

interface MovieDetailsStubPresenterView {
    fun onRetry()
    fun onPlayClick()
}
