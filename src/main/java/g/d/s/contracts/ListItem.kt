/*
 * Models the rows of a menu list as either a page or a profile, and each row takes its id from the
 * item it wraps.
 */
package g.d.s.contracts

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ProfileItem

sealed class ListItem {
    /**
     * Both selected and secure default to false, so a row built from just a page is unselected and
     * not secure.
     */
    data class Page(val page: PageItem, val selected: Boolean = false, val secure: Boolean = false) : ListItem(), Identifiable {
        override val id: String = page.id
    }

    data class Profile(val profile: ProfileItem) : ListItem(), Identifiable {
        override val id: String = profile.id
    }
}
