/*
 * Hosts the movie details stub screen. The presenter gets its movie id from the launching intent's
 * "id" extra, and the view renders into this activity with a router bound to it.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class MovieDetailsStubActivity : MvpActivity<MovieDetailsStubPresenter, MovieDetailsStubView>() {
    override fun createPresenter() = MovieDetailsStubPresenter(intent.getStringExtra("id"))

    override fun createView() = MovieDetailsStubView(ActivityHost(this), RouterImpl(this), this)
}
