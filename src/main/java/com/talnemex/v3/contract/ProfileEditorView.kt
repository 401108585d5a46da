package com.talnemex.v3.contract

import com.talnemex.v3.items.AvatarItem

/**
 * It declares close() directly rather than through Closable, so it is not a Closable.
 */
interface ProfileEditorView {
    fun close()
    fun showState(state: ProfileInputState)
    fun showProfileSwitched(name: String)
    /**
     * Unlike showSaveInProgress, this one takes the message to display as well as the callback.
     */
    fun showError(message: String, onConfirm: () -> Unit)
    fun showSaveInProgress(onConfirm: () -> Unit)
    fun showDeleteProfileError()
    fun showSetPinSuggestion(onConfirm: () -> Unit)
    fun showEnableParentalControlSuggestion(onConfirm: () -> Unit)
    fun showAvatarSelection(avatars: List<AvatarItem>, onSelect: (AvatarItem) -> Unit)
    fun getFilterScreen(): FilterScreen
    fun openSetPinCode()
}
