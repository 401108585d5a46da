/*
 * Declares ItemsMarker, an interface with no members at all.
 */
package app.paging.contract

interface ItemsMarker
