/*
 * Models the three shapes a quality picker can take: an icon grid, a checked list with optional
 * active and auto entries, or a plain checked list.
 */
package com.talnemex.smartphone.playerstate

sealed class QualityState {
    data class GridState(val options: List<SelectionItem.WithIcon>) : QualityState()
    data class QualityOptionsList(
        val qualities: List<SelectionItem.WithCheckedButton>,
        val activeOption: SelectionItem.WithCheckedButton?,
        val autoOption: SelectionItem.WithCheckedButton?,
    ) : QualityState()

    data class SelectableState(val options: List<SelectionItem.WithCheckedButton>) : QualityState()
}
