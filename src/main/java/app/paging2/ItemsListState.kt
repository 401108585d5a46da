/*
 * Immutable snapshot of list items plus a loading flag; empty() defaults to loading with no items.
 */
package app.paging2

data class ItemsListState<out T>(
    val items: List<T>,
    val isLoading: Boolean
) {
    companion object {
        fun <T> empty(isLoading: Boolean = true): ItemsListState<T> {
            return ItemsListState(
                items = emptyList(),
                isLoading = isLoading
            )
        }
    }
}
