/*
 * Lets a guide screen be told its date, its loading and empty flags, a channel's event and the
 * visible index range.
 */
package g.d.s.contracts

import com.talnemex.v3.items.ProgramEventItem
import java.util.Date

interface GuideView {
    fun showDate(date: Date)

    fun showLoading()
    fun setLoading(loading: Boolean)

    fun showChannel(channel: ProgramEventItem)
    fun setEmpty(empty: Boolean)

    fun showRange(firstIndex: Int, lastIndex: Int)
}
