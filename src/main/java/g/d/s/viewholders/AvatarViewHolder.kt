/*
 * Binds a profile row to an avatar and a display name. A tap anywhere on the row is reported to
 * the given callback together with the row's profile item.
 */
package g.d.s.viewholders

import android.view.View
import android.widget.TextView
import g.d.s.contracts.ListItem
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.widgets.AvatarView

class AvatarViewHolder(itemView: View, private val onClick: (ListItem.Profile) -> Unit) : ItemViewHolder<ListItem.Profile>(itemView) {
    private val avatarView = itemView.findViewById<AvatarView>(ViewIds.avatar)
    private val name = itemView.findViewById<TextView>(ViewIds.name)

    override fun onBindItem(item: ListItem.Profile) {
        avatarView.setAvatar(item.profile)
        name.text = item.profile.nameOrUsername
    }

    init {
        // The listener is set once and reads whichever item is bound at the moment of the tap.
        // Because item is nullable, a tap while no item is bound is ignored.
        itemView.setOnClickListener { item?.let { onClick(it) } }
    }
}
