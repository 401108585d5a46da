package com.talnemex.v3.interactors

import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.v3.entities.RemindersManager
import com.talnemex.v3.items.EventItem
import rx.Completable

class DeleteReminderInteractor : CompletableUseCase<EventItem> {
    private val remindersManager = RemindersManager

    /**
     * The result of removeReminder is dropped; subscribers only see completion or an error.
     */
    override fun execute(params: EventItem): Completable = remindersManager
        .removeReminder(params)
        .toCompletable()
}
