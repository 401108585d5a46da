/*
 * Binds a TextItem's text straight into the row, whose root view must itself be a TextView.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.TextItem

class TextViewHolder(itemView: View) : ItemViewHolder<TextItem>(itemView) {
    /**
     * The cast runs at construction and throws if the layout root is not a TextView.
     */
    private val textView = itemView as TextView

    override fun onBindItem(item: TextItem) {
        textView.text = item.text
    }
}
