/*
 * A RecyclerView adapter over the given list. The view lambda creates each row view from the
 * parent, and binder fills it with the item at the bound position. viewType is ignored, so every
 * row uses one layout.
 */
package com.talnemex.utils

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GenericAdapter<Item>(
    private val items: List<Item>,
    private val view: (ViewGroup) -> View,
    private val binder: (view: View, item: Item) -> Unit
) : RecyclerView.Adapter<ItemViewHolder>() {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        binder(holder.view, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = view(parent)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size
}
