/*
 * Attaches a payload to a millisecond timestamp, which defaults to construction time.
 */
package com.talnemex.v3.items

data class WithTimestamp<T>(
        val timestampMillis: Long = System.currentTimeMillis(),
        val payload: T
)
