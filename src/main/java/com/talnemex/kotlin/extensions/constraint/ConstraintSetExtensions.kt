/*
 * Builders that return the same receiver set: edit runs a lambda against an editor over it, and
 * each from first copies constraints in and then edits.
 */
package com.talnemex.kotlin.extensions.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

fun ConstraintSet.edit(changes: ConstraintSetEditor.() -> Unit): ConstraintSet = apply { ConstraintSetEditor(this).changes() }

fun ConstraintSet.from(view: ConstraintLayout, changes: ConstraintSetEditor.() -> Unit = {}): ConstraintSet {
    // clone replaces this set's constraints with the layout's current ones, so the changes apply
    // on top of that state.
    clone(view)
    edit(changes)
    return this
}

fun ConstraintSet.from(other: ConstraintSet, changes: ConstraintSetEditor.() -> Unit = {}): ConstraintSet {
    clone(other)
    edit(changes)
    return this
}
