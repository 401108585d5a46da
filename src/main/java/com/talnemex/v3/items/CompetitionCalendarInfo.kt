/*
 * Builds a calendar for one competition that carries its title and id, the given channels, and the
 * days spanned by its start and end dates.
 */
package com.talnemex.v3.items

import java.io.Serializable

data class CompetitionCalendarInfo(val channels: List<ShortChannelItem>, val days: List<Day>, val title: String, val competitionId: String) : Serializable {
    companion object {
        fun fromCompetition(competition: CompetitionInfo, channels: List<ShortChannelItem>): CompetitionCalendarInfo {
            val id = competition.id
            val s = competition.title
            // The start and end dates are each turned into a Day so the interval can be built from
            // day values.
            val list1 = Day.forDate(competition.startAt)
            val list2 = Day.forDate(competition.endAt)
            // Every day from the competition's first day to its last one
            val list = list1.intervalWith(list2)
            // The constructor order puts the title third and the competition id last.
            return CompetitionCalendarInfo(channels, list.toList(), s, id)
        }
    }
}
