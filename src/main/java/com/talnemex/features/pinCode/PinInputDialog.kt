/*
 * Full-screen, untitled DialogFragment with a transparent background that uses a PinCodeLayout as
 * its view. It relays input completion, the forgot-PIN button and dismissal through replaceable
 * lambda fields that default to no-ops, so an owner can assign or silence them. The layout is
 * exposed only between view creation and view destruction.
 */
package com.talnemex.features.pinCode

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.res.config.StringIds
import com.talnemex.pininput.PinCodeLayout

class PinInputDialog : DialogFragment() {

    /**
     * Null before onCreateView and after onDestroyView, so callers must handle null.
     */
    var pinCodeLayout: PinCodeLayout? = null
        private set

    /**
     * These are plain fields and are not saved in the Bundle, so a fragment recreated by the
     * system starts with no-op listeners.
     */
    var dismissListener: () -> Unit = {}
    var inputCompletedListener: (code: String) -> Unit = {}
    var forgetPinCodeListener: () -> Unit = {}
    var viewReadyListener: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PinCodeLayout(inflater.context).apply {
            setMessage(getString(StringIds.enter_pin_code))
            // The lambdas read the fields when the event fires, so a listener reassigned after the
            // view is built still takes effect.
            setOnInputCompletedListener { inputCompletedListener(it) }
            setOnForgotPinCodeButtonClickListener { forgetPinCodeListener() }
            // Assigned before viewReadyListener runs, so the owner's callback can already reach
            // the layout.
            pinCodeLayout = this
            viewReadyListener()
        }

    override fun onDestroyView() {
        // Cleared so later lookups no longer reach the destroyed view.
        pinCodeLayout = null
        super.onDestroyView()
    }
}
