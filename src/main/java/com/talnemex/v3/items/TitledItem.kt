package com.talnemex.v3.items

/**
 * Both strings are non-null; use an empty subtitle when there is none.
 */
interface TitledItem {
    val title: String
    val subtitle: String
}
