/*
 * Exposes the View extensions getString and getColor as members of one object, each resolving a
 * resource id through the given view.
 */
package common.android.ui.kotlin.extensions

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.talnemex.kotlin.extensions.view.getColor
import com.talnemex.kotlin.extensions.view.getString

object ViewResources {
    fun getString(view: View, @StringRes resId: Int): String = view.getString(resId)

    /**
     * formatArgs is spread back into a vararg, so each argument fills one placeholder of the
     * string resource in order.
     */
    fun formatString(view: View, @StringRes resId: Int, vararg formatArgs: Any?): String = view.getString(resId, *formatArgs)

    @ColorInt
    fun getColor(view: View, @ColorRes resId: Int): Int = view.getColor(resId)
}
