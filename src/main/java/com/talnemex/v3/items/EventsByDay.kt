/*
 * Pairs one day with the program events listed under it.
 */
package com.talnemex.v3.items

data class EventsByDay(val day: Day, val events: List<ProgramEventItem>)
