/*
 * Turns an optional current program line into a list with zero or one element.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.v3.items.CurrentProgramLineItem
import rx.functions.Func1

internal object ItemToListMapper : Func1<CurrentProgramLineItem?, List<CurrentProgramLineItem>> {
    override fun call(t1: CurrentProgramLineItem?) = listOfNotNull(t1)
}
