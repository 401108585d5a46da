/*
 * Runs a subscription cancellation through dialogs: unsubscribe launches one coroutine that shows
 * a yes/no confirmation and suspends on a channel until the user says yes, then asks
 * SubscriptionCanceller to cancel. If that fails with an ApiError carrying a popup, a retention
 * dialog is shown, and the id of its Confirm action is sent with a second cancel request. Dialogs
 * are pushed through updateDialogState and navigation through navigate. The job field is shared
 * state: any answer that is not a confirmation cancels it, which ends the waiting flow.
 */
package com.talnemex.features.payments

import android.content.res.Resources
import android.net.Uri
import app.res.config.StringIds
import com.talnemex.api.ApiError
import com.talnemex.data.meta.popup.Popup
import com.talnemex.data.meta.popup.PopupAction
import com.talnemex.deeplink.Deeplink
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeCompletableBy
import com.talnemex.libcommonutils.html.HtmlImageGetter
import com.talnemex.libcommonutils.html.HtmlUtils
import com.talnemex.v3.interactors.subscriptions.SubscriptionCanceller
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.navigation.Router
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class UnsubscriptionHelper(
    private val resources: Resources,
    private val updateDialogState: (AlertDialogState?) -> Unit,
    private val navigate: ((Router) -> Unit) -> Unit
) {
    /**
     * Holds the running flow; a new unsubscribe call cancels the earlier one before replacing it.
     */
    private var job: Job? = null

    private fun cancelJob() {
        job?.cancel()
        job = null
    }

    private fun dismissDialog() {
        updateDialogState(null)
    }

    internal suspend fun showConfirmationDialogAndWait(item: SubscriptionItem) {
        val unsubscribeConfirmed = Channel<Unit>()
        try {
            updateDialogState(
                AlertDialogState(
                    message = resources.getString(StringIds.unsubscribe_question, item.product.name),
                    positiveButtonText = resources.getString(StringIds.yes),
                    negativeButtonText = resources.getString(StringIds.no),
                    onResult = { result ->
                        dismissDialog()
                        when (result) {
                            // A yes resumes the receive below; any other result cancels the job,
                            // so receive throws CancellationException and the cancel request is
                            // never made.
                            AlertDialogState.Result.POSITIVE -> unsubscribeConfirmed.offer(Unit)
                            else -> cancelJob()
                        }
                    }
                )
            )

            unsubscribeConfirmed.receive()
        } finally {
            // Runs both on normal return and on cancellation, so the channel is closed and later
            // offers from the dialog callback are dropped.
            unsubscribeConfirmed.cancel()
        }
    }

    internal suspend fun showRetentionDialogAndWaitForConfirmationId(popup: Popup): String {
        val deeplink = popup.actions.filterIsInstance<PopupAction.Deeplink>().firstOrNull()
        val confirm = popup.actions.filterIsInstance<PopupAction.Confirm>().firstOrNull()

        val unsubscribeConfirmed = Channel<Unit>()
        try {
            var dialogState: AlertDialogState? = null
            // Re-shows the current dialog state with a forced redraw
            val imageGetter = HtmlImageGetter {
                dialogState?.let {
                    updateDialogState(it.copy(forceInvalidate = true))
                }
            }

            dialogState = AlertDialogState(
                message = HtmlUtils.toSpannable(popup.body, imageGetter),
                title = HtmlUtils.toSpannable(popup.title, imageGetter),
                positiveButtonText = deeplink?.title,
                negativeButtonText = confirm?.title,
                onResult = { result ->
                    dismissDialog()
                    when (result) {
                        // The deeplink button opens its URL and abandons the flow, keeping the
                        // subscription.
                        AlertDialogState.Result.POSITIVE -> {
                            deeplink?.url?.let { url ->
                                navigate {
                                    Deeplink.dispatchUri(Uri.parse(url), it)
                                }
                            }
                            cancelJob()
                        }
                        // The Confirm button is the one that lets the cancellation proceed.
                        AlertDialogState.Result.NEGATIVE -> unsubscribeConfirmed.offer(Unit)
                        else -> cancelJob()
                    }
                }
            )
            updateDialogState(dialogState)

            unsubscribeConfirmed.receive()
        } finally {
            unsubscribeConfirmed.cancel()
        }
        // Falls back to an empty string when the popup has no Confirm action.
        return confirm?.id ?: ""
    }


    suspend fun unsubscribe(item: SubscriptionItem) {
        // Suspends until the launched job completes or is cancelled.
        coroutineScope {
            job?.cancel()
            job = launch {
                showConfirmationDialogAndWait(item)
                // The first lambda gets the failure; only an ApiError with a popup leads to the
                // retention flow.
                SubscriptionCanceller.cancelSubscription(item.id).subscribeCompletableBy(
                    { error ->
                        (error as? ApiError)?.popup?.let {
                            // Blocks the callback's thread until the retention dialog is answered
                            // and the second request is subscribed.
                            runBlocking {
                                unsubscribeWithConfirmation(it, item)
                            }
                        }
                    },
                    {}
                )
            }

            val current = job
            current?.invokeOnCompletion {
                // Clears the field only if no newer job has replaced this one.
                if (job === current) job = null
            }
        }
    }


    internal suspend fun unsubscribeWithConfirmation(popup: Popup, item: SubscriptionItem) {
        val userResponseId = showRetentionDialogAndWaitForConfirmationId(popup)
        // Repeats the cancel with the user's response id.
        SubscriptionCanceller.cancelSubscription(item.id, userResponseId).subscribe()
    }
}
