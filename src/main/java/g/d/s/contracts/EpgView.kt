/*
 * Lets a screen receive loadable match listings, with the matches grouped by day.
 */
package g.d.s.contracts

import com.talnemex.v3.items.Day
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.MatchInfoItem

interface EpgView {
    fun showEpg(content: LoadableContent<List<Pair<Day, List<MatchInfoItem>>>>)
}
