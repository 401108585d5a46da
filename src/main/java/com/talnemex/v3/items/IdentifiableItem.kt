/*
 * Marks a list item that exposes a ContentIdentity besides its id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

interface IdentifiableItem : Identifiable {
    val identity: ContentIdentity
}
