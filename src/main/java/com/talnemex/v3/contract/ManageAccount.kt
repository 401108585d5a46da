/*
 * Lists the statuses of the account management screen, three of which are dialogs.
 */
package com.talnemex.v3.contract

class ManageAccount {
    enum class Status {
        IDLE, LOADING, SERVER_ERROR_DIALOG, SAVE_CONFIRMATION_DIALOG, EXIT_WITHOUT_SAVE_DIALOG
    }
}
