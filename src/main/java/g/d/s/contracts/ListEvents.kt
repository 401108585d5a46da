/*
 * Carries user actions from a list screen: paging, refresh, item clicks and dismissal.
 */
package g.d.s.contracts

interface ListEvents {
    fun onLoadMore()

    fun onRefresh()

    fun onItemClick(item: ListItem)

    fun onDismiss()
}
