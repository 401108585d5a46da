/*
 * Wraps a value with a boolean flag that defaults to false.
 */
package com.talnemex.v3.items

class FlaggedValue<T>(
        val value: T,
        val isFlag: Boolean = false
)
