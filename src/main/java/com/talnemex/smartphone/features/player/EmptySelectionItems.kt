/*
 * Supplier that returns an empty list of icon selection items on each call.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.smartphone.playerstate.SelectionItem

internal object EmptySelectionItems : () -> List<SelectionItem.WithIcon> {
    override fun invoke(): List<SelectionItem.WithIcon> = emptyList()
}
