/*
 * Binds a match info item by passing it to a MatchInfoHolder that is built once on the same item
 * view. Reminder clicks go to that holder, while whole-item clicks go to the base holder.
 */
package com.talnemex.v3.viewholders

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.holders.MatchInfoHolder
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.MatchInfoItem

class ReminderViewHolder(
    itemView: View,
    onReminderClick: (EventItem) -> Unit,
    onItemClick: ((MatchInfoItem) -> Unit)?
) : ItemViewHolder<MatchInfoItem>(itemView, onItemClick) {

    /**
     * Created once per view holder and reused on every bind, so it must not keep state from an
     * earlier item.
     */
    private val reminderHolder = MatchInfoHolder(itemView, onReminderClick)

    override fun onBindItem(item: MatchInfoItem) {
        reminderHolder.bind(item)
    }
}
