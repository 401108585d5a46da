/*
 * Extension functions on ScreenDialogsHolder build the downloads screen's alert dialogs: a
 * Wi-Fi-only warning, and dialogs for expired, subscription-inactive or user-unavailable
 * downloads. Callers pass lambdas for delete, renew or navigation, and the dialogs call them only
 * from button clicks, so these functions keep no state of their own. Which buttons appear depends
 * on the item's renewFailed flag, on which callbacks are supplied, and on offline and login state.
 */
package com.talnemex.smartphone.features.downloads

import android.content.res.Resources
import app.res.config.StringIds
import com.talnemex.api.AuthManager
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.smartphone.features.downloads.preferences.WifiOnlyPreference
import com.talnemex.utils.OfflineModeManager
import com.talnemex.utils.ScreenDialogsHolder

/**
 * Показывает диалог, если отключена загрузка по мобильной сети и подключение не Wi-Fi
 */
fun ScreenDialogsHolder.notifyIfWiFiUnavailable(resources: Resources) {
    // The dialog appears only when the Wi-Fi-only preference is on and the status is anything
    // other than CONNECTED_WIFI; otherwise the function does nothing.
    if (WifiOnlyPreference.value && ConnectionManager.status != ConnectionStatus.CONNECTED_WIFI) {
        val message = resources.getString(StringIds.the_download_will_be_started)
        val positiveButtonText = resources.getString(android.R.string.ok)

        show(
            AlertDialogState(
                message = message,
                positiveButtonText = positiveButtonText,
                onResult = {
                    if (it == AlertDialogState.Result.POSITIVE) {
                        // confirm() runs only on the positive result; any other result skips it.
                        confirm()
                    }
                }
            )
        )
    }
}

fun ScreenDialogsHolder.showExpiredAndCannotConnectDialogFor(
    item: DownloadItem,
    deleteDownload: (DownloadItem) -> Unit
) {
    showDialog {
        setTitle(StringIds.downloaded_content_expired_title)
        // With renewFailed set, the user gets renew-later, delete and cancel choices; otherwise
        // the dialog offers only an OK acknowledgment.
        if (item.renewFailed) {
            setMessage(StringIds.downloaded_content_expired_message_no_connection)
            setPositiveButton(StringIds.renew_later, null)
            setNegativeButton(StringIds.delete) { _, _ ->
                deleteDownload(item)
            }
            setNeutralButton(android.R.string.cancel) { _, _ -> }
        } else {
            setMessage(StringIds.downloaded_content_expired_message)
            setPositiveButton(android.R.string.ok, null)
        }
    }
}

fun ScreenDialogsHolder.showExpiredDialogFor(
    item: DownloadItem,
    deleteDownload: (DownloadItem) -> Unit,
    refreshExpirationDate: (DownloadItem) -> Unit
) {
    showDialog {
        setTitle(StringIds.downloaded_content_expired_title)

        // Cancel is added before the branch, so it appears in both cases, unlike
        // showExpiredAndCannotConnectDialogFor, where it shows only when renewFailed is true.
        setNeutralButton(android.R.string.cancel) { _, _ -> }

        // With renewFailed set, the positive button retries through refreshExpirationDate and
        // delete removes the item; otherwise the dialog offers only OK besides cancel.
        if (item.renewFailed) {
            setMessage(StringIds.downloaded_content_expired_message_renewable)
            setPositiveButton(StringIds.renew_download) { _, _ ->
                refreshExpirationDate(item)
            }
            setNegativeButton(StringIds.delete) { _, _ ->
                deleteDownload(item)
            }
        } else {
            setMessage(StringIds.downloaded_content_expired_message)
            setPositiveButton(android.R.string.ok, null)
        }
    }
}

fun ScreenDialogsHolder.showSubscriptionInactiveDialog(
    item: DownloadItem,
    goToContent: (DownloadItem) -> Unit,
    deleteDownload: (DownloadItem) -> Unit
) {
    showDialog {
        setTitle(StringIds.downloaded_content_expired_title)
        setMessage(StringIds.downloaded_content_expired_message)
        // Unlike the expired dialogs, the renew button here calls goToContent instead of renewing
        // directly, and all three buttons are always present.
        setPositiveButton(StringIds.renew_download) { _, _ ->
            goToContent(item)
        }
        setNeutralButton(android.R.string.cancel) { _, _ -> }
        setNegativeButton(StringIds.delete) { _, _ ->
            deleteDownload(item)
        }
    }
}

fun ScreenDialogsHolder.showUnavailableForUser(onDeleteItem: (() -> Unit)? = null, onGoToContent: (() -> Unit)? = null) {
    showDialog {
        setMessage(StringIds.unavailable_for_this_user_full)
        setCancelable(true)
        // Each optional button is added only when its callback is supplied, so a call with no
        // arguments leaves just the OK button.
        if (onDeleteItem != null) {
            setNegativeButton(StringIds.delete) { dialog, _ ->
                dialog?.dismiss()
                onDeleteItem()
            }
        }
        // Subscribe needs a callback, an online state and a logged-in user; for example, being
        // offline hides it even when onGoToContent is given.
        if (onGoToContent != null && !OfflineModeManager.isOffline() && AuthManager.isLoggedIn()) {
            setNeutralButton(StringIds.subscribe) { dialog, _ ->
                dialog?.dismiss()
                onGoToContent()
            }
        }
        // OK calls cancel() rather than dismiss(), so a cancel listener, if one is registered,
        // also runs.
        setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.cancel() }
    }
}
