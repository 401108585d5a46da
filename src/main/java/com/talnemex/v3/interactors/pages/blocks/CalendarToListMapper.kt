/*
 * Turns an optional events calendar item into a list with zero or one element, so a missing
 * calendar adds nothing.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.v3.items.CompetitionEventsCalendarItem
import rx.functions.Func1

internal object CalendarToListMapper : Func1<CompetitionEventsCalendarItem?, List<CompetitionEventsCalendarItem>>{
    override fun call(item: CompetitionEventsCalendarItem?) = listOfNotNull(item)
}
