/*
 * Describes a bottom bar as an ordered list of clickable actions.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class ActionsBottomBarState(val actions: List<Action>) {
    data class Action(
        val iconRes: Int?, val text: String, val onClick: () -> Unit
    ) : Identifiable {
        /**
         * The label doubles as the id, so two actions with the same text share one id.
         */
        override val id = text
    }
}
