/*
 * Owns one PresenterStore and empties it when the ViewModel is cleared.
 */
package com.talnemex.mvp.presenter

import androidx.lifecycle.ViewModel

class PresenterStoreViewModel : ViewModel() {
    val presenterStore = PresenterStore()
    override fun onCleared() {
        presenterStore.clear()
    }
}
