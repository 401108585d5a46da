/*
 * Declares one no-argument reload call, implemented by ItemsPresenter below.
 */
package app.paging.contract

interface Refreshable {
    fun reload()
}
