/*
 * Contract that receives a list of program events wrapped in LoadableContent.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.ProgramEventItem

interface PlansView {
    fun showPlans(plans: LoadableContent<List<ProgramEventItem>>)
}
