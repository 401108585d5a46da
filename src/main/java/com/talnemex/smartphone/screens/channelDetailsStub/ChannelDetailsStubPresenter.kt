/*
 * Presenter for the channel details stub. When the view attaches, it starts observing the
 * channel's details, caches each result and shows it. On user clicks, it runs tasks that add the
 * channel to favorites or remove it.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxCompletable
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.interactors.channels.ObserveChannelDetailsStubInteractor
import com.talnemex.v3.items.ChannelDetailsStubItem

class ChannelDetailsStubPresenter(
    private val channelId: String,
) : MvpPresenter<ChannelDetailsStubViewContract>(), ChannelDetailsStubActions {
    private val interactor = ObserveChannelDetailsStubInteractor(channelId = channelId)
    /**
     * Latest details result, which stays null until the first one arrives.
     */
    private var state: ChannelDetailsStubItem? = null

    override fun onViewAttached() {
        super.onViewAttached()

        runTask(interactor.toTaskWithResultNoParams {
            state = it
            view?.showDetails(it)
        })
    }

    override fun onPrimaryActionClick() {
        // The cached name is passed along, so a click before the first result sends null.
        runTask(ChannelsFavoritesManager.addToFavorites(channelId, state?.info?.name).toRxCompletable())
    }

    override fun onSecondaryActionClick() {
        runTask(ChannelsFavoritesManager.removeFromFavorites(channelId).toRxCompletable())
    }
}
