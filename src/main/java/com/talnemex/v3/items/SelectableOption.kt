/*
 * Option list with a nullable current selection and a callback for choosing another.
 */
package com.talnemex.v3.items

data class SelectableOption<T>(
        val selected: T?,
        val options: List<T>,
        val change: (T) -> Unit
)
