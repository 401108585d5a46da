/*
 * Wraps one text string; as a data class, equal texts compare equal.
 */
package com.talnemex.v3.items

data class TextItem(val text: String)
