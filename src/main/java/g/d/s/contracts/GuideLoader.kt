/*
 * Receives TV guide state for short channel items and their program events, wrapped in a state
 * that may be offline.
 */
package g.d.s.contracts

import com.talnemex.tv.guide.core.model.TvGuideState
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem

interface GuideLoader {
    fun loadGuide(state: MayOfflineState<TvGuideState<ShortChannelItem, ProgramEventItem>>)
}
