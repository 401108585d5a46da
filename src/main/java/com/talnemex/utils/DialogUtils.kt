/*
 * Wraps a yes/no AlertDialog in an RxJava Single that emits true for the positive button and false
 * for the negative button or a cancel. confirm takes both button labels from string resources and
 * passes them to createConfirmDialog. That method builds and shows the dialog only when
 * subscribed, on the main thread, and ties the dialog to the subscription.
 */
package com.talnemex.utils

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.talnemex.smartphone.StringResourceIds
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

fun confirm(ctx: Context, title: String? = null, message: String? = null): Single<Boolean> {
    return createConfirmDialog(
        ctx,
        title,
        message,
        ctx.getString(StringResourceIds.yes),
        ctx.getString(StringResourceIds.no)
    )
}

fun createConfirmDialog(
    context: Context, title: CharSequence?, message: CharSequence?,
    positive: String?, negative: String?
): Single<Boolean> {
    // Each subscription shows its own dialog, and every emission is guarded by isUnsubscribed, so
    // nothing is emitted after the subscriber has gone.
    return Single.create<Boolean> { subscriber ->
        if (!subscriber.isUnsubscribed) {
            val builder = AlertDialog.Builder(context)
                .setMessage(message)
                .setOnCancelListener { if (!subscriber.isUnsubscribed) subscriber.onSuccess(false) }
            title?.let { builder.setTitle(it) }
            positive?.let { builder.setPositiveButton(it) { _, _ -> if (!subscriber.isUnsubscribed) subscriber.onSuccess(true) } }
            negative?.let { builder.setNegativeButton(it) { _, _ -> if (!subscriber.isUnsubscribed) subscriber.onSuccess(false) } }
            // The reference is cleared on dismiss so a later unsubscribe does not dismiss the
            // dialog twice. Unsubscribing while the dialog is open dismisses it without emitting,
            // because only cancel, not dismiss, reports false.
            var dialog: Dialog? = builder.show()
            dialog?.setOnDismissListener {
                dialog = null
            }
            subscriber.add(object : Subscription {
                override fun isUnsubscribed(): Boolean = subscriber.isUnsubscribed

                override fun unsubscribe() {
                    dialog?.dismiss()
                    dialog = null
                }
            })
        }
    }
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
}
