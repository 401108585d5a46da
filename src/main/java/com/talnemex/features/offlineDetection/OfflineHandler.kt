package com.talnemex.features.offlineDetection

import com.talnemex.api.OfflineError
import com.talnemex.utils.OfflineModeManager

object OfflineHandler {

    /**
     * Check that block runs successfully without OfflineError
     */
    private suspend fun isRunSuccessfully(block: suspend () -> Unit): Boolean = try {
        block()
        true
    } catch (e: OfflineError) {
        false
    }

    /**
     * Execute crucial block and wait for the internet to continue in case of failure
     *
     * @param before - execute before every retry. By default do nothing :)
     * @param block - crucial block to get successful results
     */
    suspend fun withOfflineHandling(before: suspend () -> Unit = {}, block: suspend () -> Unit) {
        // The offline check runs first, so block is never tried while offline. Loops until block
        // finishes without OfflineError; other exceptions escape.
        while (OfflineModeManager.isOffline() || !isRunSuccessfully(block)) {
            before()
            OfflineModeManager.waitForOnline()
        }
    }
}
