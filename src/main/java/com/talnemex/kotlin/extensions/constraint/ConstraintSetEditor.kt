/*
 * Wraps a ConstraintSet so layout edits read as view-to-view calls. Each side-connection method
 * hands both views and sides to one private helper, which maps them to ConstraintSet.connect by
 * view id, while hide and show record a visibility per id. All changes go into the wrapped set, so
 * they take effect only where that set is later applied.
 */
package com.talnemex.kotlin.extensions.constraint

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet

class ConstraintSetEditor(private val constraintSet: ConstraintSet) {
    /**
     * These member extensions on View can be called only where an editor is the receiver, as
     * inside the edit lambdas.
     */
    fun View.startToStart(target: View) = connect(this, ConstraintSet.START, target, ConstraintSet.START)

    fun View.startToEnd(target: View) = connect(this, ConstraintSet.START, target, ConstraintSet.END)

    fun View.endToStart(target: View) = connect(this, ConstraintSet.END, target, ConstraintSet.START)

    fun View.endToEnd(target: View) = connect(this, ConstraintSet.END, target, ConstraintSet.END)

    fun View.topToBottom(target: View) = connect(this, ConstraintSet.TOP, target, ConstraintSet.BOTTOM)

    fun View.bottomToTop(target: View) = connect(this, ConstraintSet.BOTTOM, target, ConstraintSet.TOP)

    fun View.bottomToBottom(target: View) = connect(this, ConstraintSet.BOTTOM, target, ConstraintSet.BOTTOM)

    // A target that is the view's own parent is addressed by PARENT_ID instead of its id.
    private fun connect(view: View, side: Int, other: View, otherSide: Int) {
        constraintSet.connect(view.id, side, if (other == view.parent) ConstraintSet.PARENT_ID else other.id, otherSide)
    }

    /**
     * GONE is stored in the set's own record for each id and leaves the View object itself
     * untouched.
     */
    fun hide(vararg views: View) = views.forEach { constraintSet.setVisibility(it.id, ConstraintSet.GONE) }

    fun show(vararg views: View) = views.forEach { constraintSet.setVisibility(it.id, ConstraintSet.VISIBLE) }
}
