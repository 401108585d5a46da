/*
 * Adapts a one-argument holder factory to a two-argument function by ignoring the first argument
 * and passing the view to createHolder.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark

class DiffAdapterUtilsRegisterWithDeleteMark2(private val createHolder: (View) -> ItemViewHolder<out WithDeleteMark<*>>) : Function2<Any?, View, ItemViewHolder<out WithDeleteMark<*>>> {
    override fun invoke(unused: Any?, it: View): ItemViewHolder<out WithDeleteMark<*>> {
        return createHolder(it)
    }
}
