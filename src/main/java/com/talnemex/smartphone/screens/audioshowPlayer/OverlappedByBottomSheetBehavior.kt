package com.talnemex.smartphone.screens.audioshowPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updatePadding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.Log

class OverlappedByBottomSheetBehavior : CoordinatorLayout.Behavior<View> {
    constructor()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var lastSheetOffset = 0

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The child follows only the view with the audioPlayerFragment id, which is the bottom
        // sheet.
        return dependency.id == ViewIds.audioPlayerFragment
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val sheetBehavior = BottomSheetBehavior.from(dependency)
        Log.debug(this, "something changed")
        // Padding is reapplied only when the peek height differs from the last value, and true is returned
        // only then. Since lastSheetOffset starts at 0, a first value of 0 sets no padding.
        if (lastSheetOffset != sheetBehavior.peekHeight) {
            child.updatePadding(bottom = sheetBehavior.peekHeight)
            lastSheetOffset = sheetBehavior.peekHeight
            return true
        }
        return false
    }
}
