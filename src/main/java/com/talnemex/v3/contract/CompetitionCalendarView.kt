/*
 * Contract for a view that receives competition calendar info, wrapped in LoadableContent, through
 * a single method.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.LoadableContent

interface CompetitionCalendarView {
    fun showCalendar(calendar: LoadableContent<CompetitionCalendarInfo>)
}
