/*
 * Holds settings for caching a Flow built by the suspend create factory, together with a Mutex for
 * mutual exclusion.
 */
package com.talnemex.utils.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex

class FlowCache<T>(
    private val enabled: Boolean = false,
    private val timeoutMs: Long = 0,
    private val maxCacheAgeInMills: Long? = null,
    private val invalidateOnlyCacheOnError: Boolean = false,
    private val onResetCache: () -> Unit = {},
    private val create: suspend () -> Flow<T>
) {
    private val mutex = Mutex()
}
