/*
 * Builds a settings entry that asks for confirmation. On yes, it broadcasts a search intent
 * flagged to clear history through TvBroadcastManager and shows a toast. The dialog is built on
 * first show and kept in a field for reuse. Instance state stores only whether the dialog was
 * showing: a showing dialog is dismissed on save and shown again on restore.
 */
package com.talnemex.prefs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.preference.DialogPreference
import android.util.AttributeSet
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf as toBundle
import com.talnemex.smartphone.R
import com.talnemex.utils.TvBroadcastManager

class PreferenceClearHistory : DialogPreference {
    private var dialog: Dialog? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    private fun createDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.app_name)
        builder.setMessage(R.string.clear_history_confirm)
        builder.setPositiveButton(R.string.yes, ClearHistoryClickListener())
        builder.setNegativeButton(R.string.no, null)
        dialog = builder.create()
    }

    private fun sendIntent(intent: Intent) {
        TvBroadcastManager.getInstance().sendBroadcast(intent)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Reads the flag written by onSaveInstanceState. The dialog is reshown, and built
            // first if this instance has none yet.
            val isShown = state.getBoolean("DIALOG_SHOWN", false)
            if (isShown) {
                // Passes null because showDialog ignores its bundle and shows the cached dialog.
                showDialog(null)
            }
        }
        super.onRestoreInstanceState(null)
    }

    override fun onSaveInstanceState(): Parcelable? {
        super.onSaveInstanceState()
        var isShown = false
        if (dialog != null) {
            isShown = dialog!!.isShowing
        }
        val state = toBundle("DIALOG_SHOWN" to isShown)
        if (isShown) {
            // The dialog is dismissed so it is not left on screen, and restore shows it again from
            // the flag.
            dialog?.dismiss()
        }
        return state
    }

    /**
     * The incoming bundle is ignored, and the dialog is created only when none exists yet.
     */
    override fun showDialog(state: Bundle?) {
        if (dialog == null) {
            createDialog()
        }
        dialog?.show()
    }

    private inner class ClearHistoryClickListener : DialogInterface.OnClickListener {
        override fun onClick(d: DialogInterface, which: Int) {
            // The receiver side is reached only through TvBroadcastManager, with the "clearHist"
            // extra set to true.
            val intent = Intent(Intent.ACTION_SEARCH)
                    .putExtra("clearHist", true)
            sendIntent(intent)
            Toast.makeText(context, R.string.history_cleared, Toast.LENGTH_SHORT).show()
        }
    }
}
