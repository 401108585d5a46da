/*
 * Gathers view helpers in an object, and most of them forward to the app.ui.view extensions or
 * read the visibility directly.
 */
package app.ui.activity.view.extensions

import android.view.View
import android.widget.EditText
import androidx.core.view.doOnNextLayout
import app.ui.view.isVisible
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible
import app.ui.view.showKeyboard

object ViewUtils {
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    /**
     * Same as setVisible: false gives GONE, as setHidden does with true.
     */
    fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisible(visible)

    fun isVisible(view: View): Boolean = view.isVisible()

    /**
     * false sets VISIBLE, even on a view that was GONE.
     */
    fun setInvisible(view: View, invisible: Boolean) = view.setInvisible(invisible)

    /**
     * A GONE view gives false here.
     */
    fun isInvisible(view: View): Boolean = view.visibility == View.INVISIBLE

    fun setGone(view: View, gone: Boolean) = view.setGone(gone)

    fun setHidden(view: View, hidden: Boolean) = view.setGone(hidden)

    /**
     * Focuses the field and shows the keyboard for it.
     */
    fun requestFocus(editText: EditText) = editText.showKeyboard()

    /**
     * Runs the action once, after the view's next layout.
     */
    fun runOnLayout(view: View, action: () -> Unit) = view.doOnNextLayout { action() }
}
