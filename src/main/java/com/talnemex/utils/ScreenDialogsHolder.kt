/*
 * Four fields describe the open dialog and are written and cleared together. Every way of showing
 * goes through open, which first closes the current dialog without its callbacks and then shows
 * the new one. The other show, close and confirm variants only forward to show or dismiss. Alert
 * dialogs record their state for the equality check, while bottom sheets also keep the state class
 * and holder used for rebinding.
 */
package com.talnemex.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talnemex.features.dialog.AlertDialogState
import kotlin.reflect.KClass

/**
 * Holds the one dialog a screen shows at a time. Showing an equal state again keeps the open
 * dialog, a bottom sheet of the same state class is rebound in place, and the dialog is closed
 * when the screen is destroyed. Closing from code is silent; the callbacks run only when the user
 * closes the dialog.
 */
class ScreenDialogsHolder(private val activity: Activity, lifecycleOwner: LifecycleOwner) {
    private var dialog: Dialog? = null
    private var state: Any? = null
    private var stateClass: KClass<*>? = null
    private var stateHolder: StateHolder<*>? = null

    init {
        // Closing on ON_DESTROY goes through dismiss, so no result or dismiss callbacks run then.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) dismiss()
        })
    }

    fun current(): Any? = state

    fun show(state: AlertDialogState) {
        // States are compared with equals. If the earlier dialog has already closed, an equal
        // state opens a new one.
        if (state == this.state && dialog?.isShowing == true) return
        // A button click sets result before the dialog closes. Closing by back or an outside touch
        // leaves NONE, which onResult then receives.
        var result = AlertDialogState.Result.NONE
        val builder = AlertDialog.Builder(activity).setTitle(state.title).setMessage(state.message)
        state.positiveButtonText?.let { builder.setPositiveButton(it) { _, _ -> result = AlertDialogState.Result.POSITIVE } }
        state.negativeButtonText?.let { builder.setNegativeButton(it) { _, _ -> result = AlertDialogState.Result.NEGATIVE } }
        state.neutralButtonText?.let { builder.setNeutralButton(it) { _, _ -> result = AlertDialogState.Result.NEUTRAL } }
        open(state, builder.create()) {
            state.onResult?.invoke(result)
            state.onDismiss?.invoke()
        }
    }

    fun showDialog(state: AlertDialogState) = show(state)

    fun showAlert(state: AlertDialogState) = show(state)

    fun showDialog(build: AlertDialog.Builder.() -> Unit) {
        // Built dialogs carry a null state, so current returns null and the equality check never
        // skips them.
        open(null, AlertDialog.Builder(activity).apply(build).create()) {}
    }

    fun showAlert(build: AlertDialog.Builder.() -> Unit) = showDialog(build)

    /**
     * Shows state in a bottom sheet inflated from layoutRes and bound by the created holder.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> show(
        state: T,
        @LayoutRes layoutRes: Int,
        @StyleRes theme: Int = 0,
        stateClass: KClass<out T> = state::class,
        onDismiss: (() -> Unit)? = null,
        expanded: Boolean = false,
        holderCreator: (View) -> StateHolder<T>
    ) {
        val holder = stateHolder
        // Rebinding needs a showing bottom sheet of the same state class. In that path the new
        // layout, theme, expanded flag and onDismiss are ignored, and the first call's onDismiss
        // stays in force.
        if (holder != null && this.stateClass == stateClass && dialog?.isShowing == true) {
            this.state = state
            (holder as StateHolder<T>).update(state)
            return
        }
        val view = activity.layoutInflater.inflate(layoutRes, null)
        // The holder is bound before the sheet is shown.
        val newHolder = holderCreator(view).apply { update(state) }
        val sheet = BottomSheetDialog(activity, theme)
        sheet.setContentView(view)
        if (expanded) {
            sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        open(state, sheet) { onDismiss?.invoke() }
        // Set after open because open calls dismiss, which clears these fields.
        this.stateClass = stateClass
        stateHolder = newHolder
    }

    fun <T : Any> showItemDialog(
        state: T, layoutRes: Int, theme: Int, stateClass: KClass<out T>, onDismiss: (() -> Unit)?, expanded: Boolean,
        holderCreator: (View) -> StateHolder<T>
    ) = show(state, layoutRes, theme, stateClass, onDismiss, expanded, holderCreator)

    fun <T : Any> showOverlay(
        state: T, layoutRes: Int, theme: Int, stateClass: KClass<out T>, onDismiss: (() -> Unit)?, expanded: Boolean,
        holderCreator: (View) -> StateHolder<T>
    ) = show(state, layoutRes, theme, stateClass, onDismiss, expanded, holderCreator)

    fun <T : Any> showBottomBar(state: T, layoutRes: Int, holderCreator: (View) -> StateHolder<T>) =
        show(state, layoutRes, holderCreator = holderCreator)

    fun dismiss() {
        val dialog = dialog ?: return
        // The fields are cleared and the listener removed before closing, so the dismissal is
        // silent.
        clear()
        dialog.setOnDismissListener(null)
        dialog.dismiss()
    }

    fun hideDialog() = dismiss()

    fun closeDialog() = dismiss()

    fun dismissDialog() = dismiss()

    fun confirm() = dismiss()

    private fun open(state: Any?, dialog: Dialog, onDismissed: () -> Unit) {
        dismiss()
        this.state = state
        this.dialog = dialog
        dialog.setOnDismissListener {
            // The identity check keeps a late dismissal of an older dialog from clearing the
            // fields of a newer one.
            if (this.dialog === dialog) clear()
            onDismissed()
        }
        dialog.show()
    }

    private fun clear() {
        dialog = null
        state = null
        stateClass = null
        stateHolder = null
    }

    /**
     * Binds the state of the dialog it was created for; update keeps the last state in state.
     */
    abstract class StateHolder<T> {
        protected var state: T? = null
            private set

        /**
         * The state is stored before bind runs, so bind can also read it through state.
         */
        fun update(state: T) {
            this.state = state
            bind(state)
        }

        abstract fun bind(state: T)
    }

    abstract class DialogStateHolder<T> : StateHolder<T>()
}
