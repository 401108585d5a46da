/*
 * Binds a saved payment card row: the card's last four digits go into a formatted string, and the
 * brand is shown beside it. The delete button reports the bound card to the given callback.
 */
package g.d.s.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PaymentCardItem

class PaymentCardViewHolder(itemView: View, delete: (PaymentCardItem) -> Unit) : ItemViewHolder<PaymentCardItem>(itemView) {
    override fun onBindItem(item: PaymentCardItem) {
        // The views are looked up again on every bind rather than kept in fields. last4 is passed
        // as the format argument of payment_existing_card.
        itemView.findViewById<TextView>(ViewIds.name).text = resources.getString(StringResourceIds.payment_existing_card, item.last4)
        itemView.findViewById<TextView>(ViewIds.brand).text = item.brand
    }

    init {

        // A delete tap while no card is bound does nothing.
        itemView.findViewById<Button>(ViewIds.delete).setOnClickListener { item?.let { delete(it) } }
    }
}
