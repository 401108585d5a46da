/*
 * Rows shown in selection lists, each with a title and a click action, carrying either an optional
 * icon and subtitle or a selected flag.
 */
package com.talnemex.smartphone.playerstate

import com.talnemex.difflist.Identifiable

sealed class SelectionItem : Identifiable {
    /**
     * Doubles as the id, so two items with the same title share one id.
     */
    abstract val title: String

    // Items are identified by their title
    override val id: String
        get() = title

    data class WithIcon(
        override val title: String,
        val subtitle: String? = null,
        val onClick: () -> Unit,
        val icon: Int? = null,
    ) : SelectionItem()

    data class WithCheckedButton(
        override val title: String,
        val onClick: () -> Unit,
        val isSelected: Boolean,
    ) : SelectionItem()
}
