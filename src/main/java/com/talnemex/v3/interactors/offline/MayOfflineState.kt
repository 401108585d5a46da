/*
 * Pairs a state value with whether it was served while offline.
 */
package com.talnemex.v3.interactors.offline

data class MayOfflineState<out T>(val isOffline: Boolean, val state: T)
