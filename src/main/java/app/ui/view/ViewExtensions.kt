/*
 * View extensions for visibility, layout direction, device type, inflation and the soft keyboard.
 * GONE-based visibility goes through ViewBindings.setVisibleOrGone.
 */
package app.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import com.talnemex.libdeviceutils.DeviceType
import com.talnemex.utils.ViewBindings

/**
 * False hides the view with GONE.
 */
fun View.setVisible(visible: Boolean) = ViewBindings.setVisibleOrGone(this, visible)

/**
 * Switches only between INVISIBLE and VISIBLE, so false also shows a view that was GONE.
 */
fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.setGone(gone: Boolean) = setVisible(!gone)

fun View.setVisibleOrInvisible(visible: Boolean) = setInvisible(!visible)

/**
 * Both INVISIBLE and GONE give false.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

val View.isRtl: Boolean get() = layoutDirection == View.LAYOUT_DIRECTION_RTL

val View.isTablet: Boolean get() = DeviceType.detect(context).isTablet

/**
 * The inflated view is not added to this group.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, false)

/**
 * Adds the inflated view as the last child and returns it.
 */
fun ViewGroup.inflateChild(@LayoutRes layoutRes: Int): View = inflate(layoutRes).also { addView(it) }

fun View.showKeyboard() {
    // The input method shows only for the focused view, so focus is taken before showSoftInput.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Finds the window through this view's window token and hides its keyboard.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}
