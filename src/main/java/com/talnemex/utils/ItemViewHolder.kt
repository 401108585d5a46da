/*
 * Wraps an item View so a RecyclerView adapter can reach it through view.
 */
package com.talnemex.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
    val view: View = viewItem
}
