/*
 * Holds two optional strings; as a plain class, it compares by reference.
 */
package com.talnemex.v3.items

class StringPair(
        val first: String? = null,
        val second: String? = null
)
