/*
 * Popup content: a title (the only mutable field), a body and its actions.
 */
package com.talnemex.data.meta.popup

data class Popup(
    var title: String,
    val body: String,
    val actions: List<PopupAction>
)
