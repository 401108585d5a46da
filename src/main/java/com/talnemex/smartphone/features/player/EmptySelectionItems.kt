package com.talnemex.smartphone.features.player

import com.talnemex.smartphone.playerstate.SelectionItem

/**
 * Supplies no selection items; every call returns an empty list.
 */
private object EmptySelectionItems : () -> List<SelectionItem.IconItem> {
    override fun invoke(): List<SelectionItem.IconItem> = emptyList()
}
