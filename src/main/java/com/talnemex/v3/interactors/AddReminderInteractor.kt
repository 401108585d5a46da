/*
 * Turns adding a reminder for an event into a Completable, so callers learn only whether
 * RemindersManager.addReminder finished or failed.
 */
package com.talnemex.v3.interactors

import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.v3.entities.RemindersManager
import com.talnemex.v3.items.EventItem
import rx.Completable

class AddReminderInteractor : CompletableUseCase<EventItem> {
    private val remindersManager = RemindersManager

    override fun execute(params: EventItem): Completable = remindersManager
        .addReminder(params)
        .toCompletable()
}
