/*
 * List item for the unauthorized button, with a constant diff id that every instance shares.
 */
package com.talnemex.v3.items.payments

import com.talnemex.difflist.Identifiable

class UnauthorizedButtonItem : Identifiable {
    override val id: String = "UnauthorizedButton"
}
