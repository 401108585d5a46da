/*
 * Popup actions all carry a title; Confirm also carries an id and Deeplink a URL.
 */
package com.talnemex.data.meta.popup

sealed class PopupAction {

    abstract val title: String

    data class Confirm(override val title: String, val id: String) : PopupAction()

    data class Deeplink(override val title: String, val url: String) : PopupAction()
}
