/*
 * Stands for one of two section headers, whose fixed ids keep completed and active apart.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.difflist.Identifiable

data class HeaderItem(val isCompleted: Boolean) : Identifiable {
    override val id = if (isCompleted) "header_completed" else "header_active"

    override fun toString() = "Header(completed=$isCompleted)"
}
