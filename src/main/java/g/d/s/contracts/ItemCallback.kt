/*
 * A single callback that reports which event item the user chose.
 */
package g.d.s.contracts

import com.talnemex.v3.items.EventItem

interface ItemCallback {
    fun onItemChosen(item: EventItem)
}
