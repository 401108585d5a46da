/*
 * Flattens the day-grouped guide from ChannelEventsByDayInteractor, using its default window, into
 * one list of events in day order. Because days are filled by overlap, an event spanning midnight
 * appears once for each day it touches.
 */
package com.talnemex.v3.interactors.guide

import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.items.EventsByDay
import com.talnemex.v3.items.ProgramEventItem
import rx.Single
import rx.functions.Func1

class ChannelEventsInteractor : ObservableUseCase<List<ProgramEventItem>, String> {
    private object DayEventsFlattener : Func1<List<EventsByDay>?, List<ProgramEventItem>> {
        override fun call(daysEvents: List<EventsByDay>?): List<ProgramEventItem> {
            // A null list of days yields an empty list rather than an error.
            return daysEvents?.flatMap { it.events } ?: listOf()
        }
    }

    private val channelEventsByDay = ChannelEventsByDayInteractor()

    private fun loadEvents(channelId: String): Single<List<ProgramEventItem>> = channelEventsByDay
        .observeEventsByDay(channelId)
        .map(DayEventsFlattener)

    override fun execute(params: String): Single<List<ProgramEventItem>> =
        loadEvents(params)
}
