/*
 * Runs an action with the input's text one second after completion events stop changing that text,
 * so a run that is still pending is dropped when the text changes again.
 */
package com.talnemex.utils

import com.talnemex.v3.presenter.TextInputPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebounceTextChangeListener(
    private val getText: () -> String,
    private val runAction: (String) -> Unit
) : TextInputPresenter.CompletionListener {

    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private var lastText = ""
    private var debounceJob: Job? = null

    override fun onComplete() {
        val text = getText()
        // The same text again keeps the pending action.
        if (lastText != text) {
            cancelPending()
            lastText = text
            // The job runs on the main dispatcher; the check after the delay skips the action if
            // lastText has moved on. Because lastText is kept after a run or a cancel, completing
            // the same text again never reruns the action.
            debounceJob = scope.launch {
                delay(1000L)
                if (lastText == text) {
                    runAction(lastText)
                }
            }
        }
    }

    fun cancelPending() {
        debounceJob?.cancel()
        debounceJob = null
    }
}
