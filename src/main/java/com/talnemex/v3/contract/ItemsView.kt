/*
 * Declares a view that shows loadable content of single-table competition stages.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.CompetitionStage
import com.talnemex.v3.items.LoadableContent

interface ItemsView {
    fun showTables(tables: LoadableContent<CompetitionStage.SingleTableStage>)
}
