/*
 * Contract the details presenter uses to push a loaded MovieDetailsStubItem to the screen.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

import com.talnemex.v3.items.MovieDetailsStubItem

interface MovieDetailsStubDisplay {
    fun showMovieDetails(state: MovieDetailsStubItem)
}
