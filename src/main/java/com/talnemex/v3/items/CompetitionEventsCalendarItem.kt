/*
 * Builds a competition calendar item from its events, deriving the sorted list of distinct days
 * that those events start or end on.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class CompetitionEventsCalendarItem(
    val events: List<ProgramEventItem>,
    val days: List<Day>,
    val info: CompetitionCalendarInfo
) : Identifiable {
    /**
     * The id depends only on the competition, so two calendars for the same competition share it.
     */
    override val id: String = "matches_calendar_${info.competitionId}"

    companion object Factory {
        fun create(info: CompetitionCalendarInfo, events: List<ProgramEventItem>): CompetitionEventsCalendarItem {
            // Only each event's start day and end day are added, so a middle day of a longer event
            // is left out; duplicates are dropped through Day equality, then days are ordered by
            // startAt.
            val days = events
                .flatMap { listOf(Day.forDate(it.startTime), Day.forDate(it.endTime)) }
                .distinct()
                .sortedWith(DayComparator())
            return CompetitionEventsCalendarItem(events, days, info)
        }

        private class DayComparator : Comparator<Day> {
            override fun compare(left: Day, right: Day) = compareValues(left.startAt, right.startAt)
        }
    }
}
