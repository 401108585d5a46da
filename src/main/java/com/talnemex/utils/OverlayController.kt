/*
 * Shows an invisible, zero-size dialog attached to an activity that consumes every touch event
 * dispatched to it, and removes it again. The controller holds at most one overlay, so repeated
 * show calls do nothing until hide dismisses it. needsOverlay is true only below Android O when
 * NavigationBarDetector reports a navigation bar.
 */
package com.talnemex.utils

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager.LayoutParams
import android.widget.FrameLayout
import com.talnemex.smartphone.R.style as StyleResourceIds

class OverlayController {
    private var overlay: OverlayDialog? = null

    fun show(activity: Activity) {
        if (overlay == null) {
            overlay = OverlayDialog(activity).apply { show() }
        }
    }

    fun hide() {
        overlay?.dismiss()
        overlay = null
    }

    private class OverlayDialog(activity: Activity) :
        AlertDialog(activity, StyleResourceIds.OverlayDialog) {

        init {
            window?.apply {
                attributes = attributes.apply {
                    type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
                    dimAmount = 0f
                    gravity = Gravity.BOTTOM
                    width = 0
                    height = 0
                }
                // Because the mask covers the low 24 bits, every flag in that range other than
                // these two is cleared, including any that the theme set.
                setFlags(
                    LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    0xFFFFFF
                )
            }
            setOwnerActivity(activity)
            // Back presses and outside touches cannot close the overlay, so only hide removes it.
            setCancelable(false)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(context).apply { setBackgroundColor(Color.TRANSPARENT) })
        }

        /**
         * Returning true marks every dispatched touch as handled, so none reaches the dialog's
         * content.
         */
        override fun dispatchTouchEvent(ev: MotionEvent) = true
    }

    companion object {
        fun needsOverlay(activity: Activity): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O && NavigationBarDetector.hasNavigationBar(activity)
    }
}
