package com.talnemex.v3.contract

import com.talnemex.v3.items.AvatarItem

/**
 * It declares close() directly rather than through Closable, so it is not a Closable.
 */
interface ProfileEditorView {
    fun close()
    fun showState(state: ProfileInputState)
    fun showError(message: String)
    /**
     * Unlike showSaveConfirmation, this one takes the message to display as well as the callback.
     */
    fun showConfirmation(message: String, onConfirm: () -> Unit)
    fun showSaveConfirmation(onConfirm: () -> Unit)
    fun hideLoading()
    fun setSaveAction(onSave: () -> Unit)
    fun setDismissAction(onDismiss: () -> Unit)
    fun showAvatars(avatars: List<AvatarItem>, onSelect: (AvatarItem) -> Unit)
    fun getFilterScreen(): FilterScreen
    fun hideKeyboard()
}
