/*
 * A content slot is either loading, idle, or loaded with one raw event.
 */
package com.talnemex.v3.items

sealed class ContentState {
    object Loading : ContentState()
    object Idle : ContentState()
    data class Loaded(val event: RawEventItem) : ContentState()
}
