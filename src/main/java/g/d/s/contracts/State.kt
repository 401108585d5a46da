/*
 * Menu state made of two row lists, a header, and a flag for profile selection mode.
 */
package g.d.s.contracts

import com.talnemex.v3.items.MenuHeader

data class State(
        val primaryItems: List<ListItem>,
        val secondaryItems: List<ListItem>,
        val header: MenuHeader,
        val profileSelectionMode: Boolean)
