/*
 * Passes a tapped competition calendar item's info to showCompetitionCalendar on the router of the
 * creator's registrar.
 */
package com.talnemex.utils

import com.talnemex.v3.items.CompetitionEventsCalendarItem

class ContentSegmentLinkClick(
        creator: ContentSegmentCreator
) {
    private val creator = creator
    fun onContentLinkClick(it: CompetitionEventsCalendarItem) {
        creator.registrar.router.showCompetitionCalendar(it.info)
    }
}
