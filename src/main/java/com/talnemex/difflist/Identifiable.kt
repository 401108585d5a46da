/*
 * DiffCallback treats same-class items with equal id as one entry.
 */
package com.talnemex.difflist

interface Identifiable {
    val id: String
}
