/*
 * Callbacks for a vote offer list, covering reload, event selection, voting and changes to offer
 * state.
 */
package g.d.s.contracts

import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.VoteOfferState

interface VoteOfferCallbacks {
    fun onReload()
    fun onItemSelected(item: EventItem)
    fun onOfferVoted(id: VoteOfferState)
    fun onOfferStateChanged(id: VoteOfferState)
}
